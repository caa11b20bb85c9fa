// Stand-in for the TUN device, which Robolectric does not give: a shadow of VpnService.Builder
// (registered in robolectric.properties) whose establish() returns a real descriptor, the read end
// of a pipe whose write end, peer, plays the traffic the device would carry.
package stubs

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    @RealObject
    lateinit var real: VpnService.Builder

    /**
     * Arguments are ignored; the platform Builder rejects invalid ones.
     */
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = real

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = real

    @Implementation
    fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.createPipe().let { peer = it[1]; it[0] }

    companion object {
        var peer: ParcelFileDescriptor? = null
    }
}
