package com.taobao.android.muise_sdk.adapter;

import android.content.Context;

import com.taobao.android.muise_sdk.widget.video.IMUSVideoAdapter;

/**
 * Makes the player behind each video node.
 */
public interface IMUSVideoCreator {
    IMUSVideoAdapter createVideoAdapter(Context context);
}
