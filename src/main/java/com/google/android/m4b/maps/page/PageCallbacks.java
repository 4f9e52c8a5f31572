/*
 * Completion callbacks: one overload carries a result Bundle, the other carries none.
 */
package com.google.android.m4b.maps.page;

import android.os.Bundle;

public interface PageCallbacks {

    public interface Listener {
        void onFinished();

        void onFinished(Bundle bundle);
    }
}
