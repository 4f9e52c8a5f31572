/*
 * Shows a unit's speed over a day, week or month window as a time chart, with buttons to page
 * between windows, zoom, and a press-and-drag speed readout. onCreate reads the window and display
 * options from the activity's intent extras. onCreateView builds the chart through init and starts
 * downloadData. The JSON reply arrives in onDownloadDataListener, and plotData turns each trip
 * into a shaded background band and a filled speed line. Each trip's speed samples are also kept
 * in completeSpeedData so getSpeedInTime can interpolate the value under the finger during a long
 * press. goPrev and goNext shift currentTimeFrom and call reload, which discards the chart and the
 * stored speeds before fetching again.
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

public class SpeedGraphFragment extends BaseFragment {

    /**
     * Start of the shown window in epoch seconds; getTimeTo and the date label derive the window's
     * end from it.
     */
    private int currentTimeFrom;
    /**
     * Window length in seconds. The values 86400, 604800 and 2592000 select the day, week and
     * month views; the month value only marks the view, and the real month length comes from the
     * calendar.
     */
    private int currentTimeInterval;
    private TextView date;
    private GraphicalView mChartView;
    private XYMultipleSeriesDataset mDataset;
    private XYMultipleSeriesRenderer mRenderer;
    private TextView value;
    private View valueHolder;
    private boolean showOnlyValidPoints;
    /**
     * The last accepted server reply; onCreateView checks it to decide whether a download is still
     * needed.
     */
    private JSONArray data;
    private String graphTitle;
    private XYSeries actualSpeed;
    /**
     * Top of the Y axis. It starts at 130 so the indicator line has a height before the first
     * reply, and plotData then sets it.
     */
    private double maxValue = 130;
    private boolean isModShowActualValueActive = false;
    /**
     * Counter tagged onto each request; replies that carry a different id are dropped.
     */
    private int requestId = 0;
    private TimeChart mChart;
    private GestureDetector mGestureDetector;
    private View rootView;
    private Unit unit;
    /**
     * One map per plotted trip, from time in milliseconds to speed, filled by addSpeedGraph and
     * read by getSpeedInTime.
     */
    private ArrayList<TreeMap<Double, Double>> completeSpeedData = new ArrayList<TreeMap<Double, Double>>();
    private DecimalFormat df;
    private String timeFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window start and interval are read as seconds, since getTimeTo adds whole days of
        // 86400 seconds to them.
        Bundle extras = getActivity().getIntent().getExtras();
        currentTimeFrom = extras.getInt("time.from");
        currentTimeInterval = extras.getInt("interval");
        showOnlyValidPoints = extras.getBoolean("valid_position");
        graphTitle = extras.getString("title");

        unit = AppState.getActualUnit();

        // A fixed '.' separator keeps the readout formatted as, for example, "57.5" whatever the
        // device locale.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df = new DecimalFormat("0.0");
        df.setDecimalFormatSymbols(dfs);

        // The day view labels the X axis with times only. Longer views use the date-time pattern
        // with every 'y' removed, so labels leave out the year.
        if (currentTimeInterval == 24 * 60 * 60) {
            timeFormat = Formater.getFormat(getActivity(), Formater.TIME);
        } else {
            timeFormat = Formater.getFormat(getActivity(), Formater.DATE_TIME).replace("y", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle(graphTitle);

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

        // init must run before the data check because it creates mChartView, which the repaint
        // branch uses.
        init();

        // When a reply is already held, init reuses the chart built from it and the view is only
        // repainted, so no new request is sent.
        if (data == null) {
            downloadData();
        } else {
            mChartView.repaint();
        }

        return rootView;
    }

    /**
     * Requests speed data from currentTimeFrom through getTimeTo, both in seconds, with "g" set to
     * 1 when only valid positions are wanted.
     */
    private void downloadData() {
        int timeTo = getTimeTo();

        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new BasicNameValuePair("d", unit.getId().toString()));
        nameValuePair.add(new BasicNameValuePair("e", String.valueOf(currentTimeFrom)));
        nameValuePair.add(new BasicNameValuePair("k", String.valueOf(timeTo)));
        nameValuePair.add(new BasicNameValuePair("g", showOnlyValidPoints ? "1" : "0"));

        String url = RequestData.prepareUrl("/cnt/mobile/speedGraph", true);
        // Incrementing before sending makes this request the only one whose reply
        // onDownloadDataListener accepts.
        requestId++;
        executeRequestAsyncJsonArray(url, nameValuePair, requestId);
    }

    /**
     * Clearing mChartView makes init build a new dataset, renderer and chart. Clearing
     * completeSpeedData keeps the readout from interpolating over the previous window.
     */
    private void reload() {
        mChartView = null;
        completeSpeedData.clear();
        init();
        downloadData();
    }

    private void init() {
        // Only a missing view triggers a new dataset. Otherwise the existing chart and its series
        // are wrapped in a fresh GraphicalView for the newly inflated layout.
        if (mChartView == null) {
            mDataset = new XYMultipleSeriesDataset();
            mRenderer = new XYMultipleSeriesRenderer(2);

            initChart();

            mChart = new TimeChart(mDataset, mRenderer);
            mChart.setDateFormat(timeFormat);

            // The indicator series is added first and on scale 1. This matches
            // addActualSpeedIndicator, which plotData calls before adding any trip renderer,
            // because achartengine pairs series and renderers by position.
            actualSpeed = new XYSeries("maxSpeed", 1);
            mDataset.addSeries(actualSpeed);
        }

        mChartView = new GraphicalView(getActivity(), mChart);

        LinearLayout layout = ((LinearLayout) rootView.findViewById(R.id.chart));
        // Removing old children stops a previous chart view from staying in the layout after
        // reload.
        layout.removeAllViews();
        layout.addView(mChartView);

        mChartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The label is formatted in GMT, the same zone getTimeTo and the paging methods use for
        // month lengths. A day view shows only the start date.
        String format = Formater.getFormat(getActivity(), Formater.DATE);
        String timeString = cz.solledor.nil.util.Formater.time(currentTimeFrom, format, "GMT");

        if (currentTimeInterval != 24 * 60 * 60) {
            timeString += " - " + cz.solledor.nil.util.Formater.time(getTimeTo(), format, "GMT");
        }

        date.setText(timeString);

        initTouchListener();
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int actionId) {
        super.onDownloadDataListener(data, response, actionId);
        // A reply to an older request, such as one sent just before a quick tap on next, is
        // ignored so it cannot overwrite the current window.
        if (actionId != requestId) {
            return;
        }
        try {
            this.data = (JSONArray) data;
            // Element 4 is the trip list. An empty list still goes to plotData, so axes and grid
            // are drawn for the empty window.
            if (this.data.getJSONArray(4).length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
            }
            plotData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recognises the long press that opens the speed readout and the double tap that zooms in; the
     * other overrides keep the default behaviour.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The flag keeps a repeated long press from adding a second indicator line; the touch
            // listener clears it when the finger lifts.
            if (!isModShowActualValueActive) {
                isModShowActualValueActive = true;

                valueHolder.setBackgroundColor(Color.argb(180, 0, 0, 0));
                value.setBackgroundColor(Color.TRANSPARENT);
                valueHolder.setVisibility(View.VISIBLE);

                // Panning is off while the readout is open, so dragging moves the indicator line
                // instead of the chart.
                mRenderer.setPanEnabled(false);

                // X comes back in milliseconds; dividing by 1000 gives the seconds the time
                // formatter receives.
                double[] xy = mChartView.toRealPoint(0);
                value.setText(cz.solledor.nil.util.Formater.time((int) (xy[0] / 1000), timeFormat)
                        + "\n" + df.format(getSpeedInTime(xy[0])) + unit.getMeasuringUnit().speed);

                // Two points at the same X, from 0 to 98% of maxValue, draw a vertical line on
                // scale 1. With maxValue 130 the line reaches 127.4.
                actualSpeed.add(xy[0], 0);
                actualSpeed.add(xy[0], maxValue * 0.98);

                mChartView.repaint();
            }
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
    }

    /**
     * Drives the readout once a long press has turned it on. Each move redraws the line and text
     * at the finger, and lifting the finger hides both and restores panning.
     */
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
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && isModShowActualValueActive) {
                    // The touch is converted on scale 0, the speed scale, whose X range scale 1
                    // shares.
                    double[] xy = mChart.toRealPoint(event.getX(), event.getY(), 0);

                    value.setText(cz.solledor.nil.util.Formater.time((int) (xy[0] / 1000), timeFormat)
                            + "\n" + df.format(getSpeedInTime(xy[0])) + unit.getMeasuringUnit().speed);

                    // The old line is cleared first so the series holds only the two points at the
                    // new position.
                    actualSpeed.clearSeriesValues();

                    actualSpeed.add(xy[0], 0);
                    actualSpeed.add(xy[0], maxValue * 0.98);

                    mChartView.repaint();
                }
                // Every event, including those handled above, still goes to the gesture detector
                // so long presses and double taps are recognised. Returning true stops the chart
                // view's own touch handling for that event.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Returns the speed at the given time in milliseconds by straight-line interpolation between
     * the nearest stored samples on either side, or 0 when no trip covers that time.
     */
    private double getSpeedInTime(double timeInMilis) {
        double value = 0;
        TreeMap<Double, Double> speedData = null;

        // Other units use only the first trip whose range strictly contains the time. A time in a
        // gap between trips, or exactly on a trip's first or last sample, therefore reads 0.
        if (!unit.isTracker()) {
            for (TreeMap<Double, Double> speedRideData : completeSpeedData) {
                if (speedRideData.firstKey() < timeInMilis && speedRideData.lastKey() > timeInMilis) {
                    speedData = speedRideData;
                    break;
                }
            }
        } else {
            // Trackers merge every trip into one map, so a time between trips is interpolated
            // across the gap.
            speedData = new TreeMap<Double, Double>();
            for (TreeMap<Double, Double> speedRideData : completeSpeedData) {
                speedData.putAll(speedRideData);
            }
        }

        if (speedData != null) {

            Map.Entry<Double, Double> floorEntry = speedData.floorEntry(timeInMilis);
            Map.Entry<Double, Double> ceilingEntry = speedData.ceilingEntry(timeInMilis);

            if (floorEntry != null && ceilingEntry != null) {
                double a1 = floorEntry.getKey();
                double a2 = ceilingEntry.getKey();
                double val1 = floorEntry.getValue();
                double val2 = ceilingEntry.getValue();

                // This is the line through both samples. For samples (1000, 40) and (3000, 60) at
                // time 2000, k is 0.01, q is 30 and the result is 50.
                double k = (val2 - val1) / (a2 - a1);
                double q = val1 - (a1 * k);

                value = (timeInMilis * k) + q;
            } else if (floorEntry != null) {
                value = floorEntry.getValue();
            } else if (ceilingEntry != null) {
                value = ceilingEntry.getValue();
            }
        }

        return value;
    }

    /**
     * Returns the last second of the window, one second before the next window starts; a day view
     * starting at S ends at S + 86399. Any interval other than the week or month value counts as
     * one day.
     */
    private int getTimeTo() {
        int days = 1, timeTo;

        if (currentTimeInterval == 24 * 60 * 60) {
            days = 1;
        } else if (currentTimeInterval == 7 * 24 * 60 * 60) {
            days = 7;
        } else if (currentTimeInterval == 30 * 24 * 60 * 60) {
            // The length of a month view depends on which month starts the window. For example, a
            // start in February of a non-leap year gives 28 days, so the end is start + 28*86400 -
            // 1. The day count is taken in GMT.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis((long)(currentTimeFrom) * 1000L);
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        timeTo = currentTimeFrom + (days * 24 * 60 * 60) - 1;

        return timeTo;
    }

    /**
     * Moves the window back one interval. For the month view it subtracts the length of the month
     * reached by rolling the month field back by one, in GMT.
     */
    private void goPrev() {
        if (currentTimeInterval == 30 * 24 * 60 * 60) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis((long)(currentTimeFrom) * 1000);
            calendar.roll(Calendar.MONTH, -1);
            int diff = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) * 24 * 60 * 60;
            currentTimeFrom -= diff;
        } else {
            currentTimeFrom -= currentTimeInterval;
        }

        reload();
    }

    /**
     * The month view steps forward by the length of the current month, read in GMT, as getTimeTo
     * reads it.
     */
    private void goNext() {
        if (currentTimeInterval == 30 * 24 * 60 * 60) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis((long)(currentTimeFrom) * 1000);
            // For a 31-day month the start moves by 2678400 seconds.
            int diff = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) * 24 * 60 * 60;
            currentTimeFrom += diff;
        } else {
            currentTimeFrom += currentTimeInterval;
        }

        reload();
    }

    /**
     * Sets the chart's fixed look and interaction. Zoom and pan are horizontal only, and setting
     * the Y label count to 0 hides the built-in Y labels, so only the text labels from plotData
     * and createGrid appear.
     */
    private void initChart() {
        mRenderer.setShowLegend(false);
        mRenderer.setXLabelsAngle(-45);
        mRenderer.setZoomEnabled(true, false);
        mRenderer.setExternalZoomEnabled(true);
        mRenderer.setPanEnabled(true, false);
        mRenderer.setClickEnabled(true);
        mRenderer.setAxisTitleTextSize(20);
        mRenderer.setMargins(new int[]{2, 40, 20, 10});
        mRenderer.setMarginsColor(getResources().getColor(R.color.background));
        mRenderer.setBackgroundColor(Color.WHITE);
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setYLabelsPadding(20);
        mRenderer.setLabelsTextSize(20);
        mRenderer.setLabelsColor(Color.BLACK);
        mRenderer.setXLabelsColor(Color.BLACK);

        mRenderer.setYLabelsColor(0, Color.BLACK);

        mRenderer.setYLabels(0);

        mRenderer.setShowCustomTextGrid(true);
        mRenderer.setDisplayValues(true);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setShowTickMarks(false);
        mRenderer.setBackgroundColor(Color.WHITE);

        mRenderer.setAntialiasing(true);
        // The limit is in milliseconds: 480000 for 8 minutes, the same spacing addBookGraph uses
        // between band points.
        mRenderer.setZoomInLimitX(8 * 60 * 1000);
        mRenderer.setXAxisColor(Color.BLACK);
        mRenderer.setYAxisColor(Color.BLACK);
    }

    /**
     * Reads the reply as [start seconds, end seconds, min speed, max speed, trips] and draws each
     * trip. Any JSON error stops the drawing and is only printed.
     */
    private void plotData() {
        try {
            JourneyTypeManager journeyTypeManager = AppState.getActualGroup().getJourneyTypeManager();
            double timeFrom = (data.getDouble(0) * 1000);
            double timeTo = (data.getDouble(1) * 1000);
            double minSpeed = data.getDouble(2);
            double maxSpeed = data.getDouble(3);

            // The unit's configured limit lifts the scale top when it is larger. For a highest
            // speed of 95 and a limit of 110, maxSpeed becomes 110 and maxValue 130.
            double maxSpeedDef = unit.getSetting().maxSpeed.intValue();

            if (maxSpeedDef > maxSpeed) {
                maxSpeed = maxSpeedDef;
            }

            maxValue = maxSpeed + 20;

            JSONArray tripList = data.getJSONArray(4);

            // Pan and zoom are bounded to the returned window in milliseconds, and vertically from
            // minSpeed to maxValue.
            mRenderer.setPanLimits(new double[]{timeFrom, timeTo, minSpeed, maxValue});
            mRenderer.setZoomLimits(new double[]{timeFrom, timeTo, minSpeed, maxValue});

            mRenderer.setXAxisMin(timeFrom, 0);
            // Both scales open on the first 300 minutes (18000000 ms) of the window, whatever the
            // window length; zooming and panning reach the rest.
            mRenderer.setXAxisMax(timeFrom + (300 * 60 * 1000), 0);

            mRenderer.setYAxisMin(0, 0);
            mRenderer.setYAxisMax(maxValue, 0);

            mRenderer.setYTitle(unit.getMeasuringUnit().speed);

            // Scale 1 gets the same ranges so the bands and the indicator line up with the speed
            // lines on scale 0.
            mRenderer.setXAxisMin(timeFrom, 1);
            mRenderer.setXAxisMax(timeFrom + (300 * 60 * 1000), 1);

            mRenderer.setYAxisMin(0, 1);
            mRenderer.setYAxisMax(maxValue, 1);

            mRenderer.setGridColor(Color.RED, 1);
            // The configured limit gets a red text label on scale 1, drawn as a red grid line
            // because the custom text grid is on.
            mRenderer.addYTextLabel(maxSpeedDef, String.valueOf((int)maxSpeedDef), 1);
            mRenderer.setYLabelsColor(1, Color.RED);

            // This renderer must be added before any trip renderer so it pairs with the indicator
            // series that init added first.
            addActualSpeedIndicator();
            createGrid(maxSpeedDef);

            int length = tripList.length();

            for (int i = 0; i < length; i++) {
                JSONArray trip = tripList.getJSONArray(i);

                int rideColor;
                int tripType = trip.getInt(0);

                // Trackers colour a trip by whether its type is -4. Other units look the type up
                // in the group's journey types for both the band and the line colour.
                if (unit.isTracker()) {
                    if (tripType == -4) {
                        rideColor = RecordTrackerTrip.TRACKER_TRIP_RIDE_COLOR;
                        addBookGraph(RecordTrackerTrip.TRACKER_TRIP_RIDE_COLOR, trip, maxValue);
                    } else {
                        rideColor = RecordTrackerTrip.TRACKER_TRIP_PARKING_COLOR;
                        addBookGraph(RecordTrackerTrip.TRACKER_TRIP_PARKING_COLOR, trip, maxValue);
                    }
                } else {
                    JourneyType journeyType = journeyTypeManager.getJourneyType(tripType);
                    addBookGraph(journeyType.getBackgroundColor(), trip, maxValue);
                    rideColor = journeyType.getTripColor();
                }

                addSpeedGraph(trip, rideColor);
            }

            mChartView.repaint();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a labelled line every 50 speed units up to the configured limit. A limit of 110 gives
     * 110/50 = 2 labels, 50 and 100, and a limit under 50 gives none.
     */
    private void createGrid(double maxSpeedDef) {
        for (int i = 0; i < ((int) maxSpeedDef / 50); i++) {
            int labelValue = (i+1) * 50;
            mRenderer.addYTextLabel(labelValue, String.valueOf(labelValue));
        }
    }

    private void addActualSpeedIndicator() {
        XYSeriesRenderer indicatorRenderer = new XYSeriesRenderer();
        indicatorRenderer.setColor(Color.BLACK);
        indicatorRenderer.setFillPoints(true);

        mRenderer.addSeriesRenderer(indicatorRenderer);
    }

    /**
     * Draws a trip's span as a flat filled band, one seventh of maxValue high, on scale 1, from
     * the trip's start to its stop given in seconds.
     */
    private void addBookGraph(int backgroundColor, JSONArray trip, double maxValue) {
        try {
            // Alpha 120 makes the band translucent in the journey or tracker colour.
            int bookFillColor = Color.argb(120, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));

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

            // Points every 8 minutes keep the band visible at the zoom-in limit. A trip from 0 to
            // 1500 seconds gives size 3 and points at 0, 480, 960 and 1500 seconds.
            int size = (int) ((timeStop - timeStart) / (8 * 60));

            bookSeries.add(0, (timeStart * 1000), (maxValue / 7));

            for (int k = 1; k < size; k++) {
                bookSeries.add(0, ((8 * 60 * k) + timeStart) * 1000, (maxValue / 7));
            }

            bookSeries.add(0, (timeStop * 1000), (maxValue / 7));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plots a trip's samples, each [time in seconds, speed], as a filled line on scale 0, and
     * stores them under millisecond keys for the readout.
     */
    private void addSpeedGraph(JSONArray trip, int rideColor) {
        try {
            int rideFillColor = Color.argb(130, Color.red(rideColor), Color.green(rideColor), Color.blue(rideColor));

            JSONArray dataList = trip.getJSONArray(3);

            // Created with the default scale 0, so speeds use the axis titled with the unit's
            // speed measure.
            XYSeries speedSeries = new XYSeries("");
            mDataset.addSeries(speedSeries);

            XYSeriesRenderer speedRenderer = new XYSeriesRenderer();
            speedRenderer.setColor(rideColor);
            speedRenderer.setFillPoints(true);

            XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fill.setColor(rideFillColor);
            speedRenderer.addFillOutsideLine(fill);

            mRenderer.addSeriesRenderer(speedRenderer);

            int dataLength = dataList.length();
            TreeMap<Double, Double> speedData = new TreeMap<Double, Double>();

            for (int k = 0; k < dataLength; k++) {
                JSONArray data = dataList.getJSONArray(k);
                double x = data.getDouble(0) * 1000;
                double y = data.getDouble(1);

                speedSeries.add(0, x, y);

                // When two samples share a time, the map keeps only the later speed while the
                // series keeps both.
                speedData.put(x, y);
            }

            // Maps are stored in trip order, which is the order getSpeedInTime searches for
            // non-tracker units.
            completeSpeedData.add(speedData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
