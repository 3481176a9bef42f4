package com.lorradex.adconfig3;

import android.view.View;

/** A source that loads an ad into a view of type T and reports to a listener. */
public interface AdSource<T extends View> {

    int getType();

    void loadAd(LoadListener listener);
}
