/*
 * Fills the header of a video post with the author's avatar, name and badge, one shop card, a
 * follow button and a title whose topic tags can be tapped, and keeps the follow button in step
 * with the server. setData stores the author id and type, the shop id and type, and the shop ext
 * flags. The follow button's click listener later reads these to send a follow request, with or
 * without a shop collect activity id, or to open an unfollow confirmation dialog. Answers come
 * back through mListener (publisher follow) or mCallBack (shop favor). Both flip mFollowStatus,
 * redraw the button through setFollowStatus and post the new status with the content id on
 * EventBus2. Each method and callback first reads $ipChange, and when it holds an IpChange the
 * call goes to ipc$dispatch with a signature string and the arguments instead of running the body.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.http.ShardHeader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.network.EmptyCallback;
import me.ele.shopdetailv2.utils.ShopNetworkApi;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.onVideoResListener;
import me.ele.warlock.o2olifecircle.widgets.ConfirmUnFollowDialog;

/**
 * Works on views already inflated inside the parent passed to the constructor; the base class
 * supplies mParent, whose context is used for dialogs, toasts and navigation.
 */
public class VideoShopInfoView extends VideoInfoBaseView {
    /**
     * Static and shared by all instances; when it holds an IpChange, every method of this class
     * hands its call to it instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    // Result of the shop favor / unfavor requests
    private EmptyCallback<Boolean> mCallBack = new EmptyCallback<Boolean>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onSuccess(Call2 call, int code, Boolean bRet) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Only a non-null true result changes anything; false or null leaves the status
                // and button as they were and shows no message.
                if (bRet != null && bRet.booleanValue()) {
                    // Following ("1" or "2") becomes "0" and anything else becomes "1"; for
                    // example, a successful unfavor while the status is "2" leaves the status at
                    // "0" and shows the plain follow label.
                    if ("1".equals(VideoShopInfoView.this.mFollowStatus) || "2".equals(VideoShopInfoView.this.mFollowStatus)) {
                        VideoShopInfoView.this.setFollowStatus("0");
                    } else {
                        VideoShopInfoView.this.setFollowStatus("1");
                    }
                    // setFollowStatus has already stored the new value in mFollowStatus, so the
                    // event carries the status after the flip.
                    VideoShopInfoView videoShopInfoView = VideoShopInfoView.this;
                    videoShopInfoView.sendFollowEvent(videoShopInfoView.mFollowStatus);
                }
            } else {
                ipChange.ipc$dispatch("onResult.(Ljava/lang/Boolean;)V", new Object[]{this, bRet});
            }
        }
    };
    /**
     * Built in setData by concatenating the numeric content id into a string, and sent as the
     * event param so receivers can tell which video changed.
     */
    private String mContentId;
    /**
     * Package-visible status string: "1" means following, "2" mutual, and any other value not
     * following. It starts at "0" so a click before setData takes the follow path.
     */
    String mFollowStatus = "0";
    /**
     * Badge shown next to the avatar; setData hides it first and shows it again only when author
     * info is present.
     */
    private EleImageView mVlog;

    static {
        ReportUtil.addClassCallTime(466005304);
    }

    /**
     * Binds every child view by id from the parent; findViewById returns null for a missing id, so
     * the parent layout must contain btnFollow or attaching the click listener below throws.
     */
    public VideoShopInfoView(View parent) {
        super(parent);
        this.mAvarter = (EleImageView) parent.findViewById(R.id.iv_avarter);
        this.mVlog = (EleImageView) parent.findViewById(R.id.ivVlog);
        this.mName = (TextView) parent.findViewById(R.id.tvName);
        this.mBtnFollow = parent.findViewById(R.id.btnFollow);
        this.mIvEntranceTip = (TextView) parent.findViewById(R.id.iv_entrance_tip);
        this.mFollowLog = parent.findViewById(R.id.ivFollowLog);
        this.mTvFollow = (TextView) parent.findViewById(R.id.tvFollow);
        this.mShopInfoViewEle = (VideoEleShopInfoView) parent.findViewById(R.id.video_shop_info_view_ele);
        this.mShopInfoViewLorrezo = (VideoKbShopInfoView) parent.findViewById(R.id.video_shop_info_view_lorrezo);
        this.mVideoTitle = (TextView) parent.findViewById(R.id.tvTitle);
        this.mTags = (LinearLayout) parent.findViewById(R.id.ll_tags);
        this.mBtnFollow.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                boolean isCollection;
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // beShopType only decides how an unfollow is sent (shop unfavor or remove
                    // publisher follow); the two follow branches send identical requests.
                    if (VideoShopInfoView.this.beShopType) {
                        if ("1".equals(VideoShopInfoView.this.mFollowStatus) || "2".equals(VideoShopInfoView.this.mFollowStatus)) {
                            // false sends the confirmed unfollow through unFavorShop, whose answer
                            // arrives in mCallBack rather than mListener.
                            VideoShopInfoView.this.unFavorConfirm(false);
                            isCollection = false;
                        } else if (TextUtils.isEmpty(VideoShopInfoView.this.mUTShopType) || !VideoShopInfoView.this.mUTShopType.equals("ELEME_SHOP") || TextUtils.isEmpty(VideoShopInfoView.this.mUTShopId) || VideoShopInfoView.this.mExt == null || TextUtils.isEmpty(VideoShopInfoView.this.mExt.SHOP_COLLECT_ACTIVITY_ID) || !"1".equals(VideoShopInfoView.this.mExt.SUPPORT_COLLECT_SHOP_ACTIVITY)) {
                            new VideoPostPresenter().follow("mtop.ele.alsc.contentinteract.client.follow.followPublisher", VideoShopInfoView.this.publisherId, VideoShopInfoView.this.autorType, VideoShopInfoView.this.mUTShopId, null, VideoShopInfoView.this.mListener);
                            isCollection = false;
                        } else {
                            new VideoPostPresenter().follow("mtop.ele.alsc.contentinteract.client.follow.followPublisher", VideoShopInfoView.this.publisherId, VideoShopInfoView.this.autorType, VideoShopInfoView.this.mUTShopId, VideoShopInfoView.this.mExt.SHOP_COLLECT_ACTIVITY_ID, VideoShopInfoView.this.mListener);
                            isCollection = true;
                        }
                    } else if ("1".equals(VideoShopInfoView.this.mFollowStatus) || "2".equals(VideoShopInfoView.this.mFollowStatus)) {
                        // true sends the confirmed unfollow through removeFollowPerson, whose
                        // answer arrives in mListener.
                        VideoShopInfoView.this.unFavorConfirm(true);
                        isCollection = false;
                    } else if (TextUtils.isEmpty(VideoShopInfoView.this.mUTShopType) || !VideoShopInfoView.this.mUTShopType.equals("ELEME_SHOP") || TextUtils.isEmpty(VideoShopInfoView.this.mUTShopId) || VideoShopInfoView.this.mExt == null || TextUtils.isEmpty(VideoShopInfoView.this.mExt.SHOP_COLLECT_ACTIVITY_ID) || !"1".equals(VideoShopInfoView.this.mExt.SUPPORT_COLLECT_SHOP_ACTIVITY)) {
                        new VideoPostPresenter().follow("mtop.ele.alsc.contentinteract.client.follow.followPublisher", VideoShopInfoView.this.publisherId, VideoShopInfoView.this.autorType, VideoShopInfoView.this.mUTShopId, null, VideoShopInfoView.this.mListener);
                        isCollection = false;
                    } else {
                        new VideoPostPresenter().follow("mtop.ele.alsc.contentinteract.client.follow.followPublisher", VideoShopInfoView.this.publisherId, VideoShopInfoView.this.autorType, VideoShopInfoView.this.mUTShopId, VideoShopInfoView.this.mExt.SHOP_COLLECT_ACTIVITY_ID, VideoShopInfoView.this.mListener);
                        isCollection = true;
                    }
                    // Tracked on every tap, before any server answer and also for unfollow taps
                    // that only open the dialog; isCollection is true only when the activity id
                    // was sent.
                    VideoDetailUTTrack.ClickFollow(isCollection);
                    return;
                }
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            }
        });
    }

    /**
     * Asks the user before unfollowing; nothing is sent until the confirm button is pressed, and
     * cancel leaves the status as it was.
     */
    private void unFavorConfirm(final boolean bePerson) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ConfirmUnFollowDialog dialog = new ConfirmUnFollowDialog(this.mParent.getContext());
            dialog.setShowContent("确定取消关注吗？");
            dialog.setOnDialogClickListener(new ConfirmUnFollowDialog.OnDialogClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onConfirmClick() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The flag captured from the caller picks the request: true removes the
                        // publisher follow, false removes the shop favor.
                        if (bePerson) {
                            VideoShopInfoView.this.removeFollowPerson();
                        } else {
                            VideoShopInfoView.this.unFavorShop();
                        }
                    } else {
                        ipChange.ipc$dispatch("onConfirmClick.()V", new Object[]{this});
                    }
                }

                @Override
                public void onCancelClick() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onCancelClick.()V", new Object[]{this});
                    }
                }
            });
            dialog.show();
            return;
        }
        ipChange.ipc$dispatch("unFavorConfirm.(Z)V", new Object[]{this, Boolean.valueOf(bePerson)});
    }

    /**
     * Sends the unfollow request for the stored publisher id and author type; mListener handles
     * the answer and flips the status from following to "0".
     */
    private void removeFollowPerson() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            new VideoPostPresenter().removeFollow("mtop.ele.alsc.contentinteract.client.follow.removeFollow", this.publisherId, this.autorType, this.mListener);
        } else {
            ipChange.ipc$dispatch("removeFollowPerson.()V", new Object[]{this});
        }
    }

    /**
     * Sends the shop favor request; only a true answer in mCallBack moves the status to following.
     */
    private void favorShop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The user id fills the path, and the shop id is sent with the request and inside the
            // X-Shard header. mShopId is only set for "SHOP_ID" authors, so for others it is null
            // here. The answer goes to mCallBack.
            ShopNetworkApi.addFavorRestaurant(BaseApplication.getInstance(AccountService.class).getUserId(), this.mShopId, this.mCallBack);
            return;
        }
        ipChange.ipc$dispatch("favorShop.()V", new Object[]{this});
    }

    /**
     * Reached from the confirm dialog for shop authors; a true answer in mCallBack sets the status
     * to "0" because the status was following when the dialog opened.
     */
    private void unFavorShop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ShopNetworkApi.removeFavorRestaurant(BaseApplication.getInstance(AccountService.class).getUserId(), this.mShopId, this.mCallBack);
            return;
        }
        ipChange.ipc$dispatch("unFavorShop.()V", new Object[]{this});
    }

    /**
     * Tells other EventBus2 subscribers the new follow status of this content: param is
     * mContentId, which is still null if setData never received data, and param1 is the status
     * string.
     */
    final void sendFollowEvent(String isFollow) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoPostActivity.VideoInfoEvent event = new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.VIDEO_FOLLOW_STATUS);
            event.param = this.mContentId;
            event.param1 = isFollow;
            EventBus2.getInstance().post(event);
            return;
        }
        ipChange.ipc$dispatch("sendFollowEvent.(Ljava/lang/String;)V", new Object[]{this, isFollow});
    }

    /**
     * Called after the status flip, so the server's prize message only appears when the user has
     * just started following, never after an unfollow.
     */
    private void showFollowToast(FollowResponse.Bean data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Every link from result to RECEIVE_PRIZE_SHOW_MSG is null-checked, so a response
            // without the message shows no toast.
            if (("1".equals(this.mFollowStatus) || "2".equals(this.mFollowStatus)) && data.result != null && data.result.ext != null && !TextUtils.isEmpty(data.result.ext.RECEIVE_PRIZE_SHOW_MSG)) {
                ToastUtils.showShort(this.mParent.getContext(), data.result.ext.RECEIVE_PRIZE_SHOW_MSG);
            }
        } else {
            ipChange.ipc$dispatch("showFollowToast.(Lme/ele/warlock/o2olifecircle/net/response/FollowResponse$Bean;)V", new Object[]{this, data});
        }
    }

    // Result of the follow / unfollow publisher requests
    private onVideoResListener mListener = new onVideoResListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onSuccess(Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (data != null) {
                    boolean isSuccess = false;
                    // Any non-null FollowResponse.Bean counts as success without looking at its
                    // fields; any other type, or null, shows the generic failure toast and keeps
                    // the status.
                    if (data instanceof FollowResponse.Bean) {
                        isSuccess = true;
                    }
                    if (isSuccess) {
                        // Not following becomes "1", and "1" or "2" becomes "0"; for example,
                        // removing a mutual follow ("2") ends at "0".
                        if (!"1".equals(VideoShopInfoView.this.mFollowStatus) && !"2".equals(VideoShopInfoView.this.mFollowStatus)) {
                            VideoShopInfoView.this.mFollowStatus = "1";
                        } else {
                            VideoShopInfoView.this.mFollowStatus = "0";
                        }
                        VideoShopInfoView videoShopInfoView = VideoShopInfoView.this;
                        videoShopInfoView.setFollowStatus(videoShopInfoView.mFollowStatus);
                        VideoShopInfoView videoShopInfoView2 = VideoShopInfoView.this;
                        videoShopInfoView2.sendFollowEvent(videoShopInfoView2.mFollowStatus);
                        // Runs after the flip so showFollowToast sees the new status.
                        VideoShopInfoView.this.showFollowToast((FollowResponse.Bean) data);
                        return;
                    }
                    ToastUtils.showShort(VideoShopInfoView.this.mParent.getContext(), "数据异常，操作失败！");
                    return;
                }
                ToastUtils.showShort(VideoShopInfoView.this.mParent.getContext(), "数据异常，操作失败！");
                return;
            }
            ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, data});
        }

        @Override
        public void onFail(int errorCode, String errorData, String msg) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // The server message is preferred; an empty or null msg falls back to the fixed
                // network failure text.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(VideoShopInfoView.this.mParent.getContext(), "网络异常，操作失败！");
                } else {
                    ToastUtils.showShort(VideoShopInfoView.this.mParent.getContext(), msg);
                }
            } else {
                ipChange.ipc$dispatch("onFail.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, Integer.valueOf(errorCode), errorData, msg});
            }
        }
    };
    private EleImageView mAvarter;
    /**
     * Starts at 0 and is replaced in setData with the author's id; it is sent as the publisher in
     * follow and unfollow requests.
     */
    private Long publisherId = 0L;
    /**
     * Set to true in setData for authors of type "SHOP_ID"; it makes confirmed unfollows go
     * through unFavorShop.
     */
    private boolean beShopType = false;
    private String autorType;
    private View mBtnFollow;
    private View mFollowLog;
    private TextView mIvEntranceTip;
    private TextView mName;
    private String mShopId;
    private String mShopSchema;
    private TextView mTvFollow;
    TextView mVideoTitle;
    private LinearLayout mTags;
    /**
     * mUTShopType, mUTShopId and mExt are only updated in setData when the shop has a name, and
     * the follow click reads them to decide whether to send the collect activity id.
     */
    private String mUTShopType;
    private String mUTShopId;
    private VideoEleShopInfoView mShopInfoViewEle;
    private VideoKbShopInfoView mShopInfoViewLorrezo;
    private VideoInfoResponse.Ext mExt;
    private HashMap<Long, Boolean> hasShowedRedPacketTipMap = new HashMap<>();

    /**
     * Opens the author's page from the scheme stored as the avatar tag; it does nothing when the
     * avatar is null or its tag is missing or not a String.
     */
    public void showPersonActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            EleImageView eleImageView = this.mAvarter;
            if (eleImageView == null || eleImageView.getTag() == null || !(this.mAvarter.getTag() instanceof String)) {
                return;
            }
            NavigationUtils.navigate(this.mAvarter.getContext(), (String) this.mAvarter.getTag());
        } else {
            ipChange.ipc$dispatch("showPersonActivity.()V", new Object[]{this});
        }
    }

    /**
     * Forwards the exposure call only to the shop card that is VISIBLE (0); setData leaves at most
     * one of them visible, and none when the shop has no name.
     */
    public void exposureMoudle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoKbShopInfoView videoKbShopInfoView = this.mShopInfoViewLorrezo;
            if (videoKbShopInfoView != null && videoKbShopInfoView.getVisibility() == 0) {
                this.mShopInfoViewLorrezo.exposureMoudle();
            }
            VideoEleShopInfoView videoEleShopInfoView = this.mShopInfoViewEle;
            if (videoEleShopInfoView != null && videoEleShopInfoView.getVisibility() == 0) {
                this.mShopInfoViewEle.exposureMoudle();
            }
        } else {
            ipChange.ipc$dispatch("exposureMoudle.()V", new Object[]{this});
        }
    }

    /**
     * A null argument changes nothing; otherwise the views are rebound from the bean.
     */
    public void setData(VideoInfoResponse.VideoInfoBean data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (data != null) {
                this.mContentId = "" + data.contentId;
                this.mAvarter.setPlaceHoldImageResId(R.drawable.o2olifecircle_sns_player_default_avatar);
                this.mVlog.setVisibility(4);
                if (data.authorInfo != null) {
                    // Nicknames longer than 8 characters are truncated
                    if (TextUtils.isEmpty(data.authorInfo.nick) || data.authorInfo.nick.length() <= 8) {
                        this.mName.setText(data.authorInfo.nick);
                    } else {
                        this.mName.setText(data.authorInfo.nick.substring(0, 8) + "...");
                    }
                    // The avatar is requested at 36dp by 36dp with quality 75, matching its
                    // on-screen size.
                    ImageUrlBuilder builder = ImageUrlBuilder.from(data.authorInfo.avatar);
                    builder.setWidth(ScreenUtil.dp2px(36.0f));
                    builder.setHeight(ScreenUtil.dp2px(36.0f));
                    builder.setQuality(75);
                    this.mAvarter.setImageUrl(builder.build());
                    // The avatar only becomes tappable when the author has a scheme; the scheme is
                    // kept as the view tag so showPersonActivity can reuse it.
                    if (!TextUtils.isEmpty(data.authorInfo.scheme)) {
                        this.mAvarter.setTag(data.authorInfo.scheme);
                        this.mAvarter.setOnClickListener(new View.OnClickListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onClick(View v) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    NavigationUtils.navigate(v.getContext(), (String) v.getTag());
                                } else {
                                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                }
                            }
                        });
                    }
                    // The badge is made visible first; shop authors then get the fixed shop
                    // drawable and their shop id, other authors get their vLogo image, or the
                    // badge is hidden again when vLogo is empty.
                    this.mVlog.setVisibility(0);
                    if ("SHOP_ID".equals(data.authorInfo.type)) {
                        this.beShopType = true;
                        this.mVlog.setImageResource(R.drawable.o2olifecircle_list_shop_mrd);
                        this.mShopId = data.authorInfo.shopId;
                    } else if (!TextUtils.isEmpty(data.authorInfo.vLogo)) {
                        this.mVlog.setImageUrl(data.authorInfo.vLogo);
                        this.mVlog.setVisibility(0);
                    } else {
                        this.mVlog.setVisibility(4);
                    }
                    // Both the tip and the title are only refreshed when author info is present.
                    showFollowRedPacketTip(data);
                    showTitleInfo(data);
                    // Stored after the UI work so that later follow and unfollow requests use this
                    // author's id and type.
                    this.publisherId = data.authorInfo.havanaIdString;
                    this.autorType = data.authorInfo.type;
                }
                // Without a shop name both shop views are GONE (8). Otherwise exactly one is
                // shown: mShopInfoViewLorrezo only for its literal shop type, and mShopInfoViewEle
                // for every other type, null included.
                if (data.shopInfo == null || TextUtils.isEmpty(data.shopInfo.name)) {
                    this.mShopInfoViewLorrezo.setVisibility(8);
                    this.mShopInfoViewEle.setVisibility(8);
                } else {
                    if (data.shopInfo.shopType == null || !data.shopInfo.shopType.equals("LORREZO_SHOP")) {
                        this.mShopInfoViewLorrezo.setVisibility(8);
                        this.mShopInfoViewEle.setVisibility(0);
                        this.mShopInfoViewEle.setData(data);
                    } else {
                        this.mShopInfoViewLorrezo.setVisibility(0);
                        this.mShopInfoViewEle.setVisibility(8);
                        this.mShopInfoViewLorrezo.setData(data);
                    }
                    this.mUTShopId = data.shopInfo.id;
                    this.mUTShopType = data.shopInfo.shopType;
                    this.mExt = data.shopInfo.ext;
                }
                // Owners get no follow button; for everyone else an empty follow status is written
                // back into the bean as "0" before drawing, so the red packet tip check also sees
                // "0".
                if (data.isOwner == null || !data.isOwner.booleanValue()) {
                    this.mBtnFollow.setVisibility(0);
                    if (TextUtils.isEmpty(data.followStatus)) {
                        data.followStatus = "0";
                    }
                    setFollowStatus(data.followStatus);
                } else {
                    this.mBtnFollow.setVisibility(8);
                }
                // The tag row is hidden on every bind.
                this.mTags.setVisibility(8);
            }
        } else {
            ipChange.ipc$dispatch("setData.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$VideoInfoBean;)V", new Object[]{this, data});
        }
    }

    /**
     * Shows the tip only when the viewer is not the owner, the nick is non-empty, the follow
     * status is exactly "0", the shop ext allows the collect activity ("1" with a non-empty
     * activity id), and the tip has not yet been shown for this shopInfo.
     */
    private void showFollowRedPacketTip(final VideoInfoResponse.VideoInfoBean data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean isOwner = false;
            if (data != null && data.isOwner != null) {
                isOwner = data.isOwner.booleanValue();
            }
            if (data == null || isOwner || data.authorInfo == null || TextUtils.isEmpty(data.authorInfo.nick) || !"0".equals(data.followStatus) || data.shopInfo == null || data.shopInfo.ext == null) {
                this.mIvEntranceTip.setVisibility(4);
            } else if (data.shopInfo == null || data.shopInfo.ext == null || TextUtils.isEmpty(data.shopInfo.ext.SUPPORT_COLLECT_SHOP_ACTIVITY) || TextUtils.isEmpty(data.shopInfo.ext.SHOP_COLLECT_ACTIVITY_ID) || !data.shopInfo.ext.SUPPORT_COLLECT_SHOP_ACTIVITY.equals("1") || data.shopInfo.hasShowedFollowTips) {
                this.mIvEntranceTip.setVisibility(4);
            } else {
                this.mIvEntranceTip.setVisibility(0);
                // Hide the tip again after four seconds and remember it was shown
                this.mIvEntranceTip.postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Only hides the tip and marks it shown while the view is still
                            // attached; if it was detached within the four seconds, the flag stays
                            // false and the tip can appear again on the next bind of the same
                            // bean.
                            if (VideoShopInfoView.this.mIvEntranceTip.isAttachedToWindow()) {
                                VideoShopInfoView.this.mIvEntranceTip.setVisibility(4);
                                // The flag is kept on the bean's shopInfo, so binding the same
                                // bean again skips the tip.
                                data.shopInfo.hasShowedFollowTips = true;
                            }
                        } else {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    }
                }, 4000);
            }
        } else {
            ipChange.ipc$dispatch("showFollowRedPacketTip.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$VideoInfoBean;)V", new Object[]{this, data});
        }
    }

    /**
     * Stores the status and redraws the button: "1" shows the followed label and "2" the mutual
     * label, both on the "on" background with the follow icon hidden; any other value, null
     * included, shows the follow icon and the plain label.
     */
    final void setFollowStatus(String status) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mFollowStatus = status;
            if ("1".equals(this.mFollowStatus)) {
                this.mFollowLog.setVisibility(8);
                this.mTvFollow.setText("已关注");
                this.mBtnFollow.setBackgroundResource(R.drawable.o2olifecircle_shap_follow_on);
            } else if ("2".equals(this.mFollowStatus)) {
                this.mFollowLog.setVisibility(8);
                this.mTvFollow.setText("互相关注");
                this.mBtnFollow.setBackgroundResource(R.drawable.o2olifecircle_shap_follow_on);
            } else {
                this.mFollowLog.setVisibility(0);
                this.mTvFollow.setText("关注");
                this.mBtnFollow.setBackgroundResource(R.drawable.o2olifecircle_shap_follow);
            }
        } else {
            ipChange.ipc$dispatch("setFollowStatus.(Ljava/lang/String;)V", new Object[]{this, status});
        }
    }

    /**
     * Shows the video title with its topics; an empty title hides the view, and a title with no
     * topics is set as plain text.
     */
    private void showTitleInfo(final VideoInfoResponse.VideoInfoBean data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(data.videoInfo.videoTitle)) {
                this.mVideoTitle.setVisibility(8);
                return;
            }
            this.mVideoTitle.setVisibility(0);
            if (data.topicList == null || data.topicList.size() <= 0) {
                this.mVideoTitle.setText(data.videoInfo.videoTitle);
                return;
            }
            // Append every topic as " # title" and remember where each one starts and ends
            int[] startIndexs = new int[data.topicList.size()];
            int[] endIndexs = new int[data.topicList.size()];
            String titleStr = data.videoInfo.videoTitle;
            int i = 0;
            // Example: title "Hi" with topics "A" and "BC" gives "Hi # A" with range 2 to 6, then
            // "Hi # A # BC" with range 6 to 11, so each range includes the leading " # ".
            while (i < data.topicList.size()) {
                String str = titleStr + " # " + data.topicList.get(i).title;
                startIndexs[i] = titleStr.length();
                endIndexs[i] = str.length();
                i++;
                titleStr = str;
            }
            // Spans can only be added once the full string is built, because each range depends on
            // the text that comes before it.
            final SpannableString msp = new SpannableString(titleStr);
            for (int i2 = 0; i2 < data.topicList.size(); i2++) {
                // Each topic is tracked as exposed when the title is bound, not when it is tapped;
                // the same args are reused for the click track.
                final String spmab = "a13.b19837.c50467.Topic";
                final Map<String, String> args = new HashMap<>();
                // A negative content id is reported as an empty string, and a missing author or
                // shop is reported as an empty string as well.
                args.put("avid", data.contentId < 0 ? "" : "" + data.contentId);
                args.put("author_id", data.authorInfo == null ? "" : "" + data.authorInfo.havanaIdString);
                args.put("author_type", data.authorInfo == null ? "" : data.authorInfo.type);
                args.put("restaurant_id", data.shopInfo == null ? "" : data.shopInfo.id);
                args.put("topic_tag_id", data.topicList.get(i2).topicId);
                // The provider returns the same c and d parts that end the spmab string.
                UTTrackerUtil.trackExpo(spmab, args, new UTTrackerUtil.SpmProvider() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return "c50467";
                        }
                        return (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return "Topic";
                        }
                        return (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                    }
                });
                final int index = i2;
                // Tapping a topic opens a topic URI carrying the topic's id, name, detail and
                // interact_enable; the click is tracked only when NavigationUtils.open reports
                // success.
                msp.setSpan(new ClickableSpan() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View widget) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            Uri uri = Uri.parse(Constant.Schema.ELEME + "topic").buildUpon().appendQueryParameter(Constant.Params.TOPIC_ID, data.topicList.get(index).topicId).appendQueryParameter(Constant.Params.TOPIC_NAME, data.topicList.get(index).title).appendQueryParameter(Constant.Params.TOPIC_decription, data.topicList.get(index).detail).appendQueryParameter("interact_enable", data.topicList.get(index).interactEnable).build();
                            if (NavigationUtils.open(VideoShopInfoView.this.mParent.getContext(), uri)) {
                                UTTrackerUtil.trackClick(spmab, args);
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, widget});
                    }
                }, startIndexs[i2], endIndexs[i2], 33);
                // Style 1 makes the topic range bold; flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE) keeps
                // both spans from stretching over text inserted at their edges.
                msp.setSpan(new StyleSpan(1), startIndexs[i2], endIndexs[i2], 33);
                this.mVideoTitle.setText(msp);
                // Highlight color 0 is transparent, so a tapped topic shows no selection
                // highlight.
                this.mVideoTitle.setHighlightColor(0);
                // Without LinkMovementMethod the TextView passes no touch events to the
                // ClickableSpans and topics cannot be tapped.
                this.mVideoTitle.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return;
        }
        ipChange.ipc$dispatch("showTitleInfo.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$VideoInfoBean;)V", new Object[]{this, data});
    }
}
