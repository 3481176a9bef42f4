// Stand-in for the video SDK's instance parameters (com.taobao.avplayer.DWInstanceParams): what a
// DWInstance.Builder was given, kept for the instance it creates.
package com.taobao.avplayer;

import android.app.Activity;

public class DWInstanceParams {

    public Activity mContext;

    public DWInstanceParams(Activity activity) {
        mContext = activity;
    }
}
