/*
 * Shows a live-refreshing snapshot from one of the current unit's cameras. On the first view it
 * takes the unit from AppState and requests the camera list; later views reuse the list and go
 * straight to init. init sets up the camera spinner, computes the image size and posts message 1
 * to the handler. Message 1 starts an ImageTask that posts the image request and decodes the
 * bitmap off the UI thread. When the task completes it schedules the next message 1 a second
 * later, so there is one fetch loop with no overlapping fetches. onDetach stops that loop.
 */
package eu.melrito.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import cz.solledor.nil.BaseFragment;

import eu.melrito.model.Camera;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.RequestData;
import eu.shared.Util.ScreenUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoFragment extends BaseFragment{
    private Unit unit;

    private View rootView;
    /**
     * Filled from the camera-list reply, in server order. Spinner positions index into this list
     * directly.
     */
    private ArrayList<Camera> cameraList = new ArrayList<Camera>();
    /**
     * Null until the camera list has at least one entry. In that state, every ImageTask returns
     * null without a request, but the refresh loop keeps running.
     */
    private Camera selectedCamera;

    /**
     * Non-null only while a fetch is running; onImageTaskCompleted clears it. The spinner listener
     * checks it so that a selection never starts a second concurrent task.
     */
    private ImageTask task;
    /**
     * Target image size, sent as the w and h query parameters. It is read on the background thread
     * when the URL is built.
     */
    private int width;
    private int height;

    /**
     * Message 1 triggers an image fetch and message 2 retries sizing. Both arrive on the thread
     * that created this handler, so the views are touched there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshCamera();
                    break;
                case 2:
                    initVideoSize();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cancelling the task with interruption means onPostExecute does not run for it, so no new
     * refresh is scheduled. Clearing every pending message removes any queued refresh or size
     * retry.
     */
    @Override
    public void onDetach() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // unit stays set while the fragment instance lives, so a rebuilt view skips the network
        // request and redraws from cameraList.
        if (unit == null) {
            load();
        } else {
            init();
        }
        return rootView;
    }

    private void load() {
        unit = AppState.getActualUnit();
        loadCameraList();
    }

    private void loadCameraList() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("d", this.unit.getId()
                .toString()));

        String url = RequestData.prepareUrl("/cnt/mobile/cameraList", true);
        // Request id handed back to the download callback, which does not check it.
        int id = 0;
        this.executeRequestAsyncJsonArray(url, nameValuePairs, id);
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int id) {
        super.onDownloadDataListener(data, response, id);
        JSONArray values = (JSONArray) data;
        try {
            // Index 1 of the reply must be an array of rows. Element 0 and element 1 of each row
            // are passed to the Camera constructor.
            int length = values.getJSONArray(1).length();
            for (int i = 0; i < length; i++) {
                JSONArray row = values.getJSONArray(1).getJSONArray(i);
                Camera camera = new Camera(row.getString(0), row.getString(1));
                cameraList.add(camera);
            }

            // The first camera is selected by default. Cameras parsed before a JSONException stay
            // in the list.
            if (!cameraList.isEmpty()) {
                selectedCamera = cameraList.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, so the refresh loop still starts, possibly with no camera
        // selected.
        init();
    }

    private void init() {
        initCameraSpinner();
        initVideoSize();
        handler.sendEmptyMessage(1);
    }

    private void initCameraSpinner() {
        int length = cameraList.size();

        Spinner spinner = (Spinner)rootView.findViewById(R.id.camera);
        // The spinner is only made visible and filled when there is a real choice. With zero or
        // one camera it is left as the layout defines it.
        if (length > 1) {
            spinner.setVisibility(View.VISIBLE);

            // Descriptions are stored at the same indexes as cameraList, so a selected position
            // maps straight back to a camera.
            String[] list = new String[cameraList.size()];
            for (int i = 0; i < length; i++) {
                list[i] = cameraList.get(i).getDescription();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                            android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> listView, View view, int position,
                        long id) {
                    selectedCamera = cameraList.get(position);
                    // The pending fetch is brought forward on selection; a fetch in progress is
                    // followed by the next one as usual.
                    if (task == null) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // This only drops a queued fetch. A task already running still re-posts
                    // message 1 when it completes.
                    handler.removeMessages(1);
                }
            });

        }
    }

    private void initVideoSize() {
        width = rootView.getWidth();
        height = rootView.getHeight();

        if (ScreenUtil.isLandScape(getActivity())) {
            // Forces a 4:3 frame from the limiting dimension using integer division. In landscape,
            // height 600 gives width 800, and height 601 also gives 800. In portrait, width 720
            // gives height 540.
            width = (height / 3) * 4;
        } else {
            height = (width / 4) * 3;
        }

        // The view has not been laid out yet. Because the other side is derived from the zero
        // side, both values are zero here.
        if (width == 0 && height == 0) {
            // retry after 1s
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    private String getCameraUrl(Camera selectedCamera) {
        // The camera's own URL string is used as the query, followed by quality 80 and the current
        // size. Width 800 and height 600 add "&q=80&w=800&h=600".
        String url = "/cnt/carVideo/getImg?" + selectedCamera.getUrl();
        url += "&q=80";
        url += "&w=" + String.valueOf(width);
        url += "&h=" + String.valueOf(height);

        url = RequestData.prepareUrl(url, true);

        return url;
    }

    private void refreshCamera() {
        // A new task is created each time because an AsyncTask instance can only be executed once.
        this.task = new ImageTask(this);
        this.task.execute();
    }

    private void onImageTaskCompleted() {
        // The next fetch is timed from the end of this one, not at a fixed rate, so a slow
        // download stretches the interval.
        handler.sendEmptyMessageDelayed(1, 1000);
        task = null;
    }

    /**
     * Runs on a background thread and reads selectedCamera, width and height from the enclosing
     * fragment. It also holds an explicit fragment reference so it can report completion.
     */
    private class ImageTask extends AsyncTask<Void, Void, Bitmap> {
        private VideoFragment fragment;

        public ImageTask(VideoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bmp = null;
            // The result stays null when no camera is selected, when the request throws, or when
            // the stream cannot be decoded.
            if (selectedCamera != null) {
                String url = getCameraUrl(selectedCamera);

                try {
                    org.apache.http.HttpResponse response = RequestData.getInstance().post(url);
                    InputStream inputStream = RequestData.getStream(response);
                    bmp = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed fetch leaves the previous frame on screen. The image is only set while the
            // fragment is still attached to an activity.
            if (result != null && fragment.getActivity() != null && rootView != null) {
                ImageView video = (ImageView)rootView.findViewById(R.id.video);
                video.setImageBitmap(result);
            }

            // Called for successful and failed fetches alike, so one bad frame does not stop the
            // refresh loop.
            notifyActivityTaskCompleted();
        }

        private void notifyActivityTaskCompleted() {
            if (fragment != null) {
                fragment.onImageTaskCompleted();
            }
        }
    }

}
