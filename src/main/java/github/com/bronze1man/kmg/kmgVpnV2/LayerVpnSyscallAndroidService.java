/*
 * Gives the native VPN core the platform calls it needs: checking consent and starting this
 * service, building the tunnel interface, and dialing sockets that bypass the tunnel. The tunnel
 * and dialer methods work through the running service that onCreate saves in instance. The status
 * forwarders go through the interface stored by Init, which must be set before the core reports
 * anything.
 */
package github.com.bronze1man.kmg.kmgVpnV2;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import com.kmgAndroid.kmgActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The VPN service: the native core reaches the device through the static kmgVpnV2Java* methods
 * (called from LayerVpnSyscall_android__Gen), and the UI through the callbacks given to Init.
 */
public class LayerVpnSyscallAndroidService extends VpnService {
    /**
     * These fields are volatile because native callers read them from their own threads, while the
     * lifecycle sets and clears them on the main thread.
     */
    private static volatile LayerVpnSyscallAndroidService instance;
    private static volatile UiInterfaceAndroid.ConnectRequestInterface callback;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    static void Init(UiInterfaceAndroid.ConnectRequestInterface connectRequestInterface) {
        callback = connectRequestInterface;
    }

    static void kmgVpnV2JavaOnError(String msg) {
        // This throws a NullPointerException if Init has not run yet; the same holds for the two
        // forwarders below.
        callback.OnError(msg);
    }

    static void kmgVpnV2JavaOnStatusChange(String status) {
        callback.OnStatusChange(status);
    }

    static void kmgVpnV2JavaOnPreConnect(String msg) {
        callback.OnPreConnect(msg);
    }

    /**
     * "" when the VPN may start and the service runs; without the user's consent it asks for it
     * and answers "permission denied".
     */
    static String kmgVpnV2JavaCanConnectAndInit() {
        Context context = kmgActivity.GetApplicationContext();
        Intent consent = VpnService.prepare(context);
        // prepare returns an intent while the user has not consented. That intent is started from
        // the application context, which needs a new task.
        if (consent != null) {
            consent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(consent);
            return "permission denied";
        }
        context.startService(new Intent(context, LayerVpnSyscallAndroidService.class));
        // Polls for onCreate to set instance: 50 rounds of 100 ms, about five seconds before
        // giving up.
        for (int i = 0; i < 50 && instance == null; i++) {
            SystemClock.sleep(100);
        }
        return instance == null ? "vpn service did not start" : "";
    }

    static LayerVpnSyscall_android__Gen.FdAndError kmgVpnV2JavaEstablishTun(long mtu, String clientIp) {
        LayerVpnSyscall_android__Gen.FdAndError ret = new LayerVpnSyscall_android__Gen.FdAndError();
        try {
            ParcelFileDescriptor tun = instance.new Builder()
                    .setMtu((int) mtu)
                    .addAddress(InetAddress.getByName(clientIp), 32)
                    .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                    .establish();
            // Detaching hands the raw descriptor to the caller, who then owns it and must close
            // it.
            ret.Fd = tun.detachFd();
            ret.Error = "";
        } catch (Exception e) {
            ret.Error = e.toString();
        }
        return ret;
    }

    /**
     * Connects a socket that bypasses the VPN to dstIp:port, from srcIp when one is given, and
     * hands its descriptor to the caller.
     */
    static LayerVpnSyscall_android__Gen.FdAndError kmgVpnV2JavaProtectDialer(String network, byte[] srcIp,
                                                                           byte[] dstIp, long port) {
        LayerVpnSyscall_android__Gen.FdAndError ret = new LayerVpnSyscall_android__Gen.FdAndError();
        try (Socket socket = new Socket()) {
            // Protecting the socket before connecting keeps its traffic outside the tunnel, so the
            // core's own connection does not loop back into it.
            if (!instance.protect(socket)) {
                throw new IllegalStateException("protect socket failed");
            }
            // An empty srcIp means no bind. Port 0 lets the system choose the local port.
            if (srcIp.length > 0) {
                socket.bind(new InetSocketAddress(InetAddress.getByAddress(srcIp), 0));
            }
            // The connect waits at most five seconds.
            socket.connect(new InetSocketAddress(InetAddress.getByAddress(dstIp), (int) port), 5000);
            // fromSocket holds a duplicate of the socket's descriptor, so the detached copy stays
            // open when try-with-resources closes the socket.
            ret.Fd = ParcelFileDescriptor.fromSocket(socket).detachFd();
            ret.Error = "";
        } catch (Exception e) {
            ret.Error = e.toString();
        }
        return ret;
    }
}
