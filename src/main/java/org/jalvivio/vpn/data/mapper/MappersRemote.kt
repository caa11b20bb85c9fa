/*
 * Converts RemoteSub to CurrentSub: a null object or a null id gives null, and null flags become
 * false.
 */
package org.jalvivio.vpn.data.mapper

import org.jalvivio.vpn.data.model.domain.CurrentSub
import org.jalvivio.vpn.data.model.remote.RemoteSub

object MappersRemote {
    object RemoteSub_To_CurrentSub {
        fun map(remote: RemoteSub?): CurrentSub? = remote?.id?.let { CurrentSub(it, remote.active == true, remote.renewal == true) }
    }
}
