package device;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Stand-in for the device's tun interface: under Robolectric establish() has no kernel to ask, so
 * it hands back a descriptor of a temporary file in its place.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        return ShadowDeviceParcelFileDescriptor.newDescriptor();
    }
}
