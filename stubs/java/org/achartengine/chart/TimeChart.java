// Stands in for AChartEngine's TimeChart: draws each series as a plain line in its renderer's colour and maps screen points to data; no axes or labels.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TimeChart {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private int width;
    private int height;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /**
     * The format is ignored because this stub draws no axis labels. The library's TimeChart labels
     * the x axis with dates in this format.
     */
    public void setDateFormat(String format) {}

    /** The size of the view the chart fills; the plot is that less the renderer's margins. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getPlotWidth() {
        return width - renderer.getMargins()[1] - renderer.getMargins()[3];
    }

    public int getPlotHeight() {
        return height - renderer.getMargins()[0] - renderer.getMargins()[2];
    }

    public double[] toRealPoint(float screenX, float screenY, int scale) {
        double[] r = renderer.getRange(scale);
        return new double[] { r[0] + (screenX - renderer.getMargins()[1]) / getPlotWidth() * (r[1] - r[0]),
                r[2] + (renderer.getMargins()[0] + getPlotHeight() - screenY) / getPlotHeight() * (r[3] - r[2]) };
    }

    private float[] toScreenPoint(double x, double y, int scale) {
        double[] r = renderer.getRange(scale);
        return new float[] { (float) (renderer.getMargins()[1] + (x - r[0]) / (r[1] - r[0]) * getPlotWidth()),
                (float) (renderer.getMargins()[0] + getPlotHeight() - (y - r[2]) / (r[3] - r[2]) * getPlotHeight()) };
    }

    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < dataset.getSeriesCount() && i < renderer.getSeriesRendererCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
            Path line = new Path();
            for (int j = 0; j < series.getItemCount(); j++) {
                float[] point = toScreenPoint(series.getX(j), series.getY(j), series.getScaleNumber());
                if (j == 0) {
                    line.moveTo(point[0], point[1]);
                } else {
                    line.lineTo(point[0], point[1]);
                }
            }
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            canvas.drawPath(line, paint);
        }
    }
}
