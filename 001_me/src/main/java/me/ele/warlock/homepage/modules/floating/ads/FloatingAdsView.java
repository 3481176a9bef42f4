/*
 * Shows a floating promotional image that stays hidden until its picture has loaded. setModel
 * stores the link and tracking fields, then either hides the view when the image or link is
 * missing, or starts the image load and sends exposure tracking. The load callback decides
 * visibility: success shows the drawable, failure hides the view. A click sends click tracking
 * with the same stored fields and opens the stored link, so setModel must run before a click does
 * anything useful.
 */
package me.ele.warlock.homepage.modules.floating.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageTarget;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.warlock.homepage.modules.floating.FloatingView;

public class FloatingAdsView extends AppCompatImageView implements View.OnClickListener, FloatingView {
    /**
     * Link opened on click. It is null until setModel runs.
     */
    private String url;
    private String title;
    private String id;
    /**
     * Sent under the "id" key in both exposure and click tracking.
     */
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
        // INVISIBLE rather than GONE keeps the view's layout space while the image loads; the load
        // callback later switches to VISIBLE or GONE.
        setVisibility(INVISIBLE);
        setOnClickListener(this);
    }

    public void setModel(String img, String href, String title, String id, int legoId) {
        this.url = href;
        this.title = title;
        this.id = id;
        this.legoId = legoId;

        // Both image and link are required. For example, an image with an empty href hides the
        // view and sends no exposure.
        if (TextUtils.isEmpty(img) || TextUtils.isEmpty(href)) {
            setVisibility(GONE);
        } else {
            loadImage(img);

            // Exposure is tracked as soon as the load starts, before the result arrives, so it is
            // recorded even if the load later fails.
            expo();
        }
    }

    private void loadImage(String img) {

        ImageLoader2.load(ImageUrlBuilder.from(img)
                .size(60)
                .withDefaults())
                .into(new ImageTarget() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        FloatingAdsView.this.setImageDrawable(drawable);
                        FloatingAdsView.this.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed load removes the view entirely, so there is nothing for the
                        // user to tap.
                        FloatingAdsView.this.setVisibility(GONE);
                    }
                })
                .start();
    }

    private void expo() {
        // The cast requires the view to have been created with an Activity context.
        TrackUtils2.trackEvent((Activity) getContext(), 2167, "title", title);

        Map<String, String> params = new ArrayMap<>();
        // String.valueOf turns a null id into the text "null"; onClick puts id in unchanged.
        params.put("activity_id", String.valueOf(id));
        params.put("title", title);
        params.put("id", String.valueOf(legoId));
        SpmTracker.trackExposure(this, "Exposure-Show_Float_Activity", params, new SpmTracker.SpmProvider() {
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
        Map<String, String> params = new ArrayMap<>();
        params.put("activity_id", id);
        params.put("title", title);
        params.put("id", String.valueOf(legoId));
        // Only the click carries gandalf_id. Tracking is sent before the router opens the link.
        params.put("gandalf_id","2166");

        SpmTracker.trackClick(this, "Button-Click_Float_Activity", params, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "floatActivity";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        SchemeRouter.open(getContext(), url);
    }

    /**
     * Always true; FloatingRiderView returns false here.
     */
    @Override
    public boolean doAnimation() {
        return true;
    }
}
