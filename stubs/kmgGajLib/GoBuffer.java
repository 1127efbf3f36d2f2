package kmgGajLib;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's GoBuffer (not served): the byte buffer that carries the arguments and
 * results of one native call. Values are read back in the order they were written; an int is 8
 * bytes, a string or byte slice is its length then its bytes, a bool is one byte.
 */
public class GoBuffer {
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    // The native library is not loaded here: the core is a Robolectric shadow (stubs/nativecore).
    public static void init() {
    }

    public void writeInt(long v) {
        out.write(ByteBuffer.allocate(8).putLong(v).array(), 0, 8);
    }

    public void writeBool(boolean v) {
        out.write(v ? 1 : 0);
    }

    public void writeByteSlice(byte[] v) {
        writeInt(v.length);
        out.write(v, 0, v.length);
    }

    public void writeString(String v) {
        writeByteSlice(v.getBytes(StandardCharsets.UTF_8));
    }

    private ByteBuffer in() {
        if (in == null) {
            in = ByteBuffer.wrap(out.toByteArray());
        }
        return in;
    }

    public long readInt() {
        return in().getLong();
    }

    public boolean readBool() {
        return in().get() != 0;
    }

    public byte[] readByteSlice() {
        byte[] v = new byte[(int) readInt()];
        in().get(v);
        return v;
    }

    public String readString() {
        return new String(readByteSlice(), StandardCharsets.UTF_8);
    }

    // Drops what was written and read so far; the results are written from the start.
    public void ResetToWrite() {
        out.reset();
        in = null;
    }

    public void free() {
        out = null;
        in = null;
    }
}
