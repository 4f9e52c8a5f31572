/*
 * Turns a Ring's points into triangle geometry for drawing lines, with vertex positions going to a
 * VertexSink, texture coordinates to a TexCoordSink and triangle indices to an IndexSink. Each
 * build method reads the ring and appends vertices starting at the vertex sink's current count. It
 * then appends triangles whose indices refer to those new vertices, so no other vertices may be
 * appended to that sink in between. getInstance hands out one builder per thread, and its methods
 * alias the preallocated scratch points and vectors under local names, so one builder must not run
 * two builds at once. Static helpers size the buffers in advance and supply fixed-point texture
 * patterns, which are cached in a static array shared by all threads.
 */
package com.google.android.m4b.maps.tessellation;

import com.google.android.m4b.maps.buffers.IndexSink;
import com.google.android.maps.buffers.TexCoordSink;
import com.google.android.maps.buffers.VertexSink;
import com.google.android.m4b.maps.feature.GeometryUtils;
import com.google.android.m4b.maps.feature.MapPoint2;
import com.google.android.m4b.maps.feature.Vector2;
import com.google.android.m4b.maps.feature.Ring;

import java.util.List;

/**
 * Tessellates polylines into vertex, texture coordinate and index buffers.
 * One instance per thread, since the scratch points and vectors are reused between calls.
 */
public final class StrokeBuilder {

  private static final float SQRT_2 = (float) Math.sqrt(2);

  /**
   * Holds one builder per thread, created on the first get through initialValue.
   */
  private static final ThreadLocal<StrokeBuilder> instances =
      new ThreadLocal<StrokeBuilder>() {
    @Override protected final StrokeBuilder initialValue() {
      return new StrokeBuilder();
    }
  };

  /**
   * Returns the calling thread's builder, the same object on every call from that thread, so the
   * scratch fields are never shared across threads.
   */
  public static StrokeBuilder getInstance() {
    return instances.get();
  }

  /**
   * Scratch points that methods reuse under local names; one field can back two locals at once,
   * e.g. vecC is both segment and tempResult in buildStrokeQuads, so reordering steps can
   * overwrite a value still needed.
   */
  private final MapPoint2 vecA = new MapPoint2();
  private final MapPoint2 vecB = new MapPoint2();
  private final MapPoint2 vecC = new MapPoint2();
  private final MapPoint2 vecD = new MapPoint2();
  private final MapPoint2 vecE = new MapPoint2();
  private final MapPoint2 vecF = new MapPoint2();
  private final MapPoint2 vecG = new MapPoint2();
  private final MapPoint2 vecH = new MapPoint2();
  private final MapPoint2 vecI = new MapPoint2();
  private final MapPoint2 vecJ = new MapPoint2();

  /**
   * Scratch vectors, read and written only by buildStrokedPath.
   */
  private final Vector2 vectorA = new Vector2();
  private final Vector2 vectorB = new Vector2();
  private final Vector2 vectorC = new Vector2();
  private final Vector2 vectorD = new Vector2();
  private final Vector2 vectorE = new Vector2();
  private final Vector2 vectorF = new Vector2();
  private final Vector2 vectorG = new Vector2();
  private final Vector2 vectorH = new Vector2();

  /**
   * Matches buildRoundJoin, which returns 6 for a two-point ring, and otherwise 4 start vertices,
   * 4 end vertices and at most 5 per interior point (a round join; a mitre adds 2). Because the
   * ternary binds looser than +, a 3-point ring gives 8 + 5 * 1 = 13.
   */
  public static int countRoundVertices(final Ring ring) {
    final int numSegments = ring.getNumPoints() - 1;
    return (numSegments == 1) ? 6 : 8 +  5 * (numSegments - 1);
  }

  /**
   * Example: 2 points gives 12, while 3 points (2 segments) gives 6 * 4 + 3 * 1 = 27.
   */
  public static int countSquareVertices(final Ring ring) {
    final int numSegments = ring.getNumPoints() - 1;
    return (numSegments == 1) ? 12 : 6 * (numSegments + 2) + 3 * (numSegments - 1);
  }

  /**
   * Reserves 5 vertices per point, the same per-node bound that buildStrokedPath reserves; e.g.
   * rings of 3 and 4 points give 15 + 20 = 35.
   */
  public static int sumVertexCounts(final List<Ring> rings) {
    int sum = 0;
    for (Ring ring: rings) {
      sum += ring.getNumPoints() * 5;
    }
    return sum;
  }

  /**
   * Allows 3 indices times 6 triangles per segment, plus one more segment's worth when the ring is
   * closed; e.g. a closed 5-point ring gives 18 * 5 = 90.
   */
  public static int sumIndexCounts(final List<Ring> rings) {
    int sum = 0;
    for (Ring ring: rings) {
      final int numSegments = ring.getNumPoints() - 1;
      sum += 3 * 6 * (ring.isClosed() ? numSegments + 1 : numSegments);
    }
    return sum;
  }

  // Fixed-point (16.16) texture coordinates for the start cap, end cap, a mitred join
  // and a round join of a round-joined line.
  private static final int[] weightsA = {
    0, 0x10000, 0x10000, 0x10000,    0, 0x8000, 0x10000, 0x8000,
  };

  /**
   * Four u,v pairs for the four end-cap vertices of buildRoundJoin; the v values are those of
   * weightsA in reverse order.
   */
  private static final int[] weightsB = {
    0, 0x8000, 0x10000, 0x8000,    0, 0x10000, 0x10000, 0x10000,
  };

  /**
   * Two u,v pairs, one for each of the two mitre vertices.
   */
  private static final int[] weightsC = {
    0, 0x4000, 0x10000, 0x4000,
  };

  /**
   * Five u,v pairs in the order the round join adds its vertices; the middle pair, with u 0x8000,
   * belongs to the centre vertex vertex1.
   */
  private static final int[] weightsD = {
    0, 0x4000, 0x10000, 0x4000, 0x8000, 0x4000, 0, 0x4000, 0x10000, 0x4000,
  };

  // Texture coordinate patterns, built lazily and indexed by log2 of the repeat count.
  private static final int[][] patternCache = new int[16][];

  /**
   * Private, so instances are created only by the ThreadLocal behind getInstance.
   */
  private StrokeBuilder() {
  }

  /**
   * Emits an independent quad for each segment, 4 vertices each or 5 with isClosedLine, and with
   * isClosedLine also fills the outer side of each bend with one triangle. Inside the first loop,
   * prevPoint holds the later point of the segment (point pointNum) and thisPoint the earlier one.
   */
  public void buildStrokeQuads(
      final Ring ring,
      final float width,
      final boolean isClosedLine,
      final MapPoint2 origin,
      final int scale,
      final float texScaleV,
      final VertexSink vertexBuffer,
      final IndexSink primitiveBuffer,
      final TexCoordSink texBuffer) {
    final int nRingVertices = ring.getNumPoints();
    final int nQuads = nRingVertices - 1;
    final int firstVertex = vertexBuffer.getVertexCount();
    // Returns before any sink is touched when the ring has fewer than two points; an empty ring
    // gives nQuads of -1.
    if (nQuads <= 0) {
      return;
    }
    // The fifth vertex is the segment's end point, which the bend-filling triangles below use as
    // their shared corner.
    final int verticesPerQuad = isClosedLine ? 5 : 4;
    final int numNewVertices = verticesPerQuad * nQuads;

    MapPoint2 prevPoint = vecA;
    MapPoint2 thisPoint = vecB;
    vertexBuffer.ensureCapacity(vertexBuffer.getVertexCount() + numNewVertices);
    MapPoint2 segment = vecC;
    if (texBuffer != null) {
      texBuffer.ensureCapacity(texBuffer.getCount() + numNewVertices);
    }
    float texV = 0;

    // Seeds thisPoint with the first point taken relative to origin; each pass then reads the
    // following point into prevPoint.
    ring.getPoint(0, thisPoint);
    GeometryUtils.diffInto(thisPoint, origin, thisPoint);

    for (int pointNum = 1; pointNum < nRingVertices; ++pointNum) {
      ring.getPoint(pointNum, prevPoint);
      GeometryUtils.diffInto(prevPoint, origin, prevPoint);

      final MapPoint2 tempResult = vecC;
      GeometryUtils.diffInto(prevPoint, thisPoint, tempResult);

      final MapPoint2 tempNormal = vecD;
      // tempNormal is a perpendicular of the segment built with width, and the four corners are
      // both end points plus and minus it.
      GeometryUtils.perpendicularInto(tempResult, width, tempNormal);

      // Adds the corners in order around the quad (start+normal, start−normal, end−normal,
      // end+normal), so triangles (0,1,2) and (0,2,3) cover it.
      GeometryUtils.sumInto(thisPoint, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale);

      GeometryUtils.diffInto(thisPoint, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale);

      GeometryUtils.diffInto(prevPoint, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale);

      GeometryUtils.sumInto(prevPoint, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale);
      if (isClosedLine) {
        vertexBuffer.addVertices(prevPoint, scale);
      }

      if (texBuffer != null) {
        GeometryUtils.diffInto(prevPoint, thisPoint, segment);
        // v runs along the line through the running texV; e.g. a segment of length 200 with scale
        // 10 and texScaleV 0.5 advances texV by 10. u is 0 on one side and 1 on the other.
        final float texU = segment.length() / scale;
        final float scaledTexU = texU * texScaleV;
        texBuffer.addCoord(0.0f, texV);
        texBuffer.addCoord(1.0f, texV);
        texV += scaledTexU;
        texBuffer.addCoord(1.0f, texV);
        texBuffer.addCoord(0.0f, texV);
        if (isClosedLine) {
          texBuffer.addCoord(0.5f, texV);
        }
      }

      // Swaps instead of copying, so the point just read becomes the start of the next segment;
      // the other scratch point is overwritten on the next pass.
      final MapPoint2 hold = prevPoint;
      prevPoint = thisPoint;
      thisPoint = hold;
    }

    // With no index sink, only the vertices and texture coordinates are written.
    if (primitiveBuffer == null) {
      return;
    }

    // Indices must fit in a short. This check runs after the vertices were appended, so when it
    // throws the vertex and texture sinks have already grown.
    if ((firstVertex + numNewVertices) > Short.MAX_VALUE) {
      throw new ArrayIndexOutOfBoundsException(
          (firstVertex + numNewVertices) + " required, but we can only store " + Short.MAX_VALUE);
    }

    // Reuses vecC, vecD and vecE, whose loop values are no longer needed.
    final MapPoint2 vertex2 = vecC;
    final MapPoint2 edge0 = vecD;
    final MapPoint2 edge1 = vecE;

    final int numTriangles = 2 * nQuads;
    // One join triangle per interior point, plus one for the wrap-around bend when the ring is
    // closed; e.g. a closed 4-point ring gives 3 + 3 joins and 3 * (6 + 3) = 27 indices.
    final int numJoinTriangles =
        (nQuads
            - (ring.isClosed() ? 0 : 1));
    final int totalIndices;
    if (isClosedLine) {
      totalIndices = 3 * (numTriangles + numJoinTriangles);
    } else {
      totalIndices = 3 * numTriangles;
    }
    primitiveBuffer.ensureCapacity(primitiveBuffer.getCount() + totalIndices);

    // The quads share no vertices; each starts verticesPerQuad slots after the previous one.
    for (int i = 0; i < nQuads; ++i) {
      final int firstQuadVertex = firstVertex + (i * verticesPerQuad);
      primitiveBuffer.addTriangle(
          firstQuadVertex, firstQuadVertex + 1, firstQuadVertex + 2);
      primitiveBuffer.addTriangle(
          firstQuadVertex, firstQuadVertex + 2, firstQuadVertex + 3);
    }

    if (!isClosedLine) {
      return;
    }

    // Fill the gap on the outer side of each bend between two consecutive quads.
    for (int i = 0; i < (nQuads - 1); ++i) {
      // Uses raw ring points without subtracting origin, because only the sign of the cross
      // product of two differences is needed and a common offset cancels out.
      ring.getPoint(i, thisPoint);
      ring.getPoint(i + 1, prevPoint);
      ring.getPoint(i + 2, vertex2);
      GeometryUtils.diffInto(prevPoint, thisPoint, edge0);
      GeometryUtils.diffInto(vertex2, prevPoint, edge1);
      // A zero cross product, a straight continuation, falls to the else branch.
      final boolean leftTurn = GeometryUtils.crossProduct(edge0, edge1) > 0;
      final int firstQuadVertex = firstVertex + (i * 5);
      final int nextQuadVertex = firstQuadVertex + 5;
      if (leftTurn) {
        // Links this quad's +2 and +4 vertices with the next quad's +1 vertex; e.g. with
        // firstVertex 0 and i 0, a left turn gives (2, 6, 4) and otherwise (3, 4, 5).
        primitiveBuffer.addTriangle(firstQuadVertex + 2, nextQuadVertex + 1, firstQuadVertex + 4);
      } else {
        primitiveBuffer.addTriangle(firstQuadVertex + 3, firstQuadVertex + 4, nextQuadVertex);
      }
    }

    if (!ring.isClosed()) {
      return;
    }

    // Treats point 0 as the end of the last segment, so the closing bend runs from point nQuads−1
    // through point 0 to point 1.
    ring.getPoint(nQuads - 1, thisPoint);
    ring.getPoint(0, prevPoint);
    ring.getPoint(1, vertex2);
    GeometryUtils.diffInto(prevPoint, thisPoint, edge0);
    GeometryUtils.diffInto(vertex2, prevPoint, edge1);
    final boolean leftTurn = GeometryUtils.crossProduct(edge0, edge1) > 0;
    final int lastQuadVertex = firstVertex + ((nQuads - 1) * 5);
    if (leftTurn) {
      // Links the last quad's vertices to the first quad's vertices at firstVertex.
      primitiveBuffer.addTriangle(lastQuadVertex + 2, firstVertex + 1, lastQuadVertex + 4);
    } else {
      primitiveBuffer.addTriangle(lastQuadVertex + 3, lastQuadVertex + 4, firstVertex);
    }
  }

  /**
   * Builds a one-sided band whose quads run from the line itself out to an offset on one side; the
   * sign of width picks the side and the triangle winding. There is no join on the other side of a
   * bend, because the quads already meet on the line.
   */
  public void buildOutlineStrip(
      final Ring ring,
      final float width,
      final MapPoint2 origin,
      final int scale,
      final float texScaleV,
      final VertexSink vertexBuffer,
      final IndexSink primitiveBuffer,
      final TexCoordSink texBuffer,
      @SuppressWarnings("unused") TexCoordSink unused) {
    final int nRingVertices = ring.getNumPoints();
    final int nQuads = nRingVertices - 1;
    final int firstVertex = vertexBuffer.getVertexCount();

    // Four unshared vertices per segment.
    final int numNewVertices = 4 * nQuads;

    MapPoint2 pointA = vecA;
    MapPoint2 pointB = vecB;
    final MapPoint2 pointC = vecC;
    final MapPoint2 pointD = vecD;
    final MapPoint2 pointE = vecE;

    vertexBuffer.ensureCapacity(vertexBuffer.getVertexCount() + numNewVertices);

    if (texBuffer != null) {
      texBuffer.ensureCapacity(numNewVertices + texBuffer.getCount());
    }

    float texVAccum = 0;
    ring.getPoint(0, pointA);
    GeometryUtils.diffInto(pointA, origin, pointA);
    for (int i = 1; i < nRingVertices; ++i) {
      ring.getPoint(i, pointB);
      GeometryUtils.diffInto(pointB, origin, pointB);
      GeometryUtils.diffInto(pointB, pointA, pointC);
      // The offset pointD is built with −width, so flipping the sign of width moves the band to
      // the other side.
      GeometryUtils.perpendicularInto(pointC, -width, pointD);
      // Adds the vertices in order around the quad: A, A+offset, B+offset, B.
      vertexBuffer.addVertices(pointA, scale);
      GeometryUtils.sumInto(pointA, pointD, pointE);
      vertexBuffer.addVertices(pointE, scale);

      GeometryUtils.sumInto(pointB, pointD, pointE);
      vertexBuffer.addVertices(pointE, scale);
      vertexBuffer.addVertices(pointB, scale);

      if (texBuffer != null) {
        // Same running-v texture scheme as buildStrokeQuads.
        final float texDelta = pointC.length() / scale;
        final float texDeltaScaled = texDelta * texScaleV;
        texBuffer.addCoord(0.0f, texVAccum);
        texBuffer.addCoord(1.0f, texVAccum);
        texVAccum += texDeltaScaled;
        texBuffer.addCoord(1.0f, texVAccum);
        texBuffer.addCoord(0.0f, texVAccum);
      }

      final MapPoint2 hold = pointA;
      pointA = pointB;
      pointB = hold;
    }

    // Two triangles per segment plus at most one per interior point; bends that turn away from the
    // offset side add none, so this reserve can exceed what is used.
    final int totalIndices = 3 * (2 * nQuads + (nQuads - 1));
    primitiveBuffer.ensureCapacity(totalIndices + primitiveBuffer.getCount());

    // Has no loop condition; the return after the last quad's triangles ends it, so bends are only
    // examined between two quads.
    for (int i = 0; ; ++i) {
      final int firstQuadVertex = firstVertex + (i * 4);

      // The winding follows the side the outline is offset to.
      if (width > 0) {
        primitiveBuffer.addTriangle(
            firstQuadVertex, firstQuadVertex + 1, firstQuadVertex + 2);
        primitiveBuffer.addTriangle(
            firstQuadVertex, firstQuadVertex + 2, firstQuadVertex + 3);
      } else {
        primitiveBuffer.addTriangle(
            firstQuadVertex, firstQuadVertex + 2, firstQuadVertex + 1);
        primitiveBuffer.addTriangle(
            firstQuadVertex, firstQuadVertex + 3, firstQuadVertex + 2);
      }

      if (i == nQuads - 1) {
        return;
      }

      // Reuses pointA through pointE, which are free once the vertex loop is done; raw points
      // suffice because only the turn direction is tested.
      ring.getPoint(i, pointA);
      ring.getPoint(i + 1, pointB);
      ring.getPoint(i + 2, pointC);
      GeometryUtils.diffInto(pointB, pointA, pointD);
      GeometryUtils.diffInto(pointC, pointB, pointE);
      // A triangle is needed only when the turn's sign matches the offset side: positive cross
      // product with positive width, or both negative. A zero cross product or zero width adds
      // none.
      final boolean needsTriangle = (GeometryUtils.crossProduct(pointD, pointE) * width > 0);
      if (!needsTriangle) {
        continue;
      }
      if (width > 0) {
        // Joins this quad's B+offset (+2), its B (+3) and the next quad's A+offset (+5); the two
        // branches swap the first pair so the winding matches the quads.
        primitiveBuffer.addTriangle(firstQuadVertex + 3, firstQuadVertex + 2, firstQuadVertex + 5);
      } else {
        primitiveBuffer.addTriangle(firstQuadVertex + 2, firstQuadVertex + 3, firstQuadVertex + 5);
      }
    }
  }

  /**
   * Builds a stroke with width0 on one side of the line and width1 on the other, adding 3 vertices
   * at a straight node and 5 at a bend, always ending with the node itself. Segment triangles join
   * each node's centre and side vertices to the previous node's; bends also get two join
   * triangles. u is texStart or texEnd at the edges and a width-weighted value at the centre, and
   * v is always 0.
   */
  public void buildStrokedPath(
      final Ring ring,
      final float width0,
      final float width1,
      final MapPoint2 origin,
      final int scaleF,
      final int texStart,
      final int texEnd,
      final VertexSink vertexBuffer,
      final IndexSink primitiveBuffer,
      final TexCoordSink texBuffer) {
    final int nodeCount = ring.getNumPoints();
    // Fewer than two points adds nothing.
    if (nodeCount <= 1) {
      return;
    }
    final int nSegments = nodeCount - 1;

    int vertexIndex = vertexBuffer.getVertexCount();
    final int verticesPerNode = 5;
    final int totalVertices = nodeCount * verticesPerNode;
    final boolean closed = ring.isClosed();
    vertexBuffer.ensureCapacity(vertexIndex + totalVertices);

    if (texBuffer != null) {
      texBuffer.ensureCapacity(totalVertices + texBuffer.getCount());
    }

    // 18 indices per segment covers 4 segment triangles plus up to 2 join triangles per node.
    final int numIndices =
        nSegments
        * 3
        * 6;
    primitiveBuffer.ensureCapacity(numIndices + primitiveBuffer.getCount());

    final MapPoint2 prev = vecA;
    final MapPoint2 curr = vecB;
    final MapPoint2 next = vecC;
    final MapPoint2 offset0 = vecD;
    final MapPoint2 offset1 = vecE;
    final MapPoint2 joinPoint0 = vecF;
    final MapPoint2 joinPoint1 = vecG;
    final Vector2 m0 = vectorA;
    final Vector2 m1 = vectorB;
    final Vector2 mHypoLine = vectorC;
    final Vector2 mTemp = vectorD;
    final Vector2 mLineScaled = vectorE;
    final Vector2 mT = vectorF;

    int joinVertex0 = -1;
    int joinVertex1 = -1;

    // Texture coordinate of the center line, weighted by the widths on either side.
    final int texCoord =
        (int) ((texStart * width1 + texEnd * width0) / (width0 + width1));

    // The previous node's centre and side indices; they stay −1 until the first node is done and
    // are read only when i > 0.
    int prevCenter = -1;
    int prevOutSideA = -1;
    int prevOutSideB = -1;
    for (int i = 0; i < nodeCount; ++i) {
      ring.getRelativePoint(i, origin, curr);
      int prevIdx = (i - 1);
      int nextIdx = (i + 1);

      // In a closed ring the neighbours wrap and skip one end, e.g. with 5 points node 0 takes 3
      // as its previous and node 4 takes 1 as its next.
      if (closed) {
        if (prevIdx < 0) {
          prevIdx = nodeCount - 2;
        }

        if (nextIdx >= nodeCount) {
          nextIdx = 1;
        }
      }

      Vector2 coordSystem1 = null;
      if (prevIdx >= 0) {
        ring.getRelativePoint(prevIdx, origin, prev);
        // coordSystem1 stays null at the first node of an open line, and coordSystem2 stays null
        // at the last.
        coordSystem1 = vectorG.setVector(curr, prev);
      }

      Vector2 coordSystem2 = null;
      if (nextIdx < nodeCount) {
        ring.getRelativePoint(nextIdx, origin, next);
        coordSystem2 = vectorH.setVector(curr, next);
      }

      // True at the ends of an open line and where the line continues straight on.
      boolean isStraight = true;
      // The sum of the two unit directions bisects the corner; a zero sum means they point
      // opposite ways, a straight continuation, so a perpendicular of m0 is used instead. The test
      // is exact, so a nearly straight node still takes the bend path.
      if (coordSystem1 != null && coordSystem2 != null) {
        m0.set(coordSystem1).normalize();
        m1.set(coordSystem2).normalize();

        mHypoLine.set(m0).add(m1);
        if (mHypoLine.isEqual(0.0f, 0.0f)) {
          mHypoLine.set(m0).rotate90();
        } else {
          isStraight = false;
        }
      } else if (coordSystem1 != null) {
        // The two ends take perpendiculars of vectors that point opposite ways from the node, and
        // the negation at the start puts both ends' offsets on the same side.
        mHypoLine.set(coordSystem1).rotate90().normalize();
      } else {
        mHypoLine.set(coordSystem2).rotate90().normalize().negate();
      }

      final int inSideA;
      final int inSideB;
      final int outSideB;
      final int center;
      final int joinBase;

      // A straight node has no join, so its inside and outside indices coincide and joinBase is
      // never drawn from.
      if (isStraight) {
        Vector2.offset(curr, mT.set(mHypoLine).scale(-width0), offset0);
        Vector2.offset(curr, mT.set(mHypoLine).scale(width1), offset1);

        vertexBuffer.addVertices(offset0, scaleF);
        vertexBuffer.addVertices(offset1, scaleF);

        if (texBuffer != null) {
          texBuffer.addCoord(texStart, 0);
          texBuffer.addCoord(texEnd, 0);
        }

        inSideA = vertexIndex;
        inSideB = vertexIndex + 1;
        outSideB = vertexIndex + 1;
        center = vertexIndex + 2;
        joinBase = vertexIndex;
      } else {
        mHypoLine.normalize();

        // turnsRight decides which side is the inner corner, and thus which width feeds
        // innerWidth.
        final boolean isRightTurn = coordSystem1.turnsRight(coordSystem2);
        mTemp.set(coordSystem2).rotate90().normalize();
        // innerWidth divides the width by the cosine between the bisector and the outgoing
        // perpendicular, giving the mitre length; e.g. at a right angle |cosAngle| is about 0.707,
        // so width 10 gives about 14.1.
        final float cosAngle = mHypoLine.dot(mTemp);

        float innerWidth =
            (isRightTurn ? width0 : width1) / (-cosAngle);

        mLineScaled.set(mHypoLine).scale(innerWidth);

        // dLen0 and dLen1 are how far the inner corner reaches along each segment; a ratio below 1
        // means it would pass a neighbouring point.
        final float len0 = coordSystem1.length();
        final float len1 = coordSystem2.length();
        final float dLen0 = Math.abs(mLineScaled.dot(mT.set(coordSystem1).normalize()));
        final float dLen1 = Math.abs(mLineScaled.dot(mT.set(coordSystem2).normalize()));
        final float joinShrinkFactor = Math.min(len0 / dLen0, len1 / dLen1);

        // Keep the inner corner from reaching past the neighbouring points.
        if (joinShrinkFactor < 1.0f) {
          // Shrinks by the larger of |cosAngle| and the factor; e.g. a factor of 0.5 with
          // |cosAngle| 0.707 scales innerWidth by 0.707.
          innerWidth *= Math.max(Math.abs(cosAngle), joinShrinkFactor);
        }

        if (isRightTurn) {
          Vector2.offset(curr, mT.set(mHypoLine).scale(-width1), offset0);
          Vector2.offset(curr, mT.set(mHypoLine).scale(-innerWidth), offset1);
          Vector2.offset(curr, mT.set(coordSystem2).rotate90().normalize().scale(-width1), joinPoint0);
          Vector2.offset(curr, mT.set(coordSystem1).rotate90().normalize().scale(width1), joinPoint1);

          vertexBuffer.addVertices(offset0, scaleF);
          vertexBuffer.addVertices(offset1, scaleF);
          vertexBuffer.addVertices(joinPoint0, scaleF);
          vertexBuffer.addVertices(joinPoint1, scaleF);

          if (texBuffer != null) {
            texBuffer.addCoord(texEnd, 0);
            texBuffer.addCoord(texStart, 0);
            texBuffer.addCoord(texEnd, 0);
            texBuffer.addCoord(texEnd, 0);
          }

          // Slot 0 (offset0) is the join fan's base, slot 4 is the centre. vertexIndex is set to
          // inSideA only so that prevOutSideA below records it, and is then reset to the next free
          // slot.
          inSideA = vertexIndex + 1;
          outSideB = vertexIndex + 2;
          inSideB = vertexIndex + 3;
          center = vertexIndex + 4;
          joinVertex0 = outSideB;
          joinVertex1 = inSideB;
          joinBase = vertexIndex;
          vertexIndex = inSideA;
        } else {
          Vector2.offset(curr, mT.set(mHypoLine).scale(innerWidth), offset1);
          Vector2.offset(curr, mT.set(mHypoLine).scale(-width0), offset0);
          Vector2.offset(curr, mT.set(coordSystem1).rotate90().normalize().scale(-width0), joinPoint0);
          Vector2.offset(curr, mT.set(coordSystem2).rotate90().normalize().scale(width0), joinPoint1);

          vertexBuffer.addVertices(offset0, scaleF);
          vertexBuffer.addVertices(offset1, scaleF);
          vertexBuffer.addVertices(joinPoint0, scaleF);
          vertexBuffer.addVertices(joinPoint1, scaleF);

          if (texBuffer != null) {
            texBuffer.addCoord(texStart, 0);
            texBuffer.addCoord(texEnd, 0);
            texBuffer.addCoord(texStart, 0);
            texBuffer.addCoord(texStart, 0);
          }

          // On a left turn, slot 3 (joinVertex1) is what the next segment starts from, so
          // vertexIndex is set to it for the same reason.
          inSideB = vertexIndex + 1;
          inSideA = vertexIndex + 2;
          joinVertex1 = vertexIndex + 3;
          outSideB = inSideB;
          center = vertexIndex + 4;
          joinVertex0 = inSideA;
          joinBase = vertexIndex;
          vertexIndex = joinVertex1;
        }
      }

      // The centre vertex is always the last of a node, so the next node begins right after it.
      final int nextNodeVertex = center + 1;
      vertexBuffer.addVertices(curr, scaleF);

      if (texBuffer != null) {
        texBuffer.addCoord(texCoord, 0);
      }

      // The two join triangles fan around joinBase; the last node of a closed ring skips them
      // because node 0 already covered the same corner.
      if (!isStraight && (!closed || (i != (nodeCount - 1)))) {
        primitiveBuffer.addTriangle(joinVertex0, center, joinBase);
        primitiveBuffer.addTriangle(center, joinVertex1, joinBase);
      }

      // Four triangles span the segment: each side runs from the previous node's outside vertex to
      // this node's inside vertex, with both centres shared.
      if (i > 0) {
        primitiveBuffer.addTriangle(prevOutSideA, prevCenter, center);
        primitiveBuffer.addTriangle(prevCenter, prevOutSideB, center);

        primitiveBuffer.addTriangle(prevOutSideA, center, inSideA);
        primitiveBuffer.addTriangle(center, prevOutSideB, inSideB);
      }

      prevCenter = center;
      // vertexIndex here is the vertex the next segment leaves from: the first slot of a straight
      // node, or the value each bend branch assigned.
      prevOutSideA = vertexIndex;
      prevOutSideB = outSideB;
      vertexIndex = nextNodeVertex;
    }
  }

  /**
   * Appends vertexCount − 1 copies of one 10-int block, five u,v pairs in 16.16 fixed point, from
   * the pattern for patternSize. A pattern holds 2^patternSize blocks, and block j has v = (0x8000
   * + j * 0x10000) / 2^patternSize; e.g. size 2 gives v values 0x2000, 0x6000, 0xA000 and 0xE000.
   * patternSize must stay below 16 and textureCoords[0] below 2^patternSize.
   */
  public static void appendCachedPattern(
      final int vertexCount,
      @SuppressWarnings("unused") boolean capStart,
      final int patternSize,
      final int[] textureCoords,
      final TexCoordSink texBuffer) {
    final int verticesPerNode = 5;
    texBuffer.ensureCapacity((vertexCount - 1) * verticesPerNode + texBuffer.getCount());
    // Built on first use for each size and reused by later calls with the same size.
    if (patternCache[patternSize] == null) {
      final int repeats = 1 << patternSize;
      final int[] pattern = new int[repeats * verticesPerNode * 2];
      final int du = 0x10000 / repeats;
      int u = 0x8000 / repeats;
      for (int j = 0; j < pattern.length; j += verticesPerNode * 2) {
        pattern[j] = 0;
        pattern[j + 1] = u;
        pattern[j + 2] = 0x10000;
        pattern[j + 3] = u;
        pattern[j + 4] = 0x10000;
        pattern[j + 5] = u;
        pattern[j + 6] = 0;
        pattern[j + 7] = u;
        pattern[j + 8] = 0x8000;
        pattern[j + 9] = u;
        u += du;
      }
      patternCache[patternSize] = pattern;
    }
    final int[] pattern = patternCache[patternSize];
    // Only textureCoords[0] is read; it picks the block, and every copy appended is the same
    // block.
    final int baseVertex = textureCoords[0];
    for (int i = 1; i < vertexCount; ++i) {
      texBuffer.addCoords(
          pattern, baseVertex * verticesPerNode * 2, verticesPerNode * 2);
    }
  }

  /** Returns the number of vertices added. */
  public int buildRoundJoin(
      final Ring ring,
      final float width,
      final MapPoint2 origin,
      final int scale,
      final VertexSink vertexBuffer,
      final TexCoordSink texBuffer,
      final IndexSink primitiveBuffer,
      final boolean isFirstPoint,
      final boolean joinFrontAndBack,
      @SuppressWarnings("unused") final byte primType) {
    // Widths below 1 return 0 before any sink is touched.
    if (width < 1) {
      return 0;
    }
    final int nRingVertices = ring.getNumPoints();
    // A single segment becomes six vertices (start pair, midpoint pair, end pair) and two quads,
    // matching countRoundVertices. tempLine, the normal passed through rotateInto, shifts the
    // start when isFirstPoint and the end when joinFrontAndBack, making room for caps.
    if (nRingVertices == 2) {
      final int firstSubVertex = vertexBuffer.getVertexCount();

      final MapPoint2 vertex0 = this.vecA;
      final MapPoint2 vertex1 = this.vecB;
      final MapPoint2 vertex2 = vecC;
      final MapPoint2 tempNormal = this.vecD;
      final MapPoint2 tempLine = vecE;
      final MapPoint2 tempLine1 = this.vecF;
      final MapPoint2 tempResult = vecG;

      ring.getRelativePoint(0, origin, vertex0);
      ring.getRelativePoint(1, origin, vertex1);

      GeometryUtils.diffInto(vertex1, vertex0, vertex2);
      GeometryUtils.perpendicularInto(vertex2, width, tempNormal);
      GeometryUtils.rotateInto(tempNormal, tempLine);

      if (isFirstPoint) {
        GeometryUtils.sumInto(vertex0, tempLine, vertex0);
      }

      if (joinFrontAndBack) {
        GeometryUtils.diffInto(vertex1, tempLine, vertex1);
      }

      GeometryUtils.sumInto(vertex0, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.diffInto(vertex0, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.midpointInto(vertex0, vertex1, tempLine1);
      GeometryUtils.sumInto(tempLine1, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.diffInto(tempLine1, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.sumInto(vertex1, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.diffInto(vertex1, tempNormal, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      // vertex2 still holds the unshifted segment. capVUL = (0.5 − 0.25 * length / width) * 65536,
      // so length 20 with width 10 gives 0 and length 40 gives −32768.
      final float capScale = (vertex2.length() / width);
      final int capVUL = (int) ((-.25f * capScale + .5f) * (1 << 16));
      if (isFirstPoint) {
        texBuffer.addCoord(0, (1 << 16));
        texBuffer.addCoord((1 << 16), (1 << 16));
      } else {
        texBuffer.addCoord(0, capVUL);
        texBuffer.addCoord((1 << 16), capVUL);
      }
      texBuffer.addCoord(0, capVUL);
      texBuffer.addCoord((1 << 16), capVUL);
      if (joinFrontAndBack) {
        texBuffer.addCoord(0, (1 << 16));
        texBuffer.addCoord((1 << 16), (1 << 16));
      } else {
        texBuffer.addCoord(0, capVUL);
        texBuffer.addCoord((1 << 16), capVUL);
      }

      primitiveBuffer.addQuad(
          firstSubVertex,
          firstSubVertex + 1,
          firstSubVertex + 2,
          firstSubVertex + 3);
      primitiveBuffer.addQuad(
          firstSubVertex + 2,
          firstSubVertex + 3,
          firstSubVertex + 4,
          firstSubVertex + 5);

      return 6;
    } else if (nRingVertices >= 2) {
      final MapPoint2 vertex0 = this.vecA;
      final MapPoint2 vertex1 = this.vecB;
      final MapPoint2 vertex2 = vecC;
      final MapPoint2 line0 = this.vecD;
      final MapPoint2 line1 = vecE;
      final MapPoint2 normal0 = this.vecF;
      final MapPoint2 normal1 = vecG;
      final MapPoint2 tempVector = this.vecH;
      final MapPoint2 miter = this.vecI;
      final MapPoint2 tempResult = this.vecJ;

      final int firstSubVertex = vertexBuffer.getVertexCount();

      ring.getRelativePoint(0, origin, vertex0);
      ring.getRelativePoint(1, origin, vertex1);

      GeometryUtils.diffInto(vertex1, vertex0, line0);
      GeometryUtils.perpendicularInto(line0, width, normal0);
      GeometryUtils.rotateInto(normal0, tempVector);
      // The start cap's first pair sits at the shifted start point; the second pair sits back at
      // the original start after tempVector is subtracted again.
      GeometryUtils.sumInto(vertex0, tempVector, vertex0);

      GeometryUtils.sumInto(vertex0, normal0, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.diffInto(vertex0, normal0, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);
      GeometryUtils.diffInto(vertex0, tempVector, vertex0);
      GeometryUtils.sumInto(vertex0, normal0, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);
      GeometryUtils.diffInto(vertex0, normal0, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      texBuffer.addCoords(weightsA);

      int nVertices = 4;
      // When this is not the first point, the quad repeats one index, so it covers no area but the
      // index count stays the same.
      if (isFirstPoint) {
        primitiveBuffer.addQuad(
            firstSubVertex,
            firstSubVertex + 1,
            firstSubVertex + 2,
            firstSubVertex + 3);
      } else {
        primitiveBuffer.addQuad(
            firstSubVertex + 2,
            firstSubVertex + 2,
            firstSubVertex + 2,
            firstSubVertex + 2);
      }

      // Connects the original start pair to the next two vertices added, which the first bend or
      // the end cap supplies.
      primitiveBuffer.addQuad(
          firstSubVertex + 2,
          firstSubVertex + 3,
          firstSubVertex + 4,
          firstSubVertex + 5);

      // index is the slot of the next vertex to be added, where each bend's own vertices begin.
      int index = firstSubVertex + 4;

      final float epsilon = 1;
      final float widthSquared = width * width;

      for (int i = 1; i < nRingVertices - 1; ++i) {
        ring.getRelativePoint(i + 1, origin, vertex2);

        GeometryUtils.diffInto(vertex2, vertex1, line1);
        GeometryUtils.perpendicularInto(line1, width, normal1);

        final boolean leftTurn = GeometryUtils.crossProduct(line0, line1) > 0;
        GeometryUtils.sumInto(normal0, normal1, miter);
        // Scaling miter by width² / k makes its dot product with normal1 equal width²; e.g.
        // normals (w, 0) and (0, w) give miter (w, w), k = w² and a scale of 1.
        final float k = MapPoint2.dot(normal1, miter);

        // A mitred corner is used only when it stays close to the bend.
        boolean needsRoundJoin = true;
        // Mitres are tried only when k exceeds epsilon and the segments turn by at most 90°, i.e.
        // their dot product is non-negative.
        if (k > epsilon && MapPoint2.dot(line0, line1) >= 0.0f) {
          MapPoint2.scale(miter, widthSquared / k, miter);
          GeometryUtils.sumInto(vertex1, miter, tempResult);
          GeometryUtils.diffInto(vertex1, miter, tempVector);
          final MapPoint2 innerCorner = leftTurn ? tempResult : tempVector;
          final float threshold = .5f;
          if (MapPoint2.projectionFactor(vertex1, vertex0, innerCorner) < threshold
              && MapPoint2.projectionFactor(vertex1, vertex2, innerCorner) < threshold) {
            vertexBuffer.addVertices(tempResult, scale, (byte) 0);
            vertexBuffer.addVertices(tempVector, scale, (byte) 0);
            nVertices += 2;
            texBuffer.addCoords(weightsC);
            // The quad runs from the two mitre vertices to the pair after them, and index moves
            // past the pair.
            primitiveBuffer.addQuad(index, index + 1, index + 2, index + 3);
            needsRoundJoin = false;
            index += 2;
          }
        }

        // Adds five vertices: the incoming side pair at vertex1, vertex1 itself, and the outgoing
        // side pair. One triangle fills the bend around the centre (+2) on the side the turn
        // selects, a quad continues from the outgoing pair (+3, +4), and index moves to the next
        // node's first slot.
        if (needsRoundJoin) {
          GeometryUtils.sumInto(vertex1, normal0, tempResult);
          vertexBuffer.addVertices(tempResult, scale, (byte) 0);

          GeometryUtils.diffInto(vertex1, normal0, tempResult);
          vertexBuffer.addVertices(tempResult, scale, (byte) 0);

          vertexBuffer.addVertices(vertex1, scale, (byte) 0);

          GeometryUtils.sumInto(vertex1, normal1, tempResult);
          vertexBuffer.addVertices(tempResult, scale, (byte) 0);

          GeometryUtils.diffInto(vertex1, normal1, tempResult);
          vertexBuffer.addVertices(tempResult, scale, (byte) 0);

          texBuffer.addCoords(weightsD);
          nVertices += 5;

          if (leftTurn) {
            primitiveBuffer.addTriangle(
                index + 2,
                index + 1,
                index + 4);
          } else {
            primitiveBuffer.addTriangle(
                index + 0,
                index + 2,
                index + 3);
          }
          primitiveBuffer.addQuad(
              index + 3,
              index + 4,
              index + 5,
              index + 6);
          index += 5;
        }

        // Slides the window by one point so the next bend reuses this segment's normal and
        // direction.
        normal0.set(normal1);
        line0.set(line1);
        vertex0.set(vertex1);
        vertex1.set(vertex2);
      }

      // The loop ran at least once, so vertex2 is the last point and normal1 the last segment's
      // normal; the end cap mirrors the start with its pairs in the other order.
      GeometryUtils.sumInto(vertex2, normal1, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.diffInto(vertex2, normal1, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.rotateInto(normal1, tempVector);
      GeometryUtils.diffInto(vertex2, tempVector, vertex2);
      GeometryUtils.sumInto(vertex2, normal1, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      GeometryUtils.diffInto(vertex2, normal1, tempResult);
      vertexBuffer.addVertices(tempResult, scale, (byte) 0);

      texBuffer.addCoords(weightsB);

      nVertices += 4;
      // Without joinFrontAndBack the end quad repeats one index and covers no area.
      if (joinFrontAndBack) {
        primitiveBuffer.addQuad(index + 0, index + 1, index + 2, index + 3);
      } else {
        primitiveBuffer.addQuad(index + 0, index + 0, index + 0, index + 0);
      }

      // Example: three points with one round bend give 4 + 5 + 4 = 13 vertices.
      return nVertices;
    }
    return 0;
  }

}
