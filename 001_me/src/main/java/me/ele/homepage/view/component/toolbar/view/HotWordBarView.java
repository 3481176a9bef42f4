/*
 * Renders a hot-word bar from a Mist template inside this FrameLayout and feeds scroll state into
 * it. updateHotWord renders only when the homepage service reports state 1 or the homepage cache
 * is valid. It then either builds a new bucket from the template or updates the existing live
 * instance in place, lays it out at the screen width in dp and swaps the rendered view in as the
 * only child. updateStatus pushes "isS" changes into the live instance and records them in preIsS,
 * which updateHotWord copies into the data so a rebuilt template starts in the same scroll state.
 */
package me.ele.homepage.view.component.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;

import me.ele.altriax.launcher.log.HomeLogger;
import me.ele.base.BaseApplication;
import me.ele.component.mist.MistManager;
import me.ele.homepage.cache.HomepageCache;
import me.ele.service.homepage.core.HomepageService;

public class HotWordBarView extends FrameLayout {

    private static transient IpChange $ipChange;
    public static final String TPL_NAME = "elem_mist_home_hotword.mist";
    /**
     * Holds the Mist instance and its rendered view; stays null until the first update that passes
     * the state check.
     */
    private MistManager.Bucket mBucket;
    /**
     * Last scroll flag pushed to the instance; starts false and is written into every non-null
     * data object as "preIsS".
     */
    private boolean preIsS = false;

    static {
        ReportUtil.addClassCallTime(1897751796);
    }

    public HotWordBarView(Context context) {
        this(context, null);
    }

    public HotWordBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotWordBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateHotWord(JSONObject data) {
        float deviceWidth;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38722")) {
            ipChange.ipc$dispatch("38722", new Object[]{this, data});
            return;
        }
        HomepageService homepageService = BaseApplication.getInstance(HomepageService.class);
        homepageService.getState();
        // Unless the service state is 1 or the cache is valid, nothing changes: the bucket and the
        // current child view are kept as they are.
        if (homepageService.getState() != 1 && !HomepageCache.getInstance().isValid()) {
            HomeLogger.log("hot world bar view NOT update");
        } else {
            HomeLogger.log("hot world bar view update >>");
            if (data != null) {
                // This mutates the caller's JSON object.
                data.put("preIsS", (Object) Boolean.valueOf(this.preIsS));
            }
            // A fresh bucket is created when none exists or its instance is missing or invalid;
            // otherwise the data is pushed into the existing instance, so the template is not
            // loaded again.
            if (this.mBucket == null || this.mBucket.instance == null || !this.mBucket.instance.getIsValid()) {
                this.mBucket = MistManager.getInstance().createBucket(getContext(), "elem_mist_home_hotword.mist", data);
            } else {
                this.mBucket.instance.updateData(data, true);
                DisplayMetrics outMetrics = getResources().getDisplayMetrics();
                if (outMetrics == null) {
                    deviceWidth = 0.0f;
                } else {
                    // Width in dp, for example 1080 px at density 3.0 gives 360.
                    deviceWidth = ((float) outMetrics.widthPixels) / outMetrics.density;
                }
                // A width of 0, when metrics are absent, falls back to the no-argument layout;
                // otherwise height is left as NaN.
                if (deviceWidth > 0.0f) {
                    this.mBucket.instance.buildDisplayNode(deviceWidth, Float.NaN, 0L);
                } else {
                    this.mBucket.instance.buildDisplayNode();
                }
                this.mBucket.view = this.mBucket.instance.renderConvertView(getContext());
            }
            // The old child is always removed first, so when the bucket has no view the bar ends
            // up empty.
            removeAllViews();
            if (this.mBucket != null && this.mBucket.hasView()) {
                addView(this.mBucket.view);
            }
            HomeLogger.log("hot world bar view update <<");
            HomeLogger.log("toolbar agent im init end");
        }
    }

    public void updateStatus(boolean isScrolling) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38725")) {
            ipChange.ipc$dispatch("38725", new Object[]{this, Boolean.valueOf(isScrolling)});
            return;
        }
        // Posts only when an instance exists and the flag actually changed; without a bucket
        // preIsS is not updated, so the next updateHotWord still sends the previous value.
        if (!(this.mBucket == null || this.mBucket.instance == null || Boolean.compare(this.preIsS, isScrolling) == 0)) {
            this.preIsS = isScrolling;
            this.mBucket.instance.postUpdateState(Collections.singletonMap("isS", Boolean.valueOf(isScrolling)));
        }
        // The background is cleared on every non-scrolling call, whether or not a bucket exists.
        if (!isScrolling) {
            setBackground(null);
        }
    }
}
