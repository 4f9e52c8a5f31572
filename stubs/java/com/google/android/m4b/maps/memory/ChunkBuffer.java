// Stand-in for the map engine's chunked int storage (the engine itself is not bundled): one chunk, rewritten.
package com.google.android.m4b.maps.memory;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class ChunkBuffer {
    public int[] chunk = new int[1027];
    public int offset;

    public ChunkBuffer(int capacity) {
    }

    public void nextChunk(int pos) {
    }

    public void reset() {
    }

    public void release() {
    }

    public void copyFrom(int[] data, int length) {
    }

    public void ensureCapacity(int capacity) {
    }

    public void writeTo(IntBuffer buffer) {
    }

    public void writeTo(ShortBuffer buffer, int scale) {
    }

    public void writeTo(ByteBuffer buffer, int scale) {
    }

    public int getAllocatedSize() {
        return chunk.length;
    }
}
