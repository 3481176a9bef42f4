/*
 * Renders a membership hint at checkout whose contents come from a ServiceRemindDataHolder,
 * created on the first update and refreshed on every update. The holder decides whether the view
 * is shown; when shown, its title, content, button text and logo URL fill the child views, the
 * logo loading asynchronously. Tapping the action button takes the url, navType and navColor query
 * parameters from the holder's action URL, opens a web page route with them, and logs click
 * events. Every update that shows the view also logs an exposure event. The @BindView fields use
 * the same ids that ServiceRemindView_ViewBinding looks up.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageCallback;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.component.widget.NumTextView;

public class ServiceRemindView extends LinearLayout {


    @BindView(R.id.action_bt)
    public TextView actionButtonView;//操作按钮

    @BindView(R.id.title_tv)
    public NumTextView titleView;//标题

    @BindView(R.id.content_tv)
    public NumTextView contentView;//说明文字

    @BindView(R.id.vip_logo_iv)
    public ImageView logoView;


    /**
     * Reused across updates; the button listener reads it at tap time, so a tap always sees the
     * data from the latest update.
     */
    public ServiceRemindDataHolder dataHolder;

    public ServiceRemindView(Context context) {
        this(context, null);
        InstantFixClassMap.get(16794, 84658);
    }

    public ServiceRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(16794, 84659);
    }

    public ServiceRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(16794, 84660);
        View view = inflate(getContext(), R.layout.bk_checkout_super_vip_hint, this);
        // View.inflate with a root returns that root, so both calls act on this view itself.
        ViewInjector.bind(view);
        ViewInjector.inject(view);
    }

    public void update(final CheckoutInfo checkoutInfo) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16794, 84661);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84661, this, checkoutInfo);
            return;
        }
        if (dataHolder == null) {
            dataHolder = new ServiceRemindDataHolder();
        }
        dataHolder.update(checkoutInfo);

        // When hidden, no child view is touched and nothing is tracked.
        if (!dataHolder.shouldShow()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // Title and content are only ever made visible here; a blank value leaves whatever
            // visibility and text the layout or an earlier update set.
            if (StringUtils2.isNotBlank(dataHolder.getTitle())) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(dataHolder.getTitle());
                // The color arrives as a string and ColorUtils.parseColor turns it into a color
                // int.
                titleView.setTextColor(ColorUtils.parseColor(dataHolder.getTitleColor()));
            }

            if (StringUtils2.isNotBlank(dataHolder.getContent())) {
                contentView.setVisibility(VISIBLE);
                contentView.setText(dataHolder.getContent());
            }

            // Blank button text keeps the previous label.
            if (StringUtils2.isNotBlank(dataHolder.getButtonText())) {
                actionButtonView.setText(dataHolder.getButtonText());
            }

            if (StringUtils2.isNotEmpty(dataHolder.getLogoUrl())) {
                // Logo visibility changes only in these callbacks, so until the load finishes the
                // logo keeps its prior state; success shows the drawable, failure hides it.
                ImageLoader2.load(dataHolder.getLogoUrl()).listener(new ImageCallback() {
                    {
                        InstantFixClassMap.get(16791, 84650);
                    }

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        IncrementalChange change = InstantFixClassMap.get(16791, 84651);
                        if (change != null) {
                            change._access$dispatch(84651, this, drawable);
                            return;
                        }
                        logoView.setVisibility(VISIBLE);
                        logoView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onFailure() {
                        IncrementalChange change = InstantFixClassMap.get(16791, 84652);
                        if (change != null) {
                            change._access$dispatch(84652, this);
                            return;
                        }
                        logoView.setVisibility(GONE);
                    }
                }).fetch();
            } else {
                logoView.setVisibility(GONE);
            }
            // A new listener replaces the old one on each update; it captures this update's
            // checkoutInfo but reads dataHolder when tapped.
            actionButtonView.setOnClickListener(new View.OnClickListener() {
                {
                    InstantFixClassMap.get(16793, 84656);
                }

                @Override
                public void onClick(View view) {
                    IncrementalChange change = InstantFixClassMap.get(16793, 84657);
                    if (change != null) {
                        change._access$dispatch(84657, this, view);
                        return;
                    }
                    // getQueryParameter returns null for a key the URL lacks, so a missing
                    // parameter is forwarded as null.
                    Uri uri = Uri.parse(dataHolder.getActionUrl());
                    UrlRouter
                            .create(ContextUtils.getActivity(getContext()), "shopapp://web")
                            .param("url", uri.getQueryParameter("url"))
                            .param("navType", uri.getQueryParameter("navType"))
                            .param("navColor", uri.getQueryParameter("navColor"))
                            .requestCode(201)
                            .start();
                    // biz_type is logged as the business type plus one, e.g. type 0 is sent as 1.
                    TrackUtils2.trackEvent(ContextUtils.getActivity(getContext()), 103474, "biz_type", checkoutInfo.getBusinessType() + 1);

                    Map<String, String> spmParams = new HashMap<>(3);
                    spmParams.put("restaurant_id", checkoutInfo.getShopId());
                    spmParams.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                    // Sends the same restaurant and biz_type pairs as the exposure event below,
                    // with the spm c and d segments given by the provider.
                    SpmTracker.trackClick("button-openmember", spmParams, new SpmTracker.SpmProvider() {
                        {
                            InstantFixClassMap.get(16792, 84653);
                        }

                        @Override
                        public String getSpmc() {
                            IncrementalChange change = InstantFixClassMap.get(16792, 84654);
                            if (change != null) {
                                return (String) change._access$dispatch(84654, this);
                            }
                            return "openmember";
                        }

                        @Override
                        public String getSpmd() {
                            IncrementalChange change = InstantFixClassMap.get(16792, 84655);
                            if (change != null) {
                                return (String) change._access$dispatch(84655, this);
                            }
                            return "1";
                        }
                    });
                }
            });

            // Track
            TrackUtils2.trackEvent(ContextUtils.getActivity(getContext()), 103473, "biz_type", checkoutInfo.getBusinessType() + 1);

            // Runs on every update that shows the view, so repeated updates log repeated
            // exposures.
            Map<String, String> spmParams = new HashMap<>(3);
            spmParams.put("restaurant_id", checkoutInfo.getShopId());
            spmParams.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
            SpmTracker.trackExposure("Page_Check_Exposure-openmember", spmParams);
        }
    }
}
