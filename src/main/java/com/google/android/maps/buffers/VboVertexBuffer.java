/*
 * Variant of the vertex buffer for contexts with VBO support. It stages three fixed-point values
 * per vertex in the context's shared int buffer, uploads them to a GL buffer object on the first
 * bind, and afterwards binds only by name. Release deletes that object only through the context
 * recorded in boundContext. Without VBO support, filling and binding fall back to the client-side
 * parent.
 */
package com.google.android.maps.buffers;

import com.google.android.m4b.maps.config.Flags;
import com.google.android.m4b.maps.feature.MapPoint2;
import com.google.android.m4b.maps.tessellation.GlContext;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class VboVertexBuffer extends VertexBuffer {

  /**
   * Id of the last context from a bind or release; -1 until then.
   */
  private volatile long boundContext = -1;
  private final int[] vboName = new int[1];

  public VboVertexBuffer(int capacity) {
    super(capacity);
  }

  public VboVertexBuffer(int capacity, boolean disallowChunks) {
    // Chunked storage is always disabled for this variant
    super(capacity, true);
  }

  @Override
  public void invalidate(GlContext ctx) {
    super.invalidate(ctx);
    vboName[0] = 0;
  }

  @Override
  public final void onRelease(GlContext ctx) {
    // Deletes through GL only if the releasing context is the one last recorded; the name and
    // byteSize are cleared either way.
    if (vboName[0] != 0) {
      GlContext oldCtx = GlContext.fromId(boundContext);
      if (oldCtx == ctx && oldCtx != null) {
        ((GL11) oldCtx.getGl()).glDeleteBuffers(1, vboName, 0);
      }
      vboName[0] = 0;
      byteSize = 0;
    }
    boundContext = GlContext.idOf(ctx);
  }

  @Override
  protected final void fillBuffer(GlContext ctx) {
    if (ctx.supportsVbo()) {
      // Three values per vertex, so 4 vertices fill 12 ints.
      int valCount = count * 3;
      intBuffer = ctx.getVboBuffers().getIntBuffer();
      if (chunkBuffer == null) {
        intBuffer.put(data, 0, valCount);
      } else {
        swapChunk();
        chunkBuffer.writeTo(intBuffer);
      }
      ((Buffer) intBuffer).limit(valCount);
      ((Buffer) intBuffer).position(0);
      // Unless retention is enabled or the buffer is immutable, the data is dropped, so invalidate
      // cannot rebuild it without new vertices.
      if (!Flags.retainBufferData && !(this instanceof ImmutableVertexBuffer)) {
        if (chunkBuffer != null) {
          chunkBuffer.release();
          chunkBuffer = null;
        }
        data = null;
      }
    } else {
      super.fillBuffer(ctx);
    }
  }

  @Override
  public final void bindVertices(GlContext ctx) {
    boundContext = GlContext.idOf(ctx);
    if (!ctx.supportsVbo()) {
      super.bindVertices(ctx);
    } else {
      GL11 gl11 = (GL11) ctx.getGl();
      // Uploads only when no buffer name exists. An empty buffer returns without binding, so the
      // next bind retries.
      if (vboName[0] == 0) {
        if (intBuffer == null) {
          fillBuffer(ctx);
        }
        if (intBuffer.limit() == 0) {
          return;
        }
        gl11.glGenBuffers(1, vboName, 0);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboName[0]);
        // Fixed values take 4 bytes each, so 12 values give 48 bytes.
        byteSize = intBuffer.limit() * 4;
        gl11.glBufferData(GL11.GL_ARRAY_BUFFER, byteSize, intBuffer, GL11.GL_STATIC_DRAW);
        // The staging buffer is dropped because its contents now live in the buffer object.
        intBuffer = null;        
      }
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboName[0]);
      // Offset 0 into the bound VBO; unbinding afterwards leaves the pointer attached to that
      // buffer.
      gl11.glVertexPointer(3, GL10.GL_FIXED, 0, 0);
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    }
  }

  @Override
  public final int getMemorySize() {
    // Counts only the int storage, because the staging buffer comes from the context.
    int size = 32 + 24;
    if (chunkBuffer != null) {
      size += chunkBuffer.getAllocatedSize() * 4;
    } else if (data != null) {
      size += 16 + data.length * 4;
    }
    return size;
  }

  public static final class ImmutableVertexBuffer extends VboVertexBuffer {

    /**
     * Wraps the given array as four vertices, with pos 12 past all twelve values. Adding vertices
     * or invalidating throws, and fillBuffer keeps this data after upload.
     */
    public ImmutableVertexBuffer(int[] data) {
      super(4, true);
      this.data = data;
      this.capacity = 4;
      this.count = 4;
      this.pos = 12;
    }

    @Override
    public final void invalidate(GlContext ctx) {
      throw new UnsupportedOperationException("Immutable");
    }

    @Override
    public final void addVertices(MapPoint2 begin, int fixedz) {
      throw new UnsupportedOperationException("Immutable");
    }

    @Override
    public final void addVertex(float x, float y, float z) {
      throw new UnsupportedOperationException("Immutable");
    }
  }
}
