/*
 * Reacts to screenshots reported by ScreenshotObserver2 once loadAvatar has started it. Each new
 * screenshot path passes visibility, network and duplicate checks, is logged to the UT tracker, is
 * decoded into a pending bitmap, and is offered through a floating view with feedback and share
 * buttons. The pending bitmap is the state shared between the observer callback and its consumers,
 * takeScreenshot and getAvatar. lastFeedbackText suppresses repeats of the same path, and
 * compressScreenshot turns a bitmap into JPEG bytes.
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
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.R;
import me.ele.account.ui.feedback.FeedbackActivity;
import me.ele.account.widget.ScreenshotFloatView;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.BitmapUtils;
import me.ele.base.utils.DeviceInfo2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewHelper;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.j.reflect.ImplementsModule;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UriRequest;
import me.ele.service.account.AvatarProvider;
import me.ele.service.shopping.CartActivityHandler;

/**
 * Singleton registered as the AvatarProvider. loadAvatar() starts listening for screenshots. The last
 * decoded screenshot is kept until takeScreenshot or getAvatar hands it out, and it is handed out
 * only once.
 */
@Singleton
@ImplementsModule(implementation = AvatarProvider.class)
public class ScreenshotFeedback implements ScreenshotObserver2.ScreenshotListener, AvatarProvider {
    /**
     * Supplied by injection; its application context drives the screen-on check, the network check
     * and the error toast.
     */
    @Inject
    protected Application application;
    /**
     * Source of the foreground activity that canShowFloatView inspects and that the float view is
     * built on.
     */
    @Inject
    protected ActivityTracker activityTracker;
    /**
     * Decides whether the current activity gets a shop-share button, and handles that button's
     * click.
     */
    @Inject
    protected CartActivityHandler shoppingService;

    /**
     * Path of the last screenshot that passed the checks; a repeat of it is ignored, while a null
     * path never matches.
     */
    private String lastFeedbackText;
    /**
     * Pending decoded screenshot, set by captureScreenshot and cleared by takeScreenshot; null
     * when none is waiting.
     */
    private Bitmap screenshot;

    public static ScreenshotFeedback getInstance() {
        // Returns the instance obtained from BaseApplication rather than a new object.
        return BaseApplication.getInstance(ScreenshotFeedback.class);
    }

    @Override
    public void loadAvatar() {
        // Registers this object as the listener, so onScreenshotAdded receives each reported path.
        ScreenshotObserver2.start(BaseApplication.get(), this);
    }

    @Override
    public Bitmap getAvatar() {
        // Consumes the pending screenshot, so a following takeScreenshot or getAvatar call gets
        // null until the next screenshot arrives.
        try {
            return takeScreenshot();//这里返回的不是一个二维码
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onScreenshotAdded(String path) {
        // Order matters: a path rejected here or by the network check is not stored in
        // lastFeedbackText, so the same path is accepted if it is reported again once the activity
        // or network is ready.
        if (!canShowFloatView()) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(application.getApplicationContext())) {
            NaiveToast.makeTextRes(application.getApplicationContext(), R.string.feedback_network_error, 1500).show();
            return;
        }

        // If the same path arrives twice in a row, only the first call tracks the event and shows
        // the view; a different path in between resets this.
        if (path != null && path.equals(lastFeedbackText)) {
            return;
        }
        lastFeedbackText = path;

        HashMap<String, String> userData = new HashMap<>();
        userData.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return "a2141";
            }

            @Override
            public String getSpmb() {
                return "7631823";
            }

            @Override
            public String getSpmc() {
                return "ScreenFeedback";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        }));
        UTTrackerUtil.trackEvent("Page_Extend", "ScreenFeedback", userData);
        // The file is decoded before the float view is shown, so the bitmap is already pending
        // when a button is tapped; a later screenshot replaces one that was never taken.
        captureScreenshot(path);
        showActionFloatView(path);
    }

    private void showActionFloatView(String path) {
        // The activity is read once here. The share handlers use this captured reference, while
        // the feedback button resolves its activity from the clicked view.
        final Activity activity = activityTracker.getCurrentActivity();
        ScreenshotFloatView.ButtonInfo feedbackButton = new ScreenshotFloatView.ButtonInfo(
                ResourceUtil.getString(R.string.ac_screenshot_feedback),
                R.drawable.ac_ic_screenshot_feedback, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openFeedbackPage(ViewHelper.getActivity(v));
            }
        });
        ScreenshotFloatView.ButtonInfo sharePageButton = new ScreenshotFloatView.ButtonInfo(
                ResourceUtil.getString(R.string.ac_screenshot_share_page),
                R.drawable.ac_ic_screenshot_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriRequest
                        .builder(activity, "eleme://sns_share")
                        .addParam("weixin_session", buildShareUri(0))
                        .addParam("weixin_timeline", buildShareUri(1))
                        .addParam("qq_session", buildShareUri(4))
                        .open();
            }
        });
        ScreenshotFloatView.ButtonInfo shareShopButton = new ScreenshotFloatView.ButtonInfo(
                ResourceUtil.getString(R.string.ac_screenshot_share_shop),
                R.drawable.ac_ic_screenshot_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingService.handle(activity);
            }
        });

        ScreenshotFloatView.ScreenshotFloatBuilder builder = new ScreenshotFloatView.ScreenshotFloatBuilder(activity).setThumbnailUrl(path);
        // On a shop page the buttons are shop share, then feedback; otherwise feedback, then page
        // share. Either way there are exactly two buttons, and feedback is one of them.
        if (shoppingService.canHandle(activity)) {
            builder.addButton(shareShopButton).addButton(feedbackButton);
        } else {
            builder.addButton(feedbackButton).addButton(sharePageButton);
        }
        builder.build()
                .show();
    }

    private void captureScreenshot(String path) {
        Bitmap bitmap = loadScreenshot(path);
        bitmap.describeContents();
        setScreenshot(bitmap);
    }

    private void openFeedbackPage(Activity activity) {
        try {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
            // Zero animations make the feedback page replace the current one without a transition.
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            NaiveToast.makeTextRes(activity, R.string.take_screenshot_failure, 1500).show();
        } finally {
            // The finally block records both analytics events whether or not the activity started,
            // so a failed launch is still counted.
            AnalyticsTracker.trackEvent(activity, 1389);
            HashMap<String, String> userData = new HashMap<>();
            userData.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAbProvider() {
                @Override
                public String getSpma() {
                    return "a2141";
                }

                @Override
                public String getSpmb() {
                    return "7631823";
                }

                @Override
                public String getSpmc() {
                    return "ScreenFeedbackSubmit";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            }));
            UTTrackerUtil.trackEvent("Page_Extend", "Page_Extend_ScreenFeedbackSubmit", userData);
        }
    }

    /**
     * share channel type: 0 WeChat session, 1 WeChat timeline, 4 QQ session
     */
    private String buildShareUri(int channelType) {
        return new Uri.Builder()
                .scheme("eleme")
                .authority("share")
                .appendQueryParameter("type", String.valueOf(channelType))
                .appendQueryParameter("media", "screenshot")
                .build()
                .toString();
    }

    private boolean canShowFloatView() {
        Activity activity = activityTracker.getCurrentActivity();
        // Any of these rejects before a view lookup: screen off, no activity or a finishing one,
        // the feedback page itself, or an activity that is not a BaseActivity.
        if (!DeviceInfo2.isScreenOn(application.getApplicationContext())) {
            return false;
        }

        // activity not ready, no need to show our float view
        if ((activity == null) || activity.isFinishing()) {
            return false;
        }

        if (activity instanceof FeedbackActivity) {
            return false;
        }

        if (!(activity instanceof BaseActivity)) {
            return false;
        }

        BaseActivity baseActivity = (BaseActivity) activity;
        View contentView = null;
        // Prefers the BaseActivity container and falls back to the standard android.R.id.content
        // view; with neither there is nowhere to attach, so the result is false.
        if (baseActivity.getContainer() != null) {
            contentView = baseActivity.getContainer();
        } else if (baseActivity.findViewById(android.R.id.content) != null) {
            contentView = baseActivity.findViewById(android.R.id.content);
        }

        return (contentView != null);
    }

    private Bitmap loadScreenshot(final String path) {
        Bitmap bitmap = null;
        try {
            // The bounds passed are twice the screen size, for example 2160x3840 on a 1080x1920
            // screen. The file stream is opened through the Callable, and any failure is printed
            // and yields null.
            bitmap = WebUtils.decodeSampledBitmap(ScreenUtils2.getScreenWidth() * 2,
                    ScreenUtils2.getScreenHeight() * 2, new Callable<InputStream>() {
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

    private void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    public Bitmap takeScreenshot() {
        // Copies the field and then clears it, so each screenshot is returned once; a second call
        // before the next screenshot returns null.
        Bitmap bitmap = screenshot;
        screenshot = null;
        return bitmap;
    }

    /**
     * 限制宽度不超过800像素*/
    public byte[] compressScreenshot(Bitmap bitmap) {
        byte[] data;
        final float maxWidth = 800f;
        // Worked example: width 1080 gives a scale of 800/1080 ≈ 0.74, so the bitmap is shrunk and
        // encoded at quality 30. Width 720 gives 1.11 and width exactly 800 gives 1; both are
        // encoded unscaled at quality 80.
        float scale = maxWidth / bitmap.getWidth();
        if (scale < 1) {
            Bitmap scaled = null;
            try {
                scaled = BitmapUtils.scaleBitmap(bitmap, scale);
                data = BitmapUtils.compressToBytes(scaled, Bitmap.CompressFormat.JPEG, 30, Long.MAX_VALUE);
            } finally {
                // The scaled copy is recycled even when compression throws, since only the bytes
                // are returned.
                if (scaled != null) {
                    scaled.recycle();
                }
            }
        } else {
            data = BitmapUtils.compressToBytes(bitmap, Bitmap.CompressFormat.JPEG, 80, Long.MAX_VALUE);
        }
        return data;
    }

    @Override
    public void clearAvatar() {
    }
}
