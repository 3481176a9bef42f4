// Stand-in for the live room's data adapter (com.taobao.taolive.room.ui.dataadapter.RoomDataAdapter):
// reads the anchor, topic and audience of the room being watched from the room's own data.
package com.taobao.taolive.room.ui.dataadapter;

import android.content.Context;

import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import me.ele.R;

public class RoomDataAdapter {

    /** The anchor of the room being watched, or null before its data came. */
    public static AccountInfo getBroadCaster() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        return videoInfo == null ? null : videoInfo.broadCaster;
    }

    public static AccountInfo getBroadCaster(TBLiveDataModel model) {
        return model == null || model.mVideoInfo == null ? null : model.mVideoInfo.broadCaster;
    }

    /** The message topic of the room being watched, or null. */
    public static String getTopic() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        return videoInfo == null ? null : videoInfo.topic;
    }

    /** The audience line as the room shows it: the taolive_online_number string with the count. */
    public static String getWatchCount(Context context, long count) {
        return context.getString(R.string.taolive_online_number, NumberUtils.formatOnLineNumber(count));
    }
}
