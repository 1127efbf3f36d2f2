package device;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's socket and tun descriptors: fromSocket hands back a descriptor of a
 * temporary file, detachFd hands out its number, and adoptFd takes that number back so that its
 * owner can close it.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowDeviceParcelFileDescriptor extends ShadowParcelFileDescriptor {
    private static final Map<Integer, ParcelFileDescriptor> detached = new ConcurrentHashMap<>();

    @RealObject
    private ParcelFileDescriptor real;

    static ParcelFileDescriptor newDescriptor() throws IOException {
        File file = File.createTempFile("device", ".fd");
        file.deleteOnExit();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Implementation
    protected static ParcelFileDescriptor fromSocket(Socket socket) {
        try {
            return newDescriptor();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected int detachFd() {
        int fd = getFd();
        detached.put(fd, real);
        return fd;
    }

    @Implementation
    protected static ParcelFileDescriptor adoptFd(int fd) {
        // A number that detachFd did not hand out gives null in this stub, unlike Android, which
        // wraps any fd.
        return detached.remove(fd);
    }
}
