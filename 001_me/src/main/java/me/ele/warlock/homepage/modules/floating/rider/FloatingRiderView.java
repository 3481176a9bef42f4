/*
 * Floating chip that shows rider delivery status. The constructor sets the background, inflates
 * the child layout into itself, and sizes itself as 160x52 dp with a 4 dp top margin. bind does
 * nothing when the status is null. Otherwise it refreshes the icon, installs a click listener that
 * opens the order page, sends exposure tracking and fills two text lines from the names list. The
 * iconUrl field remembers the last requested icon across binds so the same URL is not reloaded.
 */
package me.ele.warlock.homepage.modules.floating.rider;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.router.UrlRouter;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RiderInfo;
import me.ele.warlock.homepage.modules.floating.FloatingView;

public class FloatingRiderView extends RelativeLayout implements FloatingView {

    /**
     * Changes only while the status is IN_DELIVERY, so other statuses keep showing the previous
     * icon.
     */
    private String iconUrl;

    public FloatingRiderView(Context context) {
        this(context, null);
    }

    public FloatingRiderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public FloatingRiderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.sp_background_rider_status);
        LayoutInflater.from(getContext()).inflate(R.layout.sp_home_rider, this, true);
        // The dp sizes are converted to pixels by DensityUtils and wrapped in LinearLayout
        // parameters.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(160f), DensityUtils.dp2px(52f));
        layoutParams.topMargin = DensityUtils.dp2px(4f);
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean doAnimation() {
        return false;
    }

    /**
     * info must be non-null because getStatus is called on it without a check.
     */
    public void bind(final RiderInfo info) {
        final RiderInfo.Status status = info.getStatus();
        if (status != null) {
            EleImageView icon = (EleImageView) findViewById(android.R.id.icon);
            // Reloads only on a URL change. For example, two in-delivery binds with the same URL
            // load once; TextUtils.equals also treats two nulls as equal, so a null URL triggers
            // no load.
            if (status == RiderInfo.Status.IN_DELIVERY && !TextUtils.equals(iconUrl, info.getIconUrl())) {
                iconUrl = info.getIconUrl();
                icon.setImageUrl(ImageUrlBuilder.from(iconUrl).size(32).withDefaults().withFlag(true));
            }
            // iconUrl stays null until an in-delivery bind supplies a URL; until then the icon is
            // cleared with a null URL.
            if (iconUrl == null) {
                icon.setImageUrl(ImageUrlBuilder.from((String) null));
            }
            // Each bind replaces the listener, and the listener captures that bind's info, so a
            // click opens the order of the most recently bound info.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, String> params = new ArrayMap<>();
                    params.put("gandalf_id", "105444");
                    params.put("type", "运力");
                    SpmTracker.trackClick(v, "Button-ClickIcon", params, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "navigation";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });

                    UrlRouter.from(ContextUtils.getContext(v), "eleme://order")
                            .putParam("order_id", info.getOrderId())
                            .open();
                }
            });


            // The same params map feeds both the SPM exposure and the trackEvent call below, and
            // both fire on every bind with a non-null status.
            Map<String,String> params = new ArrayMap<>();
            params.put("type", "运力");
            SpmTracker.trackExposure(this, "Exposure-ShowIcon", params, new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "navigation";
                }

                @Override
                public String getSpmd() {
                    return "2";
                }
            });

            TrackUtils2.trackEvent(this, 105443, params);

            // A null or empty list leaves the previous texts unchanged.
            List<String> names = info.getNames();
            if (names != null && names.size() != 0) {
                // With one name, text1 shows it and text2 is cleared. With two or more, text1 gets
                // the second element and text2 the first, and any further names are ignored; for
                // example, ["A","B"] gives text1 "B" and text2 "A".
                if (names.size() == 1) {
                    ((TextView) findViewById(android.R.id.text1)).setText(names.get(0));
                    ((TextView) findViewById(android.R.id.text2)).setText("");
                } else {
                    ((TextView) findViewById(android.R.id.text1)).setText(names.get(1));
                    ((TextView) findViewById(android.R.id.text2)).setText(names.get(0));
                }
            }
        }
    }
}
