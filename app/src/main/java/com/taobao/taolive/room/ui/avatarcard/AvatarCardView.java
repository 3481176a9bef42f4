/*
 * Shows a popup card for the current room's broadcaster, with a follow button and views for up to
 * three live entries, built on BasePopupView. After setupView registers it with TBLiveEventCenter,
 * an avatar-card-show event runs request, which records the broadcaster's account id and whether a
 * network failure should fall back to opening the account page. While the card is showing,
 * onResume repeats that with the fallback off. show and hide toggle the content and cover views
 * and post paired disable and enable events to the rest of the room. The follow button switches
 * between two states, and each click sends a follow or unfollow request keyed by mAccountId, then
 * flips the button on success. destroy unregisters the observer and releases the unfollow request
 * object.
 */
package com.taobao.taolive.room.ui.avatarcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.account.TBLiveFollowBusiness;
import com.taobao.taolive.room.business.account.unfollow.FollowCancelBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.dataadapter.RoomDataAdapter;
import com.taobao.taolive.room.ui.view.BasePopupView;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.ToastUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.AccountInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import me.ele.R;

public class AvatarCardView extends BasePopupView implements IEventObserver, INetworkListener {
    /**
     * Broadcaster id used by both follow and unfollow requests; it stays at the long default 0
     * until request has run with a non-null broadcaster.
     */
    private long mAccountId;
    private AliUrlImageView mBroadCasterLevel;
    private TextView mBroadCasterName;
    private AliUrlImageView mBroadCasterPic;
    private View mChatLeftView;
    private TextView mChatTextView;

    /**
     * Optional view behind the card; init makes a tap on it close the card, and show and hide
     * toggle its visibility with the card.
     */
    protected View mCover;
    private Button mFollowedButton;
    private TextView mGroupContent;
    private AliUrlImageView mGroupIcon;
    private ViewGroup mGroupLayout;
    private TextView mGroupName;
    private TextView mHomeTextView;
    private AliUrlImageView[] mLiveImageViews;
    private View[] mLiveCardViews;
    private TextView[] mLiveStatus;
    private TextView mNoLiveLayout;
    /**
     * When true, onSystemError navigates to the broadcaster's account page after showing the error
     * toast; request(true) from the show event sets it, and request(false) from onResume clears
     * it.
     */
    private boolean mNeedDegree = true;

    protected TBLiveDataModel mLiveDataModel;

    private AliUrlImageView mIvAvatarFrame;
    private boolean mShopEmbedType;
    private View mShopLeftView;
    private TextView mShopTextView;
    /**
     * Created on the first unfollow click and reused for later ones; destroy releases it and sets
     * the field back to null.
     */
    protected FollowCancelBusiness mFollowCancelBusiness;

    public AvatarCardView(@NonNull Context context, @NonNull ViewGroup parentView, TBLiveDataModel liveDataModel, View coverView) {
        super(context, parentView);
        mLiveDataModel = liveDataModel;
        init(coverView);
    }

    public AvatarCardView(@NonNull Context context, @NonNull ViewGroup parentView, TBLiveDataModel liveDataModel, View coverView, boolean fromRight) {
        super(context, parentView, fromRight);
        mLiveDataModel = liveDataModel;
        init(coverView);
    }

    public void setShopEmbedType(boolean shopEmbedType) {
        mShopEmbedType = shopEmbedType;
    }

    /**
     * Starts the card as GONE so nothing is visible until show is called; a null cover simply gets
     * no tap-to-close handler.
     */
    protected void init(View cover) {
        mCover = cover;
        if (mCover != null) {
            mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
        this.setVisibility(View.GONE);
    }

    /**
     * Registration must be balanced by destroy, otherwise the event center keeps a reference to
     * this view.
     */
    public void setupView() {
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    public void onBindData(TBLiveDataModel liveDataModel) {
        mLiveDataModel = liveDataModel;
    }

    public void destroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        if (mFollowCancelBusiness != null) {
            mFollowCancelBusiness.destroy();
            mFollowCancelBusiness = null;
        }
    }

    @Override
    public View onCreateContentView(ViewGroup popView) {
        // With no container there is nothing to inflate into, so null is returned and none of the
        // child view fields are assigned.
        if (popView == null) {
            return null;
        }
        mContentView = popView;
        View view = null;
        // Both branches inflate the same layout with attachToRoot false, so the view is added
        // below with explicit bottom-aligned params instead of the layout's own.
        if (mbPopFromRight) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.taolive_avatar_card_layout, mContentView, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.taolive_avatar_card_layout, mContentView, false);
        }

        mBroadCasterLevel = (AliUrlImageView)view.findViewById(R.id.broadCaster_level);
        mBroadCasterName = (TextView)view.findViewById(R.id.broadCaster_name);
        mBroadCasterPic = (AliUrlImageView)view.findViewById(R.id.broadCaster_pic);
        mIvAvatarFrame = (AliUrlImageView)view.findViewById(R.id.iv_avatar_frame);
        mFollowedButton = (Button)view.findViewById(R.id.follow_button);
        mGroupContent = (TextView)view.findViewById(R.id.quanzi_content);
        mGroupLayout = (ViewGroup)view.findViewById(R.id.quanzi_layout);
        mGroupIcon = (AliUrlImageView)view.findViewById(R.id.quanzi_icon);
        mGroupName = (TextView)view.findViewById(R.id.quanzi_name);
        mNoLiveLayout = (TextView)view.findViewById(R.id.taolvie_avatar_card_no_live);
        // The three live-entry slots are held in parallel arrays, so index i of the card, image
        // and status arrays refers to the same entry.
        mLiveCardViews = new View[3];
        mLiveCardViews[0] = view.findViewById(R.id.taolive_avatar_card_0);
        mLiveCardViews[1] = view.findViewById(R.id.taolive_avatar_card_1);
        mLiveCardViews[2] = view.findViewById(R.id.taolive_avatar_card_2);

        mLiveImageViews = new AliUrlImageView[3];
        mLiveImageViews[0] = (AliUrlImageView)view.findViewById(R.id.taolive_avatar_card_live_0);
        mLiveImageViews[1] = (AliUrlImageView)view.findViewById(R.id.taolive_avatar_card_live_1);
        mLiveImageViews[2] = (AliUrlImageView)view.findViewById(R.id.taolive_avatar_card_live_2);

        mLiveStatus = new TextView[3];
        mLiveStatus[0] = (TextView)view.findViewById(R.id.taolive_avatar_card_live_status_0);
        mLiveStatus[1] = (TextView)view.findViewById(R.id.taolive_avatar_card_live_status_1);
        mLiveStatus[2] = (TextView)view.findViewById(R.id.taolive_avatar_card_live_status_2);

        mHomeTextView = (TextView)view.findViewById(R.id.home_textview);
        mShopTextView = (TextView)view.findViewById(R.id.shop_textview);
        mChatTextView = (TextView)view.findViewById(R.id.chat_textview);

        mShopLeftView = view.findViewById(R.id.shop_left_img);
        mChatLeftView = view.findViewById(R.id.chat_left_img);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        mContentView.addView(view, params);

        // The container stays hidden until show makes it visible, even though the inflated card
        // has already been added to it.
        mContentView.setVisibility(View.GONE);

        return mContentView;
    }

    @Override
    public void show() {
        // Returning early when already visible keeps a repeated show from posting the disable
        // events and the show tracking a second time.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        super.show();
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
        }
        // These disable events are matched by the enable events that hide posts.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_ubee");
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "avatarCard");

        TrackUtils.trackShow("Show-AnchorCard", null);
    }

    @Override
    public void hide() {
        // Unlike show, there is no visibility guard here, so each call posts the enable events
        // again.
        super.hide();
        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_ubee");
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_updown_switch");
    }

    /**
     * Only records state: it stores the fallback flag and, when a broadcaster exists, replaces
     * mAccountId with its parsed id, leaving the previous id in place otherwise.
     */
    private void request(boolean needDegree) {
        mNeedDegree = needDegree;
        AccountInfo accountInfo = RoomDataAdapter.getBroadCaster();
        if (accountInfo != null) {
            mAccountId = StringUtil.parseLong(accountInfo.accountId);
        }
    }

    @Override
    protected FrameLayout.LayoutParams onCreateLayoutParams(View contentView, DisplayMetrics dm) {
        // Existing params on the content view are reused and changed in place; full-size params
        // are created only when none are set.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // From the right the card is a top-right square whose sides both equal the screen's
        // smaller dimension, for example 1080 by 1080 on a 1080 by 2340 screen; otherwise it sits
        // bottom-left at that width with wrapped height.
        if (mbPopFromRight) {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.width = AndroidUtils.getScreenMinWidth();
            params.height = AndroidUtils.getScreenMinWidth();
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params.width = AndroidUtils.getScreenMinWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return params;
    }

    /**
     * Every call replaces the click listener, so the button's state and its action always match:
     * followed means a click unfollows, and not followed means a click follows.
     */
    private void refreshFollowButton(boolean alreadyFollow) {
        if (alreadyFollow) {
            mFollowedButton.setBackgroundResource(R.drawable.taolive_avatar_card_followed_bg);
            mFollowedButton.setText("已关注");
            mFollowedButton.setTextColor(Color.parseColor("#999999"));
            mFollowedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFollowCancelBusiness == null) {
                        // The anonymous listener's onError routes to its own onSystemError, so any
                        // failure shows the same retry toast and leaves the button unchanged.
                        mFollowCancelBusiness = new FollowCancelBusiness(new INetworkListener() {
                            @Override
                            public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object Object) {
                                // Success flips the button back to the follow state and posts the
                                // unfollow event with the id as a string.
                                refreshFollowButton(false);
                                ToastUtils.showToast(mContext, "取消成功，感谢你过去的陪伴，谢谢");
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.unfollow", String.valueOf(mAccountId));
                            }

                            @Override
                            public void onError(int requestType, NetResponse response, Object Object) {
                                onSystemError(requestType, response, Object);
                            }

                            @Override
                            public void onSystemError(int requestType, NetResponse response, Object Object) {
                                ToastUtils.showToast(mContext, "取消关注失败，请重试");
                            }
                        });
                    }
                    mFollowCancelBusiness.unFollow(mAccountId);
                    TrackUtils.trackBtnWithExtras("CancelAccountFollow");
                }
            });
        } else {
            mFollowedButton.setBackgroundResource(R.drawable.taolive_avatar_card_follow_bg);
            mFollowedButton.setText("+ 关注");
            mFollowedButton.setTextColor(Color.WHITE);
            mFollowedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The broadcaster is looked up again on each click; if it is null the click
                    // does nothing, not even tracking.
                    AccountInfo accountInfo = RoomDataAdapter.getBroadCaster();
                    if (accountInfo != null) {
                        // 1 for shop accounts, 2 for all others
                        int accountType = 2;
                        if ("shop".equals(accountInfo.type)) {
                            accountType = 1;
                        }
                        String trackId = "livewatch";
                        // A new follow request object is built on every click, unlike the unfollow
                        // object, which is cached.
                        new TBLiveFollowBusiness(String.valueOf(mAccountId), accountType, trackId, new TBLiveFollowBusiness.TBLiveFollowBusinessCallback() {
                            @Override
                            public void onSuccess(int requestType, NetResponse response, boolean alreadyFollow) {
                                // After a successful follow the button switches to the followed
                                // state, so its next click sends an unfollow request.
                                refreshFollowButton(true);
                                ToastUtils.showToast(mContext, "谢谢你喜欢我，我会继续努力的");
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.follow", String.valueOf(mAccountId));
                                VideoInfo mVideoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                                // Each link in the chain is null-checked before types is read, so
                                // missing video or broadcaster data just skips the subscribe step.
                                if (mVideoInfo != null && mVideoInfo.broadCaster != null && mVideoInfo.broadCaster.types != null) {
                                    // For a shop broadcaster with the subscribe-card frame
                                    // enabled, the avatar card closes and a subscribe-card event
                                    // is posted in its place.
                                    if (mVideoInfo.broadCaster.types.contains("shop") && TBLiveGlobals.enableSubscribeCardFrame()) {
                                        hide();
                                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.subscribe_card_show");
                                    }
                                }
                            }

                            @Override
                            public void onError(int requestType, NetResponse response) {
                                // The message starts from the localized follow-failure string; a
                                // non-empty server message is put in front, so "busy" becomes
                                // "busy," followed by that string.
                                String msg = TLiveAdapter.getInstance().getApplicationAdapter().getApplication().getString(R.string.taolive_user_account_follow_fail);
                                if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                                    msg = response.getRetMsg() + "," + msg;
                                }
                                ToastUtils.showToast(mContext, msg);
                            }
                        }).follow();
                        TrackUtils.trackBtnWithExtras("AccountFollow");
                    }
                }
            });
        }
    }

    /**
     * Refreshes only while the card is visible, passing false so a failure here shows a toast
     * without leaving the room.
     */
    public void onResume() {
        if (isShowing()) {
            request(false);
        }
    }

    @Override
    public void onError(int requestType, NetResponse netResponse, Object o) {
        onSystemError(requestType, netResponse, o);
    }

    @Override
    public void onSystemError(int requestType, NetResponse netResponse, Object o) {
        // Shows the server's message when a response exists and a fixed fallback text when it is
        // null.
        if (netResponse != null) {
            ToastUtils.showToast(mContext, netResponse.getRetMsg());
        } else {
            ToastUtils.showToast(mContext, "未知错误");
        }
        if (mNeedDegree) {
            AccountInfo accountInfo = RoomDataAdapter.getBroadCaster();
            if (accountInfo != null) {
                // The URL from ActionUtils.getDarenUrl is the default; a non-empty
                // accountInfoNewUrl replaces it.
                String accountInfoUrl = ActionUtils.getDarenUrl(accountInfo.accountId);
                if (!TextUtils.isEmpty(accountInfo.accountInfoNewUrl)) {
                    accountInfoUrl = accountInfo.accountInfoNewUrl;
                }
                // Tracking properties for the next page are updated before navigating.
                TrackUtils.updateNextPageProperties();
                NavUtils.nav(mContext, accountInfoUrl);
            }
        }
    }

    @Override
    public void onEvent(String eventType, Object object) {
        // Only the avatar-card-show event is handled, and it is also the only one listed in
        // observeEvents.
        if ("com.taobao.taolive.room.avatar_card_show".equals(eventType)) {
            request(true);
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[] {"com.taobao.taolive.room.avatar_card_show"};
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {

    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }
}
