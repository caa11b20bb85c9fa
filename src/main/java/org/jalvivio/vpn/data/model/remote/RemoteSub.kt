/*
 * Server-side subscription shape; every field is nullable because any of them may be absent.
 */
package org.jalvivio.vpn.data.model.remote

data class RemoteSub(val id: String? = null, val active: Boolean? = null, val renewal: Boolean? = null)
