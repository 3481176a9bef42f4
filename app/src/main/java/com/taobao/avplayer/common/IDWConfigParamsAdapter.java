package com.taobao.avplayer.common;

import android.content.Context;

/** Gives the video player the device parameters it sends with its requests. */
public interface IDWConfigParamsAdapter {

    String getUtdid(Context context);
}
