/*
 * Shows a follow button for the live room's broadcaster and keeps its follow state in sync with
 * the server and the rest of the room. Either initView overload inflates the layout, then runs
 * initView() and setupView(); setupView reads the broadcaster from the data model, applies its
 * follow flag, and registers a room-switch message listener and an event-center observer, which
 * destroy later unregisters. Follow state arrives from server checks, from click-driven follow
 * requests and from room events, and all of these pass through updateFollowStatus, which writes
 * the flag back into the broadcaster's AccountInfo. After a successful follow it sends messages to
 * the room topic and a subscribe request.
 */
package com.taobao.taolive.room.ui.follow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.alilive.aliliveframework.component.IBaseComponent;
import com.taobao.alilive.aliliveframework.component.IComponentCreator;
import com.taobao.alilive.aliliveframework.component.IFollow;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.subscribe.SubscribeBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.dataadapter.RoomDataAdapter;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;

import java.util.HashMap;

import me.ele.R;

/**
 * One object serves as the button's click listener, the room component, the event-center observer
 * and the network listener that receives SubscribeBusiness results.
 */
public class FollowController implements View.OnClickListener, IFollow, IEventObserver, INetworkListener {

    /**
     * Account type codes passed to TBLiveFollowBusiness; onClick maps a broadcaster type of "shop"
     * to SHOP and every other type to DAREN.
     */
    private static final int ACCOUNT_TYPE_SHOP = 1;
    private static final int ACCOUNT_TYPE_DAREN = 2;

    /**
     * Values stored as the tag of mFollowStatus; onClick reads the tag, and only TAG_UNFOLLOW
     * leads to a follow request.
     */
    private static final int TAG_FOLLOWED = 1000;
    private static final int TAG_UNFOLLOW = 1001;

    private View mContainer;
    private TextView followText;
    private ImageView followIcon;
    private LinearLayout mFollowStatus;
    protected TBLiveDataModel mLiveDataModel;

    private SubscribeBusiness mSubscribeBusiness;
    /**
     * Delayed task posted on mFollowStatus; while it is non-null a check is pending, and the field
     * is cleared either by the task itself or by stopFollowCheck.
     */
    private Runnable mFollowCheckRunnable;
    private InteractBusiness mInteractBusiness;
    /**
     * Used only for the fan-medal message in sendCustomMessage; destroy nulls this one, but
     * mInteractBusiness is only destroyed and keeps its reference.
     */
    private InteractBusiness mInteractBusinessV2;
    private Context mContext;
    /**
     * Broadcaster account id recorded by updateFollowInfo, which is its only writer; follow and
     * unfollow events carrying any other id are ignored.
     */
    private String mCurrentAccountId;


    public FollowController(Context context, TBLiveDataModel liveDataModel) {
        mContext = context;
        mLiveDataModel = liveDataModel;
    }

    /**
     * If viewStub is null, mContainer keeps whatever it held before, and that view is still hidden
     * and returned.
     */
    @Override
    public View initView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            mContainer = viewStub.inflate();
            init();
        }
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        return mContainer;
    }

    @Override
    public View initView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // With attachToRoot set to true, inflate returns viewGroup itself, so mContainer is
            // the parent and the findViewById calls in initView() search the whole parent.
            mContainer = LayoutInflater.from(mContext).inflate(getLayoutId(), viewGroup, true);
            init();
        }
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        return mContainer;
    }

    /**
     * Cancels the pending delayed check, releases both interact businesses, then undoes the two
     * registrations made in setupView.
     */
    @Override
    public void destroy() {
        // 停掉检查
        stopFollowCheck();
        if (mInteractBusiness != null) {
            mInteractBusiness.destroy();
        }
        if (mInteractBusinessV2 != null) {
            mInteractBusinessV2.destroy();
            mInteractBusinessV2 = null;
        }
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private int getLayoutId() {
        return R.layout.taolive_frame_follow;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string such as "red1"; it is
     * caught here, so the text keeps its previous color.
     */
    @Override
    public void setTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            if (followText != null) {
                followText.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both colors are required; they form a left-to-right gradient with 12dp corners, and a
     * malformed color leaves the existing background unchanged.
     */
    @Override
    public void setColor(String color1, String color2) {
        if (null == mFollowStatus || TextUtils.isEmpty(color1) || TextUtils.isEmpty(color2)) {
            return;
        }
        try {
            int[] colors = new int[]{Color.parseColor(color1), Color.parseColor(color2)};//分别为开始颜色，结束颜色
            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            bg.setCornerRadius(AndroidUtils.dip2px(mContext, 12.0F));
            mFollowStatus.setBackgroundDrawable(bg);
        } catch (IllegalArgumentException e) {
            //do nothing
        }
    }

    /**
     * Requires mContainer to be inflated already; init() only runs after inflation succeeds, so
     * this call order holds.
     */
    private void initView() {
        mFollowStatus = (LinearLayout) mContainer.findViewById(R.id.taolive_follow_status);
        mFollowStatus.setOnClickListener(this);
        followIcon = (ImageView) mContainer.findViewById(R.id.taolive_follow_icon);
        followIcon.setImageResource(R.drawable.taolive_we_light);
        followText = (TextView) mContainer.findViewById(R.id.taolive_follow_text);
    }

    /**
     * When the data model has no broadcaster, this returns before registering anything, so room
     * switches and room events are never received. If the broadcaster is not yet followed, the
     * delayed follow check is started.
     */
    public void setupView() {
        AccountInfo accountInfo = RoomDataAdapter.getBroadCaster(mLiveDataModel);
        if (accountInfo == null) {
            return;
        }
        if (!updateFollowInfo(accountInfo)) {
            startFollowCheck();
        }
        // The filter passes through message type 1039 only; every other type is dropped before it
        // reaches mMessageListener.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                // 1039: 直播间切换消息
                if (messageType == 1039) {
                    return true;
                }
                return false;
            }
        });
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    private void init() {
        initView();
        setupView();
    }

    //检查关注状态
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageType, Object message) {
            if (messageType == 1039) {
                if (message != null && message instanceof TBTVProgramMessage) {
                    TBTVProgramMessage tvMessage = (TBTVProgramMessage) message;
                    if (tvMessage.liveDO != null && tvMessage.liveDO.accountDo != null) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "onMessageReceived roomSwitch time = " + System.currentTimeMillis());
                        checkFollowStatus(tvMessage.liveDO.accountDo.accountId);
                    }
                }
            }
        }
    };

    /**
     * Applies the model's flag to the button without sending messages and records the account id.
     * It returns the flag, so a true result tells setupView that no delayed check is needed.
     */
    private boolean updateFollowInfo(AccountInfo accountInfo) {
        if (accountInfo != null) {
            updateFollowStatus(accountInfo.follow, false);
            mCurrentAccountId = accountInfo.accountId;
            return accountInfo.follow;
        }
        return false;
    }

    /**
     * Queries with type 0 and no follow type; isFollow() starts the request. On success the button
     * is updated without sending messages, the delayed check stops once followed, and the result
     * is broadcast as get_follow_status. Errors are ignored, so the current state stays.
     */
    private void checkFollowStatus(String accountId) {
        new TBLiveFollowBusiness(accountId, 0, null,
                new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                    @Override
                    public void onSuccess(int retType, NetResponse response, boolean isFollow) {
                        updateFollowStatus(isFollow, false);
                        if (isFollow) {
                            stopFollowCheck();
                        }
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.get_follow_status", isFollow);
                    }

                    @Override
                    public void onError(int errCode, NetResponse response) {
                    }
                }).isFollow();
    }

    /**
     * Re-enables the button that onClick disabled. The tag records the state for the next click,
     * and only the unfollowed branch sets the label. Messages go out only when follow and
     * sendMessage are both true, for example after a successful click or a matching follow event.
     */
    private void updateFollowStatus(boolean follow, boolean sendMessage) {
        mFollowStatus.setEnabled(true);
        if (follow) {
            mFollowStatus.setVisibility(View.GONE);
            mFollowStatus.setTag(TAG_FOLLOWED);
        } else {
            mFollowStatus.setVisibility(View.GONE);
            followText.setText(R.string.taolive_follow_button_unfollow2);
            mFollowStatus.setTag(TAG_UNFOLLOW);
        }
        if (follow && sendMessage) {
            sendCustomMessage("follow");
        }
        updateVideoInfo(follow);
    }

    /**
     * Mirrors the state into the broadcaster's AccountInfo so that later reads of the model, such
     * as in setupView, see the new flag.
     */
    private void updateVideoInfo(boolean follow) {
        AccountInfo accountInfo = RoomDataAdapter.getBroadCaster(mLiveDataModel);
        if (accountInfo != null) {
            accountInfo.follow = follow;
        }
    }


    /**
     * Takes topic and receiver from VideoInfo first and from FandomInfo only when there is no
     * VideoInfo; without a topic nothing is sent at all.
     */
    private void sendCustomMessage(String type) {
        if (mInteractBusiness == null) {
            mInteractBusiness = new InteractBusiness();
        }

        boolean useMtop = true;
        String topic = null;
        String receiver = null;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
        if (videoInfo != null) {
            useMtop = videoInfo.publishCommentsUseMtop;
            topic = videoInfo.topic;
            if (videoInfo.broadCaster != null) {
                receiver = videoInfo.broadCaster.accountId;
            }
        } else if (fandomInfo != null) {
            topic = fandomInfo.topic;
            if (fandomInfo.broadCaster != null) {
                receiver = fandomInfo.broadCaster.accountId;
            }
        }
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        // Only "follow" sends this text message; share types skip straight to the medal message.
        // The route is chosen in order: any FandomInfo uses the fandom call, else
        // publishCommentsUseMtop picks V2, else the plain send.
        if ("follow".equals(type)) {
            if (fandomInfo != null) {
                mInteractBusiness.sendMessageFandom(receiver, topic, "\u2042\u2230\u23c7" + type, null, null);
            } else if (useMtop) {
                mInteractBusiness.sendMessageV2(receiver, topic, "\u2042\u2230\u23c7" + type, null, null);
            } else {
                mInteractBusiness.sendMessage(topic, "\u2042\u2230\u23c7" + type);
            }
        }

        // 发送粉丝勋章
        if (mInteractBusinessV2 == null) {
            mInteractBusinessV2 = new InteractBusiness();
        }
        // Copies the render map into a new HashMap so that adding enhancedType does not alter the
        // map held by FansLevelInfo.
        HashMap msgExt = new HashMap<>(FansLevelInfo.getInstace().getRenderMap());
        msgExt.put("enhancedType", type);
        if (fandomInfo != null) {
            mInteractBusinessV2.sendMessageFandom(receiver, topic, "test", msgExt, null);
        } else {
            mInteractBusinessV2.sendMessageV2(receiver, topic, "test", msgExt, null);
        }
    }

    /**
     * Reuses the same Runnable if one is pending. The config value is in seconds, so a value of 5
     * posts the task 5000 ms later; when it runs, it only clears mFollowCheckRunnable.
     */
    private void startFollowCheck() {
        if (mFollowStatus != null) {
            if (null == mFollowCheckRunnable) {
                mFollowCheckRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mFollowCheckRunnable = null;
                    }
                };
            }
            int delayTime = TaoLiveConfig.getTimeForShowFollowHit();
            mFollowStatus.postDelayed(
                    mFollowCheckRunnable,
                    delayTime * 1000
            );
        }
    }

    /**
     * Removes the posted task and clears the field, so a later startFollowCheck builds a new one.
     */
    private void stopFollowCheck() {
        if (mFollowStatus != null && mFollowCheckRunnable != null) {
            mFollowStatus.removeCallbacks(mFollowCheckRunnable);
            mFollowCheckRunnable = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.taolive_follow_status) {
            view.setEnabled(false); // 处理快速点击造成接口请求多次的问题
            // A view without a tag is treated as followed, so the click sends no request.
            int tag = TAG_FOLLOWED;
            if (view.getTag() != null) {
                tag = (Integer) view.getTag();
            }
            // 关注
            String accountId = null;
            String accountType = null;
            String followForCrm = null;

            // The account comes from VideoInfo, from FandomInfo in a fandom room, or is left null,
            // which only gets logged.
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
            if (videoInfo != null) {
                if (videoInfo.broadCaster != null) {
                    accountId = videoInfo.broadCaster.accountId;
                    accountType = videoInfo.broadCaster.type;
                }
                followForCrm = videoInfo.relatedAccountId;
            } else if (TBLiveGlobals.isFandomRoom(mLiveDataModel)) {
                FandomInfo fandomInfo = TBLiveGlobals.getFandomInfo(mLiveDataModel);
                if (fandomInfo != null && fandomInfo.broadCaster != null) {
                    accountId = fandomInfo.broadCaster.accountId;
                    accountType = fandomInfo.broadCaster.type;
                }
            } else {
                if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "follow click  videoInfo=null");
                }
            }
            // Both the account id and its type are needed; otherwise the values are logged and
            // nothing is requested.
            if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountType)) {
                String followType = "livewatch";
                int followAccountType = ACCOUNT_TYPE_DAREN;
                if ("shop".equals(String.valueOf(accountType))) {
                    followAccountType = ACCOUNT_TYPE_SHOP;
                }
                if (tag == TAG_UNFOLLOW) {
                    // 关注
                    if (!TextUtils.isEmpty(followForCrm) && !"0".equals(followForCrm) && !followForCrm.equals(accountId)) {
                        new TBLiveFollowBusiness(followForCrm, ACCOUNT_TYPE_SHOP, followType, new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                            @Override
                            public void onSuccess(int retType, NetResponse response, boolean isFollow) {
                            }

                            @Override
                            public void onError(int errCode, NetResponse response) {
                            }
                        }).follow();
                    }
                    // 关注
                    new TBLiveFollowBusiness(accountId, followAccountType, followType, new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                        // On success: a toast, a subscribe request, stopping the delayed check, a
                        // button update that sends the follow messages, then two events that
                        // inform other room components.
                        @Override
                        public void onSuccess(int retType, NetResponse response, boolean isFollow) {
                            showToast(R.string.taolive_user_account_follow_success);
                            startSubscribeRequest();
                            stopFollowCheck();
                            updateFollowStatus(true, true);
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.update_follow_status", mCurrentAccountId);
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.subscribe_card_show");
                        }

                        @Override
                        public void onError(int errCode, NetResponse response) {
                            // A non-empty server message replaces the default failure text, and
                            // the button is re-enabled so the user can try again.
                            String msg = mContext.getString(R.string.taolive_user_account_follow_fail);
                            if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                                msg = response.getRetMsg();
                            }
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            mFollowStatus.setEnabled(true);
                        }
                    }).follow();
                    // Tracking runs right after the request is issued and does not wait for its
                    // result.
                    TrackUtils.trackFollow(mContext, accountId);
                }
            } else {
                if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "follow click  accountId=" + accountId + " accountType=" + accountType);
                }
            }
        }
    }

    /**
     * System errors go through onError, which ignores them.
     */
    @Override
    public void onSystemError(int cmdId, NetResponse response, Object handler) {
        onError(cmdId, response, handler);
    }

    /**
     * Only SubscribeBusiness results count: what equal to 0 sets the broadcaster's follow flag to
     * true, and any other value sets it to false.
     */
    @Override
    public void onSuccess(int what, NetResponse response, NetBaseOutDo result, Object handler) {
        if (handler instanceof SubscribeBusiness) {
            AccountInfo accountInfo = RoomDataAdapter.getBroadCaster(mLiveDataModel);
            if (accountInfo != null) {
                accountInfo.follow = what == 0;
            }
        }
    }

    @Override
    public void onError(int what, NetResponse response, Object handler) {
    }

    private void showToast(int strId) {
        Toast.makeText(mContext, mContext.getString(strId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Subscribes only in rooms with VideoInfo; an account id that parses to zero or less is
     * skipped.
     */
    private void startSubscribeRequest() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        if (videoInfo != null && videoInfo.broadCaster != null) {
            if (mSubscribeBusiness == null) {
                mSubscribeBusiness = new SubscribeBusiness(this);
            }
            long accountId = StringUtil.parseLong(videoInfo.broadCaster.accountId);
            if (accountId > 0) {
                mSubscribeBusiness.subscribe(accountId);
            }
        }
    }

    /**
     * Builds the controller with no data model; onBindData is the setter that supplies one
     * afterwards.
     */
    public static class FollowCreator implements IComponentCreator {

        @Override
        public IBaseComponent createInstance(Context context, boolean isPortrait) {
            return new FollowController(context, null);
        }
    }

    /**
     * Follow and unfollow events change the button only when their account id matches
     * mCurrentAccountId. check_follow queries that account again, and a share click sends the
     * medal message typed "fandomShare" in fandom rooms and "share" elsewhere.
     */
    @Override
    public void onEvent(String eventType, Object data) {
        if ("com.taobao.taolive.room.follow".equals(eventType)) {
            if (data != null && data instanceof String) {
                String recvAccountId = (String) data;
                if (TextUtils.equals(recvAccountId, mCurrentAccountId)) {
                    updateFollowStatus(true, true);
                }
            }
        } else if ("com.taobao.taolive.room.check_follow".equals(eventType)) {
            checkFollowStatus(mCurrentAccountId);
        } else if ("com.taobao.taolive.room.unfollow".equals(eventType)) {
            if (data != null && data instanceof String) {
                String recvAccountId = (String) data;
                if (TextUtils.equals(recvAccountId, mCurrentAccountId)) {
                    updateFollowStatus(false, false);
                }
            }
        } else if ("com.taobao.taolive.room.share.click".equals(eventType)) {
            sendCustomMessage(TBLiveGlobals.isFandomRoom(mLiveDataModel) ? "fandomShare" : "share");
        }
    }

    /**
     * These names must match the branches in onEvent; an event left out here never reaches it.
     */
    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.taolive.room.follow",
                "com.taobao.taolive.room.check_follow",
                "com.taobao.taolive.room.unfollow",
                "com.taobao.taolive.room.share.click",
        };
    }

    /**
     * Replaces only the model reference; setupView is not run again, so follow state and listeners
     * stay as they were.
     */
    public void onBindData(TBLiveDataModel dataModel) {
        mLiveDataModel = dataModel;
    }
}
