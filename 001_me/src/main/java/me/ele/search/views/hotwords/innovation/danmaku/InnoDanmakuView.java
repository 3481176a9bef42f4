/*
 * Wraps a vertical LinearLayout around a DanmakuChoreographer and hands it every data, insert,
 * scroll, stop and touch request. The choreographer is built in the constructor with this view as
 * its host and lives as long as the view. Child clipping and padding clipping are turned off so
 * children can draw outside the layout's bounds. Detaching from the window stops the
 * choreographer, so a view taken off screen and later reattached needs startScroll again. Touch
 * events go to the choreographer before the normal dispatch to children.
 */
package me.ele.search.views.hotwords.innovation.danmaku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.LogUtils;
import me.ele.search.biz.model.SearchIPResponse;

public class InnoDanmakuView extends LinearLayout {
    private static transient IpChange $ipChange;

    private static final String TAG = "InnoDanmakuView";
    /**
     * Created once in the three-argument constructor and never replaced; each public method below
     * delegates to it.
     */
    private final DanmakuChoreographer
        mDanmakuChoreographer;

    public InnoDanmakuView(@NonNull Context context) {
        // The shorter constructors chain down to the three-argument one, so the choreographer and
        // layout settings are set up whichever one is used.
        this(context, null);
    }

    public InnoDanmakuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnoDanmakuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turning clipping off lets child views draw past this layout's edges and padding.
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(VERTICAL);
        // Built last, after the orientation and clipping flags are set, and given this view as its
        // host.
        mDanmakuChoreographer = new DanmakuChoreographer(context, this);
    }

    public void setData(List<SearchIPResponse.Word> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24242")) {
            change.ipc$dispatch("24242", new Object[]{this, list});
            return;
        }
        mDanmakuChoreographer.setData(list);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24237")) {
            change.ipc$dispatch("24237", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        LogUtils.log(TAG, "onDetachedFromWindow");
        // Stops the choreographer whenever the view leaves the window, through the same call as
        // the public stop method.
        mDanmakuChoreographer.stop();
    }

    public void disableInsert() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24224")) {
            change.ipc$dispatch("24224", new Object[]{this});
            return;
        }
        mDanmakuChoreographer.disableInsert();
    }

    public void setDanmakuListener(DanmakuListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24240")) {
            change.ipc$dispatch("24240", new Object[]{this, listener});
            return;
        }
        mDanmakuChoreographer.setDanmakuListener(listener);
    }

    public boolean insertDanmaku(SearchIPResponse.Word word, DanmakuItemView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24234")) {
            return (Boolean) change.ipc$dispatch("24234", new Object[]{this, word, view});
        }
        // Returns the choreographer's answer unchanged; the word and the view are both passed
        // straight through.
        return mDanmakuChoreographer.insertDanmaku(word, view);
    }

    public boolean canInsertDanmaku() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24218")) {
            return (Boolean) change.ipc$dispatch("24218", new Object[]{this});
        }
        return mDanmakuChoreographer.canInsertDanmaku();
    }

    public void startScroll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24244")) {
            change.ipc$dispatch("24244", new Object[]{this});
            return;
        }
        // Nothing here restarts scrolling after a detach, so the caller must call this again.
        mDanmakuChoreographer.startScroll();
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24245")) {
            change.ipc$dispatch("24245", new Object[]{this});
            return;
        }
        mDanmakuChoreographer.stop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24231")) {
            return (Boolean) change.ipc$dispatch("24231", new Object[]{this, event});
        }
        // If the choreographer reports the event as handled, normal dispatch is skipped and
        // children never see it. Otherwise the standard LinearLayout dispatch runs.
        return mDanmakuChoreographer.handleTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
