// Stand-in for the maker's face SDK detection circle view: only the members that the program calls.
package com.alibaba.security.biometrics.logic.view.custom;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The circle around the face preview that shows the detection progress. */
public class RPDetectCoreView extends View {

    /** Told when the view's own animation starts and ends. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /** Told when a detection round shown by the view starts and finishes. */
    public interface DetectCoreListener {
        void onStart();

        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public RPDetectCoreView(Context context) {
        super(context);
    }

    public RPDetectCoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The paint the view draws with; animations change its alpha. */
    public static Paint getPaint(RPDetectCoreView view) {
        return view.paint;
    }

    public static void setProgress(RPDetectCoreView view, int progress) {
        view.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
