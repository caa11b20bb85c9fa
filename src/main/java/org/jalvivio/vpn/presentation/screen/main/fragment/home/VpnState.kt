/*
 * The four VPN phases, each carrying the string resource that the home tab shows for it.
 */
package org.jalvivio.vpn.presentation.screen.main.fragment.home

import org.jalvivio.vpn.R

enum class VpnState(val text: Int) {
    OFF(R.string.status_off),
    CONNECTING(R.string.status_connecting),
    ON(R.string.status_on),
    DISCONNECTING(R.string.status_disconnecting)
}
