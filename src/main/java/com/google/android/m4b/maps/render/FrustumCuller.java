package com.google.android.m4b.maps.render;

import android.opengl.Matrix;
import android.opengl.Visibility;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wraps android.opengl.Visibility using the matrices of the current GL state. setMatrices must run
 * before the tests in each frame.
 */
final class FrustumCuller {
    private final ViewMatrices transform;

    private final float[] matrix;

    public FrustumCuller() {
        matrix = new float[16];
        transform = new ViewMatrices();
    }

    public final void setMatrices(GL10 gl) {
        transform.apply(gl);

        // Combined projection and view matrix used for the tests.
        Matrix.multiplyMM(matrix, 0, transform.projection, 0, transform.view, 0);
    }

    /**
     * Test a triangle mesh against the viewport.
     * 
     * @param spheres the vertex positions, read from index 0.
     * @param offset unused.
     * @param results the triangle indices, read from index 0.
     * @param remap unused.
     * @param count the number of indices to test.
     * @return the result of {@link Visibility#visibilityTest}.
     */
    public final int visibilityTest(float[] spheres, int offset, char[] results, int remap, int count) {
        return Visibility.visibilityTest(matrix, 0, spheres, 0, results, 0, count);
    }

    /**
     * Cull spheres against the viewport. Stores the indices of those that are contained.
     * 
     * @param spheres a packed set of spheres in xyzr form, read from index 0.
     * @param offset unused.
     * @param count the number of spheres to test.
     * @param results an array to store visible indexes into, from index 0.
     * @param remap unused.
     * @param max the maximum number of results to store.
     * @return the number of spheres inside the frustum.
     */
    public final int cullSpheres(float[] spheres, int offset, int count, int[] results, int remap, int max) {
        return Visibility.frustumCullSpheres(matrix, 0, spheres, 0, count, results, 0, max);
    }
}
