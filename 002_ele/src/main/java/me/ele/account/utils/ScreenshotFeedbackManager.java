/*
 * Reacts to new screenshots by showing a floating panel of actions over the current activity, and
 * keeps the decoded image for later pickup. Once startObserving has registered this object,
 * MediaScreenshotObserver calls onScreenshotFound. The manager then checks the activity and the
 * network, decodes the file into the screenshot field and shows the panel. The injected
 * Application, ActivityTracker and ShopShareService must be set before any of this runs. Callers
 * retrieve the image through captureScreenshot or takeBitmap, which hand it over only once.
 * compressBitmap turns a bitmap into JPEG bytes.
 */
package me.ele.account.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.ActivityUtils;
import me.ele.BadgeProvider;
import me.ele.BindsTo;
import me.ele.ClickTracker;
import me.ele.DeviceInfo;
import me.ele.DisplayUtils;
import me.ele.NetworkUtils;
import me.ele.ResourceUtils;
import me.ele.ScreenshotFeedbackService;
import me.ele.ShopShareService;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.account.R;
import me.ele.account.ui.feedback.FeedbackActivity;
import me.ele.account.widget.ScreenshotFloatView;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.BaseActivity;
import me.ele.component.web.api.internal.BitmapDecoder;
import me.ele.naivetoast.NaiveToast;

@Singleton
@BindsTo(ScreenshotFeedbackService.class)
public class ScreenshotFeedbackManager implements MediaScreenshotObserver.ScreenshotListener, ScreenshotFeedbackService {

    @Inject
    protected Application application;
    @Inject
    protected me.ele.base.ActivityTracker activityProvider;
    @Inject
    protected ShopShareService feedbackHelper;

    /**
     * Holds the most recently decoded screenshot until it is taken. Each new screenshot overwrites
     * it, and taking it resets it to null.
     */
    private Bitmap screenshot;

    public static ScreenshotFeedbackManager getInstance() {
        return (ScreenshotFeedbackManager) ServiceLocator.getInstance(ScreenshotFeedbackManager.class);
    }

    /**
     * Each call creates and registers another media observer, so calling this twice delivers every
     * screenshot twice.
     */
    public void startObserving() {
        MediaScreenshotObserver.start(ServiceLocator.get(), this);
    }

    public void release() {
    }

    /**
     * Returns the cached screenshot and clears it. An exception is printed and yields null; so
     * does a call when nothing is cached or the image was already taken.
     */
    public Bitmap captureScreenshot() {
        Bitmap shotmap = null;
        try {
            shotmap = takeBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shotmap;
    }

    @Override
    public void onScreenshotFound(final String path) {
        // The activity check comes first, so that nothing appears, not even the network toast,
        // when the panel could not be shown.
        if (!canShowFloatView()) {
            return;
        }
        // Without a network the panel is skipped and a toast is shown instead, with 2000 passed as
        // its duration.
        if (!NetworkUtils.isNetworkAvailable(application.getApplicationContext())) {
            NaiveToast.makeText(application.getApplicationContext(), R.string.feedback_network_error, 2000).show();
            return;
        }
        // The bitmap is decoded and cached before the panel appears, so it is already in place if
        // the user taps the feedback button.
        prepareBitmap(path);
        showFloatView(path);
    }

    private void showFloatView(final String path) {
        // The activity is captured once here. Both share buttons act on this activity even if
        // another one is in front when they are tapped. The feedback button instead finds its
        // activity from the clicked view.
        final Activity activity = activityProvider.getCurrentActivity();
        ScreenshotFloatView.ActionButton feedback = new ScreenshotFloatView.ActionButton(ResourceUtils.getString(R.string.ac_screenshot_feedback), R.drawable.ac_ic_screenshot_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback(ActivityUtils.getActivity(v));
                // Tracking is wrapped so that a tracking failure only prints its trace and never
                // undoes the click action that already ran.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ScreenshotFloatView.ActionButton share = new ScreenshotFloatView.ActionButton(ResourceUtils.getString(R.string.ac_screenshot_share_page), R.drawable.ac_ic_screenshot_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the share page with one URI for each channel name. The three names
                // carry type values 0, 1 and 4 respectively.
                UrlRouter.build(activity, "sampleapp://sns_share")
                        .withParam("weixin_session", buildShareUri(0))
                        .withParam("weixin_timeline", buildShareUri(1))
                        .withParam("qq_session", buildShareUri(4))
                        .go();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ScreenshotFloatView.ActionButton shopShare = new ScreenshotFloatView.ActionButton(ResourceUtils.getString(R.string.ac_screenshot_share_shop), R.drawable.ac_ic_screenshot_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackHelper.shareShop(activity);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ScreenshotFloatView.Builder builder = new ScreenshotFloatView.Builder(activity).setThumbnailPath(path);
        // On a shop page the panel offers shop sharing, then feedback. Elsewhere it offers
        // feedback, then page sharing. Either branch adds exactly two buttons.
        if (feedbackHelper.isShopPage(activity)) {
            builder.addButton(shopShare).addButton(feedback);
        } else {
            builder.addButton(feedback).addButton(share);
        }
        builder.build().show();
    }

    /**
     * Decodes the file at path and stores the result for a later takeBitmap call, replacing any
     * image not yet taken.
     */
    private void prepareBitmap(String path) {
        Bitmap bitmap = loadBitmap(path);
        bitmap.describeContents();
        cacheBitmap(bitmap);
    }

    /**
     * Opens the feedback screen with no transition animation. If starting it throws, a failure
     * toast is shown instead. The tracking event is sent in finally, so it is recorded whether or
     * not the screen opened.
     */
    private void openFeedback(Activity activity) {
        try {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            NaiveToast.makeText(activity, R.string.take_screenshot_failure, 2000).show();
        } finally {
            TrackUtils.trackEvent(activity, 1389);
        }
    }

    private String buildShareUri(int shareType) {
        return new Uri.Builder().scheme("sampleapp")
                .authority("share")
                .appendQueryParameter("type", String.valueOf(shareType))
                .appendQueryParameter("media", "screenshot")
                .build().toString();
    }

    /**
     * The panel is allowed only when all of these hold: feedback is enabled on the device; the
     * current activity exists and is not finishing; it is not the feedback screen itself; and it
     * is a BaseActivity whose m() is non-null or which has a content view. Any other activity type
     * returns false.
     */
    private boolean canShowFloatView() {
        Activity activity = activityProvider.getCurrentActivity();
        if (!DeviceInfo.isFeedbackEnabled(application.getApplicationContext())) {
            return false;
        }
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (activity instanceof FeedbackActivity) {
            return false;
        }
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            return baseActivity.m() != null || baseActivity.findViewById(android.R.id.content) != null;
        }
        return false;
    }

    private Bitmap loadBitmap(final String path) {
        Bitmap bitmap = null;
        try {
            // Decoding is given twice the screen width and height, and the file stream is opened
            // lazily through the Callable. Failures such as a missing file are printed and leave
            // the result null.
            bitmap = BitmapDecoder.decode(DisplayUtils.getScreenWidth() * 2, DisplayUtils.getScreenHeight() * 2, new Callable<InputStream>() {
                @Override
                public InputStream call() throws Exception {
                    return new FileInputStream(path);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void cacheBitmap(Bitmap bitmap) {
        this.screenshot = bitmap;
    }

    /**
     * Hands the cached bitmap over once: the field is read into a local and then cleared. A second
     * call without a new screenshot returns null.
     */
    public Bitmap takeBitmap() {
        Bitmap local = this.screenshot;
        this.screenshot = null;
        return local;
    }

    /**
     * Images wider than 800 pixels are scaled to 800 wide and compressed harder. For example, a
     * 1600-pixel-wide image gives ratio 0.5 and is scaled, then saved as JPEG at quality 30. A
     * 720-pixel-wide image (ratio about 1.11) is saved unscaled at quality 80. The bitmap returned
     * by scale is recycled in finally, even if compression throws. The input bitmap is never
     * recycled here.
     */
    public byte[] compressBitmap(Bitmap feedbackBitmap) {
        byte[] screenshotData;
        // A zero-width bitmap makes this ratio infinite, which takes the unscaled branch.
        float ratio = 800.0f / feedbackBitmap.getWidth();
        if (ratio < 1.0f) {
            Bitmap feedbackFinal = null;
            try {
                feedbackFinal = BadgeProvider.scale(feedbackBitmap, ratio);
                screenshotData = BadgeProvider.compress(feedbackFinal, Bitmap.CompressFormat.JPEG, 30);
            } finally {
                if (feedbackFinal != null) {
                    feedbackFinal.recycle();
                }
            }
        } else {
            screenshotData = BadgeProvider.compress(feedbackBitmap, Bitmap.CompressFormat.JPEG, 80);
        }
        return screenshotData;
    }
}
