/*
 * Shows a floating image ad that appears only after its picture loads, records exposure and click
 * events, and opens the ad's link when tapped. setModel stores every ad field first, so onClick
 * later works from that stored state and needs setModel to have been called. If the image URL or
 * target URL is empty, the view is hidden and nothing is tracked. Otherwise the image load,
 * exposure tracking and optional CDP show feedback start together. A click records its own event,
 * dispatches the stored URL, and sends CDP click feedback under the same flag.
 */
package me.ele.homepage.floating.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;

import java.util.Map;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.homepage.floating.FloatingAnimatable;
import me.ele.homepage.utils.HomePageUtils;

public class FloatingAdsView extends AppCompatImageView implements View.OnClickListener, FloatingAnimatable {

    private String title;
    private String id;
    private String url;
    private String alscAdInfo;
    private String cdpFeedbackCode;
    private String cdpFeedbackId;
    private String barrierFree;
    private boolean needCdpFeedback;
    private int legoId;

    public FloatingAdsView(Context context) {
        this(context, null);
    }

    public FloatingAdsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // stays hidden until the image has loaded
        setVisibility(INVISIBLE);
        setOnClickListener(this);
    }

    public void setModel(String imgUrl, String url, String title, String id, int legoId, String alscAdInfo, String barrierFree, boolean needCdpFeedback,
                         String platform, String requestId) {
        this.url = url;
        this.title = title;
        this.id = id;
        this.legoId = legoId;
        this.alscAdInfo = alscAdInfo;
        this.barrierFree = barrierFree;
        this.needCdpFeedback = needCdpFeedback;
        // The platform and request id are kept in fields so onClick can send click feedback with
        // the same pair used for the show feedback here.
        this.cdpFeedbackCode = platform;
        this.cdpFeedbackId = requestId;

        // Fields are already stored before this check, but an empty URL hides the view and skips
        // image loading, exposure tracking and CDP feedback.
        if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
            return;
        }

        loadImage(imgUrl);
        // Exposure is recorded as soon as the load starts, not when it succeeds, so it is also
        // recorded for an image that later fails and leaves the view hidden.
        expo();

        // report the exposure back to the CDP service
        if (needCdpFeedback) {
            CdpManager.getInstance().cdpFeedback(platform, requestId, CdpManager.BEHAVIOR_AD_SHOW, false);
        }
    }

    private void loadImage(String imgUrl) {
        // The accessibility description comes from barrierFree and is set before the image
        // request.
        HomePageUtils.setAccessibilityDescription(this, barrierFree);
        // Requests a 60dp square at full quality. Success shows the drawable and makes the view
        // visible. Failure sets GONE, so the view takes no layout space.
        EleImageLoader.load(ImageUrlBuilder.of(imgUrl).setSquareDp(60).setFullQuality())
            .setListener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable resource) {
                    setImageDrawable(resource);
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Throwable e) {
                    setVisibility(View.GONE);
                }
            })
            .start();
    }

    private void expo() {
        // The context is cast to Activity, so this view must be created with an Activity context
        // or a ClassCastException is thrown here.
        EventTracker2.trackPageEventWithValue((Activity)getContext(), 2167, "title", title);

        Map<String, String> trackParams = new ArrayMap<>();
        trackParams.put("activity_id", id);
        trackParams.put("title", title);
        trackParams.put("id", String.valueOf(legoId));
        trackParams.put("_alsc_ad_info", alscAdInfo);
        // Exposure and click use the same parameters and the same spm c and d values. The click
        // adds only gandalf_id.
        UTTrackerUtil.trackExpo(this, "Exposure-Show_Float_Activity", trackParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "floatActivity";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void onClick(View v) {
        Map<String, String> trackParams = new ArrayMap<>();
        trackParams.put("activity_id", id);
        trackParams.put("title", title);
        trackParams.put("id", String.valueOf(legoId));
        trackParams.put("_alsc_ad_info", alscAdInfo);
        trackParams.put("gandalf_id", "2166");
        UTTrackerUtil.trackClick(this, "Button-Click_Float_Activity", trackParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "floatActivity";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // The target URL is dispatched after click tracking has been recorded, using the view's
        // own context.
        SchemeDispatcher.dispatchUrl(getContext(), url);

        // report the click back to the CDP service
        if (needCdpFeedback) {
            CdpManager.getInstance().cdpFeedback(cdpFeedbackCode, cdpFeedbackId, CdpManager.BEHAVIOR_AD_CLICK, false);
        }
    }

    /**
     * Both FloatingAnimatable hooks return constants: animation is always enabled and the ratio is
     * always -1.
     */
    @Override
    public boolean doAnimation() {
        return true;
    }

    @Override
    public float getTransRatio() {
        return -1;
    }
}
