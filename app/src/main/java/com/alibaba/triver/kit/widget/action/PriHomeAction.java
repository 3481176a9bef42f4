/*
 * Builds the navigation bar's title block, with a round logo, the app name, an optional tag image
 * and a subtitle, and offers setters the bar calls to fill it. getView inflates the layout once
 * and makes a click on the name send a titleClick global event to the app, which attatchPage keeps
 * through a weak reference. resetWith and setTag share one rule that sets the name's maximum width
 * from whether a subscribe button is present and whether a tag is set. Setting a tag image or a
 * subtitle enlarges the logo, once only, through ajustHeight. Most setters skip their view update
 * until getView has created the views.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.lang.ref.WeakReference;

import me.ele.R;

/**
 * Navigation bar action showing the app logo, name, tag and subtitle.
 */
public class PriHomeAction extends PriAction implements IAppLogoAction, IAppNameAction, ITagAction {

    /**
     * When a runtime patch is registered for a method's id, each method hands its arguments to the
     * patch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private View mHomeView;
    private TUrlImageView mImageView;
    private TextView mTextView;
    private ImageView mTagView;
    private Context mContext;
    /**
     * Last URL loaded into the logo, used to skip reloading the same address.
     */
    private String mLogo;
    private String mTag;
    /**
     * Whether a subscribe button shares the bar. It defaults to true, which gives the name the
     * narrowest width until resetWith says otherwise.
     */
    private boolean hasAttention = true;
    /**
     * Set once the logo has been enlarged, so ajustHeight resizes only the first time.
     */
    private boolean isHeightAjust;

    /**
     * Held weakly so this view does not keep the app alive; once the app is collected, clicks on
     * the name do nothing.
     */
    private WeakReference<TinyApp> mAppRef;

    /**
     * mContext is replaced on each call, but the views are inflated only once. The 11.5 dp left
     * margin spaces the block from the bar's edge.
     */
    @Override
    public View getView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "169219")) {
            return (View) $ipChange.ipc$dispatch("169219", new Object[]{this, context});
        }
        mContext = context;
        if (mHomeView == null) {
            mHomeView = View.inflate(context, R.layout.triver_frame_home_view, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            mHomeView.setLayoutParams(lp);
            mImageView = mHomeView.findViewById(R.id.logo);
            mImageView.addFeature(new RoundFeature());
            mTextView = mHomeView.findViewById(R.id.navigationBarTitleText);
            mTagView = mHomeView.findViewById(R.id.navigationBarTag);

            mTagView.setAdjustViewBounds(true);

            mTextView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "169437")) {
                        $ipChange.ipc$dispatch("169437", new Object[]{this, v});
                        return;
                    }
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mHomeView;
    }

    /**
     * A null page or app leaves any earlier reference in place instead of clearing it.
     */
    @Override
    public void attatchPage(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "169188")) {
            $ipChange.ipc$dispatch("169188", new Object[]{this, page});
            return;
        }
        super.attatchPage(page);
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if (AndroidInstantRuntime.support($ipChange, "169314")) {
            $ipChange.ipc$dispatch("169314", new Object[]{this, style});
            return;
        }
        // Only the name's colour follows the style: black for dark, white otherwise.
        if (mHomeView != null)
            mTextView.setTextColor(isDark(style) ? 0xFF000000 : 0xFFFFFFFF);
    }

    @Override
    public void setLogo(String url) {
        if (AndroidInstantRuntime.support($ipChange, "169273")) {
            $ipChange.ipc$dispatch("169273", new Object[]{this, url});
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a null URL is applied only after a
        // non-null one. If the image view does not exist yet, mLogo stays unchanged, so the same
        // URL is loaded on a later call.
        if (!TextUtils.equals(url, mLogo) && mImageView != null) {
            setImage(mImageView, url);
            mLogo = url;
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "169282")) {
            $ipChange.ipc$dispatch("169282", new Object[]{this, drawable});
            return;
        }
        // No null check: calling this before getView throws.
        mImageView.setImageDrawable(drawable);
    }

    private void setImage(ImageView target, String url) {
        if (AndroidInstantRuntime.support($ipChange, "169264")) {
            $ipChange.ipc$dispatch("169264", new Object[]{this, target, url});
            return;
        }
        // Loads the URL through the image view's own URL loading.
        mImageView.setImageUrl(url);
    }

    @Override
    public void setName(String name) {
        if (AndroidInstantRuntime.support($ipChange, "169293")) {
            $ipChange.ipc$dispatch("169293", new Object[]{this, name});
            return;
        }
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    /**
     * Width rule: with a subscribe button the name gets 160 dp. Without one it gets 210 dp when a
     * tag is set, leaving room for the tag image, or 230 dp when no tag is set. For example, no
     * button and an empty mTag gives 230 dp. setTag reapplies the same rule, so the later of the
     * two calls decides.
     */
    @Override
    public void resetWith(boolean hasAttention) {
        if (AndroidInstantRuntime.support($ipChange, "169235")) {
            $ipChange.ipc$dispatch("169235", new Object[]{this, hasAttention});
            return;
        }
        this.hasAttention = hasAttention;
        if (mTextView != null) {
            if (!hasAttention) {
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
        if (AndroidInstantRuntime.support($ipChange, "169255")) {
            $ipChange.ipc$dispatch("169255", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }

    /**
     * Widens the int colour to long with sign extension, so opaque black 0xFF000000 returns
     * -16777216. Needs getView to have run first.
     */
    @Override
    public long getTitleColor() {
        if (AndroidInstantRuntime.support($ipChange, "169201")) {
            return ((Long) $ipChange.ipc$dispatch("169201", new Object[]{this})).longValue();
        }
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "169246")) {
            $ipChange.ipc$dispatch("169246", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }

    /**
     * mTag is stored even before the views exist, so resetWith can use it later; the width rule
     * runs only once the tag view exists. A non-empty tag is loaded as an image URL with a height
     * limit, and the logo is then enlarged. An empty tag loads nothing.
     */
    @Override
    public void setTag(String tag) {
        if (AndroidInstantRuntime.support($ipChange, "169338")) {
            $ipChange.ipc$dispatch("169338", new Object[]{this, tag});
            return;
        }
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
            if (!TextUtils.isEmpty(tag)) {
                IImageProxy.ImageStrategy strategy = new IImageProxy.ImageStrategy();
                strategy.sizeLimitType = "HEIGHT_LIMIT";
                RVProxy.get(IImageProxy.class).setImageUrl(mTagView, tag, strategy);

                ajustHeight();
            }
        }
    }

    /**
     * Sets the logo's params to 38.4 dp square on the first call and returns early after that. The
     * cast requires the logo's parent to be a RelativeLayout.
     */
    private void ajustHeight() {
        if (AndroidInstantRuntime.support($ipChange, "169177")) {
            $ipChange.ipc$dispatch("169177", new Object[]{this});
            return;
        }
        if (isHeightAjust) {
            return;
        }
        int height = CommonUtils.dip2px(mContext, 38.4f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        lp.width = height;
        lp.height = height;
        isHeightAjust = true;
    }

    /**
     * Shows the subtitle at 10 dip and hides the tag image. The logo loads asynchronously and is
     * drawn as a 16 dp icon left of the text when it arrives; a null drawable leaves the text
     * without an icon. Needs getView first, because mHomeView is used without a check.
     */
    @Override
    public void setSubTitle(String subTitle, final String logo) {
        if (AndroidInstantRuntime.support($ipChange, "169324")) {
            $ipChange.ipc$dispatch("169324", new Object[]{this, subTitle, logo});
            return;
        }
        final TextView textView = mHomeView.findViewById(R.id.navigationBarSubText);
        textView.setText(subTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        mTagView.setVisibility(View.GONE);
        // If no image proxy is registered, the icon is skipped, but the text and the logo resize
        // still apply.
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        if (imageProxy != null) {
            imageProxy.loadImage(logo, new IImageProxy.ImageStrategy(), new IImageProxy.ImageListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onImageFinish(Drawable drawable) {
                    if (AndroidInstantRuntime.support($ipChange, "169410")) {
                        $ipChange.ipc$dispatch("169410", new Object[]{this, drawable});
                        return;
                    }
                    if (drawable != null) {
                        int size = CommonUtils.dip2px(mContext, 16f);
                        drawable.setBounds(0, 0, size, size);
                        textView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            });
        }
        ajustHeight();
    }

    /**
     * Ignored before getView creates the tag view; the listener is not stored for later.
     */
    @Override
    public void setOnTagClickListener(View.OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "169300")) {
            $ipChange.ipc$dispatch("169300", new Object[]{this, listener});
            return;
        }
        if (mTagView != null) {
            mTagView.setOnClickListener(listener);
        }
    }
}
