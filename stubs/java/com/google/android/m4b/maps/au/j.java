// Stand-in for the map engine's polygon being triangulated (the engine itself is not bundled).
package com.google.android.m4b.maps.au;

class j {
    protected final g a;

    j(g shape) {
        this.a = shape;
    }

    j(double[] vertices) {
        this(new g(vertices, new int[] {0, vertices.length / 2}));
    }

    int d() {
        return a.starts.length - 2;
    }

    int e() {
        return a.vertices.length / 2;
    }

    double b(int vertex) {
        return a.a(vertex);
    }

    double c(int vertex) {
        return a.b(vertex);
    }

    public j a(int[] diagonals) {
        return this;
    }

    public boolean a(Object o) {
        return o instanceof j;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof j && ((j) o).a(this) && a.equals(((j) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
