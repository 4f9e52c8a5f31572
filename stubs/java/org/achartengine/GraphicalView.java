// Stands in for AChartEngine's GraphicalView: a plain view showing its chart; a drag pans it, and the last touch is kept for toRealPoint.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.TimeChart;

public class GraphicalView extends View {
    private final TimeChart chart;
    private float touchX;
    private float touchY;

    public GraphicalView(Context context, TimeChart chart) {
        super(context);
        this.chart = chart;
    }

    public void repaint() {
        postInvalidate();
    }

    public void zoomIn() {
        chart.getRenderer().zoom(1.5);
        repaint();
    }

    public void zoomReset() {
        chart.getRenderer().zoomReset();
        repaint();
    }

    public double[] toRealPoint(int scale) {
        return chart.toRealPoint(touchX, touchY, scale);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        chart.setSize(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas);
    }

    /** Panning runs before the app's own touch listener sees the event, as the chart's does. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && chart.getPlotWidth() > 0 && chart.getPlotHeight() > 0) {
            chart.getRenderer().pan((touchX - event.getX()) / chart.getPlotWidth(), (event.getY() - touchY) / chart.getPlotHeight());
            repaint();
        }
        touchX = event.getX();
        touchY = event.getY();
        return super.dispatchTouchEvent(event);
    }
}
