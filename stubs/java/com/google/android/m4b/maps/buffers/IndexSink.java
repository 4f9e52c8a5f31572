// Stand-in for the map engine's triangle index sink (the engine itself is not bundled).
package com.google.android.m4b.maps.buffers;

public interface IndexSink {
    void ensureCapacity(int count);

    int getCount();

    void addTriangle(int a, int b, int c);

    void addQuad(int a, int b, int c, int d);
}
