/*
 * Shows PK banner messages in two view slots that take turns. Input comes from two paths:
 * type-1061 engine messages parsed as PKUserInfoModel and matched against the current PK id, and
 * an event-center assist event whose over-limit favor model produces a single type-3 banner per PK
 * id. showTopMessage shows a banner at once when both slots are hidden and queues it otherwise;
 * when a slot reports its show has ended, the next queued banner goes into the other slot.
 * Listeners are registered in the constructor and removed in onDestroy, and initView must run
 * before messages arrive, since they are dropped while nextTopMessageView is null.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSON;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.room.business.pk.PKFavorCartResponseData;
import com.taobao.taolive.room.business.pk.PKFavorModel;
import com.taobao.taolive.room.business.pk.PKUserInfoModel;
import com.taobao.taolive.room.ui.chat.ChatTopMessage;
import com.taobao.taolive.room.ui.chat.LivePriorityQueue;
import com.taobao.taolive.room.ui.chat.PriorityElem;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.HashMap;

public class PKAssistStyleController implements IEventObserver, IPKViewLifeCycle {

    private Context mContext;

    private TopPKMessageView topMessageView0;
    private TopPKMessageView topMessageView1;
    /**
     * Points to the slot the next banner will enter; switchTopMessageForce swaps it after each
     * switch, so banners go 0, 1, 0, 1.
     */
    private TopPKMessageView nextTopMessageView;
    /**
     * Holds banners that arrive while a slot is visible; they are polled one at a time when a slot
     * reports show end.
     */
    private LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();

    /**
     * PK ids whose over-limit banner has already been shown, so onEvent shows it at most once per
     * id until onDestroy clears the map.
     */
    private HashMap<Long, Boolean> pkFavorMap = new HashMap<>();

    private View mContainer;

    private BBConnectingModel bbConnectingModel;

    /**
     * Zero until setPkDatas is called; incoming 1061 messages whose pkId differs are ignored.
     */
    private long mPkId;

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object message) {
            switch (type) {
                case 1061:
                    if (message instanceof String) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ",
                                "onMessageReceived assist " + message);
                        PKUserInfoModel pkUserInfoModel = JSON.parseObject(
                                String.valueOf(message), PKUserInfoModel.class);
                        if (pkUserInfoModel != null && mPkId == pkUserInfoModel.pkId) {
                            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ",
                                    "onMessageReceived assist pikd = " + mPkId);
                            // 1: the current user, 4: another user
                            int type1 = 4;
                            // Ids are compared as strings, so a model userId 42 and a login id
                            // "42" give type 1.
                            if (TextUtils.equals(TLiveAdapter.getInstance().getLoginAdapter().getUserId(),
                                    String.valueOf(pkUserInfoModel.userId))) {
                                type1 = 1;
                            }
                            showTopMessage(type1, pkUserInfoModel);
                        }
                    }
                    break;
            }
        }

    };

    private TopPKMessageView.TopMsgShowStatusLisener mTopViewListener = new TopPKMessageView
            .TopMsgShowStatusLisener() {

        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if (mTopMessageQueue != null) {
                    // A null or non-ChatTopMessage result leaves both slots as they are, so the
                    // current banner stays until something else hides it.
                    PriorityElem topMsg = mTopMessageQueue.pollMessage();
                    if (topMsg instanceof ChatTopMessage) {
                        ChatTopMessage topMessage = (ChatTopMessage)topMsg;
                        nextTopMessageView.setTopViewStyle(topMessage);
                        switchTopMessageForce();
                    }
                }
            }
        }

        @Override
        public void onTopViewHideForce() {
            closeTopMessageAll();
        }
    };

    /**
     * Listeners are registered here, before initView, so messages that come earlier are dropped
     * because nextTopMessageView is still null.
     */
    public PKAssistStyleController(Context context) {
        init();
        mContext = context;
    }

    public void setPkDatas(long pkId, BBConnectingModel bbConnectingModel) {
        this.bbConnectingModel = bbConnectingModel;
        mPkId = pkId;
    }

    /**
     * Both slots hidden means the banner is shown immediately; otherwise it waits in the queue for
     * onTopViewShowEnd. A null message from setupChatTopMessage is dropped.
     */
    private void showTopMessage(int type, PKUserInfoModel model) {
        synchronized (this) {
            ChatTopMessage topMessage = setupChatTopMessage(type, model);
            if (topMessage == null) {
                return;
            }
            if (mTopMessageQueue == null || nextTopMessageView == null) {
                return;
            }
            if (isTopViewFirstShow()) {
                nextTopMessageView.setTopViewStyle(topMessage);
                switchTopMessageForce();
            } else {
                mTopMessageQueue.offerTopQueue(topMessage, false);
            }
        }
    }

    /**
     * Types 1 and 4 carry the model's level as a fanLevel extra, type 3 carries none, and any
     * other type yields null.
     */
    private ChatTopMessage setupChatTopMessage(int type, PKUserInfoModel model) {

        ChatTopMessage topMessage = null;

        ChatMessage message = new ChatMessage();
        message.mUserNick = model.name;
        message.mUserId = model.userId;

        if (type == 1) {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("fanLevel", String.valueOf(model.level));
            topMessage = new ChatTopMessage(type, message, extras);
        } else if (type == 3) {
            topMessage = new ChatTopMessage(type, message);
        } else if (type == 4) {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("fanLevel", String.valueOf(model.level));
            topMessage = new ChatTopMessage(type, message, extras);
        }
        return topMessage;
    }

    @Override
    public void init() {
        TBLiveEventCenter.getInstance().registerObserver(this);
        FansLevelInfo.getInstace().getResources();
        // The filter admits only type 1061, the only case the listener's switch handles.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                if (type == 1061) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View initView(View container) {
        if (container instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) container;
            viewStub.setLayoutResource(R.layout.taolive_frame_pk_style_msg_layout);
            mContainer = viewStub.inflate();
            topMessageView0 = mContainer.findViewById(R.id.taolive_pk_message_view0);
            topMessageView1 = mContainer.findViewById(R.id.taolive_pk_message_view1);
            topMessageView0.setVisibility(View.GONE);
            topMessageView1.setVisibility(View.GONE);

            topMessageView0.setShowStatusLisener(mTopViewListener);
            topMessageView1.setShowStatusLisener(mTopViewListener);
            nextTopMessageView = topMessageView0;
        }
        return mContainer;
    }

    private void closeTopMessageAll() {
        getTopMessageHideAnimator(topMessageView0);
        getTopMessageHideAnimator(topMessageView1);
    }

    /**
     * Fades out the slot not being filled, slides in the target slot, then moves the pointer to
     * the slot just faded.
     */
    private void switchTopMessageForce() {
        if (nextTopMessageView.equals(topMessageView0)) {
            getTopMessageHideAnimator(topMessageView1);
            getTopMessageEnterAnimator(topMessageView0, 0);
            nextTopMessageView = topMessageView1;
        } else {
            getTopMessageHideAnimator(topMessageView0);
            getTopMessageEnterAnimator(topMessageView1, 1);
            nextTopMessageView = topMessageView0;
        }
    }

    /**
     * True only when both slots exist and are GONE; a fading slot becomes GONE only at the end of
     * its 700 ms fade, so it still counts as visible until then.
     */
    private boolean isTopViewFirstShow() {
        if (topMessageView0 != null && topMessageView0.getVisibility() == View.GONE) {
            if (topMessageView1 != null && topMessageView1.getVisibility() == View.GONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * An already visible view is not animated again. An unmeasured view (width 0) is shown at once
     * and the other slot is hidden without a fade; otherwise it slides from -width to a 12 dp
     * offset over 1000 ms, e.g. width 300 px at density 3 slides from -300 to 36 px.
     */
    private void getTopMessageEnterAnimator(final TopPKMessageView view, int index) {
        if (view != null) {
            view.setShowRank();
        } else {
            return;
        }

        if (view.getVisibility() != View.VISIBLE) {
            float width = view.getMeasuredWidth();
            if (width <= 0) {
                view.setVisibility(View.VISIBLE);
                if (index == 0) {
                    topMessageView1.setVisibility(View.GONE);
                } else {
                    topMessageView0.setVisibility(View.GONE);
                }
            } else {
                int marginLeft = AndroidUtils.dip2px(mContext, 12);
                TranslateAnimation translate = new TranslateAnimation(0 - width, marginLeft, 0, 0);
                translate.setDuration(1000);
                translate.setInterpolator(new AccelerateDecelerateInterpolator());
                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.setVisibility(View.VISIBLE);
                view.startAnimation(translate);
            }
        }
    }

    /**
     * Only a view that is not GONE fades from alpha 1 to 0 over 700 ms and is set GONE at the end;
     * setHideRank is called either way.
     */
    private void getTopMessageHideAnimator(final TopPKMessageView view) {
        if (view != null) {
            view.setHideRank();
        } else {
            return;
        }

        if (view.getVisibility() != View.GONE) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(700);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }

    @Override
    public void onEvent(String s, Object o) {
        if ("com.taobao.taolive.room.pk.assist".equals(s)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onEvent assist " + mPkId);
            if (o instanceof PKFavorCartResponseData) {
                PKFavorCartResponseData pkFavorCartResponseData = (PKFavorCartResponseData) o;
                PKFavorModel pkFavorModel = pkFavorCartResponseData.model;

                if (pkFavorModel != null && pkFavorModel.overLimit && !pkFavorMap.containsKey(mPkId)) {

                    pkFavorMap.put(mPkId, true);

                    showMessageView(pkFavorModel);
                }
            }

        } else if ("com.taolive.taolive.pk.call_friend_share".equals(s)) {
            if (bbConnectingModel != null) {
                HashMap<String, String> utparams = new HashMap<>();
                utparams.put("VideoCallPk", "1");
                PKTrackUtil.clickTrack("VideoCallPK-share", bbConnectingModel.bUserId,
                        bbConnectingModel.bRoomId, String.valueOf(mPkId), utparams);
            }
        }
    }

    /**
     * The banner uses the logged-in user's id and nick; with no login adapter the model keeps its
     * default fields.
     */
    private void showMessageView(PKFavorModel pkFavorModel) {
        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ", "onEvent assist PKUserInfoModel = "+ JSON.toJSONString(pkFavorModel));
        PKUserInfoModel pkUserInfoModel = new PKUserInfoModel();

        ILoginAdapter loginAdapter = TLiveAdapter.getInstance().getLoginAdapter();
        if (loginAdapter != null) {
            pkUserInfoModel.userId = Long.valueOf(loginAdapter.getUserId());
            pkUserInfoModel.name = loginAdapter.getNick();
        }

        if (pkFavorModel.overLimit) {
            showTopMessage(3, pkUserInfoModel);
        } else {
            showTopMessage(1, pkUserInfoModel);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.taolive.room.pk.assist",
                "com.taolive.taolive.pk.call_friend_share"
        };
    }

    @Override
    public void onDestroy() {
        if (topMessageView0 != null) {
            topMessageView0.setHideRank();
        }
        if (topMessageView1 != null) {
            topMessageView1.setHideRank();
        }
        if (pkFavorMap != null) {
            pkFavorMap.clear();
        }
        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }
}
