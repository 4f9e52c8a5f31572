package eu.melrito.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cz.solledor.nil.App;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.model.unit.Unit;
import eu.shared.Util.UrlSigner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import madis.track.R;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Helper class for android wear
 * 
 */
public class WearUtil {

    /**
     * Holds the client built by the most recent updateUnitList or clearUnitAndUnitNotificationList
     * call, and each call replaces it. The connect callbacks read this field rather than a local,
     * so a later call made before an earlier connect finishes makes the earlier callback send
     * through the newer client.
     */
    public static GoogleApiClient googleApiClient;

    /**
     * 
     * Update unitList for android wear
     * 
     * @param unitList
     * @param context
     */
    public static void updateUnitList(final CopyOnWriteArrayList<Unit> unitList, Context context) {
        // A null list does nothing and leaves the previous client and the watch data as they were.
        if (unitList != null) {
            try {
                googleApiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    public void onConnectionSuspended(int cause) {
                    }

                    public void onConnected(Bundle connectionHint) {
                        // The whole /unitList item is rebuilt from the given list on every call.
                        // Units missing from the list are dropped from the watch.
                        PutDataMapRequest dataMap = PutDataMapRequest.create("/unitList");
                        DataMap map = dataMap.getDataMap();

                        for (Unit u : unitList) {
                            // Option ids are joined with ";" and no trailing separator, so [3, 7,
                            // 12] becomes "3;7;12". A null list becomes "".
                            ArrayList<Integer> options = u.getOption().getSetting();
                            String str_options = "";
                            if (options != null) {
                                for (int option : options) {
                                    if (!str_options.isEmpty()) str_options += ";";
                                    str_options += String.valueOf(option);
                                }
                            }

                            String[] data = new String[] { u.getTitle(), str_options };

                            // Keyed by unit id. A second unit with the same id overwrites the
                            // first, and each value is {title, options}.
                            map.putStringArray(u.getId().toString(), data);
                        }

                        PutDataRequest request = dataMap.asPutDataRequest();
                        Wearable.DataApi.putDataItem(googleApiClient, request);
                    }
                }).build();

                googleApiClient.connect();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 
     * Clear unitList and unit notification list for android wear
     * 
     * @param context
     */
    public static void clearUnitAndUnitNotificationList(Context context) {
        googleApiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

            public void onConnectionSuspended(int cause) {
            }

            public void onConnected(Bundle connectionHint) {
                // Putting the paths with empty maps replaces their contents, which clears both
                // lists on the watch.
                PutDataMapRequest dataMap = PutDataMapRequest.create("/unitList");
                PutDataRequest request = dataMap.asPutDataRequest();
                Wearable.DataApi.putDataItem(googleApiClient, request);

                dataMap = PutDataMapRequest.create("/rtUnitNotificationList");
                request = dataMap.asPutDataRequest();
                Wearable.DataApi.putDataItem(googleApiClient, request);

            }
        }).build();

        googleApiClient.connect();
    }

    /**
     * 
     * Toogle unit notification for android wear
     * 
     * @param context
     * @param unit
     */
    public static void toogleUnitNotification(final Activity context, final Unit unit) {
        // A separate local client is used here, so the shared static field is left untouched.
        // connect() is asynchronous, and the blocking fetch on the worker thread relies on the
        // connection being ready by then.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
        googleApiClient.connect();

        final Integer unitId = unit.getId();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Reads the current list from the data layer, changes it and writes the whole map
                // back. Two toggles running at the same time can each read the old list, and the
                // second write then loses the first change.
                PutDataMapRequest putDataMapRequest = getPutDataMapRequest("/rtUnitNotificationList", googleApiClient, true);
                PutDataRequest request;

                DataMap dataMap = putDataMapRequest.getDataMap();
                ArrayList<Integer> unitIdList = new ArrayList<Integer>();
                if (dataMap.containsKey("unitIdList")) {
                    unitIdList = dataMap.getIntegerArrayList("unitIdList");
                }

                // unitId is an Integer, so remove(Object) deletes by value rather than by index.
                // Passing an int would remove the element at that position instead.
                if (unitIdList.contains(unitId)) {
                    unitIdList.remove(unitId);
                    dataMap.putIntegerArrayList("unitIdList", unitIdList);

                    request = putDataMapRequest.asPutDataRequest();
                    Wearable.DataApi.putDataItem(googleApiClient, request);

                    // The local flag key is the user nick, then the fixed text, then the unit id.
                    // The key is per user, so it matches only for the same logged-in nick.
                    Configuration.remove(context, AppState.getUserNick() + "unit.has.notification" + unit.getId());

                    // Toasts must be shown on the UI thread, and this code runs on the worker
                    // thread.
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.notification_removed), Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    unitIdList.add(unitId);
                    dataMap.putIntegerArrayList("unitIdList", unitIdList);

                    request = putDataMapRequest.asPutDataRequest();
                    Wearable.DataApi.putDataItem(googleApiClient, request);

                    Configuration.set(context, AppState.getUserNick() + "unit.has.notification" + unit.getId(), Boolean.valueOf(true));

                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.notification_added), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        thread.start();

    }

    /**
     * 
     * Get put data map request for the given path from the google api client
     * 
     * @param path
     * @param googleApiClient
     * @param createIfNotExist
     * @return
     */
    public static PutDataMapRequest getPutDataMapRequest(String path, GoogleApiClient googleApiClient, boolean createIfNotExist) {
        // Blocks until the data layer answers, so this must not run on the main thread.
        // toogleUnitNotification calls it from its own worker thread for that reason.
        DataItemBuffer putDataMapRequestBuffer = Wearable.DataApi.getDataItems(googleApiClient).await();
        // Freezing copies the items out so they can be read after the buffer is gone. The buffer
        // itself is never released here.
        List<DataItem> putDataItemRequestList = FreezableUtils.freezeIterable(putDataMapRequestBuffer);

        PutDataMapRequest putDataMapRequest = null;
        for (DataItem d : putDataItemRequestList) {
            // Only the path is compared, ignoring case, so an item with this path from any node
            // matches. The first match wins.
            if (d.getUri().getPath().equalsIgnoreCase(path)) {
                putDataMapRequest = PutDataMapRequest.createFromDataMapItem(DataMapItem.fromDataItem(d));
                break;
            }
        }

        // Returns null when no item has the path and createIfNotExist is false, so callers must
        // check for null in that case.
        if (putDataMapRequest == null && createIfNotExist) {
            putDataMapRequest = PutDataMapRequest.create(path);
        }

        return putDataMapRequest;
    }

    /**
     * 
     * Get google map thumbnail on specific position 
     * 
     * @param latMarker
     * @param lngMarker
     * @param zoom
     * @param width
     * @param height
     * @param isMoving
     * @return
     */
    public static Bitmap getGoogleMapThumbnail(double latMarker, double lngMarker, int zoom, int width, int height, boolean isMoving) {
        Bitmap bmp = null;
        HttpClient httpclient = new DefaultHttpClient();
        String markerColor = "red";
        if (isMoving) {
            markerColor = "green";
        }

        try {
            // The marker is green while the unit is moving and red otherwise. The URL is signed
            // after it is fully built, so any parameter added later must go before signing.
            String URL = Configuration.getString(App.getContext(), "google.maps", "http://maps.google.com") + "/maps/api/staticmap?" + "size=" + width + "x" + height + "&markers=color:" + markerColor + "%7C"
                    + latMarker + "," + lngMarker + "&zoom=" + zoom;
            URL = UrlSigner.getSignedUrl(URL);
            HttpGet request = new HttpGet(URL);

            // Returns null on any network or decode failure. Callers must handle a null bitmap.
            InputStream in = httpclient.execute(request).getEntity().getContent();
            bmp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * 
     * Get google map thumbnail on specific map center and marker position
     * 
     * @param latCenter
     * @param lngCenter
     * @param latMarker
     * @param lngMarker
     * @param zoom
     * @param width
     * @param height
     * @param isMoving
     * @return
     */
    public static Bitmap getGoogleMapThumbnail(double latCenter, double lngCenter, double latMarker, double lngMarker, int zoom, int width, int height,
            boolean isMoving) {
        Bitmap bmp = null;
        HttpClient httpclient = new DefaultHttpClient();
        String markerColor = "red";
        if (isMoving) {
            markerColor = "green";
        }

        try {
            String URL = Configuration.getString(App.getContext(), "google.maps", "http://maps.google.com") + "/maps/api/staticmap?" + "size=" + width + "x" + height + "&center=" + latCenter + "," + lngCenter
                    + "&markers=color:" + markerColor + "%7C" + latMarker + "," + lngMarker + "&zoom=" + zoom;
            URL = UrlSigner.getSignedUrl(URL);
            HttpGet request = new HttpGet(URL);

            InputStream in = httpclient.execute(request).getEntity().getContent();
            bmp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * 
     * Prepare the bitmap to send
     * 
     * @param bitmap
     * @return
     */
    public static Asset createAssetFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The bitmap must not be null.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }
}
