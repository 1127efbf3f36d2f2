package nativecore;

import android.os.ParcelFileDescriptor;

import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscall_android__Gen;
import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;
import kmgGajLib.GoBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the native VPN core: reads the settings file, runs a VPN server stand-in on each
 * server's loopback address, and connects and disconnects on its own thread, one request at a
 * time, calling the Java side back through LayerVpnSyscall_android__Gen as the native library
 * would.
 */
public final class VpnCore {
    static final String FASTEST = "the Fastest";
    static final Properties settings = new Properties();
    // name -> listening VPN server stand-in, in the settings' order
    static final Map<String, ServerSocket> servers = new LinkedHashMap<>();
    private static final Map<ServerSocket, Thread> acceptThreads = new ConcurrentHashMap<>();

    private static ExecutorService coreThread;
    private static volatile String status = UiInterfaceAndroid.DisConnected;
    private static volatile String lastServerIp = "";
    private static volatile long connectedAtMs;
    private static long socketFd;
    private static long tunFd;
    private static volatile boolean preEventStop;
    private static volatile String preEventErrorMsg;

    /** Starts the core afresh; "" or the error. */
    static synchronized String init() {
        try (InputStream in = VpnCore.class.getResourceAsStream("core.properties")) {
            settings.clear();
            settings.load(in);
            for (ServerSocket old : servers.values()) {
                old.close();
            }
            servers.clear();
            acceptThreads.clear();
            for (int i = 1; settings.containsKey("server." + i); i++) {
                String[] server = settings.getProperty("server." + i).split(",");
                servers.put(server[0], listen(server[1]));
            }
        } catch (IOException e) {
            return e.toString();
        }
        if (coreThread != null) {
            coreThread.shutdownNow();
        }
        coreThread = Executors.newSingleThreadExecutor();
        status = UiInterfaceAndroid.DisConnected;
        lastServerIp = "";
        return "";
    }

    // The VPN server stand-in: takes each connection and holds it until the client closes it.
    private static ServerSocket listen(String ip) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName(ip), 0));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                        while (in.read() >= 0) {
                        }
                    } catch (IOException e) {
                        if (server.isClosed()) {
                            return;
                        }
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        acceptThreads.put(server, accept);
        return server;
    }

    /** Stops the VPN server stand-in of one server location, as when that server goes down. */
    public static void stopServer(String name) throws IOException, InterruptedException {
        ServerSocket server = servers.get(name);
        server.close();
        // The port still takes connections until the accept blocked on it has returned.
        acceptThreads.get(server).join(5000);
    }

    static void connect() {
        coreThread.execute(() -> doConnect(UiInterfaceAndroid.OnPreConnectAsSingle));
    }

    static void disConnect() {
        coreThread.execute(() -> doDisconnect(UiInterfaceAndroid.OnPreDisconnectAsSingle));
    }

    static void toggleConnect() {
        coreThread.execute(() -> {
            if (UiInterfaceAndroid.DisConnected.equals(status)) {
                doConnect(UiInterfaceAndroid.OnPreConnectAsSingle);
            } else {
                doDisconnect(UiInterfaceAndroid.OnPreDisconnectAsSingle);
            }
        });
    }

    static void reconnect() {
        coreThread.execute(() -> {
            if (UiInterfaceAndroid.Connected.equals(status)) {
                doDisconnect(UiInterfaceAndroid.OnPreDisconnectInReconnect);
                doConnect(UiInterfaceAndroid.OnPreConnectInReconnect);
            }
        });
    }

    static String status() {
        return status;
    }

    static String lastServerIp() {
        return lastServerIp;
    }

    static long uptimeSeconds() {
        return UiInterfaceAndroid.Connected.equals(status) ? (System.currentTimeMillis() - connectedAtMs) / 1000 : 0;
    }

    static void preEventStop() {
        preEventStop = true;
    }

    static void preEventSetErrorMsg(String msg) {
        preEventErrorMsg = msg;
    }

    private static void doConnect(String preEvent) {
        if (!UiInterfaceAndroid.DisConnected.equals(status)) {
            return;
        }
        String err = call("kmgVpnV2JavaCanConnectAndInit", new GoBuffer()).readString();
        if (err.isEmpty()) {
            err = runPreEvent(preEvent);
        }
        if (err != null) {
            if (!err.isEmpty()) {
                onError(err);
            }
            return;
        }
        setStatus(UiInterfaceAndroid.Connecting);
        err = dial();
        if (err == null) {
            GoBuffer buf = new GoBuffer();
            buf.writeInt(1400);
            buf.writeString(settings.getProperty("tunAddress"));
            call("kmgVpnV2JavaEstablishTun", buf);
            tunFd = buf.readInt();
            err = buf.readString();
            if (!err.isEmpty()) {
                close(socketFd);
            }
        }
        if (!err.isEmpty()) {
            onError(err);
            setStatus(UiInterfaceAndroid.DisConnected);
            return;
        }
        connectedAtMs = System.currentTimeMillis();
        setStatus(UiInterfaceAndroid.Connected);
    }

    /** Dials the chosen server, or the first that answers for "the Fastest"; null or the error. */
    private static String dial() {
        String chosen = ShadowUiProcessApi.chosenName;
        String err = "no server named " + chosen;
        for (Map.Entry<String, ServerSocket> server : servers.entrySet()) {
            if (!chosen.isEmpty() && !chosen.equals(FASTEST) && !chosen.equals(server.getKey())) {
                continue;
            }
            InetSocketAddress address = (InetSocketAddress) server.getValue().getLocalSocketAddress();
            GoBuffer buf = new GoBuffer();
            buf.writeString("tcp");
            buf.writeByteSlice(new byte[0]);
            buf.writeByteSlice(address.getAddress().getAddress());
            buf.writeInt(address.getPort());
            call("kmgVpnV2JavaProtectDialer", buf);
            long fd = buf.readInt();
            err = buf.readString();
            if (err.isEmpty()) {
                socketFd = fd;
                lastServerIp = address.getAddress().getHostAddress();
                return null;
            }
        }
        return err;
    }

    private static void doDisconnect(String preEvent) {
        if (!UiInterfaceAndroid.Connected.equals(status)) {
            return;
        }
        String err = runPreEvent(preEvent);
        if (err != null) {
            if (!err.isEmpty()) {
                onError(err);
            }
            return;
        }
        setStatus(UiInterfaceAndroid.DisConnecting);
        close(tunFd);
        close(socketFd);
        setStatus(UiInterfaceAndroid.DisConnected);
    }

    /**
     * Tells the UI what is about to happen; null to go on, or, when the UI stopped the attempt
     * meanwhile, its error message ("" when it gave none).
     */
    private static String runPreEvent(String preEvent) {
        preEventStop = false;
        preEventErrorMsg = null;
        GoBuffer buf = new GoBuffer();
        buf.writeString(preEvent);
        call("kmgVpnV2JavaOnPreConnect", buf);
        if (preEventErrorMsg != null) {
            return preEventErrorMsg;
        }
        return preEventStop ? "" : null;
    }

    private static void setStatus(String newStatus) {
        status = newStatus;
        GoBuffer buf = new GoBuffer();
        buf.writeString(newStatus);
        call("kmgVpnV2JavaOnStatusChange", buf);
    }

    private static void onError(String msg) {
        GoBuffer buf = new GoBuffer();
        buf.writeString(msg);
        call("kmgVpnV2JavaOnError", buf);
    }

    private static void close(long fd) {
        try {
            ParcelFileDescriptor.adoptFd((int) fd).close();
        } catch (IOException e) {
            onError(e.toString());
        }
    }

    // Calls one of the private kmgGaoc_java_* callbacks by name, as the native library does.
    private static GoBuffer call(String name, GoBuffer buf) {
        try {
            Method m = LayerVpnSyscall_android__Gen.class.getDeclaredMethod("kmgGaoc_java_" + name, GoBuffer.class);
            m.setAccessible(true);
            m.invoke(null, buf);
            return buf;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
