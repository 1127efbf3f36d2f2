package nativecore;

import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscall_android__Gen;
import kmgGajLib.GoBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native VPN core behind LayerVpnSyscall_android__Gen (see VpnCore).
 */
@Implements(LayerVpnSyscall_android__Gen.class)
public class ShadowLayerVpnSyscall {

    @Implementation
    protected static void Connect() {
        VpnCore.connect();
    }

    @Implementation
    protected static void DisConnect() {
        VpnCore.disConnect();
    }

    @Implementation
    protected static void ToggleConnect() {
        VpnCore.toggleConnect();
    }

    @Implementation
    protected static void Reconnect() {
        VpnCore.reconnect();
    }

    @Implementation
    protected static void kmgVpnV2JavaPreEventStop() {
        VpnCore.preEventStop();
    }

    @Implementation
    protected static void kmgGaoc_java_kmgVpnV2JavaOnPreEventSetErrorMsg(GoBuffer buf) {
        VpnCore.preEventSetErrorMsg(buf.readString());
    }

    @Implementation
    protected static void kmgGaoc_java_GetCurrentStatusAndroid(GoBuffer buf) {
        buf.writeString(VpnCore.status());
    }

    @Implementation
    protected static void kmgGaoc_java_GetLastServerIpString(GoBuffer buf) {
        buf.writeString(VpnCore.lastServerIp());
    }

    @Implementation
    protected static void kmgGaoc_java_GetUptimeDurationInt(GoBuffer buf) {
        buf.writeInt(VpnCore.uptimeSeconds());
    }
}
