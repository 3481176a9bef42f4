/*
 * A frame layout that shows one content view set through setContent, and a new one takes the old
 * one's place.
 */
package com.lorrezo.dynamic.mistx.render;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MistRootView extends FrameLayout {

    private View mContentView;

    static {
        ReportUtil.addClassCallTime(-1713714035);
    }

    public MistRootView(@NonNull Context context) {
        super(context);
    }

    public View getContent(){
        return mContentView;
    }

    public void setContent(View contentView){
        // The old content is removed before the new one is added, so this method keeps one content
        // child. Passing the view that is already set removes it and then adds it again.
        if(mContentView != null){
            removeView(mContentView);
        }
        addView(contentView);
        mContentView = contentView;
    }
}
