package com.google.android.m4b.maps.render;

import com.google.android.m4b.maps.panorama.MathUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/**
 * Grid of per-cell plane indices and label indices decoded from two deflate-compressed blobs. The
 * label grid must match the size of the depth grid.
 */
public final class DepthMap {
    // XXX on Android byte is signed.
    private byte[] indexData;

    public static final class Plane {
        /**
         * The plane normal.
         */
        public final float normalX;

        public final float normalY;

        public final float normalZ;

        private float distance;

        public Plane(float nx, float ny, float nz, float d) {
            this.normalX = nx;
            this.normalY = ny;
            this.normalZ = nz;
            this.distance = d;
        }

        /**
         * Calculate the distance to this plane along a ray.
         * <p>
         * Note: callers pass (x, y, z) in the Y up frame.
         * 
         * @param x the X ray direction.
         * @param y the Y ray direction.
         * @param z the Z ray direction.
         * @return the distance to this plane along the ray.
         */
        public final float rayDistance(float x, float y, float z) {
            // The plane stores its distance from the origin, so dividing by the dot product of
            // normal and ray gives the ray length. A ray parallel to the plane divides by zero and
            // gives an infinite or NaN result.
            return distance / (normalX * x + normalY * y + normalZ * z);
        }

        public final boolean isSteep() {
            // True when the Z component of the normal has a magnitude of at least 0.9. isGroundAt
            // reports exactly this.
            return Math.abs(normalZ) >= 0.9f;
        }
    }

    public static final class Offset {
        /**
         * Offsets applied to the position computed for a label.
         */
        public final float offsetX;

        public final float offsetY;

        public Offset(float ox, float oy) {
            offsetX = ox;
            offsetY = oy;
        }

    }

    private Plane[] planes;

    private int width;

    private int height;

    private final byte[] compressedDepth;

    private final byte[] compressedLabels;
    
    private byte[] labelIndex;
    
    private String[] labels;
    
    private Offset[] labelOffsets;

    private boolean decoded;

    /**
     * Depth must be decoded before labels, because label decoding checks its size against the
     * width and height read from the depth data.
     */
    public DepthMap(byte[] depth, byte[] labels) throws IOException {
        compressedDepth = depth;
        if (!decodeDepth()) {
            throw new IOException();
        }
        compressedLabels = labels;
        
        if (!decodeLabels()) {
            throw new IOException();
        }
        
        decoded = true;
    }

    /**
     * Non-loading constructor.
     */
    protected DepthMap() {
        compressedDepth = null;
        compressedLabels = null;
    }

    /**
     * Allow for retaining data but also having lazy decoding.
     */
    public final boolean ensureDecoded() {
        // Returns true only when this call did the decoding. Decode failures are not reported
        // here.
        if (decoded) {
            return false;
        }
        
        decodeDepth();
        decodeLabels();
        decoded = true;
        return true;
    }

    /**
     * Allow for lazy decoding and release for better memory management.
     */
    public final boolean release() {
        // The compressed arrays are kept, so ensureDecoded can rebuild everything after a release.
        if (!decoded) {
            return false;
        }
        
        indexData = null;
        planes = null;
        labelIndex = null;
        labels = null;
        labelOffsets = null;
        
        decoded = false;
        
        return true;
    }

    private void checkDecoded() {
        if (!decoded) {
            throw new IllegalArgumentException("Depth map must be decompressed");
        }
    }

    /**
     * Retrieve the plane at a given point.
     */
    public final Plane planeAt(float u, float v) {
        checkDecoded();
        checkDecoded();
        Plane result;
        int x = columnIndex(u);
        int y = rowIndex(v);
        // The mask reads the byte as 0 to 255. Index 0, or an index past the plane table, means
        // there is no plane and gives null.
        int depthIndex = indexData[x + y * width] & 0xff;
        if (depthIndex != 0 && depthIndex < planes.length) {
            result = planes[depthIndex];
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Get the intersection depth at a space coordinate.
     * 
     * @param u
     * @param v
     * @param outNormal optional capture of the normal to the plane at this position.
     */
    public final float depthAt(float u, float v, float[] outNormal) {
        checkDecoded();

        // This one is in position frame.
        final Plane p = planeAt(u, v);
        if (p == null) {
            // Cells without a plane report a depth of 0.
            return 0;
        }

        // The normal is turned from the position frame into Y up as (x, -z, y). Arrays shorter
        // than 3 are left untouched.
        if (outNormal != null && outNormal.length >= 3) {
            // We want this one in Y up.
            outNormal[0] = p.normalX;
            outNormal[1] = -p.normalZ;
            outNormal[2] = p.normalY;
        }

        float[] ray = new float[3];
        MathUtil.toDirection(u, v, ray, 0);
        // This one converts to Y-up for calculation and therefore flips the z axis.
        return p.rayDistance(ray[0], -ray[2], ray[1]);
    }

    public final String labelAt(float u, float v, float[] outPos) {
        checkDecoded();
        
        int x = columnIndex(u);
        int y = rowIndex(v);
        
        int id = labelId(x, y);
        if (id > 0) {
            Plane p = planeAt(u, v);
            if (p == null) {
                return labels[id];
            }
            
            // Project using the Y-up coordinates.
            float[] d = new float[3];
            MathUtil.toDirection(u, v, d, 0);
            
            float distance = p.rayDistance(d[0], -d[2], d[1]);
            
            for (int i = 0; i < 3; i++) {
                d[i] *= distance;
            }
            
            // The ray is scaled to the hit point, and the label offset shifts X and Z before
            // projecting. outPos is left unchanged when the cell has no label.
            MathUtil.projectPoint(d[0] - labelOffsets[id].offsetX, d[1], d[2] + labelOffsets[id].offsetY, outPos);
        }
        return labels[id];
    }

    public final Offset offsetAt(float u, float v) {
        checkDecoded();
        
        int x = columnIndex(u);
        int y = rowIndex(v);
        int id = labelId(x, y);
        checkDecoded();
        return labelOffsets[id];
    }

    /**
     * Look up the label index at a cell, mapping indices beyond the label table to no label.
     */
    private int labelId(int x, int y) {
        // Indices past the label table map to 0, the slot that holds no label.
        int id = labelIndex[x + y * width] & 0xFF;
        return id < labels.length ? id : 0;
    }

    public final boolean isGroundAt(float u, float v) {
        checkDecoded();
        boolean result;
        final Plane p = planeAt(u, v);
        if (p == null) {
            result = false;
        } else {
            result = p.isSteep();
        }
        return result;
    }

    /**
     * Map a horizontal coordinate to a column index, wrapped into the width.
     */
    private int columnIndex(float u) {
        return wrap(width * u, width);
    }

    /**
     * Map a vertical coordinate to a row index, wrapped into the height. The coordinate is flipped so that rows run
     * top to bottom.
     */
    private int rowIndex(float v) {
        // v is doubled and flipped. v 0 gives row height, which wraps to 0; v 0.25 gives half the
        // height.
        return wrap((1 - 2 * v) * height, height);
    }

    /**
     * Wraps by one period only, so values more than one size out of range stay out of range. The
     * cast truncates toward zero, so -0.5 becomes 0.
     */
    private static int wrap(float x, int max) {
        int i = (int) x;
        if (i >= max) {
            i -= max;
        } else if (i < 0) {
            i += max;
        }
        return i;
    }

    private boolean decodeDepth() {
        if (compressedDepth == null) {
            return false;
        }
        boolean result = true;
        InflatingDataInput in = inflate(compressedDepth);
        try {
            // The first and fifth header bytes must both be 8. Counts and sizes are big-endian
            // unsigned shorts.
            if (in.readUnsignedByte() != 8) {
                result = false;
            } else {
                int planeCount = in.readUnsignedShort();
                width = in.readUnsignedShort();
                height = in.readUnsignedShort();
                if (in.readUnsignedByte() != 8) {
                    result = false;
                } else {
                    // First all of the planar indices.
                    indexData = new byte[width * height];
                    in.readFully(indexData);
    
                    // Then the equations for the planes in order.
                    planes = new Plane[planeCount];
                    for (int i = 0; i < planeCount; ++i) {
                        float px = in.readFloat();
                        float py = in.readFloat();
                        float pz = in.readFloat();
                        float pd = in.readFloat();
                        planes[i] = new Plane(px, py, pz, pd);
                    }
                }
            }
        } catch (IOException e) {
            result = false;
        }


        return result;
    }

    private boolean decodeLabels() {
        if (compressedLabels == null) {
            return false;
        }
        boolean result = true;
        InflatingDataInput in = inflate(compressedLabels);
        try {
            if (in.readUnsignedByte() != 8) {
                result = false;
            } else {
                int labelCount = in.readUnsignedShort();
                int cols = in.readUnsignedShort();
                if (width != cols) {
                    result = false;
                } else {
                    int rows = in.readUnsignedShort();
                    if (height != rows) {
                        result = false;
                    } else {
                        if (in.readUnsignedByte() != 8 || labelCount < 1) {
                            result = false;
                        } else {
                            labelIndex = new byte[width * height];
                            in.readFully(labelIndex);
        
                            labels = new String[labelCount];
                            // Slot 0 means no label and has neither a string nor an offset.
                            labels[0] = null;
                            // Each label is a fixed 22-byte record decoded with the default
                            // charset. Any padding bytes stay in the string.
                            byte[] labelBytes = new byte[22];
                            for (int i = 1; i < labelCount; i++) {
                                in.readFully(labelBytes);
                                labels[i] = new String(labelBytes);
                            }
                            
                            labelOffsets = new Offset[labelCount];
                            labelOffsets[0] = null;
                            for (int i = 1; i < labelCount; i++) {
                                float ox = in.readFloat();
                                float oy = in.readFloat();
                                labelOffsets[i] = new Offset(ox, oy);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            result = false;
        }

        return result;
    }    

    private static InflatingDataInput inflate(final byte[] inData) {
        return new InflatingDataInput(new InflaterInputStream(new ByteArrayInputStream(inData)));
    }

    public final byte[] getCompressedDepth() {
        return compressedDepth;
    }
    
    public final byte[] getCompressedLabels() {
        return compressedLabels;
    }

    public final Offset offsetForLabel(String targetLabel) {
        checkDecoded();
        Offset result = null;
        // Linear scan from 1, where the first match wins. Returns null when no label matches.
        for (int i = 1; i < labels.length; i++) {
            if (targetLabel.equals(labels[i])) {
                result = labelOffsets[i];
                break;
            }
        }
        return result;
    }
}
