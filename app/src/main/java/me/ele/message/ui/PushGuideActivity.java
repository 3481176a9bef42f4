/*
 * Shows a dialog-style screen that asks the user to turn on system notifications for the app.
 * fetchAndShow sends an Mtop request, and when the response has a payload it copies the fields
 * into Intent extras and starts this activity, recording an exposure event only if the start
 * succeeds. onCreate reads those extras and falls back to a default title, subtitle and image when
 * they are empty. The open button sets gotoNotifySettings and leaves for the system settings
 * screen. The next onResume uses that flag to check whether notifications are now on, and may
 * report the opening through a second request before finishing.
 */
package me.ele.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.message.entity.MCenterPushNotifyRedRequest;
import me.ele.message.entity.MCenterPushNotifyRedResponse;
import me.ele.message.entity.MCenterPushNotifySendOpenResponse;
import me.ele.message.entity.MCenterPushNotifysendOpenRequest;
import me.ele.message.entity.PushNotifyRedInfo;
import me.ele.naivetoast.NaiveToast;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 通知提示弹窗
 */
public class PushGuideActivity extends Activity {
    /**
     * Hook read at the top of every method. When AndroidInstantRuntime.support accepts the
     * method's key, the arguments go to ipc$dispatch and the local body is skipped.
     * Value-returning methods return the hook's result cast to their type.
     */
    private static transient IpChange $ipChange;
    /**
     * 弹框标题
     */
    public static final String EXTRA_TITLE = "PushGuideActivity.title";
    /**
     * 副标题
     */
    public static final String EXTRA_SUBTITLE = "PushGuideActivity.subtitle";
    /**
     * 气泡文案
     */
    public static final String EXTRA_POP_TIP = "PushGuideActivity.pop.tip";
    /**
     * 图片url
     */
    public static final String EXTRA_IMAGE_URL = "PushGuideActivity.image.url";
    /**
     * 图片高度
     */
    public static final String EXTRA_IMAGE_HEIGHT = "PushGuideActivity.image.height";
    /**
     * regId
     */
    public static final String EXTRA_REGID = "PushGuideActivity.regid";
    /**
     * 标记当前提示弹框是否需要发放权益（该值代表流程前置条件是否需要发送通知开启权益）
     */
    public static final String EXTRA_NEED_SEND_RIGHT = "PushGuideActivity.need.send.right";

    /**
     * Log tag used by onResume when it records the state of the settings flag.
     */
    private static final String TAG = "PushGuideActivity";
    /**
     * Image loaded by loadImage when the image-url extra is null or empty.
     */
    private static final String DEFAULT_IMAGE_URL = "https://gw.alicdn.com/imgextra/i1/O1CN01pXryTs1Eei1B5JTe8_!!6000000000377-2-tps-756-519.png";
    /**
     * Title shown by bindTexts when EXTRA_TITLE is null or empty.
     */
    private static final String DEFAULT_TITLE = "开启消息通知";
    /**
     * Subtitle shown by bindTexts when EXTRA_SUBTITLE is null or empty.
     */
    private static final String DEFAULT_SUBTITLE = "及时同步送餐进展，活动优惠等信息";

    /**
     * Set just before leaving for the settings screen and cleared once onResume has handled the
     * return. The notification check therefore runs once per trip, and never on the first resume
     * after onCreate.
     */
    private boolean gotoNotifySettings = false;

    /**
     * Request id taken from EXTRA_REGID in onCreate; onResume passes it to sendOpenRequest only
     * when it is non-empty.
     */
    private String regId;
    /**
     * Read from EXTRA_NEED_SEND_RIGHT with false as default. It picks the background drawable in
     * onCreate and decides in onResume whether the open request is sent.
     */
    private boolean needSendRight;

    /**
     * Asks the server for the popup content and shows the guide only when the response carries
     * non-null data. onError and onSystemError do nothing beyond the hook check, so a failed
     * request shows nothing.
     */
    public static void fetchAndShow(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38069")) {
            change.ipc$dispatch("38069", new Object[]{context});
            return;
        }
        // The caller's context is held weakly because it is only needed after the network round
        // trip. If it has been collected by then, the popup is skipped.
        WeakReference<Context> weakContext = new WeakReference<>(context);
        requestPushNotifyRed(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "37976")) {
                    change.ipc$dispatch("37976", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }
                // A null cast result or a null payload ends the callback without starting the
                // activity.
                MCenterPushNotifyRedResponse red = (MCenterPushNotifyRedResponse) ViewUtils2.cast(baseOutDo);
                if (red == null) {
                    return;
                }
                PushNotifyRedInfo data = red.getData();
                if (data == null) {
                    return;
                }
                if (weakContext.get() != null) {
                    startGuideActivity(weakContext.get(), data);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "37968")) {
                    change.ipc$dispatch("37968", new Object[]{this, i, mtopResponse, o});
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "37983")) {
                    change.ipc$dispatch("37983", new Object[]{this, i, mtopResponse, o});
                }
            }
        });
    }


    /**
     * Builds a new request each call, registers the given listener and starts it, with
     * MCenterPushNotifyRedResponse as the output type. fetchAndShow's onSuccess casts the output
     * back to that type.
     */
    public static void requestPushNotifyRed(IRemoteBaseListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38143")) {
            change.ipc$dispatch("38143", new Object[]{listener});
            return;
        }
        MCenterPushNotifyRedRequest request = new MCenterPushNotifyRedRequest();
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtopBusiness.registerListener(listener);
        mtopBusiness.startRequest(MCenterPushNotifyRedResponse.class);
    }

    /**
     * Maps the server payload onto the extras read by onCreate, bindTexts and loadImage. A null
     * context or null info returns without starting anything or tracking.
     */
    private static void startGuideActivity(Context context, PushNotifyRedInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38156")) {
            change.ipc$dispatch("38156", new Object[]{context, info});
            return;
        }
        if (context == null || info == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PushGuideActivity.class);
        intent.putExtra(PushGuideActivity.EXTRA_TITLE, info.getTitle());
        // The payload's desc becomes the subtitle, and bubbleContext becomes the tip bubble text
        // that bindTexts hides when empty.
        intent.putExtra(PushGuideActivity.EXTRA_SUBTITLE, info.getDesc());
        intent.putExtra(PushGuideActivity.EXTRA_POP_TIP, info.getBubbleContext());
        intent.putExtra(PushGuideActivity.EXTRA_IMAGE_URL, info.getPicUrl());
        // picSize is read back by loadImage with getIntExtra, which uses 200 when the extra is
        // absent.
        intent.putExtra(PushGuideActivity.EXTRA_IMAGE_HEIGHT, info.getPicSize());
        intent.putExtra(PushGuideActivity.EXTRA_REGID, info.getReqId());
        intent.putExtra(PushGuideActivity.EXTRA_NEED_SEND_RIGHT, info.getNeedSendRight());
        // Any exception from startActivity is printed and returns early. The exposure event below
        // is then recorded only when the popup was actually launched.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The exposure event uses the same spmc and spmd values as the click event in onCreate, so
        // both events are filed under the same popup position.
        UTTrackerUtil.trackExpo("exposure_message_popup", new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38301")) {
                    return (String) change.ipc$dispatch("38301", new Object[]{this});
                }
                return "cx77043";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38316")) {
                    return (String) change.ipc$dispatch("38316", new Object[]{this});
                }
                return "dx69067";
            }
        });
    }


    /**
     * Wires the two buttons, then reads the request id and right flag before binding texts and
     * image. onResume relies on those two fields after the settings round trip.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38124")) {
            change.ipc$dispatch("38124", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_mcenter_push_guide_activity);

        // Closing goes through the overridden finish, so it also fades out.
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38055")) {
                    change.ipc$dispatch("38055", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });

        // Clicks on the open button arrive through SafeClickListener2's onSingleClick. They open
        // the settings screen first and then record the click event.
        findViewById(R.id.tv_open).setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38010")) {
                    change.ipc$dispatch("38010", new Object[]{this, v});
                    return;
                }
                openNotificationSettings();
                UTTrackerUtil.trackClick(v, "click_message_popup", new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "38280")) {
                            return (String) change.ipc$dispatch("38280", new Object[]{this});
                        }
                        return "cx77043";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "38285")) {
                            return (String) change.ipc$dispatch("38285", new Object[]{this});
                        }
                        return "dx69067";
                    }
                });
            }
        });

        // Stored in fields because the intent values are needed again in onResume, after the user
        // comes back from settings.
        regId = getIntent().getStringExtra(EXTRA_REGID);
        needSendRight = getIntent().getBooleanExtra(EXTRA_NEED_SEND_RIGHT, false);
        bindTexts();
        loadImage();
        View frameBg = findViewById(R.id.frame_bg);
        // Gray rounded background when a right is to be granted, white otherwise.
        if (needSendRight) {
            frameBg.setBackgroundResource(R.drawable.msg_mcenter_rect_gray_12dp);
        } else {
            frameBg.setBackgroundResource(R.drawable.msg_mcenter_rect_white_12dp);
        }
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38075")) {
            change.ipc$dispatch("38075", new Object[]{this});
            return;
        }
        super.finish();
        // Called after super.finish so every exit path uses the fade animation. These paths are
        // the close button, the onResume toasts and the request callbacks.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Sizes and fills the header image from the extras. With no extras the image is 200 pixels
     * tall and shows DEFAULT_IMAGE_URL.
     */
    private void loadImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38090")) {
            change.ipc$dispatch("38090", new Object[]{this});
            return;
        }
        if (getIntent() == null) {
            return;
        }
        // 图片高度，单位px
        int height = getIntent().getIntExtra(EXTRA_IMAGE_HEIGHT, 200);
        String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // Both null and "" fall back to the default image.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = DEFAULT_IMAGE_URL;
        }
        ImageView imageView = findViewById(R.id.default_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The height is applied as raw pixels with no density conversion. A value of 200 means 200
        // physical pixels on every screen.
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        EleImageLoader.load(imageUrl).into(imageView);
    }

    /**
     * Fills title, subtitle and tip from the extras, substituting defaults for empty title and
     * subtitle.
     */
    private void bindTexts() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38095")) {
            change.ipc$dispatch("38095", new Object[]{this});
            return;
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        // The views are looked up before this check, so with no intent the layout's own texts stay
        // in place.
        if (getIntent() == null) {
            return;
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = DEFAULT_TITLE;
        }
        String subtitle = getIntent().getStringExtra(EXTRA_SUBTITLE);
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = DEFAULT_SUBTITLE;
        }
        tvTitle.setText(title);
        tvSubTitle.setText(subtitle);

        // Unlike title and subtitle, the tip has no default. An empty value collapses the view
        // with GONE instead of showing blank space.
        TextView tip = findViewById(R.id.tv_tip);
        String tipText = getIntent().getStringExtra(EXTRA_POP_TIP);
        if (TextUtils.isEmpty(tipText)) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
            tip.setText(tipText);
        }
    }

    /**
     * The flag is set before starting the settings screen, so the onResume that follows the return
     * sees it.
     */
    private void openNotificationSettings() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38085")) {
            change.ipc$dispatch("38085", new Object[]{this});
            return;
        }
        gotoNotifySettings = true;
        openAppNotificationSettings(this);
    }

    /**
     * 根据包名和UID跳转到通知设置界面，失败时跳转到应用详情页
     *
     * @param activity The activity.
     */
    private void openAppNotificationSettings(Activity activity) {
        // First tries the notification settings page, passing the package and uid under both the
        // Settings keys and "app_package"/"app_uid". If that start throws, it opens the app
        // details page for this package instead.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38077")) {
            change.ipc$dispatch("38077", new Object[]{this, activity});
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }

    /**
     * Only acts when the user left through the open button. It then decides between a
     * toast-and-close and the open request.
     */
    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38135")) {
            change.ipc$dispatch("38135", new Object[]{this});
            return;
        }
        super.onResume();
        LogUtil2.error(TAG, "onResume(): isGotoNotify-" + gotoNotifySettings);
        // False on the first resume and after the flag is reset below, so ordinary resumes do
        // nothing here.
        if (gotoNotifySettings) {
            if (areNotificationsEnabled3()) {
                // With no regId, or with no right to grant, it only confirms with a toast and
                // closes. Otherwise the activity stays open until one of sendOpenRequest's
                // callbacks finishes it.
                if (TextUtils.isEmpty(regId) || !needSendRight) {
                    NaiveToast.makeText(getApplicationContext(), "通知已开启", 1500)
                            .show();
                    finish();
                } else {
                    sendOpenRequest(regId);
                }
            } else {
                // Notifications are still off, or the check threw, so a failure toast is shown and
                // the popup closes.
                NaiveToast.makeText(getApplicationContext(), "开启失败", 1500)
                        .show();
                finish();
            }
            // Reset after the branch so a later resume, for example returning from the home
            // screen, does not repeat the check or the request.
            gotoNotifySettings = false;
        }
    }

    /**
     * Tells the server the user turned notifications on, using the given request id. Each callback
     * ends by finishing the activity.
     */
    public void sendOpenRequest(String reqId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38152")) {
            change.ipc$dispatch("38152", new Object[]{this, reqId});
            return;
        }
        // An empty id returns before any request is built.
        if (TextUtils.isEmpty(reqId)) {
            return;
        }
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38029")) {
                    change.ipc$dispatch("38029", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }
                MCenterPushNotifySendOpenResponse red = (MCenterPushNotifySendOpenResponse) ViewUtils2.cast(baseOutDo);
                // On success with data, a toast appears only when the server asks for one and the
                // remind text is non-empty. The activity then closes whether or not the toast
                // appeared.
                if (red != null && red.getData() != null) {
                    String context = red.getData().getRemindContext();
                    if (red.getData().isShowToast() && !TextUtils.isEmpty(context)) {
                        NaiveToast.makeText(PushGuideActivity.this.getApplicationContext(), context, 1500)
                                .show();
                    }
                    finish();
                    return;
                }
                // A success without usable data still closes the popup, just without a toast.
                finish();
            }

            // System errors close the popup silently.
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38043")) {
                    change.ipc$dispatch("38043", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                finish();
            }

            // Business errors also close the popup with no toast.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "38022")) {
                    change.ipc$dispatch("38022", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                finish();
            }
        };
        // The request carries only the id received through EXTRA_REGID.
        MCenterPushNotifysendOpenRequest request = new MCenterPushNotifysendOpenRequest();
        request.setReqId(reqId);
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtopBusiness.registerListener(listener);
        mtopBusiness.startRequest(MCenterPushNotifySendOpenResponse.class);
    }

    /**
     * Checks the app-wide notification switch through NotificationManagerCompat on the application
     * context.
     */
    private boolean areNotificationsEnabled3() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38100")) {
            return (Boolean) change.ipc$dispatch("38100", new Object[]{this});
        }
        try {
            return NotificationManagerCompat.from(AppUtils2.getApplication()).areNotificationsEnabled();
        } catch (Exception ignored) {
            return false;
        }
    }
}
