/*
 * Envelope of server replies: the payload sits at detail.data, and either level may be null.
 */
package org.jalvivio.vpn.data.src.api.response

data class ApiResponse<T>(val detail: Detail<T>? = null) {
    data class Detail<T>(val data: T? = null)
}
