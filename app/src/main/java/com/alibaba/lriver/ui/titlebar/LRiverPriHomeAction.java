/*
 * Builds the home-style title area from a layout containing a title text, a tag image and a
 * subtitle line, placed 15dp from the left edge. The view is inflated once in getView. getView
 * also records the Context later used for dp conversions, so it has to precede resetWith, setTag
 * and setSubTitle. resetWith and setTag share the title's maximum width: hasAttention and mTag
 * together pick 160, 210 or 230dp, and each method recomputes it using the other's last value.
 * Tapping the title sends "titleClick" to the app held weakly since attatchPage.
 */
package com.alibaba.lriver.ui.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.alibaba.triver.kit.widget.action.PriAction;

import java.lang.ref.WeakReference;

import me.ele.R;

public class LRiverPriHomeAction extends PriAction implements IAppLogoAction, IAppNameAction, ITagAction {
    public TextView mTextView;
    private ImageView mTagView;
    private View mHomeView;
    private WeakReference<TinyApp> mAppRef;
    /**
     * Starts true, so before any resetWith call the title width rule uses the narrow 160dp case.
     */
    private boolean hasAttention = true;
    private String mTag;
    /**
     * Refreshed on every getView call. It supplies the display metrics for the dp-to-pixel
     * conversions in resetWith and setTag.
     */
    private Context mContext;
    private boolean isHeightAjust;
    private String mLogo;

    @Override
    public View getView(Context context) {
        mContext = context;
        if (mHomeView == null) {
            mHomeView = View.inflate(context, R.layout.lriver_frame_home_view, null);
            //set home margin left, 15dp
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(CommonUtils.dip2px(context, 15), 0, 0, 0);
            mHomeView.setLayoutParams(layoutParams);

            mTextView = (TextView) mHomeView.findViewById(R.id.navigationBarTitleText);
            mTagView = (ImageView) mHomeView.findViewById(R.id.navigationBarTag);
            // Adjusting view bounds lets the tag image keep its aspect ratio when the loaded
            // picture is scaled to fit.
            mTagView.setAdjustViewBounds(true);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAppRef != null && mAppRef.get()!=null){
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        // The same inflated view is returned on every call after the first.
        return mHomeView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        if (page!=null && page.getApp()!=null){
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String color) {
        if (mHomeView != null) {
            // Checking mHomeView is enough here because getView assigns mTextView in the same
            // block.
            mTextView.setTextColor(isDark(color) ? LRiverUtil.getTitleBarTitleColor() : Color.WHITE);
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void resetWith(boolean attentionHide) {
        // The argument is stored as hasAttention unchanged. For example, after setTag with a
        // non-empty URL, resetWith(false) gives a 210dp limit, resetWith(false) with no tag gives
        // 230dp, and resetWith(true) always gives 160dp.
        this.hasAttention = attentionHide;
        if (mTextView != null) {
            // title width depends on the attention state and whether a tag is shown
            if (!attentionHide) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 210));
                } else {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 230));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 160));
            }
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
        // Reads mTextView without a check, so getView must have been called first.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void setTag(String tag) {
        // The tag is saved even before the view exists, so a later resetWith still takes it into
        // account when picking the width.
        mTag = tag;
        if (mTagView != null) {
            if (!hasAttention) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 210));
                } else {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 230));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 160));
            }

            //still has icon url
            if (!TextUtils.isEmpty(tag)) {
                IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
                imageStrategy.sizeLimitType = "HEIGHT_LIMIT";
                RVProxy.get(IImageProxy.class).setImageUrl(mTagView, tag, imageStrategy);
                ajustHeight();
            }
        }
    }

    @Override
    public void setSubTitle(String subTitle, String icon) {
        // Looked up on each call instead of cached. Both mHomeView and mTagView are used
        // unchecked, so getView must already have run.
        TextView navigationBarSubText = (TextView) mHomeView.findViewById(R.id.navigationBarSubText);
        navigationBarSubText.setText(subTitle);
        // The subtitle text is applied but kept GONE, and the tag image is hidden as well.
        navigationBarSubText.setVisibility(View.GONE);
        navigationBarSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTagView.setVisibility(View.GONE);
        IImageProxy proxy =  RVProxy.get(IImageProxy.class);
        // If no image proxy is registered, the icon is skipped but the subtitle text and
        // visibility changes still apply.
        if (proxy != null)
        {
            proxy.loadImage(icon, new IImageProxy.ImageStrategy(), new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable != null) {
                        // Compound drawables must have bounds set before setCompoundDrawables, so
                        // the icon is sized to a 16dp square and placed left of the subtitle text.
                        int dimention = CommonUtils.dip2px(mContext, 16);
                        drawable.setBounds(0, 0, dimention, dimention);
                        navigationBarSubText.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            });
        }
        ajustHeight();

    }

    @Override
    public void setOnTagClickListener(View.OnClickListener listener) {
        // A listener passed before getView has created the tag view is dropped.
        if (mTagView != null) {
            mTagView.setOnClickListener(listener);
        }
    }

    private void ajustHeight() {

    }

    private void setImage(final ImageView view, final String url) {

    }



    @Override
    public void setAppLogoVisible(int visibility) {

    }

    @Override
    public void setLogo(Drawable drawable) {

    }

    @Override
    public void setLogo(String logo) {

    }
}
