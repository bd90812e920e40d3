package com.yunos.datadriverplugin.datasinker;

import com.j2c.enhance.SoLoad699683355;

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

    public native byte[] e();

    public native void c(int count);

    public native void c();

    public native byte g();

    public native short h();

    public native void d();

    public native void a(int value);

    public native void a(long value);

    public native void a(boolean value);

    public native byte[] f();

    /**
     * Calls a(int) with the length, then copies the bytes at offset and advances it. Null writes
     * nothing at all, not even a length. The buffer must be non-null and hold value.length bytes
     * past offset, or arraycopy throws.
     */
    public void writeBytes(byte[] value) {
        if (value == null) {
            return;
        }
        int size = value.length;
        a(size);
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
