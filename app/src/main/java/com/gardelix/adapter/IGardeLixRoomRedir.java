package com.gardelix.adapter;

import android.content.Context;

import com.taobao.taolive.sdk.model.common.VideoInfo;

/** Lets the host open a room elsewhere; true when it did. */
public interface IGardeLixRoomRedir {

    boolean redirRoom(Context context, VideoInfo info);
}
