package com.lorradex.adconfig3;

import android.view.View;

/** Told once which source delivered the ad, or the code of the last failure. */
public interface AdCallback {

    void onSuccess(AdSource<? extends View> source, AdData ad);

    void onFail(int code);
}
