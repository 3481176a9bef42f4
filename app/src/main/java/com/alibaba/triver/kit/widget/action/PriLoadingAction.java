/*
 * Builds and drives a loading screen that shows an app logo, an app name and a progress indicator.
 * getView inflates the layout once and caches the logo, name and progress views. Until getView
 * runs, the logo, visibility and loading methods do nothing because those views are null, while
 * setName still stores the name for later. Bitmap logos are also pushed into the hosting
 * Activity's task description, labelled with the current name.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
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

public class PriLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {
    @Override
    public View getView(Context context) {
        // The view is built only on the first call; later calls return the cached view and ignore
        // the context they pass.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.triver_pub_loading_view, null);
            LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams
                    .MATCH_PARENT);
            mLoadingView.setLayoutParams(layouParams);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mImageView = (TUrlImageView) mLoadingView.findViewById(R.id.appLogo);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.appName);
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }
            // Consuming taps here keeps them from reaching whatever sits behind the full-screen
            // loading view.
            mLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swallow clicks on the loading view.
                }
            });
        }
        return mLoadingView;
    }

    private View mLoadingView;
    private View mProgressView;
    private TUrlImageView mImageView;
    private TextView mTextView;

    private String mLogo;
    private String mName;



    @Override
    public void setLogo(String logo) {
        // Nothing is loaded or stored when the URL matches the current one or the view is not yet
        // inflated, so a URL passed before getView is neither shown nor kept.
        if (!TextUtils.equals(logo, mLogo) && mImageView != null) {
            setImage(mImageView, logo);
            this.mLogo = logo;
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        if (mImageView == null) {
            return;
        }
        mImageView.setImageDrawable(drawable);
        // A task description with a bitmap needs API 21, and only an Activity context has a task
        // to label; the label is mName as it stands now, so setName should come first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof BitmapDrawable
                && mImageView.getContext() instanceof Activity) {
            ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
            ((Activity)mImageView.getContext()).setTaskDescription(description);
        }
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }
    }

    /**
     * The image proxy loads asynchronously, and only a BitmapDrawable result is applied; any other
     * drawable type is ignored.
     */
    private void setImage(final ImageView image, final String logo) {
        RVProxy.get(IImageProxy.class).loadImage(logo, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);
                    if (mImageView.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
                        ((Activity)image.getContext()).setTaskDescription(description);
                    }
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        // The name is stored even before inflation, so getView and later task descriptions pick it
        // up.
        this.mName = name;
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public long getTitleColor() {
        // Precondition: getView must have run, since mTextView is null before then.
        return mTextView.getCurrentTextColor();
    }

    /**
     * Like hideLoading, this only toggles visibility and is a no-op before getView.
     */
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
    public void resetWith(boolean hide) {

    }
}
