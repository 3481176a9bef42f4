// Stand-in for the live framework's frame base under its gardelix package name
// (com.taobao.gardelix.aliliveframework.frame.BaseFrame): the same frame as the program's own
// com.taobao.alilive.aliliveframework.frame.BaseFrame, which does the work.
package com.taobao.gardelix.aliliveframework.frame;

import android.content.Context;

import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class BaseFrame extends com.taobao.alilive.aliliveframework.frame.BaseFrame {

    public BaseFrame(Context context) {
        super(context);
    }

    public BaseFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    public BaseFrame(Context context, boolean landscape, TBLiveDataModel liveDataModel) {
        super(context, landscape, liveDataModel);
    }
}
