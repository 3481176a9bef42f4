package com.lorrezo.android.mist.api;

import java.util.Map;

/** A view that takes the template's "bindData" map when it is bound. */
public interface IMistBind {
    void onBind(Map data);
}
