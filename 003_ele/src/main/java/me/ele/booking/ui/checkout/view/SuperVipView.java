/*
 * Builds the super VIP prompt bar from the checkout's `MemberPrompt`. The constructor inflates the
 * layout and binds the title and button views; `bindInfo` then fills them, or hides the bar when
 * the prompt is missing or not available. The title is plain text followed by bold text,
 * optionally with a left icon loaded by hash. The button opens a web route built from the prompt
 * scheme's query parameters. `bindInfo` must run before any click, since the click reads the
 * stored prompt.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ActivityRouter;
import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.MemberPrompt;

public class SuperVipView extends LinearLayout {

    @BindView(R.id.title_tv)
    protected TextView titleView;

    @BindView(R.id.action_bt)
    protected TextView actionButtonView;

    /**
     * Stored by `bindInfo` and read again by `getContent` and the click listener, so it always
     * holds the most recently bound prompt.
     */
    private MemberPrompt superVipHint;

    public SuperVipView(Context context) {
        this(context, null);
    }

    public SuperVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first, because the binding calls that follow look
        // up `title_tv` and `action_bt` in the inflated hierarchy.
        View hintView = inflate(getContext(), R.layout.bk_checkout_super_vip_hint, this);
        ViewInjector.bind(hintView);
        ViewInjector.inject((Object) hintView);
    }

    public void bindInfo(final CheckoutInfo info) {
        superVipHint = info.getSuperVipHint();
        if (superVipHint == null || !superVipHint.isAvail()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        titleView.setText(getContent());

        // An empty button text leaves whatever the button already shows, whether from the layout
        // or an earlier bind.
        if (StringUtils2.isNotEmpty(superVipHint.getBtnText())) {
            actionButtonView.setText(superVipHint.getBtnText());
        }

        // Every outcome sets the left drawable, so an icon left from an earlier bind is cleared
        // when loading fails or there is no hash.
        if (StringUtils2.isNotEmpty(superVipHint.getIconHash())) {
            ImageLoader.getInstance().load(superVipHint.getIconHash()).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String s, View view, Drawable drawable) {
                    super.onSuccess(s, view, drawable);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onFailure(String s, View view, ImageInfo2 imageInfo) {
                    super.onFailure(s, view, imageInfo);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }).fetch();
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        actionButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the url, navType and navColor query parameters of the scheme are forwarded
                // to the web route, with request code 201. A parameter missing from the scheme is
                // passed as null.
                Uri schemeUri = Uri.parse(superVipHint.getScheme());
                ActivityRouter.build(ActivityUtils.getActivity(getContext()), "eleme://web")
                        .putExtra("url", schemeUri.getQueryParameter("url"))
                        .putExtra("navType", schemeUri.getQueryParameter("navType"))
                        .putExtra("navColor", schemeUri.getQueryParameter("navColor"))
                        .requestCode(201)
                        .start();
                TrackUtils.track(ActivityUtils.getActivity(getContext()), 103474);
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This exposure event is tracked on every bind that shows the bar, separately from the
        // click event.
        TrackUtils.track(ActivityUtils.getActivity(getContext()), 103473);
    }

    /**
     * `length1` marks where the bold part starts. For example, text "ab" and bold text "cd" give
     * "abcd", with both parts at 12sp and bold on [2,4).
     */
    private CharSequence getContent() {
        int length1 = superVipHint.getText().length();
        String content = superVipHint.getText() + superVipHint.getBoldText();
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(12.0f)), 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(12.0f)), length1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), length1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
