/*
 * Adds a transparent FrameLayout tagged with HOST_TAG to an activity's decor view and places a
 * caller-built content view inside it, so the content floats above the activity's own layout.
 * inflate first makes sure the host exists through addHostView, then looks it up again with
 * findHostView, asks the ViewCreater for the content, moves that view into the host and records
 * the activity with RapidSurveyHelper. findHostView finds the host by its string tag among the
 * decor children after the first one. removeSurvey detaches the whole host and clears the helper's
 * record. Every concrete method first forwards to an installed IpChange replacement for its id, if
 * there is one, and returns that result instead.
 */
package com.alipay.mobile.rapidsurvey.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

/**
 * 动态创建浮层View
 */
public class FloatLayerInflator {
    private static transient IpChange $ipChange;
    /**
     * Tag that marks the host layer; findHostView compares it exactly against each candidate
     * child's string tag.
     */
    public static final String HOST_TAG = "rapid_survey_float_layer";
    private static final String TAG = "[Qestionaire]FloatLayerInflator";

    static {
        ReportUtil.addClassCallTime(-254842654);
    }

    /**
     * Supplies the content view for the layer and, if it wants, the layout params used for the
     * host itself.
     */
    public static abstract class ViewCreater {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1312778321);
        }

        public abstract View createView();

        /**
         * Returning null, as this default does, makes addHostView fall back to
         * getDefaultLayoutParams. Overriding it changes where the host sits, not how the content
         * is laid out inside it.
         */
        public FrameLayout.LayoutParams getLayoutParams(Activity act) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172095")) {
                return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("172095", new Object[]{this, act});
            }
            return null;
        }
    }

    /**
     * Returns the newly attached content view, or null when the activity is null or finishing, no
     * host can be found, createView gives null, or the view is already a child of the host. Later
     * calls on the same activity reuse the existing host.
     */
    public static View inflate(Activity context, ViewCreater viewCreater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172085")) {
            return (View) ipChange.ipc$dispatch("172085", new Object[]{context, viewCreater});
        } else if (context == null || context.isFinishing()) {
            LogUtil.info(TAG, "attach failed for context null");
            return null;
        } else {
            // addHostView does nothing when the decor view is not a FrameLayout or has no
            // children, so the lookup that follows is what detects that failure.
            addHostView(context, viewCreater);
            ViewGroup hostView = findHostView(context);
            if (hostView == null) {
                LogUtil.warn(TAG, "创建host失败");
                return null;
            }
            View contentView = viewCreater.createView();
            if (contentView == null) {
                LogUtil.warn(TAG, "创建contentView失败或不需要contentView");
                return null;
            } else if (contentView.getParent() == hostView) {
                LogUtil.info(TAG, "has attach");
                return null;
            } else {
                // Keeps the activity as a keyed tag on the content view, stored under the tv_start
                // id.
                contentView.setTag(R.id.tv_start, context);
                // A view can have only one parent, and addView throws if the view is still
                // attached elsewhere, so any old parent is detached first.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                hostView.addView(contentView);
                hostView.invalidate();
                // The helper is told about this activity only after the content has actually been
                // added.
                RapidSurveyHelper.updateInvitationActivity(context);
                LogUtil.info(TAG, "添加浮层成功");
                return contentView;
            }
        }
    }

    private static void addHostView(Activity context, ViewCreater viewCreater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172071")) {
            ipChange.ipc$dispatch("172071", new Object[]{context, viewCreater});
            return;
        }
        View child = context.getWindow().getDecorView();
        if (child instanceof FrameLayout) {
            FrameLayout vparent = (FrameLayout) child;
            // Creates at most one host per decor view, and none when the decor view has no
            // children yet.
            if (vparent.getChildCount() > 0 && findHostView(context) == null) {
                View host = new FrameLayout(ColumbusService.getInstance().getApplicationContext());
                // Colour 0 is fully transparent. Because the host is not clickable, touches on its
                // empty areas are not consumed by it.
                host.setBackgroundColor(0);
                host.setTag(HOST_TAG);
                host.setClickable(false);
                host.setFocusable(false);
                FrameLayout.LayoutParams params = viewCreater.getLayoutParams(context);
                if (params == null) {
                    params = getDefaultLayoutParams(context);
                }
                vparent.addView(host, params);
                // Puts the host last among the decor children, so it draws above the activity
                // content.
                host.bringToFront();
            }
        }
    }

    private static FrameLayout.LayoutParams getDefaultLayoutParams(Activity context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172082")) {
            return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("172082", new Object[]{context});
        }
        // Fills the width and wraps the height, with dp_14 margins at both sides and dp_55 at the
        // bottom. Gravity 80 is Gravity.BOTTOM, so the layer sits at the bottom of the screen.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.dp_14), 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_14), context.getResources().getDimensionPixelOffset(R.dimen.dp_55));
        lp.gravity = 80;
        return lp;
    }

    public static ViewGroup findHostView(Activity context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172078")) {
            return (ViewGroup) ipChange.ipc$dispatch("172078", new Object[]{context});
        }
        View child = context.getWindow().getDecorView();
        if (child instanceof FrameLayout) {
            FrameLayout vparent = (FrameLayout) child;
            // Child 0 is taken to be the activity's own content. With fewer than two children
            // there is no host, and the search starts at index 1.
            if (vparent.getChildCount() < 2) {
                return null;
            }
            for (int i = 1; i < vparent.getChildCount(); i++) {
                View item = vparent.getChildAt(i);
                if (item != null && (item.getTag() instanceof String) && TextUtils.equals(HOST_TAG, (String) item.getTag())) {
                    return (ViewGroup) item;
                }
            }
        }
        return null;
    }

    public static void removeSurvey(Activity context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172090")) {
            ipChange.ipc$dispatch("172090", new Object[]{context});
            return;
        }
        // A null activity is ignored, and any exception from reaching the window is logged, not
        // rethrown.
        if (context == null) {
            return;
        }
        try {
            View child = context.getWindow().getDecorView();
            if (child instanceof FrameLayout) {
                FrameLayout vparent = (FrameLayout) child;
                if (vparent.getChildCount() > 0) {
                    View hostView = findHostView(context);
                    if (hostView == null) {
                        return;
                    }
                    // Removes the entire host together with every content view in it, and only
                    // then clears the helper's invitation record. If no host is found, the helper
                    // is left unchanged.
                    if (hostView != null && hostView.getParent() != null) {
                        ((ViewGroup) hostView.getParent()).removeView(hostView);
                        RapidSurveyHelper.removeInvitationActivity();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
    }
}
