/*
 * Shows one tab's measured value for a unit as a time chart over a day, a week or a calendar
 * month, with colored bands for trips and one line per value series. onCreate reads the period
 * start, the interval, the valid-points flag and the tab from the activity's intent extras.
 * onCreateView builds the chart through init and requests data, and the matching response reaches
 * onDownloadDataListener, which draws it in plotData. Every value line is also kept in
 * completeSpeedData, so a long press and drag can show the interpolated value at the touched time.
 * The previous and next buttons shift currentTimeFrom by one period and call reload, which
 * rebuilds the chart and requests the data again.
 */
package eu.melrito.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.solledor.nil.BaseFragment;

import eu.melrito.manager.JourneyTypeManager;
import eu.melrito.model.JourneyType;
import eu.melrito.model.record.RecordTrackerTrip;
import eu.melrito.model.unit.Tab;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.Formater;
import eu.melrito.util.RequestData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.achartengine.GraphicalView;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MeterGraphFragment extends BaseFragment {

    /**
     * Period start in seconds since the epoch; it is multiplied by 1000 wherever a Calendar or
     * chart needs milliseconds.
     */
    private int currentTimeFrom;
    /**
     * Period length in seconds. Only 86400, 604800 and 2592000 are told apart; the last one
     * switches to real calendar-month lengths instead of a fixed 30 days.
     */
    private int currentTimeInterval;
    private boolean showOnlyValidPoints;
    private Tab currentTab;
    private JSONArray data;
    private Unit unit;
    private DecimalFormat df;
    private TimeChart mChart;
    private GraphicalView mChartView;
    /**
     * Holds the vertical cursor line, drawn on scale 1; it stays empty except while the long-press
     * value mode is active.
     */
    private XYSeries actualSpeed;
    private XYMultipleSeriesDataset mDataset;
    private XYMultipleSeriesRenderer mRenderer;
    /**
     * After plotData both bounds are rounded outward to the grid step, and the cursor and trip
     * bands are placed relative to them.
     */
    private double maxValue;
    private double minValue;
    private View rootView;
    private GestureDetector mGestureDetector;
    private View valueHolder;
    private TextView date;
    private TextView value;
    private String timeFormat;
    /**
     * True from a long press until the finger lifts; panning is switched off for that whole time.
     */
    private boolean isModShowActualValueActive = false;
    /**
     * Incremented for each request, so a response that carries an older id is ignored.
     */
    private int requestId = 0;
    private String measureUnit = "";

    /**
     * One map per value line from time in milliseconds to value, filled by addValueGraph, read by
     * getSpeedInTime and emptied on reload.
     */
    private ArrayList<TreeMap<Double, Double>> completeSpeedData = new ArrayList<TreeMap<Double, Double>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getActivity().getIntent().getExtras();
        currentTimeFrom = bundle.getInt("time.from");
        currentTimeInterval = bundle.getInt("interval");
        showOnlyValidPoints = bundle.getBoolean("valid_position");
        currentTab = bundle.getParcelable("tab");
        unit = AppState.getActualUnit();

        // The decimal separator is forced to '.' whatever the locale, and "0.0" keeps one decimal,
        // so 12.46 shows as "12.5".
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df = new DecimalFormat("0.0");
        df.setDecimalFormatSymbols(dfs);

        // A single day shows only the time of day on the x axis; longer periods use the date-time
        // pattern with every 'y' removed.
        if (currentTimeInterval == 86400) {
            timeFormat = Formater.getFormat(getActivity(), Formater.TIME);
        } else {
            timeFormat = Formater.getFormat(getActivity(), Formater.DATE_TIME).replace("y", "");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setTitle(currentTab.getDescription());
        rootView = inflater.inflate(R.layout.fragment_graph, container, false);

        mGestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());

        valueHolder = rootView.findViewById(R.id.valueHolderGraph);
        value = (TextView) rootView.findViewById(R.id.valueGraph);
        date = (TextView) rootView.findViewById(R.id.date);

        rootView.findViewById(R.id.btnprevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrev();
            }
        });
        rootView.findViewById(R.id.btnnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        rootView.findViewById(R.id.btn_reset_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChartView.zoomReset();
            }
        });


        // When the view is recreated while data is still held, init wraps the existing chart in a
        // new view, and a repaint is enough because the series are already filled.
        init();
        if (data == null) {
            downloadData();
        } else {
            mChartView.repaint();
        }

        return rootView;
    }

    /**
     * Sends the unit id, the tab's object id, the start and end in seconds and the valid-points
     * flag as "1" or "0" to the tab's URL.
     */
    private void downloadData() {
        int timeTo = getTimeTo();

        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("d", unit.getId().toString()));
        nameValuePair.add(new BasicNameValuePair("h", String.valueOf(currentTab.getObjectId())));
        nameValuePair.add(new BasicNameValuePair("e", String.valueOf(currentTimeFrom)));
        nameValuePair.add(new BasicNameValuePair("k", String.valueOf(timeTo)));
        nameValuePair.add(new BasicNameValuePair("g", showOnlyValidPoints ? "1" : "0"));

        String url = RequestData.prepareUrl(currentTab.getUrl(), true);
        // Incremented before sending, so any reply still pending for an earlier period no longer
        // matches.
        requestId++;
        executeRequestAsyncJsonArray(url, nameValuePair, requestId);
    }

    /**
     * Nulling mChartView makes init build a new dataset and renderer, dropping the old series and
     * Y labels. Clearing completeSpeedData keeps value lookups to the new period.
     */
    private void reload() {
        mChartView = null;
        completeSpeedData.clear();
        init();
        downloadData();
    }

    /**
     * The chart objects are built only when mChartView is null; otherwise the existing chart is
     * put into a fresh view. The renderer has two scales: scale 0 for the value lines and scale 1
     * for the trip bands and the cursor.
     */
    private void init() {

        if (mChartView == null) {
            mDataset = new XYMultipleSeriesDataset();
            mRenderer = new XYMultipleSeriesRenderer(2);

            initChart();

            mChart = new TimeChart(mDataset, mRenderer);
            mChart.setDateFormat(timeFormat);

            // Added as the first series, so it is paired with the first series renderer, the one
            // that addActualSpeedIndicator adds in plotData.
            actualSpeed = new XYSeries("maxSpeed", 1);
            mDataset.addSeries(actualSpeed);
        }
        mChartView = new GraphicalView(getActivity(), mChart);

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.chart);
        // Old views are removed so that the layout only ever holds the current chart view.
        layout.removeAllViews();
        layout.addView(mChartView);

        mChartView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        // The date label is formatted in GMT: the start date alone for a day, otherwise "start -
        // end" with the end from getTimeTo.
        String format = Formater.getFormat(getActivity(), Formater.DATE);
        String timeString = cz.solledor.nil.util.Formater.time(currentTimeFrom, format, "GMT");
        if (currentTimeInterval != 86400) {
            timeString += " - " + cz.solledor.nil.util.Formater.time(getTimeTo(), format, "GMT");
        }
        date.setText(timeString);
        // This must run after the new GraphicalView is made, because the listener is attached to
        // that view object.
        initTouchListener();

    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int id) {
        super.onDownloadDataListener(data, response, id);
        if (id != requestId) {
            return;
        }
        try {
            // Element 7 of the response holds the value lines. When it is empty a toast is shown,
            // but plotting still goes on, so axes and trip bands still appear.
            this.data = (JSONArray) data;
            if (this.data.getJSONArray(7).length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
            }
            plotData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initTouchListener() {
        mChartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isModShowActualValueActive) {
                    valueHolder.setVisibility(View.GONE);
                    isModShowActualValueActive = false;
                    actualSpeed.clearSeriesValues();
                    mRenderer.setPanEnabled(true);
                    mChartView.repaint();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && isModShowActualValueActive){
                    // Turns the touch x position into a time in milliseconds with scale 0. The
                    // label shows that time and the interpolated value with its unit.
                    double[] xy = mChart.toRealPoint(event.getX(), event.getY(), 0);
                    value.setText(cz.solledor.nil.util.Formater.time((int) (xy[0] / 1000), timeFormat) + "\n" + df.format(getSpeedInTime(xy[0])) + measureUnit);
                    actualSpeed.clearSeriesValues();
                    // The cursor is a vertical segment from minValue up to 98% of maxValue at the
                    // touched time.
                    actualSpeed.add(xy[0], minValue);
                    actualSpeed.add(xy[0], maxValue * 0.98);
                    mChartView.repaint();
                }

                // Every event is passed on, so the detector still sees the full gesture and can
                // report long presses and double taps.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * For a non-tracker unit it uses the first line whose time range strictly contains the time,
     * and returns 0 when no line does. For a tracker all lines are merged into one map, so a time
     * between two lines interpolates across the gap.
     */
    private double getSpeedInTime(double timeInMilis) {
        double value = 0;

        TreeMap<Double, Double> speedData = null;

        if (!unit.isTracker()) {
            for (TreeMap<Double, Double> speedRideData : completeSpeedData) {
                if (speedRideData.firstKey() < timeInMilis && speedRideData.lastKey() > timeInMilis) {
                    speedData = speedRideData;
                    break;
                }
            }
        } else {
            speedData = new TreeMap<Double, Double>();
            for (TreeMap<Double, Double> speedRideData : completeSpeedData) {
                speedData.putAll(speedRideData);
            }
        }

        if (speedData != null) {
            // Example: with a floor of (1000, 10) and a ceiling of (3000, 30), a time of 2000
            // gives k = 0.01 and q = 0, so the value is 20. With only one neighbor, that
            // neighbor's value is returned, and an empty map gives 0.
            Map.Entry<Double, Double> floorEntry = speedData.floorEntry(timeInMilis);
            Map.Entry<Double, Double> ceilingEntry = speedData.ceilingEntry(timeInMilis);
            if (floorEntry != null && ceilingEntry != null) {
                // linear interpolation between the surrounding samples
                double k = (ceilingEntry.getValue() - floorEntry.getValue()) / (ceilingEntry.getKey() - floorEntry.getKey());
                double q = floorEntry.getValue() - (k * floorEntry.getKey());

                value = k * timeInMilis + q;
            } else if (floorEntry != null) {
                value = floorEntry.getValue();
            } else if (ceilingEntry != null) {
                value = ceilingEntry.getValue();
            }
        }
        return value;
    }

    private int getTimeTo() {
        // Any interval other than the three handled below is treated as one day.
        int days = 1;
        if (currentTimeInterval == 24 * 60 * 60) { //PREDCHOZI DEN
            days = 1;
        } else if (currentTimeInterval == 7 * 24 * 60 * 60) { //PREDCHOZI TYDEN
            days = 7;
        } else if (currentTimeInterval == 30 * 24 * 60 * 60) { //PREDCHOZI MESIC
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis(((long) currentTimeFrom) * 1000);
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // The end is the last second of the period. A daily period from 0 ends at 86399. A monthly
        // period uses the actual length of the starting month in GMT, so it is 28
        // to 31 days.
        return currentTimeFrom + days * 86400 - 1;
    }

    /**
     * In month mode it subtracts the day count of the month that results from rolling the MONTH
     * field back by one. From the first of a month this lands on the first of the month before.
     */
    private void goPrev() {
        if (currentTimeInterval == 30 * 24 * 60 * 60) { //PREDCHOZI MESIC
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis(((long) currentTimeFrom) * 1000);
            calendar.roll(Calendar.MONTH, -1);
            currentTimeFrom -= calendar.getActualMaximum(Calendar.DAY_OF_MONTH) * 86400;
        } else {
            currentTimeFrom -= currentTimeInterval;
        }
        reload();
    }

    /**
     * In month mode it adds the day count of the starting month, so a start on the first of a
     * month moves to the first of the next month.
     */
    private void goNext() {
        if (currentTimeInterval == 30 * 24 * 60 * 60) { //PREDCHOZI MESIC
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis(((long) currentTimeFrom) * 1000);
            currentTimeFrom += calendar.getActualMaximum(Calendar.DAY_OF_MONTH) * 86400;
        } else {
            currentTimeFrom += currentTimeInterval;
        }
        reload();
    }

    private void initChart() {
        mRenderer.setShowLegend(false);
        mRenderer.setXLabelsAngle(-45);
        // Zoom and pan act on the x axis only, so the value range stays fixed. With setYLabels(0)
        // the automatic Y labels are turned off, which leaves only the text labels from
        // createGrid. The zoom-in limit is 480000 ms, which is 8 minutes.
        mRenderer.setZoomEnabled(true, false);
        mRenderer.setExternalZoomEnabled(true);
        mRenderer.setPanEnabled(true, false);
        mRenderer.setClickEnabled(true);
        mRenderer.setAxisTitleTextSize(20);
        mRenderer.setMargins(new int[]{2, 60, 20, 10});
        mRenderer.setMarginsColor(getResources().getColor(R.color.background));
        mRenderer.setBackgroundColor(Color.WHITE);
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setXLabelsPadding(10);
        mRenderer.setYLabelsPadding(30);
        mRenderer.setLabelsTextSize(20);
        mRenderer.setLabelsColor(Color.BLACK);
        mRenderer.setXLabelsColor(Color.BLACK);
        mRenderer.setYLabelsColor(0, Color.BLACK);
        mRenderer.setYLabels(0);
        mRenderer.setShowCustomTextGrid(true);
        mRenderer.setDisplayValues(true);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setShowTickMarks(true);
        mRenderer.setBackgroundColor(Color.WHITE);
        mRenderer.setAntialiasing(true);

        mRenderer.setZoomInLimitX(80000 * 6);
        mRenderer.setXAxisColor(Color.BLACK);
        mRenderer.setYAxisColor(Color.BLACK);
    }

    /**
     * Response layout: 0 and 1 are the start and end in seconds, 2 is the unit text, 3 is the line
     * color, 4 and 5 are the minimum and maximum, 6 is the trip list and 7 holds the value lines.
     */
    private void plotData() {
        try {
            JourneyTypeManager journeyTypeManager = AppState.getActualGroup().getJourneyTypeManager();

            double timeFrom = data.getDouble(0) * 1000;
            double timeTo = data.getDouble(1) * 1000;
            measureUnit = data.getString(2);
            int lineColor = cz.solledor.nil.util.Formater.toRGBColor(data.getInt(3));
            minValue = data.getDouble(4);
            maxValue = data.getDouble(5);

            // grid step grows 10, 25, 50, 100, 250, ... until at most five steps cover the range
            int offset = 10;
            double diff = maxValue - minValue;
            while ((diff / offset) > 5) {
                offset *= 2.5;
                if ((diff / offset) > 5) {
                    offset *= 2;
                    if ((diff / offset) > 5) {
                        offset *= 2;
                    }
                }
            }

            // Example: min 3 and max 183 give a diff of 180, so the step goes 10, then 25 (7.2
            // steps), then 50 (3.6 steps). The bounds then round out to 0 and 200.
            minValue = Math.floor(minValue / offset) * offset;
            maxValue = Math.ceil(maxValue / offset) * offset;

            // offset / 10 is integer division, so a step of 25 adds 2 units of headroom above
            // maxValue. Panning and zooming are held to the response's time span and the rounded
            // value range.
            mRenderer.setPanLimits(new double[]{timeFrom, timeTo, minValue, maxValue + offset / 10});
            mRenderer.setZoomLimits(new double[]{timeFrom, timeTo, minValue, maxValue + offset / 10});

            mRenderer.setXAxisMin(timeFrom, 0);
            // Both scales start with the same ranges, and the initial view shows only the first 5
            // hours of the period.
            mRenderer.setXAxisMax(timeFrom + 5 * 60 * 60 * 1000, 0);
            mRenderer.setYAxisMin(minValue, 0);
            mRenderer.setYAxisMax(maxValue + offset / 10, 0);

            mRenderer.setXAxisMin(timeFrom, 1);
            mRenderer.setXAxisMax(timeFrom + 5 * 60 * 60 * 1000, 1);
            mRenderer.setYAxisMin(minValue, 1);
            mRenderer.setYAxisMax(maxValue + offset / 10, 1);

            // Must come before the trip and line renderers, so that the renderer order matches the
            // series order: cursor, then trips, then lines.
            addActualSpeedIndicator();

            createGrid(offset);

            // Each trip is [type, start s, stop s]. For a non-tracker unit the color comes from
            // its journey type; for a tracker, type -4 gets the ride color and any other type the
            // parking color.
            JSONArray tripList = data.getJSONArray(6);
            int length = tripList.length();
            for (int i = 0; i < length; i++) {
                JSONArray trip = tripList.getJSONArray(i);
                int tripType = trip.getInt(0);

                if (!unit.isTracker()) {
                    JourneyType journeyType = journeyTypeManager.getJourneyType(tripType);
                    addBookGraph(journeyType.getBackgroundColor(), trip);
                } else {
                    if (tripType == -4) { //RIDE
                        addBookGraph(RecordTrackerTrip.TRACKER_TRIP_RIDE_COLOR, trip);
                    } else {
                        addBookGraph(RecordTrackerTrip.TRACKER_TRIP_PARKING_COLOR, trip);
                    }
                }

            }

            JSONArray lineList = data.getJSONArray(7);
            int length1 = lineList.length();
            for (int i = 0; i < length1; i++) {
                JSONArray line = lineList.getJSONArray(i);
                addValueGraph(line, lineColor);
            }
            mChartView.repaint();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addActualSpeedIndicator() {
        XYSeriesRenderer maxSpeedRenderer = new XYSeriesRenderer();
        maxSpeedRenderer.setColor(Color.BLACK);
        maxSpeedRenderer.setFillPoints(true);
        mRenderer.addSeriesRenderer(maxSpeedRenderer);
    }

    private void createGrid(double offset) {
        // Labels are placed at every step above minValue, up to and including maxValue.
        for (int i = 1; minValue + offset * i <= maxValue; i++) {
            double labelValue = minValue + offset * i;
            // Labels above 1 are cut to an integer and get the unit; smaller labels show the raw
            // number without it. Example: min 0, step 50 and max 200 give 50, 100, 150 and 200;
            // the minimum itself gets no label.
            if (labelValue > 1) {
                mRenderer.addYTextLabel((int) labelValue, (int) labelValue + measureUnit);
            } else {
                mRenderer.addYTextLabel(labelValue, String.valueOf(labelValue));
            }
        }
    }

    /**
     * Draws a trip as a band on scale 1 at one sixth of the value range above minValue, filled to
     * the bounds with alpha 140. Points are placed every 8 minutes between start and stop; a
     * one-hour trip gives size 7, so the start, six points at 8 to 48 minutes, and the stop.
     */
    private void addBookGraph(int bookColor, JSONArray trip) {
        try {
            int bookFillColor = Color.argb(140, Color.red(bookColor), Color.green(bookColor), Color.blue(bookColor));
            XYSeries bookSeries = new XYSeries("", 1);
            mDataset.addSeries(bookSeries);

            XYSeriesRenderer bookRenderer = new XYSeriesRenderer();
            bookRenderer.setColor(bookFillColor);
            bookRenderer.setFillPoints(true);
            XYSeriesRenderer.FillOutsideLine fillBook = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fillBook.setColor(bookFillColor);
            bookRenderer.addFillOutsideLine(fillBook);
            mRenderer.addSeriesRenderer(bookRenderer);

            double timeStart = trip.getDouble(1);
            double timeStop = trip.getDouble(2);
            int size = (int) ((timeStop - timeStart) / (8 * 60.0));

            bookSeries.add(0, (timeStart * 1000), minValue + (maxValue - minValue) / 6);

            for (int i = 1; i < size; i++) {
                bookSeries.add(0, ((timeStart + (i * 8 * 60)) * 1000), minValue + (maxValue - minValue) / 6);
            }

            bookSeries.add(0, (timeStop * 1000), minValue + (maxValue - minValue) / 6);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isStepGraph() {
        return false;
    }

    private boolean fillGraphWithColor(){
        return false;
    }

    /**
     * Each entry of the line is [time s, value]. The time is turned into milliseconds, and the
     * point goes to a scale-0 series and to a map that is then appended to completeSpeedData. When
     * a time repeats, the map keeps the last value.
     */
    private void addValueGraph(JSONArray line, int color) {
        try {
            XYSeries valueSeries = new XYSeries("");
            mDataset.addSeries(valueSeries);

            XYSeriesRenderer valueRenderer = new XYSeriesRenderer();
            valueRenderer.setColor(color);
            valueRenderer.setFillPoints(true);
            valueRenderer.setLineWidth(2);
            if(fillGraphWithColor()) {
                valueRenderer.setLineWidth(1);
                int fillColor = Color.argb(120, Color.red(color), Color.green(color), Color.blue(color));
                XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                fill.setColor(fillColor);
                valueRenderer.addFillOutsideLine(fill);
            }
            mRenderer.addSeriesRenderer(valueRenderer);

            int dataLength = line.length();
            double prevX = Double.NaN;
            double prevY = Double.NaN;

            TreeMap<Double, Double> speedData = new TreeMap<Double, Double>();

            for (int k = 0; k < dataLength; k++) {
                JSONArray data = line.getJSONArray(k);
                double x = data.getDouble(0) * 1000;
                double y = data.getDouble(1);

                if (isStepGraph() && prevY != Double.NaN) {
                    int size = (int) ((x - prevX) / (8 * 60000.0));
                    for (int i = 1; i < size; i++) {
                        valueSeries.add(0, (prevX + (i * 8 * 60 * 1000)), prevY);
                    }

                    valueSeries.add(0, x - 1, prevY);
                    speedData.put(x - 1, prevY);
                }

                prevY = y;
                prevX = x;

                valueSeries.add(0, x, y);
                speedData.put(x, y);
            }

            completeSpeedData.add(speedData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A double tap zooms in, and a long press starts the value mode that the touch listener in
     * initTouchListener drives.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            mChartView.zoomIn();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Turns off panning so the following drag moves the cursor instead of the chart; the
            // ACTION_UP branch of the touch listener undoes each step done here.
            if (!isModShowActualValueActive) {
                isModShowActualValueActive = true;
                valueHolder.setBackgroundColor(Color.argb(180, 0, 0, 0));
                value.setBackgroundColor(Color.TRANSPARENT);
                valueHolder.setVisibility(View.VISIBLE);
                mRenderer.setPanEnabled(false);

                double[] xy = mChartView.toRealPoint(0);
                value.setText(cz.solledor.nil.util.Formater.time((int) (xy[0] / 1000), timeFormat) + "\n" + df.format(getSpeedInTime(xy[0])) + measureUnit);
                actualSpeed.add(xy[0], minValue);
                actualSpeed.add(xy[0], maxValue * 0.98);
                mChartView.repaint();
            }
        }
    }
}
