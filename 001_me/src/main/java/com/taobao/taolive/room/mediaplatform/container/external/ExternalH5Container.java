package com.taobao.taolive.room.mediaplatform.container.external;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.taolive.room.mediaplatform.container.h5.H5Container;

import java.util.Map;

/**
 * The container of the "external" type: an H5 page from outside the room's own pages. It is
 * shown in the same WindVane web view as H5Container, which the manager only creates when the
 * JSBridge function is supported.
 */
public class ExternalH5Container extends H5Container {

    public ExternalH5Container(Context context, ViewGroup parent, Map<String, String> utParams, Map<String, String> styleParams, String sceneType) {
        super(context, parent, utParams, styleParams, sceneType);
    }
}
