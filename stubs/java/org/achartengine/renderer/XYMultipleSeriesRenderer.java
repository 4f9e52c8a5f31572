// Stands in for AChartEngine's XYMultipleSeriesRenderer: the series renderers, the axis ranges of each scale, pan and zoom; label, grid and colour settings are not drawn.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    /** Per scale: x min, x max, y min, y max as shown now, and as the app set them. */
    private final double[][] range;
    private final double[][] initialRange;
    private int[] margins = { 0, 0, 0, 0 };
    private boolean panX = true, panY = true, zoomX = true, zoomY = true;
    private double zoomInLimitX;
    private double[] panLimits;

    public XYMultipleSeriesRenderer(int scaleNumber) {
        range = new double[scaleNumber][4];
        initialRange = new double[scaleNumber][4];
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    private void setRange(int scale, int index, double value) {
        range[scale][index] = value;
        initialRange[scale][index] = value;
    }

    public void setXAxisMin(double min, int scale) {
        setRange(scale, 0, min);
    }

    public void setXAxisMax(double max, int scale) {
        setRange(scale, 1, max);
    }

    public void setYAxisMin(double min, int scale) {
        setRange(scale, 2, min);
    }

    public void setYAxisMax(double max, int scale) {
        setRange(scale, 3, max);
    }

    /** The live range of a scale, as pan and zoom change it. */
    public double[] getRange(int scale) {
        return range[scale];
    }

    public void zoomReset() {
        for (int scale = 0; scale < range.length; scale++) {
            range[scale] = Arrays.copyOf(initialRange[scale], 4);
        }
    }

    /** Narrows the ranges around their middle, the x span no further than the zoom-in limit. */
    public void zoom(double factor) {
        for (double[] r : range) {
            if (zoomX) {
                scale(r, 0, Math.max((r[1] - r[0]) / factor, zoomInLimitX));
            }
            if (zoomY) {
                scale(r, 2, (r[3] - r[2]) / factor);
            }
        }
    }

    private static void scale(double[] r, int index, double span) {
        double middle = (r[index] + r[index + 1]) / 2;
        r[index] = middle - span / 2;
        r[index + 1] = middle + span / 2;
    }

    /** Moves the ranges by the given share of their span, kept inside the pan limits. */
    public void pan(double shareX, double shareY) {
        for (double[] r : range) {
            if (panX) {
                shift(r, 0, shareX * (r[1] - r[0]));
            }
            if (panY) {
                shift(r, 2, shareY * (r[3] - r[2]));
            }
        }
    }

    private void shift(double[] r, int index, double by) {
        if (panLimits != null) {
            by = Math.max(by, panLimits[index] - r[index]);
            by = Math.min(by, panLimits[index + 1] - r[index + 1]);
        }
        r[index] += by;
        r[index + 1] += by;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public void setPanEnabled(boolean enabled) {
        setPanEnabled(enabled, enabled);
    }

    public void setZoomInLimitX(double limit) {
        zoomInLimitX = limit;
    }

    public void setPanLimits(double[] limits) {
        panLimits = limits;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** Top, left, bottom, right. */
    public int[] getMargins() {
        return margins;
    }

    /**
     * Ignored, so zooming is bounded only by the x zoom-in limit. In the library these values
     * bound how far the chart may zoom on each axis.
     */
    public void setZoomLimits(double[] limits) {}

    public void setExternalZoomEnabled(boolean enabled) {}

    /**
     * Ignored, and no zoom buttons are drawn. The library shows zoom buttons over the chart when
     * this is set.
     */
    public void setZoomButtonsVisible(boolean visible) {}

    public void setClickEnabled(boolean enabled) {}

    public void setShowLegend(boolean show) {}

    public void setShowTickMarks(boolean show) {}

    public void setShowCustomTextGrid(boolean show) {}

    public void setDisplayValues(boolean display) {}

    public void setAntialiasing(boolean antialiasing) {}

    public void setBackgroundColor(int color) {}

    public void setApplyBackgroundColor(boolean apply) {}

    public void setMarginsColor(int color) {}

    public void setGridColor(int color, int scale) {}

    public void setXAxisColor(int color) {}

    public void setYAxisColor(int color) {}

    public void setLabelsColor(int color) {}

    public void setXLabelsColor(int color) {}

    public void setYLabelsColor(int scale, int color) {}

    public void setLabelsTextSize(float size) {}

    public void setAxisTitleTextSize(float size) {}

    public void setXLabelsAngle(float angle) {}

    public void setXLabelsPadding(float padding) {}

    public void setYLabelsPadding(float padding) {}

    public void setYLabels(int count) {}

    public void setYTitle(String title) {}

    public void addYTextLabel(double y, String text) {}

    public void addYTextLabel(double y, String text, int scale) {}
}
