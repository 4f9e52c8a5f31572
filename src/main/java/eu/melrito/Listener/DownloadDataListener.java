package eu.melrito.Listener;

import org.apache.http.HttpResponse;

/**
 * Receives the result of a FragmentDownloader request.
 */
public interface DownloadDataListener {

    /**
     * id is the one passed to the downloader, so one listener can tell several requests apart.
     */
    void onDownloadDataListener(Object data, HttpResponse response, int id);

    /**
     * @return true when the failure was handled; false lets the downloader offer a retry that
     *         calls onTryAgain
     */
    boolean onFail(int id);

    void onTryAgain(int id);
}
