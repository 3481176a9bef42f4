/*
 * Builds a back-navigation button for a page title bar: a 48dp-tall frame holding a centered icon.
 * Clicking it reports a "BackNav" view hit for the attached page, then calls a caller-supplied
 * listener or else finishes the hosting Activity. The view is created lazily on the first getView
 * call and cached. setStyle uses the icon created there, so getView must run before it.
 * attatchPage supplies the page used for reporting, and setOnBackClickListener changes how clicks
 * are handled.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class PubBackAction extends Action implements IBackableAction {
    /**
     * Each method first asks AndroidInstantRuntime whether a replacement is registered under its
     * key; if so, the call is forwarded with the receiver and arguments and the method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null until attatchPage runs; clicks then skip the view-hit report but still navigate.
     */
    private Page mPage;
    private FrameLayout mBackContainer;
    private ImageView mImageView;
    private View.OnClickListener mClickListener;

    static {
        ReportUtil.addClassCallTime(2142160957);
        ReportUtil.addClassCallTime(-358754802);
    }

    @Override
    public void attatchPage(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "120571")) {
            $ipChange.ipc$dispatch("120571", new Object[]{this, page});
            return;
        }
        mPage = page;
    }

    @Override
    public View getView(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "120577")) {
            return (View) $ipChange.ipc$dispatch("120577", new Object[]{this, context});
        }

        // Later calls return the cached container even for a different Context, and the click
        // handler keeps the first context for finishing.
        if (null == mBackContainer) {
            mBackContainer = new FrameLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 48));
            mBackContainer.setLayoutParams(layoutParams);
            mBackContainer.setContentDescription("返回");

            mImageView = new ImageView(context);
            FrameLayout.LayoutParams vlayoutParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(context, 39), CommonUtils.dip2px(context, 26));
            vlayoutParams.gravity = Gravity.CENTER;
            mImageView.setLayoutParams(vlayoutParams);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setBackgroundResource(R.drawable.triver_pub_title_back_bg_dark);
            mImageView.setImageResource(R.drawable.triver_pub_back);
            // Worked size: the 39x26dp icon loses 17.5+14.75=32.25dp horizontally and 6.5+6.5=13dp
            // vertically, leaving a 6.75x13dp area that FIT_XY stretches the drawable into, while
            // the background fills the full 39x26dp.
            mImageView.setPadding(CommonUtils.dip2px(context, 17.5f), CommonUtils.dip2px(context, 6.5f), CommonUtils.dip2px(context, 14.75f), CommonUtils.dip2px(context, 6.5f));
            mBackContainer.addView(mImageView);

            mBackContainer.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1327346058);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "120761")) {
                        $ipChange.ipc$dispatch("120761", new Object[]{this, v});
                        return;
                    }
                    if (mPage != null) {
                        // The page is tagged "index" when it reports itself as the home page and
                        // "subpage" otherwise.
                        CommonUtils.commitViewHit(mPage, "BackNav", new Pair<String, String>("miniapp_object_type", mPage.isHomePage() ? "index" : "subpage"));
                    }

                    if (mClickListener != null) {
                        mClickListener.onClick(v);
                    } else {
                        // With no custom listener, the default back action closes the screen, but
                        // only when the view was built from an Activity context.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });
        }
        return mBackContainer;
    }

    @Override
    public void setStyle(String style) {
        if (AndroidInstantRuntime.support($ipChange, "120599")) {
            $ipChange.ipc$dispatch("120599", new Object[]{this, style});
            return;
        }
        // Any value other than exactly "light", including null, falls back to the dark icon and
        // background.
        if ("light".equals(style)) {
            mImageView.setImageResource(R.drawable.triver_pub_white);
            mImageView.setBackgroundResource(R.drawable.triver_pub_title_back_bg_light);
        } else {
            mImageView.setImageResource(R.drawable.triver_pub_back);
            mImageView.setBackgroundResource(R.drawable.triver_pub_title_back_bg_dark);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "120589")) {
            $ipChange.ipc$dispatch("120589", new Object[]{this, listener});
            return;
        }
        // Storing the listener matters when this runs before getView, because the built-in handler
        // then calls it after reporting.
        mClickListener = listener;
        // Once the view exists, the new listener replaces the built-in handler outright, so later
        // clicks no longer report BackNav, and passing null leaves the container with no click
        // handler.
        if (mBackContainer != null) {
            mBackContainer.setOnClickListener(listener);
        }
    }
}
