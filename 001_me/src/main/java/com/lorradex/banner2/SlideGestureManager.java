/*
 * Holds slide-gesture settings parsed from JSON and places gesture views over a NativeExpressView,
 * one per parsed rectangle. The constructor reads threshold, direction, type, a color and the
 * rectangles. addGestureViews then creates a SiteGestureView for each rectangle, passing this
 * manager to it. The dispatch methods forward touch events and gestures to the express view.
 * touchViews is supplied separately and is only used to test visibility.
 */
package com.lorradex.banner2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.uri.AdUtils;
import com.lorradex.layout.AnimationContext;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;
import com.lorradex.erj.GestureParam;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.PageSpec;
import com.lorradex.autotest.Rect2;
import com.lorradex.adlaunch.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(ids = {0, 1, 171, 214})
public class SlideGestureManager {

    private static transient IpChange $ipChange;

    // Set true by the constructor and false by deactivate; isActive reports it.
    public boolean active = false;
    public int direction;
    public NativeExpressView expressView;
    // Stays -1 when data is missing or has no "type".
    public int gestureType = -1;
    public String rgbColor;
    // Null when data or its "rects" array is absent; otherwise holds only entries that parsed, so
    // it can be empty.
    public List<Rect2> rects;
    public int screenOrientation = -1;
    public double slideThreshold;
    public List<AnimationContext<View>> touchViews;

    public SlideGestureManager(AdInfo adModel, JSONObject data, final NativeExpressView expressView2) {
        this.active = true;
        this.expressView = expressView2;
        this.screenOrientation = AdUtils.getScreenOrientation(adModel);
        // With null data the settings keep their defaults: threshold 0.0, direction 0, type -1,
        // color null and no rectangles.
        if (data != null) {
            this.slideThreshold = data.optDouble("slide_threshold", 0.0d);
            this.direction = data.optInt("direction", 30);
            this.gestureType = data.optInt("type", -1);
            // optString gives an empty string for a missing key, which addGestureViews treats the
            // same as no color.
            this.rgbColor = data.optString("rgb_color");
            JSONArray rectsArr = data.optJSONArray("rects");
            if (rectsArr != null) {
                this.rects = new ArrayList();
                for (int i = 0; i < rectsArr.length(); i++) {
                    JSONObject record = rectsArr.optJSONObject(i);
                    // Entries that are not objects, or that Rect2.fromJson turns into null, are
                    // skipped.
                    if (record != null) {
                        Rect2 rect2 = Rect2.fromJson(record);
                        if (rect2 != null) {
                            this.rects.add(rect2);
                        }
                    }
                }
            }
        }
        if (this.rects != null) {
            this.rects.size();
        }
    }

    public void addGestureViews(NativeExpressView expressView2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222036")) {
            ipChange.ipc$dispatch("222036", new Object[]{this, expressView2});
        } else if (this.rects != null) {
            Context context = expressView2.getContext();
            for (Rect2 rect2 : this.rects) {
                // Each view gets its own PageSpec, all built from the same settings.
                PageSpec gestureInfo = new PageSpec(this.gestureType, this.slideThreshold, this.direction, this.screenOrientation);
                SiteGestureView gestureView = new SiteGestureView(context, gestureInfo, this);
                // Rectangle width, height, left and top are dp values, converted to pixels for the
                // frame size and margins.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils2.dipToPx(context, (float) rect2.width), ViewUtils2.dipToPx(context, (float) rect2.height));
                layoutParams.leftMargin = ViewUtils2.dipToPx(context, (float) rect2.left);
                layoutParams.topMargin = ViewUtils2.dipToPx(context, (float) rect2.top);
                try {
                    // The color is applied only while AppLog is enabled; a string Color.parseColor
                    // rejects throws and is caught, leaving the view without a background.
                    if (!TextUtils.isEmpty(this.rgbColor) && AppLog.isEnabled()) {
                        gestureView.setBackgroundColor(Color.parseColor(this.rgbColor));
                    }
                } catch (Exception e) {
                }
                expressView2.addView(gestureView, layoutParams);
            }
        }
    }

    public boolean isAnyViewVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222047")) {
            return (Boolean) ipChange.ipc$dispatch("222047", new Object[]{this});
        } else if (this.touchViews != null && this.touchViews.size() != 0) {
            for (AnimationContext<View> animViewItem : this.touchViews) {
                if (animViewItem != null) {
                    View child = animViewItem.getView();
                    if (child != null && child.getVisibility() == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setTouchViews(List<AnimationContext<View>> views) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222059")) {
            ipChange.ipc$dispatch("222059", new Object[]{this, views});
            return;
        }
        this.touchViews = views;
    }

    public boolean isActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222028")) {
            return (Boolean) ipChange.ipc$dispatch("222028", new Object[]{this});
        }
        return this.active;
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222022")) {
            ipChange.ipc$dispatch("222022", new Object[]{this});
        } else {
            this.expressView.resetGesture();
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222064")) {
            ipChange.ipc$dispatch("222064", new Object[]{this, event});
        } else {
            this.expressView.handleTouchEvent(event);
        }
    }

    public void dispatchGesture(View gestureView, int targetView, GestureParam touchRecord, PageSpec gestureInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222070")) {
            ipChange.ipc$dispatch("222070", new Object[]{this, gestureView, targetView, touchRecord, gestureInfo});
        } else if (this.expressView != null) {
            this.expressView.handleGesture(gestureView, targetView, touchRecord, gestureInfo);
        }
    }

    // After this, isActive returns false; nothing in this class sets the flag back to true.
    public void deactivate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222016")) {
            ipChange.ipc$dispatch("222016", new Object[]{this});
        } else {
            this.active = false;
        }
    }
}
