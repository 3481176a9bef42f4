/*
 * getTimeStr turns milliseconds into a zero-padded "mm:ss" string, so 125000 ms becomes "02:05";
 * getVideoThumbnailUri builds a taopai-thumb URI from a media id and kind.
 */
package com.taobao.taopai.template.util;

import android.net.Uri;

public class TemplateUtil {

    public static String getTimeStr(long time){
        time = time/1000;
        long min = (time / 60);
        long sec = (time%60);
        String minStr = min == 0 ? "00" : min < 10 ? "0"+min : min+"";
        String secStr = sec == 0 ? "00" : sec < 10 ? "0"+sec : sec+"";
        return minStr+":"+secStr;
    }


    public static Uri getVideoThumbnailUri(long mediaId,int type){
        return new Uri.Builder().scheme("taopai-thumb").appendPath("1").appendPath(mediaId+"")
                .appendQueryParameter("kind",type+"").build();
    }
}
