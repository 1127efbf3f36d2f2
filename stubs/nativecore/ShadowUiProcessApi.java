package nativecore;

import kmgGajLib.GoBuffer;
import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the native core behind UiProcessApi: each native reads its arguments from the
 * GoBuffer, then writes its results after ResetToWrite, as the native library would.
 */
@Implements(UiProcessApi.class)
public class ShadowUiProcessApi {
    static volatile String chosenName = VpnCore.FASTEST;
    private static volatile boolean useTcp;
    private static volatile boolean hasReadFeedback = true;
    private static volatile String clientId = "";
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** The event log (flsv5*), oldest first, each entry its arguments joined by ",". */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Implementation
    protected static void kmgGaoc_java_InitStep1(GoBuffer buf) {
        String err = VpnCore.init();
        if (err.isEmpty()) {
            try {
                FeedbackServer.start(VpnCore.settings.getProperty("feedbackAddress"));
            } catch (IOException e) {
                err = e.toString();
            }
        }
        chosenName = VpnCore.FASTEST;
        useTcp = false;
        hasReadFeedback = true;
        clientId = UUID.randomUUID().toString();
        events.clear();
        buf.writeString(err);
    }

    @Implementation
    protected static void kmgGaoc_java_goForOcChooseServerGetNameList(GoBuffer buf) {
        List<String> names = new ArrayList<>();
        names.add(VpnCore.FASTEST);
        names.addAll(VpnCore.servers.keySet());
        buf.writeInt(names.size());
        for (String name : names) {
            buf.writeString(name);
        }
        buf.writeString("");
    }

    @Implementation
    protected static void kmgGaoc_java_goForOcChooseServerGetName(GoBuffer buf) {
        buf.writeString(chosenName);
    }

    @Implementation
    protected static void kmgGaoc_java_goForOcChooseServerSetName(GoBuffer buf) {
        chosenName = buf.readString();
        buf.ResetToWrite();
    }

    // The server location whose VPN server listens on ip; "" for none.
    @Implementation
    protected static void kmgGaoc_java_ChooseServerGetCountryName(GoBuffer buf) {
        String ip = buf.readString();
        buf.ResetToWrite();
        for (Map.Entry<String, ServerSocket> server : VpnCore.servers.entrySet()) {
            InetSocketAddress address = (InetSocketAddress) server.getValue().getLocalSocketAddress();
            if (address.getAddress().getHostAddress().equals(ip)) {
                buf.writeString(server.getKey());
                return;
            }
        }
        buf.writeString("");
    }

    @Implementation
    protected static void kmgGaoc_java_NameContain(GoBuffer buf) {
        String supers = buf.readString();
        String sub = buf.readString();
        buf.ResetToWrite();
        buf.writeBool(supers.contains(sub));
    }

    @Implementation
    protected static void kmgGaoc_java_IsUseTcpAsVpnProtocolGet(GoBuffer buf) {
        buf.writeBool(useTcp);
    }

    @Implementation
    protected static void kmgGaoc_java_IsUseTcpAsVpnProtocolSet(GoBuffer buf) {
        useTcp = buf.readBool();
        buf.ResetToWrite();
    }

    @Implementation
    protected static void kmgGaoc_java_GetCurrentVersion1(GoBuffer buf) {
        buf.writeString("2.0.1");
    }

    @Implementation
    protected static void kmgGaoc_java_GetCurrentVersionDetail(GoBuffer buf) {
        buf.writeString("2.0.1 (core stand-in)");
    }

    @Implementation
    protected static void kmgGaoc_java_flsv5Add1(GoBuffer buf) {
        events.add(buf.readString());
        buf.ResetToWrite();
    }

    @Implementation
    protected static void kmgGaoc_java_flsv5Add2(GoBuffer buf) {
        events.add(buf.readString() + "," + buf.readString());
        buf.ResetToWrite();
    }

    @Implementation
    protected static void kmgGaoc_java_flsv5Add3(GoBuffer buf) {
        events.add(buf.readString() + "," + buf.readString() + "," + buf.readString());
        buf.ResetToWrite();
    }

    @Implementation
    protected static void kmgGaoc_java_flsv5AddAdShowL1(GoBuffer buf) {
        StringBuilder event = new StringBuilder("AdShowL1," + buf.readString() + "," + buf.readString());
        for (long i = buf.readInt(); i > 0; i--) {
            event.append(",").append(buf.readString());
        }
        events.add(event.toString());
        buf.ResetToWrite();
    }

    @Implementation
    protected static void kmgGaoc_java_FcGoApiGetClientId(GoBuffer buf) {
        buf.writeString(clientId);
    }

    @Implementation
    protected static void kmgGaoc_java_GetClientIp(GoBuffer buf) {
        String ip;
        try {
            ip = FeedbackServer.request("/ip", null);
        } catch (IOException e) {
            ip = "unknown";
        }
        buf.writeString(ip);
    }

    @Implementation
    protected static void FcGoApiUpdateUserInfo() {
        try {
            hasReadFeedback = Boolean.parseBoolean(FeedbackServer.request("/userinfo", null));
        } catch (IOException e) {
            // keeps what it knew
        }
    }

    @Implementation
    protected static void kmgGaoc_java_FcGoApiGetClientHasReadFeedback(GoBuffer buf) {
        buf.writeBool(hasReadFeedback);
    }

    @Implementation
    protected static void kmgGaoc_java_FcGoApiGetFeedbackUrl(GoBuffer buf) {
        buf.writeString(FeedbackServer.url("/feedback"));
    }

    @Implementation
    protected static void kmgGaoc_java_FcGoApiGetImageUploadUrlAndroid(GoBuffer buf) {
        buf.writeString(FeedbackServer.url("/upload"));
    }

    @Implementation
    protected static void kmgGaoc_java_FcGoApiFrontFeedbackAddFromUser(GoBuffer buf) {
        feedbackAdd(buf, "/feedback/add");
    }

    @Implementation
    protected static void kmgGaoc_java_FLFUploadImgToServer(GoBuffer buf) {
        feedbackAdd(buf, "/feedback/image");
    }

    private static void feedbackAdd(GoBuffer buf, String path) {
        String arg = buf.readString();
        buf.ResetToWrite();
        try {
            FeedbackServer.request(path, arg);
            buf.writeString("");
        } catch (IOException e) {
            buf.writeString(e.toString());
        }
    }
}
