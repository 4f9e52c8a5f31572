/*
 * Draws a map info-window balloon: a translucent white rounded panel with a downward arrow,
 * holding a title, an HTML snippet with inline icons, and a street view button. Its height is
 * recomputed in onMeasure from the text views plus a fixed 50-pixel arrow band, and dispatchDraw
 * paints into that same band. Setting a position starts a background street view lookup, and the
 * button is enabled only when the latest lookup completes. The title and snippet views are found
 * lazily on the first setTitle, getTitle or setSnippet call. The lookup reads the title view, so
 * setTitle must run before setLatLng.
 */
package eu.melrito.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.m4b.maps.model.LatLng;

import cz.solledor.nil.App;
import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.util.Json;

import eu.melrito.activity.StreetViewActivity;
import eu.melrito.model.StreetView;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.RequestData;

import java.io.IOException;

import libs.org.json.JSONException;
import libs.org.json.JSONObject;

import madis.track.R;

import org.apache.http.HttpResponse;

/**
 * PopUp layout for MelriTo app
 * 
 */
public class BaloonLayout extends LinearLayout {

    /**
     * Resolves the src of each <img> tag in a snippet to a drawable by exact name match; a name
     * that is not listed keeps id 0 and yields null.
     */
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @SuppressWarnings("deprecation")
        @Override
        public Drawable getDrawable(String source) {
            int id = 0;
            if (source.equals("ic_time")) {
                id = R.drawable.ic_realtime_time;
            } else if (source.equals("ic_speed")) {
                id = R.drawable.ic_speed;
            } else if (source.equals("ic_location")) {
                id = R.drawable.ic_location;
            } else if (source.equals("ic_altitude")) {
                id = R.drawable.ic_altitude;
            } else if (source.equals("ic_temperature")) {
                id = R.drawable.ic_temperature;
            } else if (source.equals("ic_pt100")) {
                id = R.drawable.ic_pt100;
            } else if (source.equals("ic_pressure")) {
                id = R.drawable.ic_realtime_pressure;
            } else if (source.equals("ic_light")) {
                id = R.drawable.ic_light;
            } else if (source.equals("ic_humidity")) {
                id = R.drawable.ic_humidity;
            } else if (source.equals("ic_temperature_in")) {
                id = R.drawable.ic_temperature_in;
            } else if (source.equals("ic_temperature_out")) {
                id = R.drawable.ic_temperature_out;
            } else if (source.equals("ic_temperature_set")) {
                id = R.drawable.ic_temperature_set;
            } else if (source.equals("ic_pressure_in")) {
                id = R.drawable.ic_pressure_in;
            } else if (source.equals("ic_pressure_out")) {
                id = R.drawable.ic_pressure_out;
            } else if (source.equals("ic_battery_voltage")) {
                id = R.drawable.ic_battery_voltage;
            } else if (source.equals("ic_battery")) {
                id = R.drawable.ic_battery;
            } else if (source.equals("alarm_emm")) {
                id = R.drawable.ic_notice_alarm_emm;
            } else if (source.equals("alarm_meter")) {
                id = R.drawable.ic_notice_alarm_meter;
            } else if (source.equals("batery")) {
                id = R.drawable.ic_notice_battery;
            } else if (source.equals("begin_trip")) {
                id = R.drawable.ic_notice_begin_trip;
            } else if (source.equals("crosed_any_geo")) {
                id = R.drawable.ic_notice_crossed_any_geofence;
            } else if (source.equals("crosed_geo")) {
                id = R.drawable.ic_notice_crossed_geofence;
            } else if (source.equals("data_limit")) {
                id = R.drawable.ic_notice_data_limit;
            } else if (source.equals("data_not_rec")) {
                id = R.drawable.ic_notice_data_not_received;
            } else if (source.equals("data_rec")) {
                id = R.drawable.ic_notice_data_receive;
            } else if (source.equals("doesnot_ent_geo")) {
                id = R.drawable.ic_notice_doesnot_enter_geofence;
            } else if (source.equals("ent_or_leav_geo")) {
                id = R.drawable.ic_notice_enter_or_leave_geofence;
            } else if (source.equals("ent_any_geo")) {
                id = R.drawable.ic_notice_enters_any_geofence;
            } else if (source.equals("ent_geo")) {
                id = R.drawable.ic_notice_enters_geofence;
            } else if (source.equals("event_geo")) {
                id = R.drawable.ic_notice_event_received;
            } else if (source.equals("fuel_lost")) {
                id = R.drawable.ic_notice_fuel_lost;
            } else if (source.equals("input_data")) {
                id = R.drawable.ic_notice_input_data;
            } else if (source.equals("invalid_data")) {
                id = R.drawable.ic_notice_invalid_data;
            } else if (source.equals("is_not_in_geo")) {
                id = R.drawable.ic_notice_is_not_in_geofence;
            } else if (source.equals("lea_any_geo")) {
                id = R.drawable.ic_notice_leaves_any_geofence;
            } else if (source.equals("lea_geo")) {
                id = R.drawable.ic_notice_leaves_geofence;
            } else if (source.equals("lecense")) {
                id = R.drawable.ic_notice_license;
            } else if (source.equals("low_sms")) {
                id = R.drawable.ic_notice_low_sms_count;
            } else if (source.equals("not_out_ignition")) {
                id = R.drawable.ic_notice_motion_without_ignition;
            } else if (source.equals("no_emm_data")) {
                id = R.drawable.ic_notice_no_emm_data;
            } else if (source.equals("no_event")) {
                id = R.drawable.ic_notice_no_event;
            } else if (source.equals("not_left_geo")) {
                id = R.drawable.ic_notice_not_left_geofence;
            } else if (source.equals("not_start")) {
                id = R.drawable.ic_notice_not_start;
            } else if (source.equals("off_of_route")) {
                id = R.drawable.ic_notice_off_of_route;
            } else if (source.equals("on_route")) {
                id = R.drawable.ic_notice_on_route;
            } else if (source.equals("route_end")) {
                id = R.drawable.ic_notice_on_route_end;
            } else if (source.equals("route_start")) {
                id = R.drawable.ic_notice_on_route_start;
            } else if (source.equals("power_down")) {
                id = R.drawable.ic_notice_power_down;
            } else if (source.equals("power_up")) {
                id = R.drawable.ic_notice_power_up;
            } else if (source.equals("reminder")) {
                id = R.drawable.ic_notice_reminder;
            } else if (source.equals("service")) {
                id = R.drawable.ic_notice_service;
            } else if (source.equals("sleep_end")) {
                id = R.drawable.ic_notice_sleep_mode_end;
            } else if (source.equals("sleep_start")) {
                id = R.drawable.ic_notice_sleep_mode_start;
            } else if (source.equals("sos")) {
                id = R.drawable.ic_notice_sos;
            } else if (source.equals("speed_limit")) {
                id = R.drawable.ic_notice_speed_limit;
            } else if (source.equals("stop_in_group")) {
                id = R.drawable.ic_notice_stop_in_group;
            } else if (source.equals("stoped")) {
                id = R.drawable.ic_notice_stopped;
            } else if (source.equals("stoped_more_than")) {
                id = R.drawable.ic_notice_stopped_more_than;
            } else if (source.equals("tech_control")) {
                id = R.drawable.ic_notice_technical_control;
            } else if (source.equals("traveled_from_refuel")) {
                id = R.drawable.ic_notice_traveled_from_refueling;
            } else if (source.equals("unauthor_rider")) {
                id = R.drawable.ic_notice_unauthorized_rider;
            } else if (source.equals("uknown")) {
                id = R.drawable.ic_notice_unknown;
            } else if (source.equals("voltage_degrease")) {
                id = R.drawable.ic_notice_voltage_decrease;
            } else if (source.equals("pet_reminder")) {
                id = R.drawable.ic_notice_pet_reminder;
            }

            Drawable d = null;
            // Resource ids are nonzero, so 0 means no match; bounds must be set, or the image
            // takes no space in the text.
            if (id > 0) {
                d = App.getContext().getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }

            return d;
        }
    };

    /**
     * Found by initBaloonLayout; null until the first setTitle, getTitle or setSnippet call.
     */
    private TextView title;

    private TextView snippet;

    /**
     * Result of the most recent finished lookup; null while a lookup is pending or after a lookup
     * that found nothing.
     */
    private StreetView streetView;
    /**
     * Identifies the newest lookup, so the result of a superseded thread is dropped.
     */
    private Thread streetViewLookup;

    public BaloonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaloonLayout(Context context) {
        super(context);
    }

    private void initBaloonLayout() {
        title = (TextView) findViewById(R.id.note_label);
        snippet = (TextView) findViewById(R.id.note_text);

        //set max text width for screen
        float density = getContext().getResources().getDisplayMetrics().density;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Leaves 60 dp on each side, e.g. a 1080 px wide display at density 3 gives 1080 - 360 =
        // 720 px.
        title.setMaxWidth((int) (display.getWidth() - (60*2 * density)));
        snippet.setMaxWidth((int) (display.getWidth() - (60*2 * density)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try{
            ImageView img = (ImageView) findViewById(R.id.streetview_btn);
            // The button's intrinsic height is the minimum height, so the balloon never becomes
            // shorter than the icon.
            int minHeight = img.getDrawable().getIntrinsicHeight()+0;
            //calculate differrent height in some devices
            int newHeight = title.getMeasuredHeight()+snippet.getMeasuredHeight()+snippet.getPaddingBottom();

            // E.g. title 40 + snippet 60 + padding 10 = 110 against a 64 px icon keeps 110, and
            // the arrow band then makes it 160.
            newHeight = newHeight < minHeight ? minHeight : newHeight;

            //add height for the arrow
            newHeight += 50;

            setMeasuredDimension(getMeasuredWidth(), newHeight);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint panelPaint = new Paint();

        //draw transparent BaloonLayout
        panelPaint.setARGB(0, 0, 0, 0);
        RectF panelRect = new RectF();
        panelRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(panelRect, 5, 5, panelPaint);

        //draw white baloon
        RectF baloonRect = new RectF();
        baloonRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight()-50); //left, top, right, bottom
        // Alpha 230 of 255 gives a slightly see-through white panel, and the arrow is drawn with
        // the same paint.
        panelPaint.setARGB(230, 255, 255, 255);

        canvas.drawRoundRect(baloonRect, 10, 10, panelPaint);

        //draw down arrow
        Path baloonTip = new Path();

        // Integer division sets the arrow's corners; for width 400 the top points are at 250 and
        // 300 and the tip at 200, so the arrow leans left.
        baloonTip.moveTo(getMeasuredWidth()/8*5, getMeasuredHeight()-50);
        baloonTip.lineTo(getMeasuredWidth()/2, getMeasuredHeight());
        baloonTip.lineTo(getMeasuredWidth()/4*3, getMeasuredHeight()-50);

        canvas.drawPath(baloonTip, panelPaint);

        // Children are drawn last, so the text and button appear on top of the panel.
        super.dispatchDraw(canvas);
    }

    public void setTitle(String title){
        if(this.title == null){
            initBaloonLayout();
        }

        // An empty or null title collapses to zero height and is hidden; a non-empty one gets a
        // single line of height (text size + 10), with the middle of long text shortened.
        if (title != null && !title.equals("")) {
            this.title.setHeight((int) (this.title.getTextSize() + 10));
            this.title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            this.title.setVisibility(View.VISIBLE);
        } else {
            this.title.setHeight(0);
            this.title.setVisibility(View.INVISIBLE);
        }
        this.title.setText(title);
        // Clears any compound drawables left on the title from earlier markers.
        this.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public String getTitle() {
        if(title == null){
            initBaloonLayout();
        }
        return title.getText().toString();
    }

    public void setSnippet(String snippet){
        if(this.snippet == null){
            initBaloonLayout();
        }
        // Icons in the snippet come from imageGetter, e.g. <img src="ic_speed"> shows the speed
        // icon.
        this.snippet.setText(Html.fromHtml(snippet, imageGetter, null));
    }

    public void setStreetview(boolean hasStreetview){
        // Clickability follows availability, so the button only reacts when a street view location
        // is known.
        ImageView img = (ImageView) findViewById(R.id.streetview_btn);
        if(hasStreetview){
            img.setClickable(true);
            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_streetview));
        }else{
            img.setClickable(false);
            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_streetview_not));
        }
    }

    public void setLatLng(LatLng point) {
        final double lat = point.latitude;
        final double lng = point.longitude;

        // The icon is marked unavailable first, and the lookup runs off the UI thread; only the
        // latest point's answer is shown. If the lookup throws, the icon stays unavailable. On a
        // null response the icon still switches to available, but showStreetView does nothing.
        setStreetview(false);
        // Clears the earlier result so the button stays inactive while the new lookup is pending.
        streetView = null;
        streetViewLookup = new Thread() {
            @Override
            public void run() {
                final Thread lookup = this;
                try {
                    final StreetView found = getStreetView(lat, lng);
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Compared on the UI thread, where streetViewLookup is also assigned,
                            // so a slower older lookup cannot overwrite a newer one.
                            if (streetViewLookup == lookup) {
                                streetView = found;
                                setStreetview(true);
                            }
                        }
                    });
                } catch (InterruptedException e) {

                } catch (JSONException e) {

                }
            }
        };
        streetViewLookup.start();
    }

    public void showStreetView() {
        // Does nothing until a lookup has produced a location.
        if (streetView != null) {
            try {
                //open Google street
                String uri = "google.streetview:cbll=" + streetView.getLat() + "," + streetView.getLng() + "&cbp=1," + streetView.getHeading() + ",,0,1.0";
                Intent streetViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                getContext().startActivity(streetViewIntent);
            } catch (Exception e) {
                //Google street not installed
                Activity activity = ((Activity) getContext());
                Bundle bundle = new Bundle();
                bundle.putParcelable("streetview", streetView);

                Intent intent = new Intent(activity, StreetViewActivity.class);
                intent.putExtras(bundle);

                AppState.startActivity(activity, intent);
            }
        }
    }

    /**
     * Joins right away, so the calling thread blocks for the whole HTTP request; setLatLng calls
     * it off the UI thread.
     */
    private StreetView getStreetView(double lat, double lng) throws InterruptedException, JSONException {
        StreetView streetView = null;
        //create thread for getting data
        StreetViewThread thread = new StreetViewThread(lat, lng);
        thread.start();
        // join() also makes the response written by the worker visible here.
        thread.join();
        //get result
        JSONObject response = thread.getResponse();
        if (response != null) {
            // Lat and lng are taken as strings from the response, and heading is the yawDeg of its
            // first link; if a key is missing or Links is empty, the JSONException goes to the
            // caller.
            JSONObject location = response.getJSONObject("Location");
            String originalLat = location.getString("lat");
            String originalLng = location.getString("lng");
            String heading = response.getJSONArray("Links").getJSONObject(0).getString("yawDeg");
            // The title view is read here, so setTitle must have set it up first.
            streetView = new StreetView(originalLat, originalLng, title.getText().toString(), heading);
        }

        return streetView;
    }

    private class StreetViewThread extends Thread{

        private double lat;
        private double lng;
        /**
         * Stays null if the request or parsing fails, and getStreetView then returns null.
         */
        private JSONObject response;

        public StreetViewThread(double lat, double lng){
            this.lat = lat;
            this.lng = lng;
        }

        public JSONObject getResponse(){
            return response;
        }

        public void run()  {
            try{
                // Asks for street view data within radius 60 of the point, using the configured
                // maps base URL.
                String url = Configuration.getString(getContext(), "google.maps", "http://maps.google.com") + "/cbk?output=json&cb_client=maps_sv&radius=60&ll=" + String.valueOf(lat) + "," + String.valueOf(lng);
                HttpResponse httpResponse = RequestData.getInstance().get(url);
                response = Json.parseJSONObject(httpResponse);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ServerErrorException e) {
                e.printStackTrace();
            }
        }

    }
}
