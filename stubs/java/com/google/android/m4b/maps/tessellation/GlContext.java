// Stand-in for the map engine's GL context (the renderer is not bundled, so it holds no GL).
package com.google.android.m4b.maps.tessellation;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GlContext {
    private static final List<GlContext> contexts = new ArrayList<GlContext>();

    public interface VboBuffers {
        ShortBuffer getShortBuffer();

        ByteBuffer getByteBuffer();

        IntBuffer getIntBuffer();
    }

    public static class BufferAllocator {
        public ByteBuffer allocate(int size) {
            return ByteBuffer.allocateDirect(size);
        }
    }

    public GL10 getGl() {
        return null;
    }

    public BufferAllocator getBufferAllocator() {
        return new BufferAllocator();
    }

    public boolean supportsVbo() {
        return false;
    }

    public VboBuffers getVboBuffers() {
        return null;
    }

    public static synchronized GlContext fromId(long id) {
        return id < 0 ? null : contexts.get((int) id);
    }

    public static synchronized long idOf(GlContext ctx) {
        if (!contexts.contains(ctx)) {
            contexts.add(ctx);
        }
        return contexts.indexOf(ctx);
    }
}
