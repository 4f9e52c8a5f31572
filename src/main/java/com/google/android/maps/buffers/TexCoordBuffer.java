/*
 * Collects 2D texture coordinates as pairs of ints, either in a plain array or, for large
 * capacities, in a ChunkBuffer that moves to a new chunk each time the write position reaches
 * 1024. On the first bind, fillBuffer copies the pairs into a native-order nio buffer of the
 * configured GL type, dividing by scale for short and byte output, and then drops the int storage.
 * Callers add coordinates and then bind. They must call invalidate before adding again, because
 * reset reallocates storage only when data is null.
 */
package com.google.android.maps.buffers;

import com.google.android.m4b.maps.memory.ChunkBuffer;
import com.google.android.m4b.maps.tessellation.GlContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TexCoordBuffer implements TexCoordSink {

  protected ChunkBuffer chunkBuffer;
  /**
   * Current write target, either the whole array or the active chunk, holding s then t for each
   * coordinate.
   */
  int[] data;
  /**
   * Number of coordinates added, which is half the number of values written.
   */
  int count;
  /**
   * Index of the next free slot in data.
   */
  int pos;
  /**
   * Measured in coordinates, not values; storage holds twice this many ints.
   */
  int capacity;
  /**
   * Built lazily by fillBuffer; null means it must be rebuilt before the next bind.
   */
  Buffer nioBuffer;
  /**
   * Set by each bind from the nio buffer's limit and the element width.
   */
  protected int byteSize = 0;

  /**
   * Type to use when translating to a nio buffer
   */
  protected final int glType;

  /**
   * Size of glType in bytes for bind access
   */
  protected final int elementBytes;

  /**
   * Divisor applied to each stored int when writing short or byte output; 1 leaves values
   * unchanged.
   */
  protected final int scale;

  private boolean disallowChunks;

  TexCoordBuffer() {
    this.glType = GL10.GL_FIXED;
    this.elementBytes = 4;
    this.scale = 1;
  }

  /**
   * Picks the element width from glType: 4 bytes for fixed, 2 for short and 1 for either byte
   * type. Any other type throws before storage is set up.
   */
  protected TexCoordBuffer(int capacity, int glType, int scale, boolean disallowChunks) {
    // Buffers with an explicit type never use chunked storage
    this.disallowChunks = true;
    this.capacity = capacity;
    switch (glType) {
      case GL10.GL_FIXED:
        elementBytes = 4;
        break;
      case GL10.GL_BYTE:
      case GL10.GL_UNSIGNED_BYTE:
        elementBytes = 1;
        break;
      case GL10.GL_SHORT:
        elementBytes = 2;
        break;
      default:
        throw new IllegalArgumentException("glNativeType must be one of GL_FIXED, GL_SHORT or "
            + "GL_BYTE");
    }
    this.glType = glType;
    this.scale = scale;
    reset();
  }

  public TexCoordBuffer(int capacity, boolean disallowChunks) {
    this.disallowChunks = disallowChunks;
    this.capacity = capacity;
    glType = GL10.GL_FIXED;
    elementBytes = 4;
    scale = 1;
    reset();
  }

  public TexCoordBuffer(int capacity) {
    this(capacity, false);
  }

  protected final void swapChunk() {
    if (chunkBuffer != null) {
      chunkBuffer.nextChunk(pos);
      data = chunkBuffer.chunk;
      pos = chunkBuffer.offset;
    }
  }

  /**
   * Writes s then t at pos. When pos reaches 1024, chunked storage moves to a new chunk; with
   * plain array storage swapChunk does nothing.
   */
  public void addCoord(int sn, int tn) {
    count++;
    data[pos++] = sn;
    data[pos++] = tn;
    if (pos >= 1024) {
      swapChunk();
    }
  }

  public void addCoord(float sn, float tn) {
    count++;
    // Floats become 16.16 fixed point by scaling by 65536 and rounding, so 0.5 becomes 32768 and
    // 0.25 becomes 16384.
    data[pos++] = Math.round(sn * 65536);
    data[pos++] = Math.round(tn * 65536);
    if (pos >= 1024) {
      swapChunk();
    }
  }

  /**
   * length counts values, not coordinates, so count grows by length / 2 at the end.
   */
  public void addCoords(int[] coords, int off, int length) {
    if (chunkBuffer == null || pos + length < 1024) {
      System.arraycopy(coords, off, this.data, pos, length);
      pos += length;
    } else {
      int end = off + length;
      while (off < end) {
        // Each pass copies at most up to the 1024 boundary and then swaps chunk. With pos 1000 and
        // 60 values, a 24-value block goes first and the remaining 36 go into the next chunk.
        int blockLen = Math.min(end - off, 1024 - pos);
        System.arraycopy(coords, off, this.data, pos, blockLen);
        off += blockLen;
        pos += blockLen;
        swapChunk();
      }
    }
    count += length / 2;
  }

  public final void addRepeatedCoord(int snorm, int tnorm, int repetitions) {
    for (int i = 0; i < repetitions; i++) {
      data[pos++] = snorm;
      data[pos++] = tnorm;
      if (pos >= 1024) {
        swapChunk();
      }
    }
    count += repetitions;
  }

  public final void addCoords(int[] coords) {
    addCoords(coords, 0, coords.length);
  }

  public final int getCount() {
    return count;
  }

  /**
   * Allocates only when data is null; otherwise it rewinds, resetting chunk storage. Capacity 100
   * gives a 200-int array, while capacity 600 needs 1200 values and goes to a ChunkBuffer unless
   * chunks are disallowed.
   */
  private void reset() {
    pos = 0;
    if (data == null) {
      int neededCapacity = capacity * 2;
      if (neededCapacity < 1024 || disallowChunks) {
        data = new int[neededCapacity];
      } else {
        chunkBuffer = new ChunkBuffer(neededCapacity);
        swapChunk();
      }
    } else if (chunkBuffer != null) {
      chunkBuffer.reset();
      swapChunk();
    }
    count = 0;
    nioBuffer = null;
  }

  public void invalidate(GlContext ctx) {
    onRelease(ctx);
    reset();
  }

  public void onRelease(GlContext ctx) {}

  public final void dispose(GlContext ctx) {
    onRelease(ctx);
    if (chunkBuffer != null) {
      chunkBuffer.release();
      chunkBuffer = null;
    }
    this.data = null;
  }

  /**
   * Grows to at least double, so capacity 100 with expectedCount 150 becomes 200 coordinates, or
   * 400 ints. Only the first pos values are carried over; a move to chunk storage hands them to
   * the ChunkBuffer and resumes writing at its offset.
   */
  public final void ensureCapacity(int expectedCount) {
    if (expectedCount > capacity) {
      int newCapacity = Math.max(expectedCount, capacity * 2);
      int neededCapacity = newCapacity * 2;
      if (chunkBuffer == null) {
        if (neededCapacity < 1024 || disallowChunks) {
          int[] newData = new int[neededCapacity];
          System.arraycopy(data, 0, newData, 0, this.pos);
          data = newData;
        } else {
          chunkBuffer = new ChunkBuffer(neededCapacity);
          chunkBuffer.copyFrom(data, this.pos);
          data = chunkBuffer.chunk;
          pos = chunkBuffer.offset;
        }
      } else {
        chunkBuffer.ensureCapacity(neededCapacity);
      }
      capacity = newCapacity;
    }
  }

  /**
   * The nio buffer is built only on the first bind after a reset. Its position is then rewound,
   * since an earlier bind with a start offset may have moved it.
   */
  public void bindTexCoords(GlContext ctx) {
    if (nioBuffer == null) {
      fillBuffer(ctx);
    }
    nioBuffer.position(0);
    byteSize = nioBuffer.limit() * elementBytes;
    ctx.getGl().glTexCoordPointer(2, glType, 0, nioBuffer);
  }

  public void bindTexCoords(GlContext ctx, int startCount) {
    if (nioBuffer == null) {
      fillBuffer(ctx);
    }
    // startCount 3 moves the position to value 6, skipping three pairs.
    nioBuffer.position(startCount * 2);
    // startCount is in coordinates while the limit is in values, so startCount * 2 is
    // subtracted.
    byteSize = (nioBuffer.limit() - startCount * 2) * elementBytes;
    ctx.getGl().glTexCoordPointer(2, glType, 0, nioBuffer);
  }

  protected final void writeBytes(ByteBuffer buffer, int length) {
    for (int i = 0; i < length; i++) {
      // Divides by scale and then narrows to a byte, which keeps only the low eight bits.
      buffer.put((byte) (data[i] / scale));
    }
  }

  protected final void writeShorts(ShortBuffer buffer, int length) {
    for (int i = 0; i < length; i++) {
      buffer.put((short) (data[i] / scale));
    }
  }

  /**
   * Allocates elementBytes per value at two values per coordinate, so 10 coordinates as shorts
   * need 40 bytes, in native byte order.
   */
  protected void fillBuffer(GlContext ctx) {
    int valCount = count * 2;
    ByteBuffer buffer = ctx.getBufferAllocator().allocate(elementBytes * valCount);
    buffer.order(ByteOrder.nativeOrder());
    if (glType == GL10.GL_SHORT) {
      nioBuffer = buffer.asShortBuffer();
      if (chunkBuffer == null) {
        writeShorts((ShortBuffer) nioBuffer, valCount);
      } else {
        // swapChunk hands the current write position to the ChunkBuffer before writeTo copies its
        // contents out.
        swapChunk();
        chunkBuffer.writeTo((ShortBuffer) nioBuffer, scale);
      }
    } else if (glType == GL10.GL_UNSIGNED_BYTE || glType == GL10.GL_BYTE) {
      nioBuffer = buffer;
      if (chunkBuffer == null) {
        writeBytes((ByteBuffer) nioBuffer, valCount);
      } else {
        swapChunk();
        chunkBuffer.writeTo((ByteBuffer) nioBuffer, scale);
      }
    } else {
      nioBuffer = buffer.asIntBuffer();
      if (chunkBuffer == null) {
        ((IntBuffer) nioBuffer).put(data, 0, valCount);
      } else {
        swapChunk();
        chunkBuffer.writeTo((IntBuffer) nioBuffer);
      }
    }
    // The source data is not kept once the nio buffer has been filled
    if (chunkBuffer != null) {
      chunkBuffer.release();
      chunkBuffer = null;
    }
    this.data = null;
  }
  
  public final int getByteSize() {
    return byteSize;
  }

  public int getMemorySize() {
    // Fixed object overhead, plus 16 bytes of array header and 4 per int, plus the nio buffer. A
    // plain 200-int array with no nio buffer gives 44 + 16 + 800 = 860.
    int size = 32 + 12;
    if (chunkBuffer != null) {
      size += chunkBuffer.getAllocatedSize() * 4;
    } else if (data != null) {
      size += 16 + data.length * 4;
    }
    if (nioBuffer != null) {
      size += nioBuffer.capacity() * elementBytes;
    }
    return size;
  }
}
