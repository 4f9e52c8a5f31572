// Stands in for AChartEngine's XYSeries: the points of one line and the scale (y axis) it is drawn against.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final int scaleNumber;
    private final List<double[]> points = new ArrayList<double[]>();

    /**
     * The title is dropped here; AChartEngine keeps it as the series title.
     */
    public XYSeries(String title) {
        this(title, 0);
    }

    public XYSeries(String title, int scaleNumber) {
        this.scaleNumber = scaleNumber;
    }

    public void add(double x, double y) {
        add(points.size(), x, y);
    }

    public void add(int index, double x, double y) {
        points.add(index, new double[] { x, y });
    }

    public void clearSeriesValues() {
        points.clear();
    }

    public int getScaleNumber() {
        return scaleNumber;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
