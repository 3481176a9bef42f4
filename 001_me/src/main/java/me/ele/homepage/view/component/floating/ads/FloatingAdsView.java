/*
 * Shows a tappable floating ad image whose data comes from setModel. setModel stores the ad fields
 * and hides the view when either the image or the target link is missing. Otherwise it starts the
 * image load, sends exposure tracking and, when feedback is flagged, a CDP expose request. The
 * view stays invisible until the image arrives. A tap reuses the stored fields for click tracking,
 * opens the link and sends a CDP click request.
 */
package me.ele.homepage.view.component.floating.ads;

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

import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.PageTracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.component.pops2.cdp.request.CdpRequest;
import me.ele.homepage.view.component.floating.AnimatedChild;

public class FloatingAdsView extends AppCompatImageView implements View.OnClickListener, AnimatedChild {

    /**
     * These fields are filled only by setModel and read later by onClick and the tracking methods;
     * before setModel runs they hold null, false or 0.
     */
    private String url;
    private String title;
    private String id;
    private int legoId;
    private String alscAdInfo;
    private String barrierFree;
    private boolean needCdpFeedback;
    private String cdpFeedbackCode;
    private String cdpFeedbackId;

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
        // Starting INVISIBLE keeps the layout space but shows nothing until loadImage succeeds and
        // switches the view to VISIBLE.
        setVisibility(INVISIBLE);
        setOnClickListener(this);
    }

    /**
     * All fields are stored before the emptiness check, so a hidden view still holds the latest
     * values. Example: a set imageUrl with an empty url gives GONE, with no image load, exposure
     * or CDP request.
     */
    public void setModel(String imageUrl, String url, final String title, String id, int legoId, String alscAdInfo,
                         String barrierFree, boolean needCdpFeedback, String cdpFeedbackCode, String cdpFeedbackId) {
        this.url = url;
        this.title = title;
        this.id = id;
        this.legoId = legoId;
        this.alscAdInfo = alscAdInfo;
        this.barrierFree = barrierFree;
        this.needCdpFeedback = needCdpFeedback;
        this.cdpFeedbackCode = cdpFeedbackCode;
        this.cdpFeedbackId = cdpFeedbackId;
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(url)) {
            setVisibility(GONE);
            return;
        }
        loadImage(imageUrl);
        // Exposure is tracked right after the load starts, not after it succeeds, so it is sent
        // even when onFailure later hides the view.
        expo();
        if (needCdpFeedback) {
            CdpRequest.getInstance().request(cdpFeedbackCode, cdpFeedbackId, CdpRequest.exposeType, false);
        }
    }

    private void loadImage(String imageUrl) {
        // Requests the image at quality 60; the callback below only runs once start() has been
        // called.
        ImageLoader.load(ImageRequest.from(imageUrl)
                .quality(60)
                .build())
                .into(new ImageLoadCallback() {

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable resource) {
                        setImageDrawable(resource);
                        setVisibility(VISIBLE);
                        // barrierFree becomes the accessibility description only after a
                        // successful load.
                        setContentDescription(barrierFree);

                    }

                    @Override
                    public void onFailure(Throwable exception) {
                        // A failed load removes the view from layout instead of leaving an
                        // invisible gap.
                        setVisibility(GONE);
                    }
                }).start();
    }

    private void expo() {
        // The cast needs the view to have been created with an Activity context; any other context
        // throws ClassCastException here.
        PageTracker.track((Activity) getContext(), 2167, "title", title);
        // These are the same four keys that onClick sends, and onClick adds gandalf_id. legoId is
        // turned into text, so an unset value is sent as "0".
        Map<String, String> map = new ArrayMap<>();
        map.put("activity_id", id);
        map.put("title", title);
        map.put("id", String.valueOf(legoId));
        map.put("_alsc_ad_info", alscAdInfo);
        UTTrackerUtil.trackExpo(this, "Exposure-Show_Float_Activity", map, new UTTrackerUtil.SpmSource() {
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
        Map<String, String> map = new ArrayMap<>();
        map.put("activity_id", id);
        map.put("title", title);
        map.put("id", String.valueOf(legoId));
        map.put("_alsc_ad_info", alscAdInfo);
        map.put("gandalf_id", "2166");
        // The click event is sent before UrlRouter opens url.
        UTTrackerUtil.trackClick(this, "Button-Click_Float_Activity", map, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "floatActivity";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        UrlRouter.open(getContext(), url);
        if (needCdpFeedback) {
            // Uses the same CDP code and id as the expose request in setModel, with clickType in
            // place of exposeType.
            CdpRequest.getInstance().request(cdpFeedbackCode, cdpFeedbackId, CdpRequest.clickType, false);
        }
    }

    /**
     * These are fixed AnimatedChild answers that do not depend on the ad data.
     */
    @Override
    public boolean doAnimation() {
        return true;
    }

    @Override
    public float getTransRatio() {
        return -1f;
    }
}
