/*
 * Builds a full-screen loading view with a default icon and a default mini-app name, a tip line
 * and a progress indicator, all inflated once by getView. A name or logo can arrive before or
 * after inflation: the setters cache values, and getView applies the cached ones. A non-empty name
 * replaces the default label and turns both the name and the tip gray (#666666). Logo URLs load
 * asynchronously through the image proxy, and on API 21+ in an Activity context a bitmap logo also
 * sets the recents task description together with the current name. The view consumes taps and its
 * progress view is toggled by showLoading and hideLoading.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import me.ele.R;

public class ToolsLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {

    private View mLoadingView;
    private View mProgressView;
    private TextView mTipView;
    private TUrlImageView mImageView;
    private TextView mTextView;
    private String mName;
    private String mLogo;
    private static final String TAG = "ToolsLoadingAction";

    @Override
    public View getView(Context context) {
        if (mLoadingView == null) {
            // Unlike a title-bar item, this view fills both width and height of its parent.
            mLoadingView = View.inflate(context, R.layout.triver_pub_loading_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(layoutParams);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mTipView = (TextView) mLoadingView.findViewById(R.id.tips);
            mImageView = (TUrlImageView) mLoadingView.findViewById(R.id.appLogo);
            // The default icon stays until a logo load delivers a BitmapDrawable.
            mImageView.setImageResource(R.drawable.triver_tools_loading_default_icon);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.appName);
            // The default label is shown unless a non-empty name was cached.
            mTextView.setText(R.string.triver_shopping_mini_app);

            // Without a name, the name and tip keep their layout colors, and the gray only applies
            // when a real name is shown.
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
                mTextView.setTextColor(Color.parseColor("#666666"));
                mTipView.setTextColor(Color.parseColor("#666666"));
            }
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }

            // Empty listener: the loading view consumes clicks.
            mLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        return mLoadingView;
    }


    @Override
    public void setName(String name) {
        mName = name;
        // An empty name is still stored in mName, which the task description uses, but the default
        // label and colors stay unchanged.
        if (mTextView != null && !TextUtils.isEmpty(name)) {
            mTextView.setText(name);
            mTextView.setTextColor(Color.parseColor("#666666"));
            // mTipView is assigned in the same getView pass as mTextView, so it is non-null here.
            mTipView.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }

    @Override
    public long getTitleColor() {
        // getView must have run first, because mTextView is null until then.
        return mTextView.getCurrentTextColor();
    }

    /**
     * This is a no-op.
     */
    @Override
    public void resetWith(boolean resetSrcView) {
    }

    @Override
    public void showLoading() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLogo(String logo) {
        // mLogo only changes when the image view exists, so a logo passed before getView is not
        // remembered.
        if (!TextUtils.equals(logo, mLogo)) {
            if (mImageView != null) {
                setImage(mImageView, logo);
                mLogo = logo;
            }
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        if (mImageView == null) {
            return;
        }

        mImageView.setImageDrawable(drawable);
        // A task description is only built from a BitmapDrawable, on API 21+, when the view's
        // context is an Activity.
        if (Build.VERSION.SDK_INT >= 21 && drawable instanceof BitmapDrawable
                && mImageView.getContext() instanceof Activity) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
            Activity activity = (Activity)mImageView.getContext();
            activity.setTaskDescription(taskDescription);
        }
    }

    private void setImage(final ImageView imageView, final String logo) {
        RVProxy.get(IImageProxy.class).loadImage(logo, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // Any BitmapDrawable result replaces the image whatever the context, and the
                // Activity and API checks only guard the task description.
                if (drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);

                    if (mImageView.getContext() instanceof Activity) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
                            Activity activity = (Activity) imageView.getContext();
                            activity.setTaskDescription(taskDescription);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        // Before getView, mImageView is null and this call does nothing.
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }
}
