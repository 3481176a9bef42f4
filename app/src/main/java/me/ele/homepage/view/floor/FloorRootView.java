/*
 * Root container of the second-floor page. It is a plain FrameLayout whose constructors only chain
 * to the superclass, and through PageTrackable it reports a fixed page name and spm b value for
 * tracking.
 */
package me.ele.homepage.view.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.utils.PageTrackable;

/**
 * 2楼页面的Root View
 *
 */
public class FloorRootView extends FrameLayout implements PageTrackable {

    public FloorRootView(@NonNull Context context) {
        this(context, null);
    }

    public FloorRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloorRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from Android API level 21.
     */
    public FloorRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public String getPageName() {
        return "Page_Floor";
    }

    @Override
    public String getSpmb() {
        return "secondfloornearby";
    }
}
