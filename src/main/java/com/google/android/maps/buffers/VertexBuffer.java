/*
 * Collects vertices as three 16.16 fixed-point ints each, either in a plain array or, for larger
 * capacities, in a ChunkBuffer that switches chunks once the write position reaches 1024. The
 * first bindVertices copies the values into a native-order IntBuffer, releases the int storage and
 * passes the buffer to glVertexPointer. invalidate releases and resets, which reallocates storage
 * so vertices can be added again.
 */
package com.google.android.maps.buffers;

import com.google.android.m4b.maps.feature.MapPoint2;
import com.google.android.m4b.maps.memory.ChunkBuffer;
import com.google.android.m4b.maps.tessellation.GlContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VertexBuffer implements VertexSink {

  protected ChunkBuffer chunkBuffer;
  int[] data;
  int count;
  /**
   * Index of the next free slot in data.
   */
  int pos;
  /**
   * Measured in vertices; storage holds three times this many ints.
   */
  int capacity;
  IntBuffer intBuffer;
  protected int byteSize = 0;

  private boolean disallowChunks;

  VertexBuffer() {
  }

  public VertexBuffer(int capacity, boolean disallowChunks) {
    this.disallowChunks = disallowChunks;
    this.capacity = capacity;
    reset();
  }

  public VertexBuffer(int capacity) {
    this(capacity, false);
  }

  protected final void swapChunk() {
    if (chunkBuffer != null) {
      chunkBuffer.nextChunk(pos);
      data = chunkBuffer.chunk;
      pos = chunkBuffer.offset;
    }
  }

  public void addVertices(MapPoint2 begin, int fixedz) {
    count++;
    // scaledInto writes into data starting at pos, and the code then advances pos by three slots.
    begin.scaledInto(fixedz, this.data, pos);
    pos += 3;
    // The check uses >= rather than == because steps of three from 0 jump from 1023 to 1026.
    if (pos >= 1024) {
      swapChunk();
    }
  }

  public final void addVertices(MapPoint2 begin, int fixedz, byte isCorner) {
    addVertices(begin, fixedz);
  }

  public void addVertex(float x, float y, float z) {
    count++;
    // The cast truncates toward zero after scaling by 65536, so 1.25 becomes 81920.
    data[pos++] = (int) (x * 65536);
    data[pos++] = (int) (y * 65536);
    data[pos++] = (int) (z * 65536);
    if (pos >= 1024) {
      swapChunk();
    }
  }

  public final int getVertexCount() {
    return count;
  }

  private void reset() {
    pos = 0;
    if (data == null) {
      // Capacity 300 gives 900 ints in a plain array; capacity 400 gives 1200, which goes to a
      // ChunkBuffer unless chunks are disallowed.
      int neededCapacity = capacity * 3;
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
    intBuffer = null;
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

  public final void ensureCapacity(int expectedCount) {
    if (expectedCount > capacity) {
      // Grows to at least double, so capacity 100 with expectedCount 120 becomes 200 vertices, or
      // 600 ints.
      int newCapacity = Math.max(expectedCount, capacity * 2);
      int neededCapacity = newCapacity * 3;
      if (chunkBuffer == null) {
        if (neededCapacity < 1024 || disallowChunks) {
          int[] newData = new int[neededCapacity];
          System.arraycopy(data, 0, newData, 0, pos);
          data = newData;
        } else {
          chunkBuffer = new ChunkBuffer(neededCapacity);
          chunkBuffer.copyFrom(data, pos);
          data = chunkBuffer.chunk;
          pos = chunkBuffer.offset;
        }
      } else {
        chunkBuffer.ensureCapacity(neededCapacity);
      }
      capacity = newCapacity;
    }
  }

  public void bindVertices(GlContext ctx) {
    // Only the lazy fill is locked, so concurrent binds on this object build the IntBuffer once.
    synchronized (this) {
      if (intBuffer == null) {
        fillBuffer(ctx);
      }
    }
    // Each fixed value is 4 bytes.
    byteSize = intBuffer.limit() * 4;
    ctx.getGl().glVertexPointer(3, GL10.GL_FIXED, 0, intBuffer);
  }

  protected void fillBuffer(GlContext ctx) {
    // 10 vertices need 30 ints, or 120 bytes.
    int valCount = count * 3;
    ByteBuffer buffer =
        ctx.getBufferAllocator().allocate(
            valCount * 4);
    buffer.order(ByteOrder.nativeOrder());
    intBuffer = buffer.asIntBuffer();
    if (chunkBuffer == null) {
      intBuffer.put(data, 0, valCount);
    } else {
      swapChunk();
      chunkBuffer.writeTo(intBuffer);
      chunkBuffer.release();
      chunkBuffer = null;
    }
    ((Buffer) intBuffer).position(0);
    data = null;
  }
  
  public final int getByteSize() {
    return byteSize;
  }

  public int getMemorySize() {
    // Fixed overhead, plus the int storage with a 16-byte array header, plus 4 bytes per IntBuffer
    // slot.
    int size = 32;
    if (chunkBuffer != null) {
      size += chunkBuffer.getAllocatedSize() * 4;
    } else if (data != null) {
      size += 16 + data.length * 4;
    }
    if (intBuffer != null) {
      size += 4 * intBuffer.capacity();
    }
    return size;
  }
}
