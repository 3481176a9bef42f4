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
    /**
     * Whether the soft keyboard is up: set when the layout loses more than a quarter of its height
     * at the same width, cleared when it gets that height back.
     */
    protected boolean mHasKeybord;

    public TaoLiveKeyboardLayout(Context context) {
        super(context);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh > 0 && w == oldw) {
            if (oldh - h > oldh / 4) {
                mHasKeybord = true;
            } else if (h - oldh > h / 4) {
                mHasKeybord = false;
            }
        }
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
