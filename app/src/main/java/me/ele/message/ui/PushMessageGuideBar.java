/*
 * A guide bar asking the user to turn on notifications. It stays hidden until a delayed network
 * fetch returns a valid config that passes frequency control, then shows a title with open and
 * close buttons and records exposure events. mBarState carries what the user did between parent
 * resumes. On the first resume it fetches only if notifications are off. A resume after Close just
 * hides the bar. A resume after Open hides it and, if notifications are now enabled, reports this
 * and shows a reward or plain toast. Frequency control goes through FatigueControlManager when its
 * global control is open, otherwise through a per-page Hawk timestamp.
 */
package me.ele.message.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ViewUtils2;
import me.ele.message.config.FatigueControlManager;
import me.ele.message.entity.PushMsgGuideBarConfig;
import me.ele.message.entity.PushMsgGuideBarRequest;
import me.ele.message.entity.PushMsgGuideBarResponse;
import me.ele.message.entity.PushMsgGuideUpdateData;
import me.ele.message.entity.PushMsgGuideUpdateRequest;
import me.ele.message.entity.PushMsgGuideUpdateResponse;
import me.ele.message.util.MessageCenterUtils2;
import me.ele.naivetoast.NaiveToast;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 1. 数据有效且有效期内才初始化view
 * 2. 第一次resume，权限已打开，不显示（全局关闭之后）
 *                      权限未打开，根据数据有效性，来决定显示（isValid）
 * 3. 用户在此resume之前，只要点击过具体的按钮（除开关闭），该view将不再出现
 * 4. 用户点击了关闭后，只更新频控时间，不拉取网络数据
 * <p>
 * 埋点
 * a2ogi.bx793323.1.1 (如果有准) 曝光打开权限桌面引导条*
 * a2ogi.bx793323.cx135731 打开权限桌面关闭按钮
 * a2ogi.bx793323.cx135723 当前打开权限桌面打开按钮*
 */
public class PushMessageGuideBar extends FrameLayout implements View.OnClickListener {

    /**
     * States that onParentResume switches on; onClick sets the click states, and the resume
     * handlers or network failures move to STATE_END.
     */
    private static final int STATE_FIRST_OPEN = 1;
    private static final int STATE_CLICK_OPEN = 2;
    private static final int STATE_CLICK_ClOSE = 3;
    private static final int STATE_END = 4;

    /**
     * Once this reaches STATE_END, every later resume only hides the bar.
     */
    private int mBarState; // 记录状态便于消息中心resume
    private static final String HAWK_NOTIFY_TIME = "hawk_key_push_msg_bar_notify_time";

    /**
     * 86,400,000 ms; a guideFrequency of 3 gives a 259,200,000 ms suppression window after a
     * close.
     */
    private static final long ONE_DAY_TIME = 1000 * 60 * 60 * 24;

    /**
     * Used in the fetch request, the Hawk key and tracking titles; it stays 0 if setSourcePage is
     * never called.
     */
    private int mPageId;
    private String mRealTitle;
    private Context mContext;
    private ImageView ivNotifyBarClose;
    private TextView tvDesc;
    private TextView tvOpenNotify;

    /**
     * Stored only after setConfig passes every check, so it is non-null only once the bar has
     * actually been shown.
     */
    private PushMsgGuideBarConfig msgGuideBarConfig;

    public PushMessageGuideBar(Context context) {
        this(context, null);
    }

    public PushMessageGuideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // init has already hidden the view, so nothing is visible until setConfig decides to show
        // it.
        mBarState = STATE_FIRST_OPEN;
    }


    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.push_message_guide_bar_layout, this);
        ivNotifyBarClose = findViewById(R.id.iv_notify_bar_close);
        tvOpenNotify = findViewById(R.id.tv_notify_open);
        tvDesc = findViewById(R.id.tv_notify_open_desc);
        ivNotifyBarClose.setOnClickListener(this);
        tvOpenNotify.setOnClickListener(this);
        setVisibility(GONE);
    }

    /**
     * Read when the delayed fetch runs and whenever getSaveKey is used, so it should be set before
     * the first resume's 2000 ms delay ends.
     */
    public void setSourcePage(int pageId) {
        mPageId = pageId;
    }

    /**
     * 父页面resume时，根据当前状态更新引导条
     */
    public void onParentResume() {
        switch (mBarState) {
            case STATE_FIRST_OPEN:
                onFirstResume();
                break;
            case STATE_CLICK_ClOSE:
                onAfterCloseResume();
                // Each click state is handled for one resume only, so returning to the page again
                // does not repeat the check or the update request.
                mBarState = STATE_END;
                break;
            case STATE_CLICK_OPEN:
                onAfterOpenResume();
                // checkAgain
                mBarState = STATE_END;
                break;
            // Falls through to default, which only breaks.
            case STATE_END:
                setVisibility(GONE);
            default:
                break;
        }
    }

    private void onAfterCloseResume() {
        setVisibility(GONE);
    }

    private void onAfterOpenResume() {
        setVisibility(GONE);
        // The user may be returning from system settings, so the permission is checked again here
        // rather than trusting the Open click.
        if (MessageCenterUtils2.isNotificationEnabled(mContext)) {
            //  点击数据上传，展示弹窗（静态）
            onUpdateGuideConfig();
        } else {
            NaiveToast.makeActivityToast("开启失败", 1500).cancel();
            // 未开启权限，没有弹窗
        }
    }

    private void onFirstResume() {
        // Notifications already on means no request is sent and the bar is finished for this page.
        if (MessageCenterUtils2.isNotificationEnabled(mContext)) {
            setVisibility(GONE);
            mBarState = STATE_END;
        } else {
            // 进入页面时网络请求
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onFetchConfig();
                }
            }, 2000);
        }
    }

    /**
     * 有网络请求后，才具有显示频控
     */
    public void setConfig(PushMsgGuideBarConfig config) {
        // An invalid or null config leaves the bar hidden and mBarState unchanged.
        if (config == null || !config.isValid()) {
            return;
        }

        // The server's global fatigue config is applied before it is checked, so this response
        // already governs this decision.
        FatigueControlManager.getInstance().updateConfig(config.globalFatigueConfig);
        if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
            if (FatigueControlManager.getInstance().isPromptShowRestricted("push_prompt_type_slip")) {
                setVisibility(GONE);
                return;
            }
            // The display is recorded with the manager before the bar becomes visible.
            FatigueControlManager.getInstance().showPrompt("push_prompt_type_slip");
        } else {
            // With no stored close time the default 0 makes the elapsed time the full epoch time,
            // so the bar passes. If it was closed 2 days ago with guideFrequency 3, 172,800,000 <
            // 259,200,000 and the bar stays hidden.
            long timeStamp = Hawk.get(getSaveKey(), 0L);
            long time = System.currentTimeMillis() - timeStamp;
            if (time < config.guideFrequency * ONE_DAY_TIME) {
                setVisibility(GONE);
                return;
            }
        }

        setVisibility(VISIBLE);
        msgGuideBarConfig = config;
        // An empty title keeps the layout's text, but mRealTitle still takes the raw value for
        // tracking.
        if (!TextUtils.isEmpty(config.guideTitle)){
            tvDesc.setText(config.guideTitle);
        }
        mRealTitle = config.guideTitle;
        Map<String, String> exposureParams = new HashMap<>();
        exposureParams.put("page_title", MessageCenterUtils2.getPageTitle(mPageId, ""));
        exposureParams.put("type", "全部");
        exposureParams.put("realtitle", mRealTitle);
        // Three exposures are recorded: the bar itself, its open button and its close button.
        MessageCenterUtils2.trackExposure("通知权限引导条","a2ogi.bx793323.1.1", exposureParams);
        MessageCenterUtils2.trackExposure("通知权限引导条","a2ogi.bx793323.cx135723.dx172379", getUTParams());
        MessageCenterUtils2.trackExposure("通知权限引导条","a2ogi.bx793323.cx135731.dx172371", getUTParams());
    }

    private void onFetchConfig() {
        // A weak reference lets a pending request finish without keeping a detached view alive.
        final WeakReference<PushMessageGuideBar> weakSelf = new WeakReference<>(this);
        requestPushRedInfo(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // A system error is handled the same way as a normal error.
                onError(i, mtopResponse, o);

                if (weakSelf.get() == null)  return;
                weakSelf.get().setVisibility(View.GONE);
                mBarState = STATE_END;
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                if (weakSelf.get() == null)  return;
                PushMsgGuideBarResponse data = ViewUtils2.cast(baseOutDo);
                // An empty payload changes neither visibility nor state, so mBarState stays
                // STATE_FIRST_OPEN and the next resume fetches again unless the user clicked.
                if (data == null || data.getData() == null || data.getData().data == null)
                    return;

                PushMsgGuideBarConfig config = data.getData().data;
                weakSelf.get().setConfig(config);
            }


            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

                if (weakSelf.get() == null)  return;

                weakSelf.get().setVisibility(View.GONE);
                mBarState = STATE_END;
            }
        });
    }

    private void requestPushRedInfo(IRemoteBaseListener listener) {
        // The request is skipped only when all three conditions hold. No callback then fires, so
        // the bar stays hidden and the state stays STATE_FIRST_OPEN.
        if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen() &&
                !FatigueControlManager.getInstance().isRequestShouldBeSent() &&
                FatigueControlManager.getInstance().isPromptShowRestricted("push_prompt_type_slip")) {
            return;
        }
        // The request time is recorded before the request is sent.
        FatigueControlManager.getInstance().recordRequestTime();


        PushMsgGuideBarRequest request = new PushMsgGuideBarRequest();
        request.setGuideSourcePage(mPageId);
        request.setLatitude(MessageCenterUtils2.getLatitude());
        request.setLongitude(MessageCenterUtils2.getLongitude());

        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtopBusiness.registerListener(listener);
        mtopBusiness.startRequest(PushMsgGuideBarResponse.class);
    }

    /**
     * Without a config from setConfig there are no guide or reward ids to report.
     */
    private void onUpdateGuideConfig() {
        if (msgGuideBarConfig == null) {
            return;
        }

        final WeakReference<PushMessageGuideBar> weakSelf = new WeakReference<>(this);
        requestUpdateConfig(msgGuideBarConfig, new IRemoteBaseListener() {

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                onError(i, mtopResponse, o);

                if (weakSelf.get() == null)  return;

                // A failed update only keeps the bar hidden; no toast is shown.
                weakSelf.get().setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                if (weakSelf.get() == null)  return;
                PushMsgGuideUpdateResponse data = ViewUtils2.cast(baseOutDo);
                if (data == null || data.getData() == null || data.getData().data == null)
                    return;

                PushMsgGuideUpdateData updateData = data.getData().data;
                weakSelf.get().onShowUpdate(updateData);
            }


            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (weakSelf.get() == null)  return;

                weakSelf.get().setVisibility(View.GONE);
            }
        });
    }

    private void onShowUpdate(PushMsgGuideUpdateData data) {
        if (data == null)  return;
        // On success a reward toast is built from the returned image, description and count;
        // otherwise a plain toast is made.
        if (data.isSuccess()) {
            MessageCenterUtils2.showShopToast(mContext, data.guideRewardImg, data.guideDesc, data.guideRewardCount);
        } else {
            NaiveToast.makeActivityToast("开启成功", 1500).cancel();
        }
    }

    private void requestUpdateConfig(PushMsgGuideBarConfig config, IRemoteBaseListener listener) {

        PushMsgGuideUpdateRequest request = new PushMsgGuideUpdateRequest();
        request.setSwitchName(config.switchName);
        request.setGuideId(config.guideId);
        request.setGuideType(1);
        request.setGuideRewardType(config.guideRewardType);
        request.setGuideRewardId(config.guideRewardId);
        request.setLatitude(MessageCenterUtils2.getLatitude());
        request.setLongitude(MessageCenterUtils2.getLongitude());

        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtopBusiness.registerListener(listener);
        mtopBusiness.startRequest(PushMsgGuideUpdateResponse.class);
    }

    /**
     * The page id is in the key, so in local mode a close on one page does not suppress the bar on
     * another.
     */
    private String getSaveKey() {
        return HAWK_NOTIFY_TIME + "_" + mPageId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_notify_bar_close) {
            // The state is set first so the next resume goes through onAfterCloseResume, which
            // only hides.
            mBarState = STATE_CLICK_ClOSE;
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                FatigueControlManager.getInstance().userAction(0);
            } else {
                // Local mode stores the close time that setConfig compares against guideFrequency
                // days.
                Hawk.put(getSaveKey(), System.currentTimeMillis());
            }
            setVisibility(GONE);
            MessageCenterUtils2.trackClick(v, "消息引导条", "a2ogi.bx793323.cx135731.dx172371", getUTParams());
        } else if (v.getId() == R.id.tv_notify_open) {
            // The state is set before leaving for the settings screen, so the resume on return
            // runs onAfterOpenResume. The bar is not hidden here and no Hawk time is written.
            mBarState = STATE_CLICK_OPEN;
            MessageCenterUtils2.openNotificationSettings(mContext);
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                FatigueControlManager.getInstance().userAction(1);
            }
            MessageCenterUtils2.trackClick(v, "消息引导条", "a2ogi.bx793323.cx135723.dx172379", getUTParams());
        }
    }

    /**
     * A new map is built for each call; realtitle is null until setConfig has run.
     */
    private Map<String, String> getUTParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page_title", MessageCenterUtils2.getPageTitle(mPageId, ""));
        params.put("type", "全部");
        params.put("realtitle", mRealTitle);
        params.put("location", "top");
        return params;
    }

}
