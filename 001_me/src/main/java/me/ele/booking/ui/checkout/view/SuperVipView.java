/*
 * A checkout banner for a membership offer, filled from CheckoutInfo.getSuperVipHint. updateInfo
 * hides the whole view when the hint is missing or unavailable. Otherwise it fills the title, a
 * subtitle with highlighted part, the button text and an icon loaded asynchronously. Each such
 * call records an exposure event and installs a click listener that opens a web route and records
 * a click event.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.ContextUtils;
import me.ele.RouteBuilder;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadError;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.BannerInfo;
import me.ele.booking.ui.checkout.utils.HighlightUtils;
import me.ele.component.widget.NumTextView;

public class SuperVipView extends LinearLayout {

    protected NumTextView titleView;

    protected ImageView logoView;

    protected TextView actionButtonView;

    protected NumTextView subTitleView;


    /**
     * Kept in a field so the click listener reads the hint from the latest updateInfo call.
     */
    private BannerInfo superVipHint;

    public SuperVipView(Context context) {
        this(context,null);
    }

    public SuperVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a non-null root, View.inflate attaches the layout and returns that root, so both
        // injector calls receive this view.
        View view = View.inflate(getContext(), R.layout.sc_layout_super_vip, this);
        ViewInjector.injectView(view);
        ViewInjector.inject((Object) view);
    }

    public void updateInfo(final CheckoutInfo info) {

        superVipHint = info.getSuperVipHint();

        if (null == superVipHint || !superVipHint.isAvailable()) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }

        // A missing or empty title leaves the text from an earlier call in place. The same holds
        // for the subtitle and the button text below.
        if (null != superVipHint.getTitle()) {
            if (StringUtils.isNotEmpty(superVipHint.getTitle().getContent())) {
                titleView.setText(superVipHint.getTitle().getContent());
            }
        }

        if (null != superVipHint.getContent()) {
            if (StringUtils.isNotEmpty(superVipHint.getContent().getContent())) {
                // The highlighted part of the subtitle is coloured with R.color.color_fe5b29
                // through HighlightUtils.
                subTitleView.setText(HighlightUtils.highlight(superVipHint.getContent().getContent(), superVipHint.getContent().getHighLightContent(), ResourceUtils.getColor(R.color.color_fe5b29)));
            }
        }

        if (StringUtils.isNotEmpty(superVipHint.getBtnText())) {
            actionButtonView.setText(superVipHint.getBtnText());
        }

        if (StringUtils.isNotEmpty(superVipHint.getIconHash())) {
            // The logo becomes visible only after a successful load. A failed load or an empty
            // icon hash hides it.
            ImageLoader.getInstance().load(superVipHint.getIconHash()).setListener(new ImageLoadListener() {
                @Override
                public void onLoadSuccess(String url, View view, Drawable drawable) {
                    super.onLoadSuccess(url, view, drawable);
                    logoView.setVisibility(View.VISIBLE);
                    logoView.setImageDrawable(drawable);
                }

                @Override
                public void onLoadFailure(String url, View view, ImageLoadError error) {
                    super.onLoadFailure(url, view, error);
                    logoView.setVisibility(View.GONE);
                }
            }).fetch();
        } else {
            logoView.setVisibility(GONE);
        }

        // The listener is replaced on every call. It captures info from this call but reads
        // superVipHint at click time.
        actionButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri=Uri.parse(superVipHint.getScheme());
                // Only the url, navType and navColor query parameters of the hint's scheme are
                // passed on. For example, "...?url=a&navType=1" gives url "a", navType "1" and
                // navColor null. The route uses request code 201.
                RouteBuilder.create(ContextUtils.getActivity(getContext()), "sampleapp://web").putParam("url",uri.getQueryParameter("url")).putParam("navType", uri.getQueryParameter("navType")).putParam("navColor", uri.getQueryParameter("navColor")).requestCode(201).navigate();
                // biz_type is the business type plus 1, so takeout (0) is reported as 1 and
                // self-pickup (1) as 2.
                TrackUtils.trackEvent(ContextUtils.getActivity(getContext()), 103474, "biz_type", info.getBusinessType() + 1);
            }
        });

        // The exposure event fires on every updateInfo call where the hint is available, not only
        // the first.
        TrackUtils.trackEvent(ContextUtils.getActivity(getContext()), 103473, "biz_type", info.getBusinessType() + 1);

    }
}
