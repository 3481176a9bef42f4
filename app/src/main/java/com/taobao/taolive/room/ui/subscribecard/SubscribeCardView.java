/*
 * Shows a popup card that invites the viewer to follow the broadcaster of the bound live data. It
 * appears when the event center delivers the subscribe-card-show event and the broadcaster
 * qualifies, then closes itself after a seven-second countdown. Callers are expected to call
 * setupView to start listening, onBindData to supply the model that show, onEvent and onClick
 * read, and destroy to stop listening and cancel the timer. While the card is showing it posts a
 * disable_ubee event, and every hide posts enable_ubee. The subscribe button starts a follow
 * request through TBLiveFollowBusiness, and its callback shows a toast with the result.
 */
package com.taobao.taolive.room.ui.subscribecard;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BasePopupView;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import me.ele.R;

/**
 * Desc: Subscribe card view
 */
public class SubscribeCardView extends BasePopupView implements View.OnClickListener, IEventObserver {

    private static transient IpChange $ipChange;
    /**
     * Format for the countdown label; its single %d receives the whole seconds left, which onTick
     * computes.
     */
    private static final String COUNTDOWN_TEXT = "%d秒后自动关闭";
    /**
     * Set only by onBindData; show, onEvent and onClick all resolve the VideoInfo from it, so it
     * must be bound before the show event arrives for the card to appear.
     */
    protected TBLiveDataModel mLiveDataModel;
    private Button mCancelButton;
    private Button mSubscribeButton;
    private AliUrlImageView mAvatar;
    private AliUrlImageView mMidImg;
    private TextView mCountdown;
    /**
     * Exists only while the card is showing: show creates it, and hide or destroy cancels it and
     * sets it to null.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Optional view supplied by the caller; tapping it closes the card, and show and hide toggle
     * its visibility along with the card.
     */
    private View mCover;

    static {
        ReportUtil.addClassCallTime(-1309674545);
        ReportUtil.addClassCallTime(191318335);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Builds the popup through the base class, then wires the cover and starts hidden.
     */
    public SubscribeCardView(@NonNull Context context, @NonNull ViewGroup container, View cover) {
        super(context, container);

        init(cover);
    }

    /**
     * Same as the other constructor, but passes createContentViewLate through to the base class.
     */
    public SubscribeCardView(@NonNull Context context, @NonNull ViewGroup container, View cover, boolean createContentViewLate) {
        super(context, container, createContentViewLate);

        init(cover);
    }

    /**
     * Stores the cover, makes a tap on it close the card, and starts the card GONE so nothing
     * appears until show runs.
     */
    private void init(View cover) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support reports a handler for this key, the call is forwarded
        // to ipc$dispatch with the receiver and arguments, and the body below is skipped; every
        // method and callback in the file opens with this same guard.
        if (AndroidInstantRuntime.support(ipChange, "91135")) {
            ipChange.ipc$dispatch("91135", new Object[]{this, cover});
            return;
        }
        mCover = cover;

        if (mCover != null) {
            // A null cover is allowed and simply gets no listener.
            mCover.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-171818852);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91234")) {
                        ipChange.ipc$dispatch("91234", new Object[]{this, v});
                        return;
                    }
                    hide();
                }
            });
        }

        setVisibility(View.GONE);
    }


    /**
     * Must run before the show event can open the card, since onEvent is only reached once this
     * view is registered as an observer.
     */
    public void setupView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91196")) {
            ipChange.ipc$dispatch("91196", new Object[]{this});
            return;
        }
        TBLiveEventCenter.getInstance().registerObserver(this);

    }

    /**
     * Only stores the reference; nothing is refreshed here, and the avatar is loaded later in
     * show.
     */
    public void onBindData(TBLiveDataModel liveDataModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91151")) {
            ipChange.ipc$dispatch("91151", new Object[]{this, liveDataModel});
            return;
        }

        mLiveDataModel = liveDataModel;
    }

    /**
     * Undoes setupView and stops any running countdown so its onFinish cannot call hide
     * afterwards; it does not hide the card itself.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91118")) {
            ipChange.ipc$dispatch("91118", new Object[]{this});
            return;
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    /**
     * Uses the supplied container itself as the content view: the inflated card is attached to it
     * at the bottom, and the container is returned. A null container yields null.
     */
    @Override
    public View onCreateContentView(ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91163")) {
            return (View) ipChange.ipc$dispatch("91163", new Object[]{this, container});
        }
        if (container == null) {
            return (null);
        }
        mContentView = container;


        View view = null;

        if (mbPopFromRight) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.taolive_subscribe_card_layout, mContentView, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.taolive_subscribe_card_layout, mContentView, false);
        }

        mCancelButton = (Button) view.findViewById(R.id.card_cancel_button);
        mCancelButton.setOnClickListener(this);

        mSubscribeButton = (Button) view.findViewById(R.id.card_subscribe_button);
        mSubscribeButton.setOnClickListener(this);

        mCountdown = (TextView) view.findViewById(R.id.card_countdown_text);

        mAvatar = (AliUrlImageView) view.findViewById(R.id.card_avatar);
        // Cached here because show, onTick and onClick use these child views later without looking
        // them up again.
        mAvatar.setCircleView();

        mMidImg = (AliUrlImageView) view.findViewById(R.id.card_mid_img);
        mMidImg.setImageUrl("https://gw.alicdn.com/imgextra/i3/O1CN01jUXSI71mcb63w6DmK_!!6000000004975-2-tps-560-250.png");

        // The card fills the width and takes its own height, pinned to the bottom edge of the
        // container.
        FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fparams.gravity = Gravity.BOTTOM;

        mContentView.addView(view, fparams);
        // Kept GONE until show makes it visible.
        mContentView.setVisibility(View.GONE);


        return (mContentView);
    }


    /**
     * Does nothing if the card is already visible, so a repeated show event cannot start a second
     * timer or post disable_ubee twice.
     */
    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91204")) {
            ipChange.ipc$dispatch("91204", new Object[]{this});
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            return;
        }

        // The base show runs before the content view and cover are made visible.
        TrackUtils.trackShow("Show-subscribe", null);
        super.show();

        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }

        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
        }

        // The avatar is filled only when the model has both a VideoInfo and a broadcaster;
        // otherwise it keeps whatever image it had.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        if (null != videoInfo && null != videoInfo.broadCaster) {

            mAvatar.setImageUrl(videoInfo.broadCaster.headImg);
        }

        // Seven seconds in total with a tick every second. Because the first tick arrives just
        // under 7000 ms, for example at 6998 ms, the label reads 7, then 6, and so on, before
        // onFinish closes the card.
        mCountDownTimer = new CountDownTimer(7 * 1000, 1000) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-171818851);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91258")) {
                    ipChange.ipc$dispatch("91258", new Object[]{this, Long.valueOf(millisUntilFinished)});
                    return;
                }
                if (mCountdown != null) {
                    // Math.round(0.001f * 6998) is 7 and returns an int, which matches the %d in
                    // the format.
                    mCountdown.setText(String.format(COUNTDOWN_TEXT, Math.round(0.001f * millisUntilFinished)));
                }
            }

            @Override
            public void onFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91256")) {
                    ipChange.ipc$dispatch("91256", new Object[]{this});
                    return;
                }
                // When the timer runs out it closes the card through the same path as the cancel
                // button.
                hide();
            }
        };
        mCountDownTimer.start();


        // Posted only after the card is visible; hide posts the matching enable event.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_ubee");
    }

    /**
     * Closes the card, hides the cover, stops the countdown and posts enable_ubee. It has no
     * visibility check, so every call posts the event, including calls from the cover, the timer
     * or the follow callback.
     */
    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91128")) {
            ipChange.ipc$dispatch("91128", new Object[]{this});
            return;
        }
        super.hide();

        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }

        // Cancelling and clearing the timer prevents a later onFinish from calling hide again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_ubee");

    }

    /**
     * The content view's existing FrameLayout params are reused when it has them; otherwise new
     * ones are made, and both width and height are set below in either branch.
     */
    @Override
    protected android.widget.FrameLayout.LayoutParams onCreateLayoutParams(View contentView, DisplayMetrics dm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91172")) {
            return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("91172", new Object[]{this, contentView, dm});
        }
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (params == null) {
            params = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Popping from the right gives a square at the top-right whose side is
        // AndroidUtils.getScreenMinWidth(); otherwise the card sits at the bottom-left with that
        // width and its own height.
        if (mbPopFromRight) {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.width = AndroidUtils.getScreenMinWidth();
            params.height = AndroidUtils.getScreenMinWidth();
        } else {
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.width = AndroidUtils.getScreenMinWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return (params);
    }


    /**
     * Only the subscribe-card-show event is handled, and it opens the card only if the broadcaster
     * exists.
     */
    @Override
    public void onEvent(String event, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91177")) {
            ipChange.ipc$dispatch("91177", new Object[]{this, event, object});
            return;
        }

        if ("com.taobao.taolive.room.subscribe_card_show".equals(event)) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
            if (null != videoInfo && null != videoInfo.broadCaster){
                // The broadcaster's types list must contain "shop", and only then is
                // TBLiveGlobals.enableSubscribeCardFrame consulted; if either check fails the
                // event is ignored.
                if (null != videoInfo.broadCaster.types && videoInfo.broadCaster.types.contains("shop") && TBLiveGlobals.enableSubscribeCardFrame()) {
                    show();
                }
            }
        }
    }


    /**
     * The single event that registration in setupView subscribes this view to.
     */
    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91146")) {
            return (String[]) ipChange.ipc$dispatch("91146", new Object[]{this});
        }
        return (new String[]{"com.taobao.taolive.room.subscribe_card_show"});
    }

    /**
     * Cancel tracks the tap and closes the card at once. Subscribe only sends a follow request,
     * and the card stays open until that request succeeds or the countdown ends.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91155")) {
            ipChange.ipc$dispatch("91155", new Object[]{this, view});
            return;
        }

        int viewId = view.getId();

        if (viewId == R.id.card_cancel_button) {
            TrackUtils.trackBtnWithExtras("cancelSubscribe");
            hide();
        } else if (viewId == R.id.card_subscribe_button) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
            // Without a broadcaster the tap does nothing, and no tracking is sent.
            if (null != videoInfo && null != videoInfo.broadCaster) {
                final String accountId = videoInfo.broadCaster.accountId;
                final String type = videoInfo.broadCaster.type;

                TrackUtils.trackBtnWithExtras("subscribe");

                // The source sent with the follow request is 1 when the broadcaster's type is
                // "shop" and 2 otherwise. String.valueOf turns a null type into "null", which also
                // gives 2.
                int followSource = 2;
                if ("shop".equals(String.valueOf(type))) {
                    followSource = 1;
                }

                TBLiveFollowBusiness followBusiness = new TBLiveFollowBusiness(accountId, followSource, "livewatch", new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-171818850);
                        ReportUtil.addClassCallTime(656908312);
                    }

                    @Override
                    public void onSuccess(int requestType, NetResponse response, boolean following) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "91247")) {
                            ipChange.ipc$dispatch("91247", new Object[]{this, Integer.valueOf(requestType), response, Boolean.valueOf(following)});
                            return;
                        }
                        // On success the viewer sees a confirmation toast and the card closes.
                        Toast.makeText(mContext, mContext.getString(R.string.taolive_user_account_subscribe_success), Toast.LENGTH_SHORT).show();
                        hide();
                    }

                    @Override
                    public void onError(int requestType, NetResponse response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "91244")) {
                            ipChange.ipc$dispatch("91244", new Object[]{this, Integer.valueOf(requestType), response});
                            return;
                        }
                        // On failure the server message in getRetMsg is shown when it is
                        // non-empty, and the generic failure string is used otherwise. The card
                        // stays open, so the viewer can tap subscribe again.
                        String errorMsg = mContext.getString(R.string.taolive_user_account_subscribe_fail);
                        if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                            errorMsg = response.getRetMsg();
                        }
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }, true);

                // Nothing in this method disables the button, so each tap starts a new request.
                followBusiness.follow();
            }

        }
    }

    /**
     * Always reports true to the base class.
     */
    @Override
    public boolean isLazyLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91141")) {
            return ((Boolean) ipChange.ipc$dispatch("91141", new Object[]{this})).booleanValue();
        }
        return (true);
    }


    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91183")) {
            ipChange.ipc$dispatch("91183", new Object[]{this});
            return;
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91188")) {
            ipChange.ipc$dispatch("91188", new Object[]{this});
            return;
        }
    }


}
