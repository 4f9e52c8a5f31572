/*
 * Extends the texture coordinate buffer for contexts with VBO support: the pairs are staged in the
 * context's shared VBO buffers, uploaded once to a GL buffer object and then bound by offset
 * rather than by client pointer. boundContext remembers the last context that bound or released
 * the buffer, so onRelease deletes the buffer object only through that same context. Contexts
 * without VBO support fall back to the parent's client-side path. The nested immutable variant
 * wraps a fixed array of four coordinates and keeps its data after upload.
 */
package com.google.android.maps.buffers;

import com.google.android.m4b.maps.config.Flags;
import com.google.android.m4b.maps.tessellation.GlContext;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class VboTexCoordBuffer extends TexCoordBuffer {

  /**
   * Id from GlContext.idOf of the last context seen, -1 until the first bind or release; volatile,
   * so a write by one thread is visible to others.
   */
  private volatile long boundContext = -1;
  /**
   * One-element array in the form glGenBuffers and glDeleteBuffers take; 0 means no buffer object
   * exists.
   */
  private final int[] vboName = new int[1];

  public VboTexCoordBuffer(int capacity) {
    super(capacity);
  }

  private VboTexCoordBuffer(int capacity, int glType, int scale) {
    super(capacity, GL10.GL_SHORT, scale, true);
  }

  public VboTexCoordBuffer(int capacity, boolean disallowChunks) {
    // Chunked storage is always disabled for this variant
    super(capacity, true);
  }

  public static VboTexCoordBuffer newShortBuffer(int capacity, int shift) {
    return new VboTexCoordBuffer(capacity, GL10.GL_SHORT, 1);
  }

  @Override
  public void invalidate(GlContext ctx) {
    super.invalidate(ctx);
    vboName[0] = 0;
  }

  @Override
  public final void onRelease(GlContext ctx) {
    // The name is deleted only when the release comes through the context it was bound in;
    // otherwise it is just forgotten. byteSize is cleared in both cases.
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
      int valCount = count * 2;
      if (glType == GL10.GL_SHORT) {
        nioBuffer = ctx.getVboBuffers().getShortBuffer();
        if (chunkBuffer == null) {
          writeShorts((ShortBuffer) nioBuffer, valCount);
        } else {
          swapChunk();
          chunkBuffer.writeTo((ShortBuffer) nioBuffer, scale);
        }
      } else if (glType == GL10.GL_UNSIGNED_BYTE || glType == GL10.GL_BYTE) {
        nioBuffer = ctx.getVboBuffers().getByteBuffer();
        if (chunkBuffer == null) {
          writeBytes((ByteBuffer) nioBuffer, valCount);
        } else {
          swapChunk();
          chunkBuffer.writeTo((ByteBuffer) nioBuffer, scale);
        }
      } else {
        nioBuffer = ctx.getVboBuffers().getIntBuffer();
        if (chunkBuffer == null) {
          ((IntBuffer) nioBuffer).put(data, 0, valCount);
        } else {
          swapChunk();
          chunkBuffer.writeTo((IntBuffer) nioBuffer);
        }
      }
      // limit marks the valCount values just written into the shared staging buffer, and position
      // goes back to 0 for the upload.
      nioBuffer.limit(valCount);
      nioBuffer.position(0);
      // Unless retention is enabled or the buffer is immutable, the int data is dropped, so after
      // invalidate a rebuild has to add the data again.
      if (!Flags.retainBufferData && !(this instanceof ImmutableTexCoordBuffer)) {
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
  public final void bindTexCoords(GlContext ctx) {
    boundContext = GlContext.idOf(ctx);
    if (!ctx.supportsVbo()) {
      super.bindTexCoords(ctx);
    } else if (vboName[0] != 0 || uploadVbo(ctx)) {
      GL11 gl11 = (GL11) ctx.getGl();
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboName[0]);
      // While a buffer is bound to GL_ARRAY_BUFFER, the last argument is a byte offset into it.
      // Unbinding afterwards leaves the pointer tied to the VBO and lets later client-side
      // pointers act as addresses.
      gl11.glTexCoordPointer(2, glType, 0, 0);
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    }
  }

  @Override
  public final void bindTexCoords(GlContext ctx, int startCount) {
    boundContext = GlContext.idOf(ctx);
    if (!ctx.supportsVbo()) {
      super.bindTexCoords(ctx, startCount);
    } else if ((vboName[0] != 0) || uploadVbo(ctx)) {
      GL11 gl11 = (GL11) ctx.getGl();
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboName[0]);
      // Offset in bytes, so startCount 3 with shorts gives 3 * 2 * 2 = 12.
      gl11.glTexCoordPointer(2, glType, 0, startCount * 2 * elementBytes);
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    }
  }

  /**
   * Returns false without creating a name when there are no values. After glBufferData copies the
   * data into the buffer object, nioBuffer is cleared, since it was taken from the context's
   * staging buffers.
   */
  private boolean uploadVbo(GlContext ctx) {
    if (nioBuffer == null) {
      this.fillBuffer(ctx);
    }
    if (nioBuffer.limit() == 0) {
      return false;
    }
    GL11 gl11 = (GL11) ctx.getGl();
    gl11.glGenBuffers(1, vboName, 0);
    gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboName[0]);
    byteSize = nioBuffer.limit() * elementBytes;
    gl11.glBufferData(GL11.GL_ARRAY_BUFFER, byteSize, nioBuffer, GL11.GL_STATIC_DRAW);
    nioBuffer = null;
    return true;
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

  public static final class ImmutableTexCoordBuffer extends VboTexCoordBuffer {

    /**
     * Wraps the given array directly as four coordinates, with pos 8 past all eight values. The
     * mutating overrides below throw, and invalidate throws so the data is never reset.
     */
    public ImmutableTexCoordBuffer(int[] data) {
      super(4, true);
      this.data = data;
      this.capacity = 4;
      this.count = 4;
      this.pos = 8;
    }

    @Override
    public final void invalidate(GlContext ctx) {
      throw new UnsupportedOperationException("Immutable");
    }

    @Override
    public final void addCoord(int sn, int tn) {
      throw new UnsupportedOperationException("Immutable");
    }

    @Override
    public final void addCoord(float sn, float tn) {
      throw new UnsupportedOperationException("Immutable");
    }

    @Override
    public final void addCoords(int[] coords, int off, int length) {
      throw new UnsupportedOperationException("Immutable");
    }
  }
}
