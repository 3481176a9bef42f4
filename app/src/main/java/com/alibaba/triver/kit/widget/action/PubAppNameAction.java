/*
 * Builds a title-bar widget that shows either an app name as text or a title image, inflating its
 * view once on the first getView call. Taps on the text send a "titleClick" global event to the
 * app captured in attatchPage. Setting a name hides the image and setting an icon hides the text.
 * When both end up hidden, a posted task moves the favor action into the title's center area. The
 * setters leave the views untouched while the view fields are still null, that is, before getView
 * has run.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;

import java.lang.ref.WeakReference;

import me.ele.R;

public class PubAppNameAction extends Action implements IAppNameAction, IImageTitleAction {

    private ImageView mImageView;
    private TextView mTextView;
    private ITitleView mTitle;
    private View mTitleView;
    /**
     * Holds the app weakly; stays null until a page with an app is attached.
     */
    private WeakReference<TinyApp> mAppRef;

    public PubAppNameAction(ITitleView title) {
        mTitle = title;
    }

    @Override
    public View getView(Context context) {
        // Inflates only once; later calls return the same view with its listener already set.
        if (null == mTitleView) {
            mTitleView = View.inflate(context, R.layout.triver_pub_title, null);
            // Fixed 48dp height and 12dp left margin, converted to pixels for the screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    CommonUtils.dip2px(context, 48));
            lp.setMargins(CommonUtils.dip2px(context, 12), 0, 0, 0);
            mTitleView.setLayoutParams(lp);
            mTextView = mTitleView.findViewById(R.id.tvTitle);
            mImageView = mTitleView.findViewById(R.id.imgTitleBg);
            mImageView.setAdjustViewBounds(true);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks both the field and the referent, since no page may be attached yet or
                    // the app may have been collected.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mTitleView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            // Only "light" gives white; any other value, including null, gives dark grey.
            mTextView.setTextColor("light".equals(style) ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(name);
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
        // For a null or empty name the text is hidden too, and the image was already hidden above,
        // so the favor action is moved to the center.
        if (TextUtils.isEmpty(name)) {
            if (mTextView != null) {
                mTextView.setVisibility(View.GONE);
                bringAttentionToCenter();
            }
        }
    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
            // Centers only when the image is hidden as well; mImageView is non-null here because
            // getView sets it together with mTextView.
            if (visible == View.GONE && mImageView.getVisibility() == View.GONE) {
                bringAttentionToCenter();
            }
        }
    }

    @Override
    public long getTitleColor() {
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void setTitleIcon(String imgUrl) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
            imageStrategy.sizeLimitType = "HEIGHT_LIMIT";
            // The image is loaded through the registered image proxy with a height-limited size
            // strategy.
            RVProxy.get(IImageProxy.class).setImageUrl(mImageView, imgUrl, imageStrategy);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleIcon(Drawable drawable) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(drawable);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
    }

    // moves the favor action into the center when neither title text nor icon is shown
    private void bringAttentionToCenter() {
        // Posting defers the move to the view's message queue instead of changing the title's
        // actions during the current call.
        mTextView.post(new Runnable(){

            @Override
            public void run() {
                IFavorAction favorAction = mTitle.getAction(IFavorAction.class);
                if (favorAction != null) {
                    // Removed first so the same action is not held in two places after it is
                    // re-added at the center.
                    mTitle.removeAction((Action) favorAction);
                    mTitle.addCenterAction((Action) favorAction, 2);
                }
            }
        });
    }

    @Override
    public void setTitleIconVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
            // Same rule as setAppNameVisible: center the favor action only when both the icon and
            // the text are gone.
            if (visible == View.GONE && mTextView.getVisibility() == View.GONE) {
                bringAttentionToCenter();
            }
        }
    }

    /**
     * No state is restored here whatever the success flag.
     */
    @Override
    public void resetWith(boolean success) {

    }
}
