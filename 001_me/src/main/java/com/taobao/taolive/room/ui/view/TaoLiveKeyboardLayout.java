package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.taobao.taolive.room.ui.input.AbsInputFrame;

/**
 * The room's root layout that holds the text input frame: it creates the frame's view in the
 * given stub and destroys it with the room.
 */
public class TaoLiveKeyboardLayout extends FrameLayout {
    private AbsInputFrame mInputFrame;

    public TaoLiveKeyboardLayout(Context context) {
        super(context);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreateView(AbsInputFrame inputFrame, ViewStub stub) {
        mInputFrame = inputFrame;
        inputFrame.onCreateView(stub);
    }

    public void onDestory() {
        if (mInputFrame != null) {
            mInputFrame.onDestroy();
            mInputFrame = null;
        }
    }
}
