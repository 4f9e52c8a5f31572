/*
 * Builds wearable notification cards that show each tracked unit's last reported position on a
 * map. Outside a configurable quiet window, onStartCommand connects a Wearable API client on a
 * worker thread. The thread reads the wanted unit ids and per-unit zoom values from wearable data
 * items and calls createNotificationForUnit for each unit. That method asks the server for the
 * unit's position and uses isNewPositionValid to skip units that have not moved far enough
 * recently. It then records the new time and position and posts a card whose background map is
 * shifted with calcEndPoint. When the loop ends, the worker thread disconnects the client and
 * stops the service.
 */
package eu.melrito.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.util.Json;

import eu.melrito.activity.SplashScreenActivity;
import eu.melrito.model.Coordinate;
import eu.melrito.util.AppState;
import eu.melrito.util.Battery;
import eu.melrito.util.Configuration;
import eu.melrito.util.RequestData;
import eu.melrito.util.WearUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RefreshNotificationService extends Service {

    /**
     * A new client is built on each start command that falls outside the dormancy window; the
     * worker thread connects it, and the local copy taken at that moment is the one it
     * disconnects.
     */
    private GoogleApiClient googleApiClient;

    @Override
    public IBinder onBind(Intent intent) {
        // Any attempt to bind fails with this exception; all work is driven by onStartCommand.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Nothing is fetched or posted while the current time falls inside the dormancy window.
        if(!isDormancy()){
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .build();
            final GoogleApiClient client = googleApiClient;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Blocks for up to 30 seconds, which is not allowed on the main thread, so
                    // this work runs on a separate thread. On timeout or failure isConnected stays
                    // false and the card building below is skipped.
                    googleApiClient.blockingConnect(30, TimeUnit.SECONDS);

                    // The cards are built only on a successful connection; the client is
                    // disconnected and the service stopped either way.
                    if(googleApiClient.isConnected()){
                        // The unit ids that should get cards come from the /rtUnitNotificationList
                        // data item; a null request means that item could not be obtained.
                        PutDataMapRequest dataMapRequest = WearUtil.getPutDataMapRequest("/rtUnitNotificationList", googleApiClient, false);
                        if(dataMapRequest != null){
                            DataMap dataMap = dataMapRequest.getDataMap();
                            if(dataMap.containsKey("unitIdList")) {
                                // Zoom used for a unit's map when the /unitZoomList item holds no
                                // value for it.
                                int defZoom = 14;
                                PutDataMapRequest dataMapRequestZoom = WearUtil.getPutDataMapRequest("/unitZoomList", googleApiClient, false);
                                ArrayList<Integer> unitIdList = dataMap.getIntegerArrayList("unitIdList");
                                for(Integer unitId : unitIdList) {
                                    // The per-unit zoom is stored in the /unitZoomList item under
                                    // "batteryLevel_" followed by the unit id.
                                    if(dataMapRequestZoom != null && dataMapRequestZoom.getDataMap().containsKey("batteryLevel_" + unitId)) {
                                        defZoom = dataMapRequestZoom.getDataMap().getInt("batteryLevel_" + unitId);
                                    }
                                    // Runs synchronously on this worker thread, so units are
                                    // handled one after another, each with its own server request
                                    // and map downloads.
                                    createNotificationForUnit(unitId, defZoom);
                                }
                            }
                        }

                    }
                    client.disconnect();
                    stopSelf();
                }
            };
            Thread thread = new Thread(runnable);

            thread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fetches one unit's position from the server and posts or replaces that unit's wearable card.
     * Network, server and JSON errors are printed and end the method without a card.
     */
    public void createNotificationForUnit(int unitId, int zoom){
        try {

            String url = RequestData.prepareUrl("/cnt/mobile/whereIs", true);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("d", String.valueOf(unitId)));
            // The group id comes from the app-wide current group, so a group must already be
            // selected when this runs.
            nameValuePairs.add(new BasicNameValuePair("c", AppState.getActualGroup().getId().toString()));

            HttpResponse response = RequestData.getInstance().post(url, nameValuePairs);
            // The response array is positional: 0 is a [lat, lng] pair, 1 the status message, 2
            // the title, 3 the moving flag (1 means moving), 4 the battery level as text, which
            // may be empty, and 5 the time text. An empty array posts nothing.
            JSONArray data = Json.parseJSONArray(response);
            if(data.length() > 0) {
                JSONArray latLng = data.getJSONArray(0);
                String message = data.getString(1);
                double lat = latLng.getDouble(0);
                double lng = latLng.getDouble(1);
                String title = data.getString(2);
                boolean isMoving = false;
                if(data.getInt(3) == 1)
                    isMoving = true;
                String batteryLevel = data.getString(4);
                String time = data.getString(5);

                // The offset grows with metres per pixel, which doubles for each zoom step below
                // 20: at zoom 14 the ratio is 2^6 = 64 and the offset is 6 × 64 = 384 metres, and
                // at zoom 16 it is 96 metres.
                double ratio = Math.pow(2, 20 - zoom);
                int offset = (int) (6.0 * ratio);

                Coordinate endPoint = new Coordinate(lat,lng);
                // Throttles cards: a unit gets a new one only after four hours or after moving far
                // enough from the last recorded position.
                if(isNewPositionValid(endPoint, unitId)) {
                    // Time and position are recorded before any map is fetched, so they count as
                    // the last card even if the thumbnail below fails and nothing is posted.
                    Configuration.setLastNotifTimeForUnit(this, unitId, (int) (System.currentTimeMillis() / 1000));
                    Configuration.setLastCoordinateForUnit(this, unitId, endPoint);

                    // Moves the point by the offset on a bearing of 115 degrees. The shifted point
                    // and the true position are both passed to the thumbnail request.
                    endPoint = calcEndPoint(endPoint, offset, 115);

                    Bitmap mapThumbnail = WearUtil.getGoogleMapThumbnail(endPoint.lat, endPoint.lng, lat, lng, zoom, 640, 400, isMoving);
                    // A smaller square map at a fixed zoom of 10, used as the phone-side large
                    // icon.
                    Bitmap bigMapThumbnail = WearUtil.getGoogleMapThumbnail(lat, lng, lat, lng, 10, 300, 300, isMoving);

                    // Create the action that deletes the notification
                    Intent iRef = new Intent(this, WearNotificationDeleteService.class);
                    iRef.putExtra("unit", unitId);
                    // Using unitId as the request code gives each unit its own pending intent, and
                    // FLAG_UPDATE_CURRENT refreshes its extras when one already exists.
                    PendingIntent PIRefresh  = PendingIntent.getService(this, unitId,
                            iRef, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Action actionRefresh = new NotificationCompat.Action.Builder(R.drawable.ic_cancel, getString(R.string.action_button_remove_card), PIRefresh).build();

                    // Create the action that starts the app
                    Intent iStart = new Intent(this, WearOpenWHomeActivityService.class);
                    // Both start intents use request code 0, so every unit's card shares them.
                    PendingIntent PIStart  = PendingIntent.getService(this, 0, iStart, PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent PIStartPhone = PendingIntent.getActivity(this, 0, new Intent(this, SplashScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Action actionStart = new NotificationCompat.Action.Builder(R.drawable.ic_play, getString(R.string.action_button_start_app), PIStart).build();


                    // Second card page that shows the full status message.
                    Notification secondPage = new NotificationCompat.Builder(this)
                            .setContentText(message)
                            .build();

                    // The WearableExtender class stores WearableNotification pages and
                    // any other Wearable-specific config in a single object.
                    if(mapThumbnail != null) {

                        // The card is built and posted only when the shifted map thumbnail was
                        // fetched; without it nothing is shown for this unit.
                        NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender()
                            .setBackground(mapThumbnail)
                            .setHintHideIcon(false)
                            .addAction(actionRefresh)
                            .addAction(actionStart)
                            .addPage(secondPage);


                        // An empty battery text leaves the card without a content icon; otherwise
                        // the text is parsed as an integer and mapped to a battery icon.
                        if(!batteryLevel.isEmpty()){
                            extender.setContentIcon(Battery.getBatteryResourceId(Integer.valueOf(batteryLevel)));
                        }

                    // Create the new builder object for the NotificationCompat class
                    // Be sure to pass in the Context
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setLargeIcon(bigMapThumbnail)
                            .setSmallIcon(R.drawable.launcher)
                            .setContentTitle(time + " - " + title)
                            .setContentIntent(PIStartPhone)
                            .setContentInfo(message)
                            .extend(extender);


                        NotificationManagerCompat notificationManager =  NotificationManagerCompat.from(this);
                        // Reusing unitId as the notification id replaces any earlier card for the
                        // same unit instead of adding another.
                        notificationManager.notify(unitId, notificationBuilder.build());
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ServerErrorException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the point reached by travelling distanceInMetres from coordinate along a bearing in
     * degrees clockwise from north, using the great-circle destination formula on a sphere of
     * radius 6371 km. For example, 384 metres due north (bearing 0) is an angular distance of 384
     * / 6371000 ≈ 6.03e-5 radians. That raises the latitude by about 0.00345 degrees, while atan2
     * of zero keeps the longitude unchanged.
     */
    public Coordinate calcEndPoint(Coordinate coordinate, int distanceInMetres, double bearing) {
        double R = 6371000;                      //Radius of the Earth
        double PI = 3.1415926535;
        double RADIANS = PI / 180;
        double DEGREES = 180 / PI;
        double d = distanceInMetres;                   //Distance in m

        double lat1 = coordinate.lat * RADIANS;                     //Current lat point converted to radians
        double lon1 = coordinate.lng * RADIANS;                     //Current long point converted to radians

        bearing = bearing * RADIANS;

        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d/R) +
                Math.cos(lat1) * Math.sin(d/R) * Math.cos(bearing));
        double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(d/R) * Math.cos(lat1),
                Math.cos(d/R) - Math.sin(lat1) * Math.sin(lat2));


        Coordinate endPoint = new Coordinate(lat2 * DEGREES, lon2 * DEGREES);

        return endPoint;
    }

    /**
     * Reports whether the current local time lies in the quiet window. Times are minutes since
     * midnight (0 to 1439) and both bounds are inclusive. The defaults are 0 to 360, i.e. midnight
     * to 06:00, and a bound of -1 turns the check off.
     */
    private boolean isDormancy(){
        boolean result = false;

        Calendar cal = Calendar.getInstance();
        int actualMinutes = cal.get(Calendar.MINUTE) + (60 * cal.get(Calendar.HOUR_OF_DAY));
        int timeFrom = cz.solledor.nil.util.Configuration.getInt(this, "dormancy.time.from", 0);
        int timeTo = cz.solledor.nil.util.Configuration.getInt(this, "dormancy.time.to", 360);

        if(timeFrom != -1 && timeTo != -1){
            if(timeFrom < timeTo){
                if(actualMinutes >= timeFrom && actualMinutes <= timeTo){
                    result = true;
                }else{
                    result = false;
                }
            }else{
                // Interval wraps over midnight
                boolean part1 = false;
                boolean part2  = false;
                // When from is later than to, the window is split in two: for from 1320 (22:00)
                // and to 360 (06:00), 23:30 gives 1410 and matches this part, 05:00 gives 300 and
                // matches the next, and 07:00 gives 420 and matches neither.
                if(actualMinutes >= timeFrom && actualMinutes <= 1440){
                    part1 = true;
                }
                if(actualMinutes >= 0 && actualMinutes <= timeTo){
                    part2 = true;
                }

                if(part1 || part2){
                    result = true;
                }else{
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Returns true if more than four hours (14400 seconds) have passed since the last recorded
     * card, if no position is stored yet, or if the unit is at least the configured distance
     * (default 100 m) from the stored position. For example, a card 3 hours ago (10800 s) and a
     * move of 50 m give false.
     */
    private boolean isNewPositionValid(Coordinate coordinate, int unitId){

        boolean result = false;

        int lastTime = Configuration.getLastNotifTimeByUnitId(this, unitId);
        // Both values are whole seconds since the epoch, matching the time stored by
        // createNotificationForUnit.
        int actualTime = (int) (System.currentTimeMillis() / 1000);

        if((actualTime - lastTime) > 60 * 60 * 4){
            result = true;
        }else{
            Coordinate lastCoordinate = Configuration.getLastCoordinateByUnitId(this, unitId);
            if(lastCoordinate == null){
                result = true;
            }else{
                float[] results = new float[5];
                // distanceBetween writes the distance in metres into results[0]; the later slots
                // hold bearings or stay unused and are not read here.
                Location.distanceBetween(lastCoordinate.lat, lastCoordinate.lng, coordinate.lat, coordinate.lng, results);
                int minDistnace = Configuration.getInt(this, "wear.min.distance", 100);

                if(results[0] >= minDistnace){
                    result = true;
                }
            }
        }

        return result;
    }
}
