package com.google.android.m4b.maps.render;

import android.opengl.GLU;
import android.util.FloatMath;

import com.google.android.m4b.maps.logging.EventLogger;
import com.google.android.m4b.maps.panorama.MathUtil;
import com.google.android.m4b.maps.panorama.PanoramaCamera;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a tile as cells at a chosen detail level. Each cell is textured from the finest cached
 * texture, and missing textures are requested.
 */
abstract class AbstractRenderer implements RenderBatch.Listener,
        RenderSupport.Callback {

    /**
     * Listener passed to the host with each tile request.
     */
    private final RenderHost.Listener listener;

    /**
     * Host to use for requests.
     */
    private final RenderHost host;

    /**
     * Information about the tiles to draw.
     */
    protected TileInfo tileInfo;

    /**
     * Cache of the tile textures.
     */
    private TextureCache tileCache;

    /**
     * Width of each of the display textures.
     */
    private int tileSize;

    /**
     * Ratio of the bounds to the texture size.
     */
    private float scale;

    /**
     * Collected tile and index cells for display.
     */
    private RenderBatch[] batches;

    /**
     * The tile heading, wrapped to 360 degrees.
     */
    private float yaw;

    /**
     * Culling object for transforming and rendering.
     */
    private final FrustumCuller frustum;

    /**
     * Receptacle for collecting intermediate indexes that are visible.
     */
    private int[] visible;

    /**
     * Receptacle for collecting indices of cells that we intend to draw.
     */
    private int[] visibleScratch;

    /**
     * Number of detail levels of the tile.
     */
    private int levels;

    /**
     * Frames of reference for the indices.
     */
    private int baseWidth, baseHeight, baseDepth;

    private Progress texState;
    
    public AbstractRenderer(RenderHost host, RenderHost.Listener listener) {
        this.host = host;
        this.listener = listener;
        
        frustum = new FrustumCuller();
    }

    /**
     * Set up the object.
     * 
     * @param tileInfo the summary object for describing the tile.
     * @param tileCache the cache used for dealing with tile requests.
     * @param bounds the size that, divided by the texture size, gives the scale.
     * @param textureSize the size at which the cache is sliced.
     * @param max unused.
     * @param maxRecv passed on to each batch.
     */
    protected final void setup(TileInfo tileInfo, TextureCache tileCache, int bounds, int textureSize, float max,
            int maxRecv) {
        this.tileInfo = tileInfo;
        this.tileCache = tileCache;
        tileSize = textureSize;
        // For example, bounds 1024 and texture size 512 give 2, which selects the smaller level
        // offset in draw.
        scale = bounds / (float) textureSize;

        baseWidth = tileInfo.baseWidth;
        baseHeight = tileInfo.baseHeight;
        baseDepth = tileInfo.baseDepth;
        levels = MathUtil.countLevels(tileInfo.baseLevel, baseWidth, baseHeight, baseDepth);
        // Batch i covers level levels - 1 - i. The number of batches is capped by maxLevels.
        int count = Math.min(tileInfo.maxLevels, levels);
        batches = new RenderBatch[count];
        for (int i = 0; i < count; ++i) {
            batches[i] = new RenderBatch(i, levels - 1 - i, this, tileInfo.baseLevel, baseWidth, baseHeight, baseDepth,
                    1.0f, maxRecv);
        }

        // The heading is negated and wrapped into 0 to 360 for the rotation about Y.
        yaw = MathUtil.mod(-tileInfo.yaw, 360.0f);
    }

    @Override
    public void draw(GL10 gl, PanoramaCamera view,
            Progress texCntrs, Viewport viewport) {
        // Return without having done anything if there is no tile.
        if (tileInfo == null) {
            return;
        }

        texState = texCntrs;

        final float fov = view.getFieldOfView();
        // An eighth of the field of view, used when choosing the level to draw.
        final float overdraw = 0.125f * fov;
        final float scale = this.scale;

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, fov, RenderSupport.aspect(this.scale), .1f, 400f);

        // Orient the tile.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glMultMatrixf(view.getViewMatrix(), 0);
        final float cos = FloatMath.cos(MathUtil.toRadians(180 - tileInfo.pitch));
        final float sin = FloatMath.sin(MathUtil.toRadians(180 - tileInfo.pitch));
        // Tilt is applied about a horizontal axis turned by 180 minus the pitch.
        gl.glRotatef(-tileInfo.tilt, cos, 0, -sin);
        gl.glRotatef(yaw, 0, 1, 0);

        // Choose a level to draw based on how detailed the displayed texture is going to need to look.
    	final float textureWidth = tileSize; 
        float distance = view.getZoom();
        float apparentSize = 2 * overdraw * baseWidth / textureWidth;
        // Example: fov 80 gives overdraw 10. With baseWidth and tileSize both 512, apparentSize is
        // 20 and log2 is about 4.32. At scale 1 or less, adding 2 and flooring gives 6, so levels
        // - 7, which is then clamped.
        int batchNumber = levels - 1 - (int) FloatMath.floor((scale > 1 ? 1 : 2) + MathUtil.log2(apparentSize));
        batchNumber = MathUtil.clamp(batchNumber, 0, batches.length - 1);
        // At zoom 0 no batch above the fourth is used.
        if (distance == 0) {
            batchNumber = Math.min(batchNumber, 3);
        }

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPushMatrix();

        if (viewport != null) {
            // The viewport shift eases in with its fraction. The depth buffer is cleared so that
            // the shifted geometry sorts on its own.
            float moving = MathUtil.ramp(0, .1f, .95f, 1, viewport.getFraction());
            gl.glTranslatef(-viewport.getDeltaX() * moving, 0, viewport.getDeltaZ() * moving);
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
        } else {
            gl.glDisable(GL10.GL_DEPTH_TEST);
        }

        // Must follow every modelview change, including the translation, so that culling matches
        // the drawn geometry.
        frustum.setMatrices(gl);

        // Step to the previous batch while more than 16 cells are visible, then draw.
        for (;;) {
            // Find all of the cells in it that are inside the field of view.
            RenderBatch batch = batches[batchNumber];
            int cells = batch.count();

            // Grow the buffers when this batch has more cells than they can hold.
            if (visible == null || cells > visible.length) {
                visible = new int[cells];
                visibleScratch = new int[cells];
            }

            int visibleIndex = frustum.cullSpheres(batch.getSpheres(viewport != null), 0, cells, visible, 0, visible.length);

            // Keep the cells that also pass the finer visibility test.
            int numVisible = 0;
            for (int i = 0; i < visibleIndex; ++i) {
                if (batch.cell(visible[i], viewport != null).visibility(frustum) > 0) {
                    visibleScratch[numVisible++] = visible[i];
                }

                // Counting stops after 17 visible cells, which is already too many to draw at this
                // level.
                if (numVisible > 16) {
                    break;
                }
            }

            // A coarser batch with a lower index is tried next. Batch 0 is drawn whatever its
            // count.
            if (numVisible > 16 && batchNumber > 0) {
                batchNumber--;
                continue;
            }

            // Now for all of the tiles with textures, draw these.
            gl.glColor4x(0, 0, 0, 0);
            texState.coverage = 0;
            texState.tiles = 0;

            // Request every tile of the set that has no texture yet.
            for (TileKey key : tileInfo.tiles) {
                // Requests are skipped while no logger instance exists. The level walk below
                // applies the same check.
                if (tileCache.get(key) == 0 && EventLogger.getInstance() != null) {
                    requestTile(key);
                }
            }

            final int cols = batch.cols;
            final int rows = batch.rows;

            for (int v = 0; v < numVisible; ++v) {
                // Convert the index to a level index and a row and column.
                int vis = visibleScratch[v];
                // The flat index is ti * cols * rows + y * cols + x. For example, with cols 4 and
                // rows 2, 13 gives ti 1, y 1, x 1.
                int ti = vis / (cols * rows);

                int z = batch.zFor(ti);
                vis %= cols * rows;
                int y = vis / cols;
                int x = vis % cols;

                int derived = visibleScratch[v];
                boolean selected = viewport != null;
                RenderBatch p = batches[batchNumber];

                gl.glMatrixMode(GL10.GL_TEXTURE);
                gl.glPushMatrix();

                float translateX = 0;
                float translateY = 0;
                float scaling = 1;
                boolean requestedAbove = false;
                boolean textured = false;
                int mainX = x;
                int mainY = y;
                // Walk to coarser levels until a texture is cached, adjusting the texture transform to match.
                for (int i = batchNumber; i >= 0; --i) {
                    TileKey tile = new TileKey(
                            tileInfo.quadKey, mainX, mainY, z, i);
                    int tex = tileCache.get(tile);
                    if (tex == 0) {
                        // Only the finest missing texture of each cell is requested.
                        if (!requestedAbove && EventLogger.getInstance() != null) {
                            requestTile(tile);
                            requestedAbove = true;
                        }
                        // Halve the translations and determine transforms for the next iteration.
                        translateY = translateY * 0.5f + (mainY & 1) * 0.5f;
                        mainY >>= 1;
                        translateX = translateX * 0.5f + (mainX & 1) * 0.5f;
                        scaling *= 0.5f;
                        mainX >>= 1;

                    } else {
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, tex);
                        gl.glLoadIdentity();
                        gl.glTranslatef(translateX, translateY, 0);
                        gl.glScalef(scaling, scaling, 1);
                        texState.setCoverage(scaling);
                        textured = true;
                        break;
                    }

                }
                // With no cached texture at any level, coverage is 0 and the cell is drawn
                // untextured.
                if (!textured) {
                    texState.setCoverage(0);
                }
                p.cell(derived, selected).draw(gl, textured);
                
                gl.glMatrixMode(GL10.GL_TEXTURE);
                // Pops the texture matrix pushed for this cell.
                gl.glPopMatrix();

            }
            break;
        }

        // That's the end of the textures; finish with the matrix.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glPopMatrix();
    }
    
    private void requestTile(TileKey key) {
        host.requestTile(listener, key, true);
    }    
    
}
