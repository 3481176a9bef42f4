package com.lorradex.adconfig3;

import android.view.View;

/** Told when a source has loaded its ad into a view, or has failed with a code and message. */
public interface LoadListener {

    void onLoaded(View view, AdData ad);

    void onError(int code, String message);
}
