/*
 * A bottom bar that asks the user to turn on system notifications, shown only when a remote config
 * allows it and a throttle lets it through. The host calls setSourcePage, then onParentResume on
 * each resume. mBarState moves from first-open to click-open or click-close when the user taps,
 * and then to end, so the resume after a tap hides the bar for good. On the first resume with
 * notifications off, a fetch runs after 2000 ms and its reply goes to setConfig, which decides
 * whether to show the bar and fills it. Opening settings and coming back with notifications on
 * sends an update request, and its result is shown as a toast and tracked.
 */
package me.ele.message.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils2;
import me.ele.message.config.FatigueControlManager;
import me.ele.message.entity.PushMsgGuideBarConfig;
import me.ele.message.entity.PushMsgGuideBarRequest;
import me.ele.message.entity.PushMsgGuideBarResponse;
import me.ele.message.entity.PushMsgGuideUpdateData;
import me.ele.message.entity.PushMsgGuideUpdateRequest;
import me.ele.message.entity.PushMsgGuideUpdateResponse;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageCenterUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.base.utils.UiThreadUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PushMessageGuideBarNew extends FrameLayout implements View.OnClickListener {
    /**
     * Every method first asks AndroidInstantRuntime.support with its own key. When that returns
     * true, the method passes its arguments to ipc$dispatch and returns that result instead of
     * running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * This is only a prefix. getSaveKey appends "_" and the page id, so each source page stores
     * its own last-close timestamp.
     */
    private static final String HAWK_NOTIFY_TIME = "hawk_key_push_msg_bar_notify_time_new";
    /**
     * Milliseconds in one day. setConfig multiplies it by guideFrequency, which counts days, to
     * get the local throttle window.
     */
    private static final long ONE_DAY_TIME = 86400000;
    /**
     * States for onParentResume: 1 until a tap or an end result, 2 after tapping open, 3 after
     * tapping close, 4 once finished. Only onParentResume moves 2 or 3 on to 4.
     */
    private static final int STATE_CLICK_ClOSE = 3;
    private static final int STATE_CLICK_OPEN = 2;
    private static final int STATE_END = 4;
    private static final int STATE_FIRST_OPEN = 1;
    /**
     * The constructor sets this to STATE_FIRST_OPEN after init runs.
     */
    private int mBarState;
    private Context mContext;
    private EleImageView mIVRewardIcon;
    /**
     * Set only when setConfig accepts a config. getUTParams, getToastUtParams and
     * showBarAccordingResponseInfo read its fields directly, so they need it to be non-null before
     * they run.
     */
    private PushMsgGuideBarConfig msgGuideBarConfig;
    /**
     * Stays 0 until setSourcePage is called. It goes into the save key, the fetch request and the
     * tracked page title.
     */
    private int mPageId;
    /**
     * The title of the config most recently accepted by setConfig. getUTParams reports it as
     * realtitle.
     */
    private String mRealTitle;
    private ImageView ivNotifyBarClose;
    private TextView tvDesc;
    private TextView tvOpenNotify;

    public PushMessageGuideBarNew(Context context) {
        this(context, null);
    }

    /**
     * Builds the view hidden in the first-open state. Nothing is fetched until onParentResume.
     */
    public PushMessageGuideBarNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mBarState = STATE_FIRST_OPEN;
    }

    /**
     * Inflates the layout into this FrameLayout and routes taps on the close icon and the open
     * text to onClick. The bar starts GONE, and only showBarAccordingResponseInfo makes it
     * visible.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38441")) {
            ipChange.ipc$dispatch("38441", new Object[]{this, context});
            return;
        }
        mContext = context;
        inflate(mContext, R.layout.push_message_guide_bar_layout_new, this);
        mIVRewardIcon = (EleImageView) findViewById(R.id.iv_reward_icon);
        ivNotifyBarClose = (ImageView) findViewById(R.id.iv_notify_bar_close);
        tvOpenNotify = (TextView) findViewById(R.id.tv_notify_open);
        tvDesc = (TextView) findViewById(R.id.tv_notify_open_desc);
        ivNotifyBarClose.setOnClickListener(this);
        tvOpenNotify.setOnClickListener(this);
        setVisibility(View.GONE);
        // Returning true consumes touches that reach the bar itself, so they do not pass to views
        // beneath it. The clickable children still handle their own taps first.
        setOnTouchListener(new OnTouchListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            public boolean onTouch(View v, MotionEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38260")) {
                    return ((Boolean) ipChange.ipc$dispatch("38260", new Object[]{this, v, event})).booleanValue();
                }
                return true;
            }
        });
    }

    /**
     * Call this before the first onParentResume, because the delayed fetch and the save key both
     * read mPageId.
     */
    public void setSourcePage(int sourcePage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38676")) {
            ipChange.ipc$dispatch("38676", new Object[]{this, sourcePage});
            return;
        }
        mPageId = sourcePage;
    }

    /**
     * Example: in state 2, this hides the bar, may report the update, and sets state 4. Every
     * later resume then only hides the bar again.
     */
    public void onParentResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38576")) {
            ipChange.ipc$dispatch("38576", new Object[]{this});
            return;
        }
        switch (mBarState) {
            case STATE_FIRST_OPEN /*1*/:
                onFirstResume();
                return;
            case STATE_CLICK_OPEN /*2*/:
                onAfterOpenResume();
                mBarState = STATE_END;
                return;
            case STATE_CLICK_ClOSE /*3*/:
                onAfterCloseResume();
                mBarState = STATE_END;
                return;
            case STATE_END /*4*/:
                setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * The user dismissed the bar, so it stays hidden. No request is sent.
     */
    private void onAfterCloseResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38462")) {
            ipChange.ipc$dispatch("38462", new Object[]{this});
            return;
        }
        setVisibility(View.GONE);
    }

    /**
     * Hides the bar, and sends the update request only when notifications are now actually on.
     * Coming back from settings without turning them on only hides the bar.
     */
    private void onAfterOpenResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38465")) {
            ipChange.ipc$dispatch("38465", new Object[]{this});
            return;
        }
        setVisibility(View.GONE);
        if (MessageCenterUtils2.isNotificationEnabled(mContext)) {
            onUpdateGuideConfig();
        }
    }

    /**
     * If notifications are already on, the bar ends at once and reports false. Otherwise the fetch
     * is posted 2000 ms later and the state stays 1, so each further resume before a tap or an
     * error schedules another fetch.
     */
    private void onFirstResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38551")) {
            ipChange.ipc$dispatch("38551", new Object[]{this});
        } else if (MessageCenterUtils2.isNotificationEnabled(mContext)) {
            setVisibility(View.GONE);
            mBarState = STATE_END;
            MessageCenterUtils.postPushGuideEvent("pushGuideBar", false);
        } else {
            postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38059")) {
                        ipChange.ipc$dispatch("38059", new Object[]{this});
                        return;
                    }
                    onFetchConfig();
                }
            }, 2000);
        }
    }

    /**
     * Decides whether the fetched config may show the bar. A null or invalid config only reports
     * false and leaves the view as it is.
     */
    public void setConfig(PushMsgGuideBarConfig guideConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38655")) {
            ipChange.ipc$dispatch("38655", new Object[]{this, guideConfig});
            return;
        }
        if (guideConfig == null || !guideConfig.isValid()) {
            MessageCenterUtils.postPushGuideEvent("pushGuideBar", false);
        } else {
            // The config's global fatigue settings are pushed into FatigueControlManager before it
            // is asked whether global fatigue control is on.
            FatigueControlManager.getInstance().updateConfig(guideConfig.globalFatigueConfig);
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                // With global control on, a restricted slip prompt hides the bar. Otherwise
                // showPrompt records this showing before the bar appears.
                if (FatigueControlManager.getInstance().isPromptShowRestricted("push_prompt_type_slip")) {
                    MessageCenterUtils.postPushGuideEvent("pushGuideBar", false);
                    setVisibility(View.GONE);
                    return;
                }
                FatigueControlManager.getInstance().showPrompt("push_prompt_type_slip");
            } else if (System.currentTimeMillis() - ((Long) Hawk.get(getSaveKey(), Long.valueOf(0))).longValue() < ((long) guideConfig.guideFrequency) * ONE_DAY_TIME) {
                MessageCenterUtils.postPushGuideEvent("pushGuideBar", false);
                setVisibility(View.GONE);
                return;
            }
            // This path is reached only when the throttle checks passed.
            MessageCenterUtils.postPushGuideEvent("pushGuideBar", true);
            // The config must be stored before the UI runnable is posted, because that runnable
            // reads msgGuideBarConfig when it runs.
            msgGuideBarConfig = guideConfig;
            showBarAccordingResponseInfo();
            mRealTitle = guideConfig.guideTitle;
            // The appear event and the four exposures share page title, type and realtitle.
            // mRealTitle is assigned just above so getUTParams reports the new title.
            Map<String, String> map = new HashMap();
            map.put("page_title", MessageCenterUtils2.getPageTitle(mPageId, ""));
            map.put("type", "全部");
            map.put("realtitle", mRealTitle);
            LTracker.popAppear(null, "a2ogi.bx793323", map);
            MessageCenterUtils2.trackExposure("通知权限引导条", "a2ogi.bx793323.cx135723.dx172379", getUTParams());
            MessageCenterUtils2.trackExposure("通知权限引导条", "a2ogi.bx793323.cx135723", getUTParams());
            MessageCenterUtils2.trackExposure("通知权限引导条", "a2ogi.bx793323.cx135731.dx172371", getUTParams());
            MessageCenterUtils2.trackExposure("通知权限引导条", "a2ogi.bx793323.cx135731", getUTParams());
        }
    }

    /**
     * Posts the UI changes through UiThreadUtils, so views are changed on the UI thread whichever
     * thread called setConfig.
     */
    private void showBarAccordingResponseInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38712")) {
            ipChange.ipc$dispatch("38712", new Object[]{this});
        } else {
            UiThreadUtils.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38287")) {
                        ipChange.ipc$dispatch("38287", new Object[]{this});
                    } else if (PushMessageGuideBarNew.this != null) {
                        // An empty guideTitle keeps the layout's default description text.
                        if (!TextUtils.isEmpty(PushMessageGuideBarNew.this.msgGuideBarConfig.guideTitle)) {
                            PushMessageGuideBarNew.this.tvDesc.setText(PushMessageGuideBarNew.this.msgGuideBarConfig.guideTitle);
                        }
                        // This needs the bar to already have layout params from its parent, since
                        // it changes the height and sets the params back.
                        ViewGroup.LayoutParams layout = PushMessageGuideBarNew.this.getLayoutParams();
                        // Without an image the bar is 48 dp tall. With an image it is 56 dp, the
                        // reward icon loads from guideImg, and the description's left margin
                        // becomes 42 dp.
                        if (TextUtils.isEmpty(PushMessageGuideBarNew.this.msgGuideBarConfig.guideImg)) {
                            layout.height = ScreenUtil2.dpToPxRounded(48.0f);
                        } else {
                            layout.height = ScreenUtil2.dpToPxRounded(56.0f);
                            PushMessageGuideBarNew.this.mIVRewardIcon.setVisibility(View.VISIBLE);
                            PushMessageGuideBarNew.this.mIVRewardIcon.setImageUrl(PushMessageGuideBarNew.this.msgGuideBarConfig.guideImg);
                            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) PushMessageGuideBarNew.this.tvDesc.getLayoutParams();
                            marginLayoutParams.leftMargin = ScreenUtil2.dpToPxRounded(42.0f);
                            PushMessageGuideBarNew.this.tvDesc.setLayoutParams(marginLayoutParams);
                        }
                        PushMessageGuideBarNew.this.setLayoutParams(layout);
                        PushMessageGuideBarNew.this.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The callbacks act on the bar through ref and do nothing when ref.get() returns null. Error
     * paths set state 4, so later resumes only hide the bar.
     */
    private void onFetchConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38522")) {
            ipChange.ipc$dispatch("38522", new Object[]{this});
            return;
        }
        final WeakReference<PushMessageGuideBarNew> ref = new WeakReference(this);
        requestPushRedInfo(new IRemoteBaseListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onSystemError(int code, MtopResponse response, Object extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38330")) {
                    ipChange.ipc$dispatch("38330", new Object[]{this, Integer.valueOf(code), response, extra});
                    return;
                }
                // System errors go through onError first, which hides the bar, sets state 4 and
                // reports false. The lines after it repeat the hide and the state change.
                onError(code, response, extra);
                if (ref.get() != null) {
                    ((PushMessageGuideBarNew) ref.get()).setVisibility(View.GONE);
                    mBarState = PushMessageGuideBarNew.STATE_END;
                }
            }

            public void onSuccess(int code, MtopResponse response, BaseOutDo bod, Object extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38312")) {
                    ipChange.ipc$dispatch("38312", new Object[]{this, Integer.valueOf(code), response, bod, extra});
                } else if (ref.get() != null) {
                    // The body is cast to the bar response type. A null response, null data or a
                    // null inner config reports false and leaves the bar and its state unchanged.
                    PushMsgGuideBarResponse msgGuideResponse = (PushMsgGuideBarResponse) ViewUtils2.cast(bod);
                    if (msgGuideResponse == null || msgGuideResponse.getData() == null || msgGuideResponse.getData().data == null) {
                        MessageCenterUtils.postPushGuideEvent("pushGuideBar", false);
                        return;
                    }
                    ((PushMessageGuideBarNew) ref.get()).setConfig(msgGuideResponse.getData().data);
                }
            }

            public void onError(int code, MtopResponse response, Object extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38302")) {
                    ipChange.ipc$dispatch("38302", new Object[]{this, Integer.valueOf(code), response, extra});
                } else if (ref.get() != null) {
                    ((PushMessageGuideBarNew) ref.get()).setVisibility(View.GONE);
                    mBarState = PushMessageGuideBarNew.STATE_END;
                    MessageCenterUtils.postPushGuideEvent("pushGuideBar", false);
                }
            }
        });
    }

    /**
     * The request is sent unless global fatigue control is on, no request is due and the slip
     * prompt is restricted. In that case only false is reported, and the bar state does not
     * change.
     */
    private void requestPushRedInfo(IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38615")) {
            ipChange.ipc$dispatch("38615", new Object[]{this, listener});
        } else if (!FatigueControlManager.getInstance().isGlobalFatigueControlOpen() || FatigueControlManager.getInstance().isRequestShouldBeSent() || !FatigueControlManager.getInstance().isPromptShowRestricted("push_prompt_type_slip")) {
            // The request time is recorded before sending, so the fatigue manager counts the
            // attempt even if the call then fails.
            FatigueControlManager.getInstance().recordRequestTime();
            PushMsgGuideBarRequest request = new PushMsgGuideBarRequest();
            request.setGuideSourcePage(mPageId);
            request.setLatitude(MessageCenterUtils2.getLatitude());
            request.setLongitude(MessageCenterUtils2.getLongitude());
            // Builds an MTOP call carrying the source page and current coordinates. The listener
            // gets the reply parsed as PushMsgGuideBarResponse.
            MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
            business.registerListener(listener);
            business.startRequest(PushMsgGuideBarResponse.class);
        } else {
            MessageCenterUtils.postPushGuideEvent("pushGuideBar", false);
        }
    }

    /**
     * Nothing happens unless setConfig earlier accepted a config, because the update request is
     * built from that config's ids.
     */
    private void onUpdateGuideConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38596")) {
            ipChange.ipc$dispatch("38596", new Object[]{this});
        } else if (msgGuideBarConfig != null) {
            final WeakReference<PushMessageGuideBarNew> ref = new WeakReference(this);
            requestUpdateConfig(msgGuideBarConfig, new IRemoteBaseListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void onSystemError(int code, MtopResponse response, Object extra) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38033")) {
                        ipChange.ipc$dispatch("38033", new Object[]{this, Integer.valueOf(code), response, extra});
                        return;
                    }
                    // Failures hide the bar and call onShowUpdate with null, which shows the
                    // default toast text.
                    onError(code, response, extra);
                    if (ref.get() != null) {
                        ((PushMessageGuideBarNew) ref.get()).setVisibility(View.GONE);
                        ((PushMessageGuideBarNew) ref.get()).onShowUpdate(null);
                    }
                }

                public void onSuccess(int code, MtopResponse response, BaseOutDo bod, Object extra) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38026")) {
                        ipChange.ipc$dispatch("38026", new Object[]{this, Integer.valueOf(code), response, bod, extra});
                    } else if (ref.get() != null) {
                        PushMsgGuideUpdateResponse updateResponse = (PushMsgGuideUpdateResponse) ViewUtils2.cast(bod);
                        // A success with no data does nothing: no toast and no tracking.
                        if (updateResponse != null && updateResponse.getData() != null && updateResponse.getData().data != null) {
                            ((PushMessageGuideBarNew) ref.get()).onShowUpdate(updateResponse.getData().data);
                        }
                    }
                }

                public void onError(int code, MtopResponse response, Object extra) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38013")) {
                        ipChange.ipc$dispatch("38013", new Object[]{this, Integer.valueOf(code), response, extra});
                    } else if (ref.get() != null) {
                        ((PushMessageGuideBarNew) ref.get()).setVisibility(View.GONE);
                        ((PushMessageGuideBarNew) ref.get()).onShowUpdate(null);
                    }
                }
            });
        }
    }

    /**
     * The toast text is the default string unless the update data reports success, in which case
     * the server's guideDesc is used. The chosen text is also tracked as realtitle.
     */
    private void onShowUpdate(PushMsgGuideUpdateData updateData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38582")) {
            ipChange.ipc$dispatch("38582", new Object[]{this, updateData});
            return;
        }
        String toast = "开启成功";
        if (updateData != null && updateData.isSuccess()) {
            toast = updateData.guideDesc;
        }
        NaiveToast.makeActivityToast(toast, 1500).cancel();
        MessageCenterUtils2.trackExposure("通知权限引导条", "a2ogi.bx793323.cx228988.dx341892", getToastUtParams(toast));
    }

    /**
     * Maps guideRewardType to a label: "1" gives bean, "2" gives redpacket, and anything else,
     * including null, gives nothing.
     */
    private Map<String, String> getToastUtParams(String realTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38405")) {
            return (Map) ipChange.ipc$dispatch("38405", new Object[]{this, realTitle});
        }
        Map<String, String> params = new HashMap();
        params.put("realtitle", realTitle);
        params.put("reward_type", "1".equals(msgGuideBarConfig.guideRewardType) ? "bean" : "2".equals(msgGuideBarConfig.guideRewardType) ? "redpacket" : "nothing");
        return params;
    }

    /**
     * Copies the switch name, guide id and reward type and id from the accepted config, and sends
     * guide type 1 with the current coordinates.
     */
    private void requestUpdateConfig(PushMsgGuideBarConfig config, IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38639")) {
            ipChange.ipc$dispatch("38639", new Object[]{this, config, listener});
            return;
        }
        PushMsgGuideUpdateRequest request = new PushMsgGuideUpdateRequest();
        request.setSwitchName(config.switchName);
        request.setGuideId(config.guideId);
        request.setGuideType(STATE_FIRST_OPEN);
        request.setGuideRewardType(config.guideRewardType);
        request.setGuideRewardId(config.guideRewardId);
        request.setLatitude(MessageCenterUtils2.getLatitude());
        request.setLongitude(MessageCenterUtils2.getLongitude());
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(listener);
        business.startRequest(PushMsgGuideUpdateResponse.class);
    }

    /**
     * For example, mPageId 5 gives "hawk_key_push_msg_bar_notify_time_new_5".
     */
    private String getSaveKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38391") ? (String) ipChange.ipc$dispatch("38391", new Object[]{this}) : HAWK_NOTIFY_TIME + "_" + mPageId;
    }

    /**
     * Close sets state 3 and records the dismissal, either as fatigue action 0 or as a Hawk
     * timestamp for this page. Open sets state 2, opens system settings and records fatigue action
     * 1 only. So the local throttle window starts only from a close.
     */
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38484")) {
            ipChange.ipc$dispatch("38484", new Object[]{this, view});
        } else if (view.getId() == R.id.iv_notify_bar_close) {
            mBarState = STATE_CLICK_ClOSE;
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                FatigueControlManager.getInstance().userAction(0);
            } else {
                Hawk.put(getSaveKey(), Long.valueOf(System.currentTimeMillis()));
            }
            setVisibility(View.GONE);
            MessageCenterUtils2.trackClick(view, "消息引导条", "a2ogi.bx793323.cx135731.dx172371", getUTParams());
        } else if (view.getId() == R.id.tv_notify_open) {
            mBarState = STATE_CLICK_OPEN;
            MessageCenterUtils2.openNotificationSettings(mContext);
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                FatigueControlManager.getInstance().userAction(1);
            }
            MessageCenterUtils2.trackClick(view, "消息引导条", "a2ogi.bx793323.cx135723.dx172379", getUTParams());
        }
    }

    /**
     * Builds the tracking parameters for the exposure and click events, with location fixed to
     * bottom. reward_type uses the same mapping as getToastUtParams, so msgGuideBarConfig must
     * already be set.
     */
    private Map<String, String> getUTParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38424")) {
            return (Map) ipChange.ipc$dispatch("38424", new Object[]{this});
        }
        Map<String, String> params = new HashMap();
        params.put("page_title", MessageCenterUtils2.getPageTitle(mPageId, ""));
        params.put("type", "全部");
        params.put("realtitle", mRealTitle);
        params.put("location", "bottom");
        params.put("reward_type", "1".equals(msgGuideBarConfig.guideRewardType) ? "bean" : "2".equals(msgGuideBarConfig.guideRewardType) ? "redpacket" : "nothing");
        return params;
    }
}
