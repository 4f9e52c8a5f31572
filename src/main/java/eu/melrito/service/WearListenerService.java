/*
 * Handles messages from a paired wearable, choosing a handler by message path. A location request
 * fetches the unit's position from the server, stores map thumbnails at several zoom levels as
 * assets in the /map data item, and replies on /unitLocation with a status text. A zoom request
 * adds one more thumbnail to that same item, using the position already stored there. Other paths
 * record a unit in configuration and open the app, forward removal to
 * WearNotificationDeleteService, flag a unit for notifications, or start and stop
 * WearVideoService. Handlers that need the Wearable API share one static client obtained through
 * getGoogleApiClient.
 */
package eu.melrito.service;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.util.Json;

import eu.melrito.activity.AuthActivity;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.RequestData;
import eu.melrito.util.WearUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WearListenerService extends WearableListenerService {

    /**
     * Static, so it is shared by every instance of this service; getGoogleApiClient builds it on
     * first use and reconnects it when needed.
     */
    private static GoogleApiClient googleApiClient;

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        String path = messageEvent.getPath();
        // Each path maps to one handler, and unknown paths are ignored. WearableListenerService
        // delivers messages off the main thread, so the blocking connects and network calls in the
        // handlers are allowed there.
        if(path.equals("/unitLocation")) {
            handleUnitLocationMessage(messageEvent);
        }else if(path.equals("/mapzoom")) {
            handleMapZoomMessage(messageEvent);
        }else if(path.equals("/openOnPhone")) {
            handleOpenOnPhoneMessage(messageEvent);
        }else if(path.equals("/navigate")) {
            handleNavigateMessage(messageEvent);
        }else if(path.equals("/removeUnitFromStream")) {
            handleRemoveUnitFromStreamMessage(messageEvent);
        }else if(path.equals("/addUnitToStream")) {
            handleAddUnitToStream(messageEvent);
        }else if(path.equals("/startVideoStream")) {
            handleStartVideoStream(messageEvent);
        }else if(path.equals("/stopVideoStream")) {
            handleStopVideoStream();
        }
    }

    /**
     * Answers a location request whose payload is the unit id as UTF-8 text. The defaults below
     * form the reply when a step fails: errorFound stays true, the message keeps the default
     * failure text or gets a connection or server error text, and no map is stored.
     */
    private void handleUnitLocationMessage(MessageEvent messageEvent){
        String message = "Polohu se nepoda\u0159ilo stanovit";
        String unitIdString = "-1";
        Bitmap mapThumbnail = null;
        double lat = 0;
        double lng = 0;
        boolean isMoving = false;
        boolean errorFound = true;
        String batteryLevel = "";
        String time = "";
        ArrayList<String> cameraUrlList = new ArrayList<String>();
        int zoom = 14;
        try {
            unitIdString = new String(messageEvent.getData(), "UTF-8");

            GoogleApiClient googleApiClient = getGoogleApiClient();
            PutDataMapRequest dataMapRequestZoom = WearUtil.getPutDataMapRequest("/unitZoomList", googleApiClient, false);
            // Zoom comes from the /unitZoomList item under "batteryLevel_" plus the unit id and
            // defaults to 14, the same lookup RefreshNotificationService uses.
            if(dataMapRequestZoom != null && dataMapRequestZoom.getDataMap().containsKey("batteryLevel_" + unitIdString)) {
                zoom = dataMapRequestZoom.getDataMap().getInt("batteryLevel_" + unitIdString);
            }

            String url = RequestData.prepareUrl("/cnt/mobile/whereIs", true);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("d", unitIdString));
            nameValuePairs.add(new BasicNameValuePair("c", AppState.getActualGroup().getId().toString()));

            HttpResponse response = RequestData.getInstance().post(url, nameValuePairs);
            JSONArray data = Json.parseJSONArray(response);
            // The response has the same positional layout as in RefreshNotificationService, plus
            // index 6, a list of camera URLs. errorFound is cleared as soon as the message is
            // read, so a JSON error after that still leads to an OK reply, but one without a map.
            if(data.length() > 0) {
                JSONArray latLng = data.getJSONArray(0);
                message = data.getString(1);
                errorFound = false;
                lat = latLng.getDouble(0);
                lng = latLng.getDouble(1);
                if(data.getInt(3) == 1)
                    isMoving = true;
                batteryLevel = data.getString(4);
                time = data.getString(5);

                JSONArray cameraListJson = data.getJSONArray(6);
                int cSize = cameraListJson.length();
                for (int i = 0; i < cSize; i ++)
                    cameraUrlList.add(cameraListJson.getString(i));

                mapThumbnail = WearUtil.getGoogleMapThumbnail(lat, lng, zoom, 320, 320, isMoving);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Connection and server errors replace the message with localized error text; JSON and
            // other errors keep the text already set.
            message = getString(R.string.status_connection_error_text);
        } catch (ServerErrorException e) {
            e.printStackTrace();
            message = getString(R.string.status_server_error_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            GoogleApiClient googleApiClient = getGoogleApiClient();
            // The reply is "$%OK-" or "$%KO-", then the message, " - ", the time, "<cameraCount>"
            // and the number of camera URLs, e.g. "$%OK-<message> - 14:05<cameraCount>2". On
            // failure the time is empty and the count is 0.
            if(errorFound)
                message = "$%KO-" + message;
            else
                message = "$%OK-" + message;

            message = message + " - " + time + "<cameraCount>" + cameraUrlList.size();
            // With a map, the reply is sent only in the callback after the first data item is
            // stored, so the item holding the map already exists when the message goes out.
            // Without a map the reply is sent straight away in the else branch.
            if(mapThumbnail != null) {
                Asset asset = WearUtil.createAssetFromBitmap(mapThumbnail);
                PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/map");
                DataMap dataMap = dataMapRequest.getDataMap();
                // Each thumbnail goes under "map" plus its zoom, so one item can hold several zoom
                // levels side by side.
                dataMap.putAsset("map"+zoom, asset);
                // The unit id text must parse as an integer; otherwise the exception is caught by
                // the generic handler below and no reply is sent.
                dataMap.putInt("unitId", Integer.valueOf(unitIdString));
                dataMap.putDouble("lat", lat);
                dataMap.putDouble("lng", lng);
                dataMap.putBoolean("isMoving", isMoving);
                dataMap.putString("batteryLevel", batteryLevel);
                dataMap.putStringArrayList("cameraUrlList", cameraUrlList);
                PutDataRequest request = dataMapRequest.asPutDataRequest();

                // Copied into a final local so the anonymous callback can read it.
                final String finalMessage = message;
                Wearable.DataApi.putDataItem(googleApiClient, request)
                        .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                            @Override
                            public void onResult(DataApi.DataItemResult dataItemResult) {
                                try {
                                    // The reply goes back to the node that sent the request, on
                                    // the same /unitLocation path.
                                    Wearable.MessageApi.sendMessage(googleApiClient, messageEvent.getSourceNodeId(), "/unitLocation", finalMessage.getBytes("UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                // More thumbnails are added in the order zoom+2, zoom+4, zoom-2 and zoom-4, so
                // from the default 14 the keys are map16, map18, map12 and map10. A thumbnail that
                // fails to load is left out.
                zoom = zoom + 2;
                mapThumbnail = WearUtil.getGoogleMapThumbnail(lat, lng, zoom, 320, 320, isMoving);
                if(mapThumbnail != null) {
                    asset = WearUtil.createAssetFromBitmap(mapThumbnail);
                    dataMap.putAsset("map"+zoom, asset);
                }

                request = dataMapRequest.asPutDataRequest();
                // Stored again after the zoom+2 map, before the remaining three downloads.
                Wearable.DataApi.putDataItem(googleApiClient, request);


                zoom = zoom + 2;
                mapThumbnail = WearUtil.getGoogleMapThumbnail(lat, lng, zoom, 320, 320, isMoving);
                if(mapThumbnail != null) {
                    asset = WearUtil.createAssetFromBitmap(mapThumbnail);
                    dataMap.putAsset("map"+zoom, asset);
                }

                // Steps back 6 levels, from zoom+4 to zoom-2, e.g. 18 to 12.
                zoom = zoom - 6;
                mapThumbnail = WearUtil.getGoogleMapThumbnail(lat, lng, zoom, 320, 320, isMoving);
                if(mapThumbnail != null) {
                    asset = WearUtil.createAssetFromBitmap(mapThumbnail);
                    dataMap.putAsset("map"+zoom, asset);
                }

                zoom = zoom - 2;
                mapThumbnail = WearUtil.getGoogleMapThumbnail(lat, lng, zoom, 320, 320, isMoving);
                if(mapThumbnail != null) {
                    asset = WearUtil.createAssetFromBitmap(mapThumbnail);
                    dataMap.putAsset("map"+zoom, asset);
                }

                request = dataMapRequest.asPutDataRequest();
                // Final store with every zoom level that was fetched.
                Wearable.DataApi.putDataItem(googleApiClient, request);
            }else{
                Wearable.MessageApi.sendMessage(googleApiClient, messageEvent.getSourceNodeId(), "/unitLocation", message.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one zoom level to the stored map: the payload is the zoom as decimal text, e.g. "15",
     * which becomes the key map15. Position and moving flag come from the existing /map item, so a
     * location request must have stored it first. If the item cannot be read or the text is not a
     * number, nothing is stored.
     */
    private void handleMapZoomMessage(MessageEvent messageEvent){
        try {
            GoogleApiClient googleApiClient = getGoogleApiClient();
            String message = new String(messageEvent.getData(), "UTF-8");
            PutDataMapRequest dataMapRequest = WearUtil.getPutDataMapRequest("/map", googleApiClient, false);
            if(dataMapRequest != null) {
                DataMap dataMap = dataMapRequest.getDataMap();
                double lat = dataMap.getDouble("lat");
                double lng = dataMap.getDouble("lng");
                boolean isMoving = dataMap.getBoolean("isMoving");
                int zoom = Integer.valueOf(message).intValue();
                Bitmap mapThumbnail = WearUtil.getGoogleMapThumbnail(lat, lng, zoom, 320, 320, isMoving);
                if (mapThumbnail != null) {
                    Asset asset = WearUtil.createAssetFromBitmap(mapThumbnail);
                    dataMap.putAsset("map" + message, asset);
                    PutDataRequest request = dataMapRequest.asPutDataRequest();
                    Wearable.DataApi.putDataItem(googleApiClient, request);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the unit id and action code 1 in configuration, then starts AuthActivity in a fresh
     * task; handleNavigateMessage does the same with code 2.
     */
    private void handleOpenOnPhoneMessage(MessageEvent messageEvent){
        try {
            String message = new String(messageEvent.getData(), "UTF-8");
            Configuration.set(WearListenerService.this, "action_unit", message);
            Configuration.set(WearListenerService.this, "action_for_unit", 1);
            Intent remoteIntent = new Intent(WearListenerService.this, AuthActivity.class);
            // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
            // clears the existing task first.
            remoteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(remoteIntent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void handleNavigateMessage(MessageEvent messageEvent){
        try {
            final String message = new String(messageEvent.getData(), "UTF-8");
            Configuration.set(WearListenerService.this, "action_unit", message);
            Configuration.set(WearListenerService.this, "action_for_unit", 2);
            Intent remoteIntent = new Intent(WearListenerService.this, AuthActivity.class);
            remoteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(remoteIntent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the unit id, parsed as an integer, to WearNotificationDeleteService in the "unit"
     * extra, the same extra that the card's remove action in RefreshNotificationService sets.
     */
    private void handleRemoveUnitFromStreamMessage(MessageEvent messageEvent){
        try {
            String message = new String(messageEvent.getData(), "UTF-8");
            Intent iRef = new Intent(WearListenerService.this, WearNotificationDeleteService.class);
            iRef.putExtra("unit", Integer.valueOf(message));
            WearListenerService.this.startService(iRef);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void handleAddUnitToStream(MessageEvent messageEvent){
        try {
            String message = new String(messageEvent.getData(), "UTF-8");
            // The key joins the current user's nick, a fixed text and the unit id, so the flag is
            // kept separately for each user and unit.
            Configuration.set(WearListenerService.this, AppState.getUserNick() + "unit.has.notification" + message, true );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void handleStartVideoStream(MessageEvent messageEvent){
        try {
            String message = new String(messageEvent.getData(), "UTF-8");
            // The payload is passed unchanged to WearVideoService as the camera.url extra.
            Intent remoteIntent = new Intent(WearListenerService.this, WearVideoService.class);
            remoteIntent.putExtra("camera.url", message);
            startService(remoteIntent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void handleStopVideoStream(){
        Intent remoteIntent = new Intent(WearListenerService.this, WearVideoService.class);
        // Needs no payload; if the video service is not running, stopService does nothing.
        stopService(remoteIntent);
    }

    /**
     * Returns the shared client, building it on the first call and blocking for up to 30 seconds
     * to connect it when it is not connected. If it is still not connected, a plain Exception is
     * thrown; callers catch it, and the Wearable API step that needed the client is skipped.
     */
    private GoogleApiClient getGoogleApiClient() throws Exception {
        if(googleApiClient == null){
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .build();
        }

        if(!googleApiClient.isConnected()){
            googleApiClient.blockingConnect(30, TimeUnit.SECONDS);
        }

        if(!googleApiClient.isConnected()){
            throw new Exception();
        }

        return googleApiClient;
    }
}
