// Stands in for AChartEngine's XYSeriesRenderer: the colour and width a series is drawn with; fills are taken and not drawn.
package org.achartengine.renderer;

public class XYSeriesRenderer {
    private int color = 0xff0000ff;
    private float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setFillPoints(boolean fill) {}

    public void addFillOutsideLine(FillOutsideLine fill) {}

    public static class FillOutsideLine {

        public enum Type {
            BOUNDS_ALL
        }

        public FillOutsideLine(Type type) {
        }

        public void setColor(int color) {}
    }
}
