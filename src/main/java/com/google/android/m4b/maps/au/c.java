/*
 * Merges the inner chains of a shape into its outer chain by splicing each one in along a
 * diagonal, which yields a single vertex sequence. A boolean array records which chains are
 * already connected. c(int,int) reads and updates it while diagonals are chosen. a(int[]) resets
 * it and rebuilds it as it splices the pairs in array order, so each pair must come after the
 * splice that connects one of its ends.
 */
package com.google.android.m4b.maps.au;

import java.util.Arrays;

final class c extends j {
    // Marks the chains already joined to the outer chain; index 0 is the outer chain itself.
    private boolean[] d = new boolean[d() + 2];

    c(g shape) {
        super(shape);
        Arrays.fill(this.d, false);
        this.d[0] = true;
    }

    /**
     * Accepts a diagonal only when it links a flagged chain to an unflagged one, and then flags
     * the unflagged chain. A pair within one chain, or between two flagged chains, returns false.
     * If neither end is flagged the call fails, and any throwable is rethrown unchanged through
     * sneakyThrow.
     */
    public final boolean c(int chainIndex1, int chainIndex2) {
        try {
            int chain1 = a.f(chainIndex1);
            int chain2 = a.f(chainIndex2);
            if (chain1 == chain2) {
                return false;
            }
            if (this.d[chain1] && this.d[chain2]) {
                return false;
            }
            if (this.d[chain1]) {
                this.d[chain2] = true;
                return true;
            } else if (this.d[chain2]) {
                this.d[chain1] = true;
                return true;
            } else {
                throw new e.a("Some outer chains have not been cut.");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final j a(int[] diagonals) {
        // When d() is zero the object itself is returned and nothing is copied.
        if (d() == 0) {
            return this;
        }
        // Each diagonal adds at most two vertices, the repeated inner vertex and the repeated outer
        // vertex, so the array is sized for every original vertex plus one per array entry; a
        // diagonal between equal vertices repeats none, so the result is cut to outerChain.
        double[] vertices = new double[((e() + diagonals.length) * 2)];
        // outerChain is both the number of vertices placed so far and the search limit; it starts
        // at a.g(1) entries written from index 0.
        int outerChain = a.g(1);
        a.a(0, vertices, 0, outerChain);
        // The flags are reset because c(int,int) may have set them already; here they are set
        // again one diagonal at a time.
        Arrays.fill(this.d, false);
        this.d[0] = true;
        for (int i = 0; i < diagonals.length; i += 2) {
            int chainIndex1 = diagonals[i];
            int chainIndex2 = diagonals[i + 1];
            int chain = a.f(chainIndex2);
            int innerVertex;
            int outerVertex;
            // The endpoint on a flagged chain is used as the outer vertex and the other as the
            // inner one, so chain ends up as the inner vertex's chain.
            if (this.d[chain]) {
                chain = a.f(chainIndex1);
                innerVertex = chainIndex1;
                outerVertex = chainIndex2;
            } else {
                innerVertex = chainIndex2;
                outerVertex = chainIndex1;
            }
            int begin = a.g(chain);
            int end = a.g(chain + 1);
            int length = end - begin;
            double v1X = a.a(outerVertex);
            double v1Y = a.b(outerVertex);
            // The outer vertex is found by coordinates because earlier splices shifted positions
            // and may have duplicated it.
            int position = a(vertices, 2, v1X, v1Y, 0, outerChain);
            if (a(vertices, 2, v1X, v1Y, position + 1, outerChain) != -1) {
                // The vertex occurs more than once; choose the occurrence by orientation tests against the inner vertex.
                while (true) {
                    // Neighbours wrap around the ring, and Java's % can be negative, so a position
                    // of 0 gives previous = outerChain - 1.
                    int previous = (position - 1) % outerChain;
                    if (previous < 0) {
                        previous += outerChain;
                    }
                    int next = (position + 1) % outerChain;
                    if (next < 0) {
                        next += outerChain;
                    }
                    boolean turnPrevious = a(vertices[previous * 2], vertices[(previous * 2) + 1], vertices[position * 2], vertices[(position * 2) + 1], vertices[next * 2], vertices[(next * 2) + 1]);
                    boolean turnCurrent = a(b(innerVertex), c(innerVertex), vertices[position * 2], vertices[(position * 2) + 1], vertices[next * 2], vertices[(next * 2) + 1]);
                    boolean turnNext = a(vertices[previous * 2], vertices[(previous * 2) + 1], vertices[position * 2], vertices[(position * 2) + 1], b(innerVertex), c(innerVertex));
                    // Stops at the occurrence whose corner takes the inner vertex: if turnPrevious
                    // holds, one failing test is enough; otherwise both tests must fail.
                    if (turnPrevious ? !turnCurrent || !turnNext : !turnCurrent && !turnNext) {
                        break;
                    }
                    position = a(vertices, 2, v1X, v1Y, position + 1, outerChain);
                }
            }
            // When both ends share coordinates, no vertex is repeated: the tail after position
            // moves up by length and the inner chain is written from the vertex after innerVertex
            // round to innerVertex, so the ring grows by exactly length.
            if (a.a(innerVertex) == v1X && a.b(innerVertex) == v1Y) {
                System.arraycopy(vertices, (position + 1) * 2, vertices, (position + length + 1) * 2, (outerChain - position - 1) * 2);
                a.a(innerVertex + 1, vertices, position + 1, end - innerVertex - 1);
                a.a(begin, vertices, (end - innerVertex) + position, (innerVertex - begin) + 1);
                outerChain += length;
                this.d[chain] = true;
            } else {
                // Otherwise the tail from position onward moves up by length + 2, and the inner
                // chain starts and ends at innerVertex. Example: outerChain 4, begin 4, end 7,
                // innerVertex 5 and position 1 give o0, o1, v5, v6, v4, v5, o1, o2, o3, which is
                // nine entries.
                System.arraycopy(vertices, position * 2, vertices, (position + 2 + length) * 2, (outerChain - position) * 2);
                a.a(innerVertex, vertices, position + 1, end - innerVertex);
                a.a(begin, vertices, (end - innerVertex) + position + 1, (innerVertex - begin) + 1);
                outerChain += length + 2;
                this.d[chain] = true;
            }
        }
        return new j(Arrays.copyOf(vertices, outerChain * 2));
    }

    // Returns the first vertex in [begin, end) with the given coordinates, or -1.
    private static int a(double[] vertices, int sizeOfVertex, double vX, double vY, int begin, int end) {
        for (int i = begin; i < end; i++) {
            if (vertices[i * 2] == vX) {
                if (vertices[(i * 2) + 1] == vY) {
                    return i;
                }
            }
        }
        return -1;
    }

    // Orientation test: true when the cross product of (v0 - v1) and (v2 - v1) is positive.
    private static boolean a(double v0X, double v0Y, double v1X, double v1Y, double v2X, double v2Y) {
        return ((v0X - v1X) * (v2Y - v1Y)) - ((v0Y - v1Y) * (v2X - v1X)) > 0.0;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof c)) {
            return false;
        }
        c p = (c) o;
        // Besides the inherited state, the flag arrays must match element by element.
        if (!(this instanceof c) || !super.equals(p) || !Arrays.equals(this.d, p.d)) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean a(Object obj) {
        return obj instanceof c;
    }

    public final int hashCode() {
        // Folds the flags into the hash, since equals compares them too.
        return super.hashCode() + Arrays.hashCode(this.d) * 31;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
