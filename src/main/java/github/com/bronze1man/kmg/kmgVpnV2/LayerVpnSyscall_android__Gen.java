/*
 * Bridges Java and native VPN code through a GoBuffer. Outbound wrappers write any argument into a
 * new buffer, call the native method, read any result back from that same buffer and then free it.
 * Inbound private methods are called from native code with a buffer that already holds their
 * arguments. They read those arguments in order, hand them to LayerVpnSyscallAndroidService and,
 * when there is a reply, reset the buffer and write the reply into it. Reads and writes are
 * positional, so each method's order must match what the native side writes or expects.
 */
package github.com.bronze1man.kmg.kmgVpnV2;

import kmgGajLib.GoBuffer;

public final class LayerVpnSyscall_android__Gen {
    /**
     * Result of establishing the tunnel or protecting a dialer, sent back to native as Fd followed
     * by Error.
     */
    static public class FdAndError {
        public long Fd;
        public String Error;
    }
    static {
        // Runs once when the class is loaded, so GoBuffer.init() happens before any method here
        // can use a buffer.
        kmgGajLib.GoBuffer.init();
    }
    public static native void kmgVpnV2JavaPreEventStop();
    static public void kmgVpnV2JavaOnPreEventSetErrorMsg(String msg){
        GoBuffer _buf = new GoBuffer();
        _buf.writeString(msg);
        // The native side takes msg from the buffer during this call, and the buffer is freed only
        // after the call returns.
        kmgGaoc_java_kmgVpnV2JavaOnPreEventSetErrorMsg(_buf);
        _buf.free();
        return ;
    }
    private static native void kmgGaoc_java_kmgVpnV2JavaOnPreEventSetErrorMsg(GoBuffer buf);
    public static native void Connect();
    public static native void DisConnect();
    public static native void ToggleConnect();
    public static native void Reconnect();
    public static String GetCurrentStatusAndroid() {
        GoBuffer _buf = new GoBuffer();
        kmgGaoc_java_GetCurrentStatusAndroid(_buf);
        String _ret;
        // The native call leaves its result in the buffer, so it must be read here, before free()
        // releases the buffer.
        _ret = _buf.readString();
        _buf.free();
        return _ret;
    }
    private static native void kmgGaoc_java_GetCurrentStatusAndroid(GoBuffer buf);
    public static String GetVpnConfigSerializeString() {
        GoBuffer _buf = new GoBuffer();
        kmgGaoc_java_GetVpnConfigSerializeString(_buf);
        String _ret;
        _ret = _buf.readString();
        _buf.free();
        return _ret;
    }
    private static native void kmgGaoc_java_GetVpnConfigSerializeString(GoBuffer buf);
    public static void SetVpnConfigFromSerialzeString(String str) {
        GoBuffer _buf = new GoBuffer();
        _buf.writeString(str);
        kmgGaoc_java_SetVpnConfigFromSerialzeString(_buf);
        _buf.free();
        return ;
    }
    private static native void kmgGaoc_java_SetVpnConfigFromSerialzeString(GoBuffer buf);
    public static String GetLastServerIpString() {
        GoBuffer _buf = new GoBuffer();
        kmgGaoc_java_GetLastServerIpString(_buf);
        String _ret;
        _ret = _buf.readString();
        _buf.free();
        return _ret;
    }
    private static native void kmgGaoc_java_GetLastServerIpString(GoBuffer buf);
    public static long GetUptimeDurationInt() {
        GoBuffer _buf = new GoBuffer();
        kmgGaoc_java_GetUptimeDurationInt(_buf);
        long _ret;
        // readInt yields a long, so the native uptime value is returned without narrowing.
        _ret = _buf.readInt();
        _buf.free();
        return _ret;
    }
    private static native void kmgGaoc_java_GetUptimeDurationInt(GoBuffer buf);
    // 以下 kmgGaoc_java_* 私有方法由native代码按名字回调
    static private void kmgGaoc_java_kmgVpnV2JavaEstablishTun(GoBuffer _buf){
        // Arguments are read in the order native wrote them: mtu first, then the client IP string.
        long _kmgGaoc_read_mtu = _buf.readInt();
        String _kmgGaoc_read_clientIp = _buf.readString();
        FdAndError _ret = LayerVpnSyscallAndroidService.kmgVpnV2JavaEstablishTun(_kmgGaoc_read_mtu,
                _kmgGaoc_read_clientIp);
        // The incoming buffer is reused for the reply, so every argument must be read before
        // ResetToWrite switches it to writing.
        _buf.ResetToWrite();
        _kmgGaoc_Marshal_FdAndError(_buf, _ret);
    }
    static private void kmgGaoc_java_kmgVpnV2JavaProtectDialer(GoBuffer _buf){
        String _kmgGaoc_read_network = _buf.readString();
        // Source and destination addresses arrive as raw byte slices, read in that order before
        // the port.
        byte[] _kmgGaoc_read_srcIp = _buf.readByteSlice();
        byte[] _kmgGaoc_read_dstIp = _buf.readByteSlice();
        long _kmgGaoc_read_port = _buf.readInt();
        FdAndError _ret = LayerVpnSyscallAndroidService.kmgVpnV2JavaProtectDialer(_kmgGaoc_read_network,
                _kmgGaoc_read_srcIp, _kmgGaoc_read_dstIp, _kmgGaoc_read_port);
        _buf.ResetToWrite();
        _kmgGaoc_Marshal_FdAndError(_buf, _ret);
    }
    static private void kmgGaoc_java_kmgVpnV2JavaCanConnectAndInit(GoBuffer _buf){
        String _ret = LayerVpnSyscallAndroidService.kmgVpnV2JavaCanConnectAndInit();
        _buf.ResetToWrite();
        // The reply is a single string written into the buffer that carried the call in.
        _buf.writeString(_ret);
    }
    static private void kmgGaoc_java_kmgVpnV2JavaOnError(GoBuffer _buf){
        String _kmgGaoc_read_msg = _buf.readString();
        // No reply is written, and the buffer is left as it was after the read.
        LayerVpnSyscallAndroidService.kmgVpnV2JavaOnError(_kmgGaoc_read_msg);
    }
    static private void kmgGaoc_java_kmgVpnV2JavaOnStatusChange(GoBuffer _buf){
        String _kmgGaoc_read_status = _buf.readString();
        LayerVpnSyscallAndroidService.kmgVpnV2JavaOnStatusChange(_kmgGaoc_read_status);
    }
    static private void kmgGaoc_java_kmgVpnV2JavaOnPreConnect(GoBuffer _buf){
        String _kmgGaoc_read_msg = _buf.readString();
        LayerVpnSyscallAndroidService.kmgVpnV2JavaOnPreConnect(_kmgGaoc_read_msg);
    }
    static private void _kmgGaoc_Marshal_FdAndError(GoBuffer _buf,github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscall_android__Gen.FdAndError _var){
        // The field order, Fd then Error, is the layout the native reader must decode.
        _buf.writeInt(_var.Fd);
        _buf.writeString(_var.Error);
    }
}
