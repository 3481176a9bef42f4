package com.ali.user.mobile.base.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the sign-in pages: a content frame that the page's parts are shown in. */
public class BaseActivity extends AppCompatActivity {
    /** Set by a translucent page before onCreate. */
    protected boolean activityIsTranslucent;
    protected ViewGroup mViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(FrameLayout.generateViewId());
        mViewGroup = frame;
        setContentView(frame);
    }

    /** Whether the page can still show things. */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }
}
