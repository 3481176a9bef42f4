/*
 * Shows one message-center banner from an ExposureBannerInfo and reports what the user does with
 * it. setData fills the inflated children, picks the background from an image URL, a parsed color
 * or a default white drawable, and shows or hides the bubble and title badges. It then wires the
 * banner tap to open the info's URL and the close button to clear the static isShowBanner flag and
 * notify the caller's listener. Exposures, clicks and closes are reported through
 * MessageCenterUtils.trackUt; clicks and closes also send a feedback request through
 * sendBehaviorRequest. The static fields are shared by every instance, while the exposure throttle
 * is kept per instance.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.ScreenUtil2;
import me.ele.message.entity.ExposureBannerInfo;
import me.ele.message.entity.MCenterBannerFeedbackRequest;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageTracker;
import me.ele.router.RouteRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 消息中心 - 系统消息banner展示的view
 */
public class NotifyBannerItemView extends FrameLayout {
    /**
     * When AndroidInstantRuntime.support returns true for a method's key, the guard at the top of
     * that method hands the call to this handler and skips the method body.
     */
    private static transient IpChange $ipChange;

    private RoundedImageView mBgImage;// 背景图
    private RoundedImageView mHeadImage;// 头图/LOGO
    private ImageView mBubbleImage;// 气泡角标
    private ImageView mLogoTitleImage;// 标题角标
    private TextView mTitle;// 标题
    private TextView mContent;// 描述
    private View closeView;// 关闭按钮

    /**
     * Static and public, so it is shared across instances; in this class only the close button
     * writes it, setting it to false, and nothing here sets it back.
     */
    public static boolean isShowBanner = true;

    /**
     * Key of the last AdShow feedback request, compared with info.getCurrentTime(). Because it is
     * static, a given data snapshot sends at most one AdShow request across all instances; -1
     * means none has been sent yet.
     */
    private static long lastExpoTime = -1;

    public NotifyBannerItemView(@NonNull Context context) {
        this(context, null);
    }

    public NotifyBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so init runs once per instance.
     */
    public NotifyBannerItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "40215")) {
            $ipChange.ipc$dispatch("40215", new Object[]{this, context});
            return;
        }

        // Passing this as the root attaches the layout as a child, so the returned view is this
        // FrameLayout and the lookups below search its subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_center_notify_banner_item, this);
        mBgImage = view.findViewById(R.id.bg_image_riv);
        mHeadImage = view.findViewById(R.id.image_riv);
        mBubbleImage = view.findViewById(R.id.bg_logo_iv);
        mLogoTitleImage = view.findViewById(R.id.title_logo_iv);
        mTitle = view.findViewById(R.id.title_tv);
        mContent = view.findViewById(R.id.content_tv);
        closeView = view.findViewById(R.id.close_iv);
        initAccessibility(view);
    }

    private void initAccessibility(View view) {
        if (AndroidInstantRuntime.support($ipChange, "40232")) {
            $ipChange.ipc$dispatch("40232", new Object[]{this, view});
            return;
        }

        // The delegate goes on this view itself, so accessibility services announce the whole
        // banner as a button, which matches the tap handler set in setData.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            private static transient IpChange $ipChange;

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                if (AndroidInstantRuntime.support($ipChange, "40187")) {
                    $ipChange.ipc$dispatch("40187", new Object[]{this, host, info});
                    return;
                }
                if (null == info) {
                    return;
                }
                // 父类实现
                super.onInitializeAccessibilityNodeInfo(host, info);
                // 设置当前节点的类型为Button
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * A null info hides the view and leaves any earlier listeners in place. A non-null info makes
     * the view visible and rebinds every child and both listeners, so a reused view does not keep
     * the look of an earlier banner.
     */
    public void setData(final ExposureBannerInfo info, View.OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "40258")) {
            $ipChange.ipc$dispatch("40258", new Object[]{this, info, listener});
            return;
        }

        if (info != null) {
            setVisibility(View.VISIBLE);
            mTitle.setText(info.getTitle());
            mContent.setText(info.getBody());
            EleImageLoader.load(info.getImage()).into(mHeadImage);

            if (!TextUtils.isEmpty(info.getBackgroundImage())) {
                EleImageLoader.load(info.getBackgroundImage()).into(mBgImage);
            } else {
                // Used only when no background image URL is given: a color that parses wins; if
                // parseColorDrawable returns null, the white 12 dp drawable is the fallback.
                ColorDrawable colorDrawable = MessageCenterUtils.parseColorDrawable(info.getBackgroundColor());
                if (colorDrawable != null) {
                    mBgImage.setImageDrawable(colorDrawable);
                } else {
                    mBgImage.setImageResource(R.drawable.msg_mcenter_rect_white_12dp);
                }
            }
            if (!TextUtils.isEmpty(info.getBubbleImage())) {
                mBubbleImage.setVisibility(View.VISIBLE);
                EleImageLoader.load(info.getBubbleImage()).into(mBubbleImage);
            } else {
                mBubbleImage.setVisibility(View.GONE);
            }

            // The title's left margin follows the badge: it is 0 when a title badge image is shown
            // and 8 dp, rounded to pixels, when the badge is hidden.
            ConstraintLayout.LayoutParams titleParam = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
            if (!TextUtils.isEmpty(info.getTitleImage())) {
                titleParam.leftMargin = 0;
                mTitle.setLayoutParams(titleParam);

                mLogoTitleImage.setVisibility(View.VISIBLE);
                EleImageLoader.load(info.getTitleImage()).into(mLogoTitleImage);
            } else {
                titleParam.leftMargin = ScreenUtil2.dpToPxRounded(8.0F);
                mTitle.setLayoutParams(titleParam);
                mLogoTitleImage.setVisibility(View.GONE);
            }

            // The listeners capture this call's final info, so each tap reports the banner bound
            // at this setData call; a banner with an empty URL does nothing when tapped.
            setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "39955")) {
                        $ipChange.ipc$dispatch("39955", new Object[]{this, v});
                        return;
                    }
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        RouteRequest.newBuilder(getContext(), info.getUrl()).open();
                        //点击banner 上报点击参数
                        MessageTracker.trackBanner(true, info.getId(), info.getTitle());
                        // trackUTItem(false, false, info) reports a click, using the click control
                        // name and xPos id, and then sends an AdClick feedback request.
                        trackUTItem(false, false, info);
                    }
                }
            });

            closeView.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "39836")) {
                        $ipChange.ipc$dispatch("39836", new Object[]{this, v});
                        return;
                    }
                    // The shared flag is cleared before the caller's listener runs, so the
                    // listener already sees it as false; tracking runs last and sends an AdClose
                    // request.
                    isShowBanner = false;
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    trackUTItem(false, true, info);
                }
            });

            // 上报一个onExposure事件
            trackUTExpo(info);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 上报uexps
     */
    private long lastTrackUTExpoTime = 0;
    /**
     * Throttled per instance. lastTrackUTExpoTime starts at 0, so the first call passes. A second
     * call 400 ms later (400 < 1000) is dropped without moving the timestamp, while one 1500 ms
     * later is reported and resets it. Unlike trackUTItem, this sends no feedback request.
     */
    private void trackUTExpo(@NonNull ExposureBannerInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "40626")) {
            $ipChange.ipc$dispatch("40626", new Object[]{this, info});
            return;
        }
        long curr = System.currentTimeMillis();
        if (curr - lastTrackUTExpoTime < 1000) { // 防止频繁调用
            return;
        } else {
            lastTrackUTExpoTime = curr;
        }
        // Any Throwable from tracking is caught here, so a reporting failure does not reach
        // setData.
        try {
            MessageTracker.trackBanner(false, info.getId(), info.getTitle());
            String pageName = "消息中心2023";
            String controlName = "置顶超级展位";

            Map<String, String> trackMap = new HashMap<>();
            // The empty-string concatenation turns the id into a String, because the map holds
            // only strings.
            trackMap.put("msg_id", "" + info.getId());
            trackMap.put("realtitle", info.getTitle());
            trackMap.put("_alsc_ad_info", info.getAlscAdInfo());

            // 上报 ut 数据
            MessageCenterUtils.trackUt(true, pageName, controlName, trackMap, "a2ogi", "bx732283", "cx179684", null);
        } catch (Throwable e) {
        }
    }

    /**
     * 上报点击事件
     */
    public void trackUTItem(boolean isExposure, boolean isClose, @NonNull ExposureBannerInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "40637")) {
            $ipChange.ipc$dispatch("40637", new Object[]{this, Boolean.valueOf(isExposure), Boolean.valueOf(isClose), info});
            return;
        }
        try {
            // isClose picks the xPos id and the control name. Close events use the close pair and
            // leave out _alsc_ad_info; clicks and exposures use the click pair and include it.
            String xPosName = isClose ? "dx257972" : "dx257964";
            String pageName = "消息中心2023";

            String controlName = isClose ? "置顶超级展位->关闭" : "置顶超级展位->展位点击";

            Map<String, String> trackMap = new HashMap<>();
            trackMap.put("msg_id", "" + info.getId());
            trackMap.put("realtitle", info.getTitle());
            if (!isClose) {
                trackMap.put("_alsc_ad_info", info.getAlscAdInfo());
            }

            MessageCenterUtils.trackUt(isExposure, pageName, controlName, trackMap, "a2ogi", "bx732283", "cx179684", xPosName);
            // For a non-close event, exposure sends AdShow and a click sends AdClick. For a close,
            // AdClose is sent only when isExposure is false, so trackUTItem(true, true, info)
            // sends no request.
            if (!isClose) {
                sendBehaviorRequest(info, isExposure ? "AdShow" : "AdClick");
            } else {
                if (!isExposure) {
                    sendBehaviorRequest(info, "AdClose");
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 发送反馈请求
     */
    private void sendBehaviorRequest(@NonNull ExposureBannerInfo info, @NonNull String behavior) {
        if (AndroidInstantRuntime.support($ipChange, "40246")) {
            $ipChange.ipc$dispatch("40246", new Object[]{this, info, behavior});
            return;
        }

        // AdShow is de-duplicated by info.getCurrentTime(): two calls that both carry 1700 send
        // one request. The static key is updated before the space-code check below, so an AdShow
        // that is later dropped for an empty space code still marks that value as sent.
        if ("AdShow".equals(behavior)) {
            if (lastExpoTime == info.getCurrentTime()) { // 同一数据只上报一次曝光
                return;
            }
            lastExpoTime = info.getCurrentTime();
        }

        // A request needs a non-empty space code and behavior; otherwise no request is built.
        if (info == null || TextUtils.isEmpty(info.getSpaceCode()) || TextUtils.isEmpty(behavior)) {
            return;
        }
        MCenterBannerFeedbackRequest request = new MCenterBannerFeedbackRequest();
        request.setSpaceObjectId(info.getId() + "");
        request.setSpaceCode(info.getSpaceCode());
        request.setBehavior(behavior);
        // Built on the MTOP instance returned by MtopManager and started with BaseOutDo as the
        // response type.
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        // Apart from the dispatch guard, all three callbacks are empty, so success, business
        // errors and system errors are all ignored.
        business.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "39941")) {
                    $ipChange.ipc$dispatch("39941", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "39937")) {
                    $ipChange.ipc$dispatch("39937", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "39944")) {
                    $ipChange.ipc$dispatch("39944", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }
            }
        });
        business.startRequest(BaseOutDo.class);
    }
}
