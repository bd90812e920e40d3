package com.yunos.datadriverplugin.datasinker;

import com.j2c.enhance.SoLoad699683355;

import java.util.Arrays;

public class PacketWriter {
    private int offset = 0;
    private int capacity = 0;
    private int size = 0;
    private boolean compressed = false;
    private boolean encrypted = false;
    private byte[] buffer = null;

    public PacketWriter() {
    }

    public PacketWriter(byte[] buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public byte[] toByteArray() {
        // The bytes written so far.
        return buffer == null ? new byte[0] : Arrays.copyOf(buffer, offset);
    }

    public void ensureCapacity(int count) {
        // Makes room for count more bytes past offset.
        if (buffer == null || buffer.length - offset < count) {
            buffer = Arrays.copyOf(buffer == null ? new byte[0] : buffer, Math.max(offset + count, offset * 2));
        }
    }

    public native void c();

    public native byte g();

    public native short h();

    public native void d();

    public void writeInt(int value) {
        // Big-endian, as DataOutputStream writes it.
        ensureCapacity(Integer.BYTES);
        for (int shift = 24; shift >= 0; shift -= 8) {
            buffer[offset++] = (byte) (value >>> shift);
        }
    }

    public void writeLong(long value) {
        ensureCapacity(Long.BYTES);
        for (int shift = 56; shift >= 0; shift -= 8) {
            buffer[offset++] = (byte) (value >>> shift);
        }
    }

    public native void a(boolean value);

    public native byte[] f();

    /**
     * Calls writeInt with the length, then copies the bytes at offset and advances it. Null writes
     * nothing at all, not even a length. The buffer must be non-null and hold value.length bytes
     * past offset, or arraycopy throws.
     */
    public void writeBytes(byte[] value) {
        if (value == null) {
            return;
        }
        int size = value.length;
        writeInt(size);
        System.arraycopy(value, 0, buffer, offset, size);
        offset += size;
    }

    public native byte[] b(int length);

    public native boolean a();

    public native boolean b();

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", PacketWriter.class);
    }
}
