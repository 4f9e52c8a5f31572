/*
 * Streams camera snapshots to the watch by polling one image about every 1.5 seconds.
 * onStartCommand resets the counter and connects a Wearable client, stores the camera query, and
 * starts the first fetch. Each fetch thread downloads and decodes one image and puts it into the
 * "/videoStramData" data item as an asset. It then posts message 1, carrying itself, to the
 * main-thread handler. The handler starts the next fetch only if that thread is still the current
 * imageThread, so a restart or onDestroy ends any older loop.
 */
package eu.melrito.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import eu.melrito.util.RequestData;
import eu.melrito.util.WearUtil;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class WearVideoService extends Service {

    private GoogleApiClient googleApiClient;
    private String cameraUrl;
    /**
     * Counts refreshes since the last start: calls 1 to 599 start a fetch and the 600th stops the
     * service, so with 1.5 s gaps a loop lasts at least about 15 minutes.
     */
    private int watchDog = 0;
    /**
     * The fetch thread of the current polling loop; only its refresh is acted on.
     */
    private Thread imageThread;

    public WearVideoService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Drops the pending refresh, and clearing imageThread makes the handler ignore the message
        // from any fetch still running.
        if (handler != null)
            handler.removeMessages(1);
        imageThread = null;

        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        watchDog = 0;
        // Drops a refresh queued by an earlier start so that two polling loops never run at once.
        handler.removeMessages(1);
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        // connect() returns without waiting, so the first fetch may start before the client is
        // connected.
        googleApiClient.connect();
        if (intent == null) {
            // A sticky restart brings no camera, so there is nothing to poll.
            stopSelf();
            // A start without an intent is not restarted by the system.
            return START_NOT_STICKY;
        }
        cameraUrl = intent.getStringExtra("camera.url");
        refreshCamera();

        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshCamera() {
        watchDog++;
        // Each call, including the first after a start, counts toward the 600 limit.
        if (watchDog < 600) {
            startImageThread();
        }
        else {
            stopSelf();
        }
    }

    private void onImageTaskCompleted() {
        // The message carries the finishing thread so the handler can tell whether this loop is
        // still the current one.
        handler.sendMessageDelayed(handler.obtainMessage(1, Thread.currentThread()), 1500);
    }

    private void startImageThread() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("Test", "startImageThread");
                try {
                    String url = getCameraUrl();
                    HttpResponse response = RequestData.getInstance().post(url);
                    InputStream inputStream = RequestData.getStream(response);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 keeps 2 bytes per pixel instead of the 4 used by ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.outHeight = 320;
                    options.outWidth = 320;

                    Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, options);

                    if (response != null) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            // Consumed after decoding so the connection behind the stream is
                            // released.
                            entity.consumeContent();
                        }
                    }
                    // A failed decode sends nothing, but the loop still goes on.
                    if (bmp != null) {
                        PutDataMapRequest putDataMapRequest = WearUtil.getPutDataMapRequest("/videoStramData", googleApiClient, true);
                        DataMap dataMap = putDataMapRequest.getDataMap();
                        Asset video = WearUtil.createAssetFromBitmap(bmp);

                        dataMap.putAsset("video", video);
                        PutDataRequest putData = putDataMapRequest.asPutDataRequest();
                        Wearable.DataApi.putDataItem(googleApiClient, putData);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Called after the catch, so a failed request or decode still schedules the next
                // refresh.
                onImageTaskCompleted();
            }
        });
        // Set before start, so the message this thread posts always matches unless a newer start
        // or onDestroy has replaced it.
        imageThread = t;
        t.start();
    }

    private String getCameraUrl() {
        // A stored query such as "id=5" becomes "/cnt/carVideo/getImg?id=5&q=100&w=320&h=320"
        // before prepareUrl.
        String url = "/cnt/carVideo/getImg?" + cameraUrl;
        url += "&q=100";
        url += "&w=" + String.valueOf(320);
        url += "&h=" + String.valueOf(320);
        url = RequestData.prepareUrl(url, true);

        return url;
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * refreshCamera always runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Messages from stale threads are dropped, which ends their loop.
                    if (msg.obj == imageThread)
                        refreshCamera();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
