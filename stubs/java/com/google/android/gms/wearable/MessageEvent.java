// Stands in for Play services' MessageEvent: a message's path and bytes, and the node that sent it.
package com.google.android.gms.wearable;

public class MessageEvent {
    private final String path;
    private final byte[] data;

    public MessageEvent(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    /** Every message the listener gets comes from the watch, the data layer's one other node. */
    public String getSourceNodeId() {
        return "watch";
    }
}
