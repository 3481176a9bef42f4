/*
 * Builds a compact navigation-bar header that shows a rounded app logo, the app name and a
 * progress indicator, and getView inflates it once and reuses it. A name or logo can arrive before
 * or after the view exists: the setters cache values in fields, and getView applies any cached
 * name or logo when it inflates. Logo URLs load asynchronously through the image proxy. When a
 * bitmap logo lands in an Activity context on API 21+, the activity's recents task description is
 * also set from that bitmap and the current name. showLoading and hideLoading toggle the progress
 * view.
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
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import me.ele.R;

public class SecLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {

    private View mLoadingView;
    private View mProgressView;
    private TUrlImageView mImageView;
    private TextView mTextView;
    /**
     * Name and logo are cached here so values set before getView are not lost, and so the task
     * description can reuse the name.
     */
    private String mName;
    private String mLogo;

    @Override
    public View getView(Context context) {
        // The view is inflated only on the first call, so the context of that first call owns it
        // and later calls return the same instance.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.triver_sec_loading_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The left margin is converted from dp, for example 11.5dp at density 2.0 gives 23 px.
            layoutParams.setMargins(CommonUtils.dip2px(context, 11.5f), 0,0,0);
            mLoadingView.setLayoutParams(layoutParams);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mImageView = (TUrlImageView) mLoadingView.findViewById(R.id.logo);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.navigationBarTitleText);
            mTextView.setTextColor(Color.BLACK);

            // This applies a logo or name that was supplied before the view was inflated.
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }

            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }
        }
        return mLoadingView;
    }

    @Override
    public void setLogo(String logo) {
        // Equal values skip a repeat load. mLogo is only updated once the image view exists, so a
        // logo passed before getView is neither stored nor loaded later.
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
        // TaskDescription takes a Bitmap, so only BitmapDrawable qualifies, and setTaskDescription
        // needs API 21 and an Activity context.
        if (Build.VERSION.SDK_INT >= 21 && drawable instanceof BitmapDrawable
                && mImageView.getContext() instanceof Activity) {
            // The label is mName as of this call, so a later setName does not refresh the recents
            // entry.
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
            Activity activity = (Activity)mImageView.getContext();
            activity.setTaskDescription(taskDescription);
        }
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }

    /**
     * The callback ignores results that are not BitmapDrawable or that arrive outside an Activity
     * context, so the previous image stays shown in those cases.
     */
    private void setImage(final ImageView imageView, final String logo) {
        RVProxy.get(IImageProxy.class).loadImage(logo, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (mImageView.getContext() instanceof Activity && drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);

                    if (Build.VERSION.SDK_INT >= 21) {
                        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
                        Activity activity = (Activity)imageView.getContext();
                        activity.setTaskDescription(taskDescription);
                    }
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        // The name is stored even when the text view is absent, so getView and the task
        // description can pick it up later.
        mName = name;
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }

    /**
     * getView must have run first, because mTextView is null until then. The int color is widened
     * to long and keeps its sign, for example Color.BLACK gives -16777216.
     */
    @Override
    public long getTitleColor() {
        return mTextView.getCurrentTextColor();
    }

    /**
     * This is a no-op, so there is no state to reset here.
     */
    @Override
    public void resetWith(boolean resetSrcView) {
    }

    @Override
    public void showLoading() {
        // Before getView, mProgressView is null and both loading toggles do nothing.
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
}
