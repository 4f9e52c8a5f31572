// Stand-in for the map engine's polygon with holes (the engine itself is not bundled): vertex pairs and chain starts.
package com.google.android.m4b.maps.au;

import java.util.Arrays;

class g {
    final double[] vertices;
    final int[] starts;

    g(double[] vertices, int[] starts) {
        this.vertices = vertices;
        this.starts = starts;
    }

    double a(int vertex) {
        return vertices[vertex * 2];
    }

    double b(int vertex) {
        return vertices[vertex * 2 + 1];
    }

    int f(int vertex) {
        int chain = 0;
        while (starts[chain + 1] <= vertex) {
            chain++;
        }
        return chain;
    }

    int g(int chain) {
        return starts[chain];
    }

    void a(int from, double[] dst, int dstPos, int count) {
        System.arraycopy(vertices, from * 2, dst, dstPos * 2, count * 2);
    }

    double d() {
        return 0;
    }

    boolean e() {
        return false;
    }

    boolean f() {
        return false;
    }

    boolean g() {
        return false;
    }

    boolean h() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g && Arrays.equals(vertices, ((g) o).vertices) && Arrays.equals(starts, ((g) o).starts);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(vertices) * 31 + Arrays.hashCode(starts);
    }

    @Override
    public String toString() {
        return Arrays.toString(vertices);
    }
}
