// Stands in for Play services' DataEventBuffer: the data layer here sends no change events, so it carries none.
package com.google.android.gms.wearable;

public class DataEventBuffer {
}
