/*
 * Runs the chat area of a live room. initView inflates a layout from a ViewStub, and init binds a
 * message RecyclerView, two alternating top-message banners and a certificate or comment-count
 * banner. A presenter built in the constructor feeds messages in through addItem, onGetMessages
 * and showTopMessage, and list items only appear once init has set the attached flag. A top
 * message either swaps into the banner marked as next or waits in a priority queue that the
 * banners' show-end callback drains. The certificate and comment-count banners share one layout
 * and a chain of animation callbacks, and the list height follows a neighbouring card through a
 * global layout listener.
 */
package com.taobao.taolive.room.ui.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.chat.ChatTopMessage;
import com.taobao.taolive.room.ui.chat.IChatController;
import com.taobao.taolive.room.ui.chat.LivePriorityQueue;
import com.taobao.taolive.room.ui.chat.PriorityElem;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.model.BizInfoItem;
import com.taobao.taolive.room.ui.view.ScrollableLayout;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.ConventionItem;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.FandomPreLiveInfo;
import com.taobao.taolive.sdk.model.common.UserLevelAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.CommentCountMessage;
import com.taobao.taolive.sdk.model.message.LiveCommonTipsMsg;
import com.taobao.taolive.sdk.model.message.TopAtmosphereMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * Fills four roles at once: the contract view driven by mPresenter, the global layout listener
 * attached to the card view, an event-center observer for the fandom replay event, and
 * IChatController.
 */
public class ChatView implements ViewTreeObserver.OnGlobalLayoutListener, IEventObserver, IChatController, ChatContract.View {
    /**
     * Every method below first asks AndroidInstantRuntime whether this object supports the
     * method's id string. If it does, the arguments go to ipc$dispatch and the method's own body
     * is skipped; otherwise the body runs as written.
     */
    private static transient IpChange $ipChange;
    private static final int FANDOM_CHAT_HIGH = 400;
    private static final String TAG = ChatView.class.getSimpleName();
    /**
     * Latest in-animation started on the certificate layout; each new phase overwrites it.
     */
    private Animation animationSet;
    private ChatListAdapter mAdapter;
    private TextView mAiReplayTextView;
    private View mAucView;
    /**
     * Card height seen at the last layout pass. onGlobalLayout subtracts it from mListHeight, and
     * makeChatViewHigher subtracts it from its target height.
     */
    private int mCardHeight;
    private AliUrlImageView mCertificationBackground;
    private View mCertificationLayout;
    private AliUrlImageView mCertificationTagIcon;
    private TextView mCertificationTagName;
    private TextView mCertificationTitle;
    private ValueAnimator mChatViewHeightAnimator;
    private TextView mCommentCountTextView;
    protected View mContainer;
    protected Context mContext;
    /**
     * Comment-count message held back while the certificate banner or a comment in-animation is
     * running. It is shown or merged when that phase ends, and then set back to null.
     */
    private CommentCountMessage mDelayCommentCountMessage = null;
    private boolean mEnableScroll;
    /**
     * Set once makeChatMsg has added the fandom subscribe card, so repeated replay events add that
     * card at most once per init.
     */
    private boolean mHasSendSubscribe = false;
    /**
     * Set at the end of init's list setup. addItem, onResume and onPause do nothing while it is
     * false.
     */
    private boolean mIsAttatched = false;
    /**
     * True from the end of the comment banner's first in-animation (type 3) until its second
     * in-animation ends (type 4). Counts arriving in that window are deferred.
     */
    private boolean mIsCommentAnimating = false;
    /**
     * True while the comment banner is holding on screen, between type 4 ending and the hold
     * runnable starting the out-animation. A repeat count in this window extends the hold.
     */
    private boolean mIsCommentAnimatingStay = false;
    /**
     * True from initCertification starting the certificate animation until its out-animation ends
     * (type 2). While true, showCommentCount stores counts instead of showing them.
     */
    private boolean mIsCertificationShow = false;
    /**
     * Top messages waiting for the current banner to finish. The banner show-end listener polls
     * it, and reset and destroy clear it.
     */
    private LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();
    /**
     * Hold time in milliseconds for the comment-count banner. It defaults to 2000 and
     * initCertification replaces it with the configured value.
     */
    private long mTBLVCommentCritDelayTime = 2000;
    private boolean mLandscape;
    /**
     * Baseline list height. The first global layout captures it while it is still zero, and
     * makeChatViewHigher replaces it.
     */
    private int mListHeight;
    /**
     * Push time of the newest comment count accepted so far. Counts with an older push time are
     * dropped.
     */
    private long mLastCommentPushTime = 0;
    /**
     * Comment hash of the last accepted count. A matching hash updates the running banner instead
     * of restarting it.
     */
    private String mLastCommentHash = "";
    private TextView mShowTimeshiftList;
    protected TopAtmosphereViewManager mTopAtmosphereViewMgr;
    private RecyclerView mMsgRecyclerView;
    /**
     * Pending runnable that ends a banner hold by starting the out-animation. It is kept here so a
     * later phase or a repeat count can remove or repost it.
     */
    private Runnable mRunnable;
    private ScrollableLayout mScrollableLayout;
    /**
     * Points at whichever of the two banners will show the next message; switchTopMessageForce
     * flips it after each show.
     */
    private TopMessageView nextTopMessageView;
    private TopMessageView topMessageView0;
    private TopMessageView topMessageView1;
    /**
     * Last RecyclerView scroll state. Only 0 (idle) lets new items auto-scroll the list to the
     * bottom, so a user dragging through older messages is not pulled away.
     */
    private int mRecyclerViewState = 0;
    protected TBLiveDataModel mLiveDataModel;
    protected ChatContract.Presenter mPresenter;

    /**
     * One listener shared by both banners. Show-end pulls the next queued message, and a forced
     * hide closes both banners.
     */
    TopMessageView.TopMsgShowStatusLisener mTopViewLisener = new TopMessageView.TopMsgShowStatusLisener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1664868488);
            ReportUtil.addClassCallTime(1458036178);
        }

        @Override
        public void onTopViewShowEnd() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92667")) {
                ipChange.ipc$dispatch("92667", new Object[]{this});
                return;
            }
            synchronized (this) {
                if (ChatView.this.mTopMessageQueue != null) {
                    // Show the next queued top message once the current one has finished.
                    PriorityElem elem = ChatView.this.mTopMessageQueue.pollMessage();
                    // pollMessage can return null or another PriorityElem type, and in those cases
                    // nothing is shown here.
                    if (elem instanceof ChatTopMessage) {
                        TLiveAdapter.getInstance().getTLogAdapter().logd(ChatView.TAG, "onTopViewShowEnd: " + elem.getType() + "; msg cnt: " + elem.getMsgCnt());
                        ChatView.this.nextTopMessageView.setTopViewStyle((ChatTopMessage) elem);
                        // true skips hiding the other banner, which is the one whose show just
                        // ended.
                        ChatView.this.switchTopMessageForce(true);
                    }
                }
            }
        }

        @Override
        public void onTopViewHideForce() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92660")) {
                ipChange.ipc$dispatch("92660", new Object[]{this});
                return;
            }
            TLiveAdapter.getInstance().getTLogAdapter().logd(ChatView.TAG, "onTopViewHideForce");
            // Hides both banners with their hide animations; the queue itself is left as it is.
            ChatView.this.closeTopMessageAll();
        }
    };

    /**
     * Drives the certificate banner (types 0-2) and the comment count banner (types 3-5)
     * through their in, hold and out animations.
     */
    public class AnimationCallback implements Animation.AnimationListener {
        private static transient IpChange $ipChange = null;
        public static final int CERTIFICATE_ANIM_END = 2;
        public static final int CERTIFICATE_ANIM_MIDDLE = 1;
        public static final int CERTIFICATE_ANIM_START = 0;
        public static final int COMMENT_COUNT_ANIM_END = 5;
        public static final int COMMENT_COUNT_ANIM_MIDDLE = 4;
        public static final int COMMENT_COUNT_ANIM_START = 3;
        /**
         * Phase selector. 0 to 2 step through the certificate banner and 3 to 5 through the
         * comment-count banner.
         */
        private int mType;

        static {
            ReportUtil.addClassCallTime(2093403408);
            ReportUtil.addClassCallTime(-911284573);
        }

        public AnimationCallback(int type) {
            this.mType = type;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92217")) {
                ipChange.ipc$dispatch("92217", new Object[]{this, animation});
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92197")) {
                ipChange.ipc$dispatch("92197", new Object[]{this, animation});
                return;
            }
            // Removes any pending hold runnable and clears the layout's animation before the next
            // phase starts, so a stale runnable cannot start a second out-animation over the new
            // phase.
            ChatView.this.mCertificationLayout.removeCallbacks(ChatView.this.mRunnable);
            ChatView.this.mCertificationLayout.clearAnimation();
            int i = this.mType;
            // Type 0: the certificate's first in-animation has ended, so the second in-animation
            // starts with callback 1.
            if (i == 0) {
                ChatView.this.animationSet = AnimationUtils.loadAnimation(ChatView.this.mContext, R.anim.taolive_certification_in2);
                ChatView.this.animationSet.setAnimationListener(new AnimationCallback(1));
                ChatView.this.mCertificationLayout.startAnimation(ChatView.this.animationSet);
            } else if (i == 1) {
                // Type 1: the certificate holds for 1000 ms, then the out-animation starts with
                // callback 2. The runnable is stored in mRunnable so the next onAnimationEnd can
                // cancel it.
                ChatView.this.mRunnable = new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1715981725);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92160")) {
                            ipChange.ipc$dispatch("92160", new Object[]{this});
                            return;
                        }
                        Animation animation = AnimationUtils.loadAnimation(ChatView.this.mContext, R.anim.taolive_certification_out);
                        animation.setAnimationListener(new AnimationCallback(2));
                        ChatView.this.mCertificationLayout.startAnimation(animation);
                    }
                };
                ChatView.this.mCertificationLayout.postDelayed(ChatView.this.mRunnable, 1000);
            } else if (i == 2) {
                // Type 2: the banner becomes INVISIBLE, so it keeps its layout space, and the
                // certificate flag is cleared. From then on showCommentCount shows counts right
                // away instead of storing them.
                ChatView.this.mCertificationLayout.setVisibility(4);
                ChatView.this.mIsCertificationShow = false;
                if (ChatView.this.mDelayCommentCountMessage != null) {
                    // A count stored while the certificate was showing is shown 2000 ms later. The
                    // runnable reads the field when it runs, and if the field is null by then,
                    // onShowCommentCount returns without doing anything.
                    ChatView.this.mCertificationLayout.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1715981726);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92185")) {
                                ipChange.ipc$dispatch("92185", new Object[]{this});
                                return;
                            }
                            ChatView.this.onShowCommentCount(ChatView.this.mDelayCommentCountMessage);
                            ChatView.this.mDelayCommentCountMessage = null;
                        }
                    }, 2000);
                }
            } else if (i == 3) {
                // Type 3: the comment banner's first in-animation has ended. It marks the banner
                // as animating so that further counts with the same hash are deferred, then starts
                // the second in-animation with callback 4.
                ChatView.this.mIsCommentAnimating = true;
                ChatView.this.animationSet = AnimationUtils.loadAnimation(ChatView.this.mContext, R.anim.taolive_certification_in2);
                ChatView.this.animationSet.setAnimationListener(new AnimationCallback(4));
                ChatView.this.mCertificationLayout.startAnimation(ChatView.this.animationSet);
            } else if (i == 4) {
                // Type 4: the comment banner now holds for mTBLVCommentCritDelayTime ms before the
                // out-animation starts with callback 5. During the hold, onShowCommentCount can
                // repost the runnable to extend it.
                ChatView.this.mIsCommentAnimating = false;
                ChatView.this.mIsCommentAnimatingStay = true;
                ChatView.this.mRunnable = new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1715981727);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92144")) {
                            ipChange.ipc$dispatch("92144", new Object[]{this});
                            return;
                        }
                        ChatView.this.mIsCommentAnimatingStay = false;
                        Animation animation = AnimationUtils.loadAnimation(ChatView.this.mContext, R.anim.taolive_certification_out);
                        animation.setAnimationListener(new AnimationCallback(5));
                        ChatView.this.mCertificationLayout.startAnimation(animation);
                    }
                };
                ChatView.this.mCertificationLayout.postDelayed(ChatView.this.mRunnable, ChatView.this.mTBLVCommentCritDelayTime);
                // A count deferred during the in-animation is applied now as a text update with a
                // 1.2x to 1.0x pop for 200 ms, without restarting the banner. For example,
                // countShow "12" becomes "x12  ".
                if (ChatView.this.mDelayCommentCountMessage != null) {
                    ChatView.this.mCommentCountTextView.setText("x" + ChatView.this.mDelayCommentCountMessage.data.countShow + "  ");
                    Animation commentAnimationSet = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f);
                    commentAnimationSet.setDuration(200);
                    commentAnimationSet.setFillAfter(true);
                    ChatView.this.mCommentCountTextView.startAnimation(commentAnimationSet);
                    ChatView.this.mDelayCommentCountMessage = null;
                }
            } else if (i == 5) {
                // Type 5: the comment banner's out-animation has ended. The stay flag was already
                // cleared by the hold runnable, so hiding the layout is all that is left.
                ChatView.this.mCertificationLayout.setVisibility(4);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92212")) {
                ipChange.ipc$dispatch("92212", new Object[]{this, animation});
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(-497821269);
        ReportUtil.addClassCallTime(312290305);
        ReportUtil.addClassCallTime(-225988911);
        ReportUtil.addClassCallTime(300785761);
        ReportUtil.addClassCallTime(191318335);
    }

    /**
     * Only stores the arguments and builds the presenter. No views exist until initView, and the
     * presenter's own init runs only when initPresenter is called.
     */
    public ChatView(Context context, boolean landscape, TBLiveDataModel model) {
        this.mContext = context;
        this.mLandscape = landscape;
        this.mLiveDataModel = model;
        this.mPresenter = new ChatPresenter(this.mContext, this, this.mLiveDataModel, true, true);
    }

    public void initPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92353")) {
            ipChange.ipc$dispatch("92353", new Object[]{this});
            return;
        }
        this.mPresenter.init();
    }

    /**
     * Callback type that receives a tapped chat message.
     */
    public interface IOnChatItemClickListener {
        void onClick(ChatMessage chatMsg);
    }

    @Override
    public void showTopMessage(final int topType, final Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92595")) {
            ipChange.ipc$dispatch("92595", new Object[]{this, Integer.valueOf(topType), data});
            return;
        }
        synchronized (this) {
            TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "showTopMessage:" + topType);
            final ChatTopMessage chatTopMessage = setupChatTopMessage(topType, data);
            // Does nothing when the type gives no message or before init has set
            // nextTopMessageView.
            if (!(chatTopMessage == null || this.mTopMessageQueue == null || this.nextTopMessageView == null)) {
                if (isTopViewFirstShow() || isHighRank(chatTopMessage)) {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "showTopMessage, switch:" + topType);
                    this.nextTopMessageView.setTopViewStyle(chatTopMessage);
                    // false also hides the banner that is currently showing, so a high-rank
                    // message replaces it at once.
                    switchTopMessageForce(false);
                } else {
                    TLiveAdapter.getInstance().getTLogAdapter().logd(TAG, "showTopMessage, queue:" + topType);
                    this.mTopMessageQueue.offerTopQueue(chatTopMessage, chatTopMessage.isMerge());
                }
            }
        }
    }

    /**
     * Maps each handled type to a ChatTopMessage. It returns null for other types, for unusable
     * payloads and for parse failures, and showTopMessage treats null as nothing to show.
     */
    private ChatTopMessage setupChatTopMessage(int topType, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92509")) {
            return (ChatTopMessage) ipChange.ipc$dispatch("92509", new Object[]{this, Integer.valueOf(topType), data});
        } else if (topType == 1049) {
            return null;
        } else {
            if (topType == 1011) {
                // The payload must be a String. An empty result from hideNick falls through to the
                // final null.
                String followMessage = StringUtil.hideNick((String) data);
                if (!TextUtils.isEmpty(followMessage)) {
                    return new ChatTopMessage(topType, followMessage, null, null);
                }
            } else if (topType == 10035) {
                String followMessage2 = StringUtil.hideNick((String) data);
                if (!TextUtils.isEmpty(followMessage2)) {
                    return new ChatTopMessage(topType, followMessage2, null, null);
                }
            } else if (topType == 1057) {
                // The payload must be a LiveCommonTipsMsg. When bgColor fails to parse, the value
                // stays 0 and the default background is kept; a colour that parses to 0, such as
                // "#00000000", is treated the same way.
                LiveCommonTipsMsg cmsg = (LiveCommonTipsMsg) data;
                int colorColor = 0;
                try {
                    colorColor = Color.parseColor(cmsg.bgColor);
                } catch (Exception e) {
                }
                ChatTopMessage ctm = new ChatTopMessage(topType, cmsg.userNick, cmsg.text, null, cmsg.identify, true);
                if (colorColor != 0) {
                    ctm.setBgColor(colorColor);
                }
                return ctm;
            } else if (topType == 1005) {
                // Needs video info and a finished component-list request. The identity map comes
                // from LiveDetailMessInfo.sMessInfoData when that carries one, otherwise from the
                // video info. An empty login nick gives null.
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
                if (videoInfo == null || !this.mPresenter.isRequestComponentListFinished()) {
                    return null;
                }
                LiveDetailMessinfoResponseData sMessInfoData = LiveDetailMessInfo.sMessInfoData;
                HashMap hashMap = (sMessInfoData == null || sMessInfoData.visitorIdentity == null) ? videoInfo.visitorIdentity : sMessInfoData.visitorIdentity;
                String nick = GardeLixAdapters.getLoginAdapter().getNick();
                if (!TextUtils.isEmpty(nick)) {
                    return new ChatTopMessage(topType, nick, this.mContext.getString(R.string.taolive_user_update_hint, StringUtil.getShortNick(nick)), null, hashMap, this.mPresenter.isSupportRankComponent());
                }
                return null;
            } else if (topType == 1040) {
                try {
                    // The payload is a JSON string parsed into UserLevelAvatar. Entries with an
                    // empty user id or with the logged-in user's own id are skipped, so the
                    // viewer's own arrival is not announced. Parse errors are swallowed and give
                    // null.
                    if (data instanceof String && this.mPresenter.isRequestComponentListFinished()) {
                        UserLevelAvatar info = JSON.parseObject((String) data, UserLevelAvatar.class);
                        if (info != null && !TextUtils.isEmpty(info.userid) && !TextUtils.equals(info.userid, GardeLixAdapters.getLoginAdapter().getUserId())) {
                            return new ChatTopMessage(topType, info.nick, StringUtil.getShortNick(info.nick) + " 来了", null, info.identify, this.mPresenter.isSupportRankComponent());
                        }
                    }
                } catch (Exception e2) {
                }
            } else if (topType == 2037) {
                // The payload is a Map whose "extParams" value is JSON for a BizInfoItem. Its
                // fansLevel is passed in a render map under the key "fanLevel", and the text is
                // the user name followed by the content.
                if (data instanceof Map) {
                    String extParams = (String) ((Map) data).get("extParams");
                    if (!TextUtils.isEmpty(extParams)) {
                        BizInfoItem item = null;
                        try {
                            item = JSONObject.parseObject(extParams, BizInfoItem.class);
                        } catch (Exception e3) {
                        }
                        if (item != null) {
                            HashMap render = new HashMap();
                            render.put("fanLevel", item.fansLevel);
                            return new ChatTopMessage(topType, item.userName, item.userName + " " + item.content, null, render, true);
                        }
                    }
                }
            } else if (topType == 1062) {
                // Handled the same way as 1057: a LiveCommonTipsMsg payload with an optional
                // parsed background colour.
                LiveCommonTipsMsg cmsg2 = (LiveCommonTipsMsg) data;
                int colorColor2 = 0;
                try {
                    colorColor2 = Color.parseColor(cmsg2.bgColor);
                } catch (Exception e5) {
                }
                ChatTopMessage ctm3 = new ChatTopMessage(topType, cmsg2.userNick, cmsg2.text, null, cmsg2.identify, true);
                if (colorColor2 != 0) {
                    ctm3.setBgColor(colorColor2);
                }
                return ctm3;
            }
            return null;
        }
    }

    @Override
    public void doBroadCast(Map<String, String> broadCastMessages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92314")) {
            ipChange.ipc$dispatch("92314", new Object[]{this, broadCastMessages});
        } else if (broadCastMessages != null && broadCastMessages.size() > 0) {
            String key = broadCastMessages.keySet().iterator().next();
            addItem(ChatTopMessage.createConventionMessage(key, broadCastMessages.get(key), R.color.taolive_chat_color2));
        }
    }

    /**
     * Called once from initView after inflation. All view setup runs only when mContainer is
     * non-null, and the order matters: the banners and the list must exist before mIsAttatched
     * lets items in.
     */
    protected void init() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92324")) {
            View view = this.mContainer;
            if (view != null) {
                // Clears any margins on the inflated container and asks for a new layout.
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) this.mContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
                    this.mContainer.requestLayout();
                }
                this.mMsgRecyclerView = (RecyclerView) this.mContainer.findViewById(R.id.recyclerview);
                this.mAiReplayTextView = (TextView) this.mContainer.findViewById(R.id.taolive_ai_replay_textview);
                this.mShowTimeshiftList = (TextView) this.mContainer.findViewById(R.id.taolive_show_timeshift_list_for_replay);
                // Both banners start INVISIBLE, which is the state isTopViewFirstShow checks so
                // that the first message shows immediately.
                this.topMessageView0 = (TopMessageView) this.mContainer.findViewById(R.id.taolive_topmessage_view0);
                AliUrlImageView belovedFansImgView0 = (AliUrlImageView) this.mContainer.findViewById(R.id.taolive_beloved_fans_view0);
                this.topMessageView0.setBelovedFansBGView(belovedFansImgView0);
                this.topMessageView0.setVisibility(4);
                this.topMessageView0.setShowStatusLisener(this.mTopViewLisener);
                this.topMessageView1 = (TopMessageView) this.mContainer.findViewById(R.id.taolive_topmessage_view1);
                AliUrlImageView belovedFansImgView1 = (AliUrlImageView) this.mContainer.findViewById(R.id.taolive_beloved_fans_view1);
                this.topMessageView1.setBelovedFansBGView(belovedFansImgView1);
                this.topMessageView1.setVisibility(4);
                this.topMessageView1.setShowStatusLisener(this.mTopViewLisener);
                // The first message goes to view0, and each switch flips this pointer between the
                // two banners.
                this.nextTopMessageView = this.topMessageView0;
                // Runs before the adapter exists because it only needs the container views. It
                // picks either the top atmosphere manager or the certificate banner.
                showCertificate();
                this.mAdapter = new ChatListAdapter(this.mContext);
                LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
                // stackFromEnd keeps the newest messages against the bottom edge, and orientation
                // 1 is vertical.
                manager.setStackFromEnd(true);
                manager.setOrientation(1);
                this.mMsgRecyclerView.setLayoutManager(manager);
                this.mMsgRecyclerView.setAdapter(this.mAdapter);
                // Fandom rooms give each item 1 dp, converted by dip2px, above and below.
                if (TBLiveGlobals.isFandomRoom(this.mLiveDataModel)) {
                    this.mMsgRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1664868487);
                        }

                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92112")) {
                                ipChange.ipc$dispatch("92112", new Object[]{this, outRect, view, parent, state});
                                return;
                            }
                            int space = AndroidUtils.dip2px(ChatView.this.mContext, 1.0f);
                            outRect.set(0, space, 0, space);
                        }
                    });
                }
                this.mMsgRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1664868486);
                    }

                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92231")) {
                            ipChange.ipc$dispatch("92231", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                            return;
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                        // Stores the state that addItem and onGetMessages check before
                        // auto-scrolling.
                        ChatView.this.mRecyclerViewState = newState;
                        if (TBLiveGlobals.isFandomRoom(ChatView.this.mLiveDataModel) && newState == 1 && (recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        }
                    }

                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92241")) {
                            ipChange.ipc$dispatch("92241", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                            return;
                        }
                        super.onScrolled(recyclerView, dx, dy);
                        if (TBLiveGlobals.isFandomRoom(ChatView.this.mLiveDataModel) && dy < 0 && ChatView.this.mAdapter.getItemCount() < ChatView.this.mAdapter.getNeedLoadHistorySize() && (recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        }
                    }
                });
                // Marks the view as attached once the adapter and layout manager are set, so
                // addItem can now reach the list.
                this.mIsAttatched = true;
                // Replay mode shows the timeshift button, which posts the video_bar_seek event. It
                // fixes the list at 105 dp, and then updateForReplay(true) resets the presenter,
                // the list and the banners.
                if (this.mPresenter.isReplay()) {
                    this.mShowTimeshiftList.setVisibility(0);
                    this.mShowTimeshiftList.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1664868485);
                            ReportUtil.addClassCallTime(-1201612728);
                        }

                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92028")) {
                                ipChange.ipc$dispatch("92028", new Object[]{this, v});
                            } else {
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                            }
                        }
                    });
                    RecyclerView recyclerView = this.mMsgRecyclerView;
                    if (recyclerView != null) {
                        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(-1, AndroidUtils.dip2px(this.mContext, 105.0f));
                        } else {
                            params.height = AndroidUtils.dip2px(this.mContext, 105.0f);
                        }
                        this.mMsgRecyclerView.setLayoutParams(params);
                    }
                    updateForReplay(true);
                } else if (TBLiveGlobals.isFandomRoom(this.mLiveDataModel)) {
                    RecyclerView recyclerView2 = this.mMsgRecyclerView;
                    if (recyclerView2 != null) {
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) recyclerView2.getLayoutParams();
                        if (TBLiveGlobals.getFandomInfo(this.mLiveDataModel) != null) {
                            int height = AndroidUtils.dip2px(this.mContext, 111.0f);
                            if (params2 == null) {
                                params2 = new LinearLayout.LayoutParams(-1, height);
                            } else {
                                params2.height = height;
                            }
                            params2.width = -1;
                            this.mMsgRecyclerView.setLayoutParams(params2);
                        }
                    }
                }
                // When chat scrolling is off in config, the list is registered with the root
                // ScrollableLayout as an inner scrollable view. destroy removes it under the same
                // condition.
                this.mEnableScroll = TaoLiveConfig.enableChatScroll();
                if (!this.mEnableScroll) {
                    this.mScrollableLayout = TBLiveGlobals.findGlobalRootLayout(this.mContext);
                    ScrollableLayout scrollableLayout = this.mScrollableLayout;
                    if (scrollableLayout != null) {
                        scrollableLayout.addInnerScrollableView(this.mMsgRecyclerView);
                    }
                }
                FansLevelInfo.getInstace().getResources();
            }
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.chat.init");
            // The card view is looked up in the container's parent. Its layout passes call
            // onGlobalLayout, which resizes the list.
            this.mAucView = ((View) this.mContainer.getParent()).findViewById(R.id.taolive_room_auc_composition);
            View view2 = this.mAucView;
            if (view2 != null && view2.getViewTreeObserver() != null) {
                this.mAucView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
            // Lets the next replay event add the subscribe card again.
            this.mHasSendSubscribe = false;
        }
    }

    /**
     * With top atmosphere enabled, the account tag goes to a TopAtmosphereViewManager and the
     * certificate fields stay null. Otherwise initCertification builds the animated certificate
     * banner.
     */
    protected void showCertificate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92536")) {
            ipChange.ipc$dispatch("92536", new Object[]{this});
        } else if (TaoLiveConfig.enableTopAtmosphere()) {
            this.mTopAtmosphereViewMgr = new TopAtmosphereViewManager();
            this.mTopAtmosphereViewMgr.initTopAtmosphereView(this.mContext, this.mContainer);
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            if (videoInfo != null && videoInfo.accountTag != null) {
                VideoInfo.AccountTag accountTag = videoInfo.accountTag;
                this.mTopAtmosphereViewMgr.showTopAtmosphere(TopAtmosphereMessage.buildFromAccountTag(accountTag.title, accountTag.tagName, accountTag.tagIcon, accountTag.backgroundUrl));
            }
        } else {
            initCertification();
        }
    }

    @Override
    public View initView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92357")) {
            return (View) ipChange.ipc$dispatch("92357", new Object[]{this, viewStub});
        }
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_frame_message_new);
            this.mContainer = viewStub.inflate();
            init();
            // Registers only after init, so onEvent always finds the views in place.
            TBLiveEventCenter.getInstance().registerObserver(this);
        }
        return this.mContainer;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92307")) {
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            ScrollableLayout scrollableLayout = this.mScrollableLayout;
            if (scrollableLayout != null && !this.mEnableScroll) {
                scrollableLayout.removeInnerScrollableView(this.mMsgRecyclerView);
            }
            View view = this.mAucView;
            // removeOnGlobalLayoutListener exists only from API 16, so older devices skip this
            // step.
            if (view != null && view.getViewTreeObserver() != null && Build.VERSION.SDK_INT >= 16) {
                this.mAucView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            TopMessageView topMessageView = this.topMessageView0;
            if (topMessageView != null) {
                topMessageView.setHideRank();
                this.topMessageView0.releaseAnimation();
            }
            TopMessageView topMessageView2 = this.topMessageView1;
            if (topMessageView2 != null) {
                topMessageView2.setHideRank();
                this.topMessageView1.releaseAnimation();
            }
            ChatContract.Presenter presenter = this.mPresenter;
            if (presenter != null) {
                presenter.destroy();
            }
            LivePriorityQueue livePriorityQueue = this.mTopMessageQueue;
            if (livePriorityQueue != null) {
                livePriorityQueue.clearTopMessage();
            }
            ChatListAdapter chatListAdapter = this.mAdapter;
            if (chatListAdapter != null) {
                chatListAdapter.destroy();
            }
            ValueAnimator valueAnimator = this.mChatViewHeightAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
                this.mChatViewHeightAnimator = null;
            }
        }
    }

    /**
     * Returns the chat to an empty state: presenter reset, list made visible and cleared, both
     * banners hidden and the queue emptied.
     */
    private void reset() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92488")) {
            this.mPresenter.reset();
            this.mMsgRecyclerView.setVisibility(0);
            ChatListAdapter chatListAdapter = this.mAdapter;
            if (chatListAdapter != null) {
                chatListAdapter.clear();
            }
            closeTopMessageAll();
            LivePriorityQueue livePriorityQueue = this.mTopMessageQueue;
            if (livePriorityQueue != null) {
                livePriorityQueue.clearTopMessage();
            }
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92319")) {
            onPause();
            View view = this.mContainer;
            if (view != null) {
                view.setVisibility(8);
            }
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92518")) {
            onResume();
            View view = this.mContainer;
            if (view != null) {
                view.setVisibility(0);
            }
        }
    }

    @Override
    public void showTopAtmosphere(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92585")) {
            ipChange.ipc$dispatch("92585", new Object[]{this, data});
        } else if ((data instanceof TopAtmosphereMessage) && TaoLiveConfig.enableTopAtmosphere() && this.mTopAtmosphereViewMgr != null) {
            this.mTopAtmosphereViewMgr.showTopAtmosphere((TopAtmosphereMessage) data);
        }
    }

    @Override
    public void showAiReply(String nick, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92524")) {
            ipChange.ipc$dispatch("92524", new Object[]{this, nick, content});
            return;
        }
        TextView textView = this.mAiReplayTextView;
        if (textView != null) {
            textView.setVisibility(0);
            String sendNick = TextUtils.isEmpty(nick) ? "主播@我：" : nick + "：";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(sendNick + content);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at the span edges is not
            // tinted.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#b2ffffff")), 0, sendNick.length(), 33);
            this.mAiReplayTextView.setText(spannableString);
            // Each call posts its own hide runnable, and the reply view is hidden 5000 ms after
            // each call.
            this.mAiReplayTextView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1664868484);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92264")) {
                        ipChange.ipc$dispatch("92264", new Object[]{this});
                    } else {
                        ChatView.this.mAiReplayTextView.setVisibility(8);
                    }
                }
            }, 5000L);
        }
    }

    @Override
    public void addItem(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92282")) {
            ipChange.ipc$dispatch("92282", new Object[]{this, message});
        } else if (this.mIsAttatched && message.isOnScreen) {
            ChatListAdapter chatListAdapter = this.mAdapter;
            if (chatListAdapter != null) {
                chatListAdapter.addItem(message);
                if (this.mRecyclerViewState == 0) {
                    ((LinearLayoutManager) this.mMsgRecyclerView.getLayoutManager()).scrollToPositionWithOffset(this.mAdapter.getItemCount() - 1, 0);
                }
            }
        }
    }

    public void setBackGroundColor(String startColor, String endColor) {
        // Builds a left-to-right gradient with 3 dp corners for comment items. An empty colour or
        // one that parseColor rejects leaves the adapter's current background unchanged.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92493")) {
            ipChange.ipc$dispatch("92493", new Object[]{this, startColor, endColor});
        } else if (this.mAdapter != null && !TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
            try {
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
                drawable.setCornerRadius((float) AndroidUtils.dip2px(this.mContext, 3.0f));
                int paddingSize = AndroidUtils.dip2px(this.mContext, 4.0f);
                drawable.setBounds(paddingSize, paddingSize, paddingSize, paddingSize);
                this.mAdapter.setCommentBackgroundDrawable(drawable);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void onGetMessages(ArrayList<ChatMessage> msgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92437")) {
            ipChange.ipc$dispatch("92437", new Object[]{this, msgs});
            return;
        }
        ArrayList<ChatMessage> arrayList = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs.get(i).mType == ChatMessage.MessageType.FOLLOW) {
                showTopMessage(1049, msgs.get(i));
            } else {
                arrayList.add(msgs.get(i));
            }
        }
        if (arrayList.size() > 0) {
            ChatListAdapter chatListAdapter = this.mAdapter;
            if (chatListAdapter != null) {
                chatListAdapter.addItems(arrayList);
                if (this.mRecyclerViewState == 0) {
                    ((LinearLayoutManager) this.mMsgRecyclerView.getLayoutManager()).scrollToPositionWithOffset(this.mAdapter.getItemCount() - 1, 0);
                }
            }
        }
    }

    @Override
    public boolean isAttached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92376")) {
            return ((Boolean) ipChange.ipc$dispatch("92376", new Object[]{this})).booleanValue();
        }
        return this.mIsAttatched;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92456")) {
            if (this.mIsAttatched) {
                this.mPresenter.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92453")) {
            if (this.mIsAttatched) {
                this.mPresenter.onPause();
            }
        }
    }

    /**
     * Hides both banners with animation and passes no callback. Null banners, before init, are
     * skipped.
     */
    private void closeTopMessageAll() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92302")) {
            TopMessageView topMessageView = this.topMessageView0;
            if (topMessageView != null) {
                topMessageView.hideWithAnimation(null);
            }
            TopMessageView topMessageView2 = this.topMessageView1;
            if (topMessageView2 != null) {
                topMessageView2.hideWithAnimation(null);
            }
        }
    }

    private void switchTopMessageForce(boolean isDirectHide) {
        // Shows the banner marked as next and flips the pointer to the other one. With next =
        // view0 and isDirectHide false, view1 is hidden, view0 is shown and next becomes view1;
        // with true, view1 is left alone.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92602")) {
            ipChange.ipc$dispatch("92602", new Object[]{this, Boolean.valueOf(isDirectHide)});
        } else if (this.nextTopMessageView.equals(this.topMessageView0)) {
            if (!isDirectHide) {
                this.topMessageView1.hideWithAnimation(null);
            }
            this.topMessageView0.showWithAnimation();
            this.nextTopMessageView = this.topMessageView1;
        } else {
            if (!isDirectHide) {
                this.topMessageView0.hideWithAnimation(null);
            }
            this.topMessageView1.showWithAnimation();
            this.nextTopMessageView = this.topMessageView0;
        }
    }

    /**
     * True only when both banners report the message as high rank. Before init either banner is
     * null and the result is false.
     */
    private boolean isHighRank(ChatTopMessage ctm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92383")) {
            return ((Boolean) ipChange.ipc$dispatch("92383", new Object[]{this, ctm})).booleanValue();
        }
        TopMessageView topMessageView = this.topMessageView0;
        if (topMessageView == null || !topMessageView.isHighRank(ctm)) {
            return false;
        }
        TopMessageView topMessageView2 = this.topMessageView1;
        return topMessageView2 != null && topMessageView2.isHighRank(ctm);
    }

    /**
     * True only when both banners are exactly INVISIBLE. A GONE or VISIBLE banner counts as
     * already in use.
     */
    private boolean isTopViewFirstShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92392")) {
            return ((Boolean) ipChange.ipc$dispatch("92392", new Object[]{this})).booleanValue();
        }
        TopMessageView topMessageView = this.topMessageView0;
        if (topMessageView == null || topMessageView.getVisibility() != 4) {
            return false;
        }
        TopMessageView topMessageView2 = this.topMessageView1;
        if (topMessageView2 == null || topMessageView2.getVisibility() != 4) {
            return false;
        }
        return true;
    }

    @Override
    public void onGlobalLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92446")) {
            ipChange.ipc$dispatch("92446", new Object[]{this});
            return;
        }
        if (this.mAucView != null) {
            // The baseline is read once. If the list still measures 0 at that point, the read
            // repeats on later passes.
            if (this.mListHeight == 0) {
                this.mListHeight = this.mMsgRecyclerView.getHeight();
            }
            // Shrink the message list by the height of the card shown above it.
            if (this.mCardHeight != this.mAucView.getHeight()) {
                this.mCardHeight = this.mAucView.getHeight();
                ValueAnimator valueAnimator = this.mChatViewHeightAnimator;
                if (valueAnimator != null) {
                    // Stops a running height animation so that it does not overwrite the height
                    // set here.
                    valueAnimator.cancel();
                }
                ViewGroup.LayoutParams params = this.mMsgRecyclerView.getLayoutParams();
                params.height = this.mListHeight - this.mCardHeight;
                this.mMsgRecyclerView.setLayoutParams(params);
                if (TBLiveGlobals.isFandomRoom(this.mLiveDataModel)) {
                    RecyclerView recyclerView = this.mMsgRecyclerView;
                    // Fandom rooms add 9 dp of bottom padding only while the card has height.
                    int padding = this.mCardHeight > 0 ? AndroidUtils.dip2px(this.mContext, 9.0f) : 0;
                    recyclerView.setPadding(0, 0, 0, padding);
                }
            }
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92432")) {
            ipChange.ipc$dispatch("92432", new Object[]{this, event, object});
        } else if ("com.taobao.taolive.room.fandom.video_play_repeat".equals(event) && !this.mHasSendSubscribe) {
            makeChatMsg();
        }
    }

    /**
     * Adds a subscribe card styled as an anchor message, only while the current fandom live exists
     * and the user has not subscribed. Without broadcaster data a fixed nick is used; otherwise
     * the broadcaster's name, avatar and parsed account id are used.
     */
    private void makeChatMsg() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92399")) {
            FandomPreLiveInfo fandomInfo = TBLiveGlobals.getCurFandomLive();
            if (fandomInfo != null && !fandomInfo.userSubscribe) {
                FandomInfo broadCaster = TBLiveGlobals.getFandomInfo(this.mLiveDataModel);
                ChatMessage liveMsg = new ChatMessage();
                liveMsg.isAnchor = true;
                if (broadCaster == null || broadCaster.broadCaster == null) {
                    liveMsg.mUserNick = "主播";
                } else {
                    liveMsg.mUserNick = broadCaster.broadCaster.accountName;
                    liveMsg.mUserIcon = broadCaster.broadCaster.headImg;
                    liveMsg.mUserId = StringUtil.parseLong(broadCaster.broadCaster.accountId);
                }
                liveMsg.mContent = fandomInfo.startTimeDesc;
                // The timestamp comes from the synchronised server time, not the device clock.
                liveMsg.mTimestamp = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
                liveMsg.renders.put("enhancedType", "fandomSubscribe");
                liveMsg.userData.put("fandomSubscribeInfo", fandomInfo);
                // The card goes through addItem, so before init it is not added, yet the flag
                // below is still set.
                addItem(liveMsg);
                this.mHasSendSubscribe = true;
            }
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92424")) {
            return (String[]) ipChange.ipc$dispatch("92424", new Object[]{this});
        }
        return new String[]{"com.taobao.taolive.room.fandom.video_play_repeat"};
    }

    @Override
    public void onVideoStatusChanged(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92479")) {
            ipChange.ipc$dispatch("92479", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        if (status == 5) {
            hide();
        }
    }

    @Override
    public void addItemList(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92288")) {
            ipChange.ipc$dispatch("92288", new Object[]{this, data});
            return;
        }
        ArrayList<ConventionItem> conventionItems = null;
        String anchorIcon = "";
        if (data instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) data;
            if (!(videoInfo.conventionList == null || videoInfo.conventionList.size() <= 0)) {
                conventionItems = videoInfo.conventionList;
            }
        } else if (data instanceof FandomInfo) {
            FandomInfo fandomInfo2 = (FandomInfo) data;
            if (!(fandomInfo2.conventionList == null || fandomInfo2.conventionList.size() <= 0)) {
                conventionItems = fandomInfo2.conventionList;
            }
            if (fandomInfo2.broadCaster != null) {
                anchorIcon = fandomInfo2.broadCaster.headImg;
            }
        }
        if (conventionItems != null) {
            for (int i = 0; i < conventionItems.size(); i++) {
                ConventionItem conventionItem = conventionItems.get(i);
                if (!TextUtils.isEmpty(conventionItem.content) && !TextUtils.isEmpty(conventionItem.mockNick)) {
                    ChatMessage cMsg = ChatTopMessage.createConventionMessage(conventionItem.mockNick, conventionItem.content, R.color.taolive_chat_color2);
                    cMsg.isAnchor = true;
                    if (!TextUtils.isEmpty(anchorIcon)) {
                        cMsg.mUserIcon = anchorIcon;
                    }
                    addItem(cMsg);
                }
            }
        }
    }

    @Override
    public void addItemListHistory(ArrayList<ChatMessage> msgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92295")) {
            ipChange.ipc$dispatch("92295", new Object[]{this, msgs});
            return;
        }
        ArrayList<ChatMessage> arrayList = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs.get(i).mType != ChatMessage.MessageType.FOLLOW) {
                arrayList.add(msgs.get(i));
            }
        }
        if (arrayList.size() > 0 && this.mAdapter != null) {
            this.mAdapter.addHistoryItems(arrayList);
        }
    }

    @Override
    public boolean isAnchor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92368")) {
            return ((Boolean) ipChange.ipc$dispatch("92368", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void updateForReplay(Object replay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92607")) {
            ipChange.ipc$dispatch("92607", new Object[]{this, replay});
        } else if (((Boolean) replay).booleanValue()) {
            reset();
        } else {
            hide();
        }
    }

    /**
     * Reads the hold delay from config, binds the banner views and, when the video has an account
     * tag, fills the banner. It then starts the in-animation with callback 0, which begins the 0
     * to 1 to 2 chain. Without a tag the layout is GONE and the certificate flag stays false.
     */
    protected void initCertification() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92345")) {
            ipChange.ipc$dispatch("92345", new Object[]{this});
            return;
        }
        this.mTBLVCommentCritDelayTime = TaoLiveConfig.getCommentCritDelayTime();
        this.mCertificationTitle = (TextView) this.mContainer.findViewById(R.id.certificate_title);
        this.mCertificationLayout = this.mContainer.findViewById(R.id.certificate_layout);
        this.mCertificationTagIcon = (AliUrlImageView) this.mContainer.findViewById(R.id.certificate_tag_icon);
        this.mCertificationTagName = (TextView) this.mContainer.findViewById(R.id.certificate_tag_name);
        this.mCertificationTagName.setTypeface(Typeface.DEFAULT_BOLD);
        this.mCertificationBackground = (AliUrlImageView) this.mContainer.findViewById(R.id.certificate_background);
        this.mCommentCountTextView = (TextView) this.mContainer.findViewById(R.id.comment_count_textview);
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
        if (videoInfo == null || videoInfo.accountTag == null) {
            this.mCertificationLayout.setVisibility(8);
            return;
        }
        this.mIsCertificationShow = true;
        VideoInfo.AccountTag at = videoInfo.accountTag;
        this.mCertificationTitle.setText(at.title);
        this.mCertificationTagName.setText(at.tagName);
        this.mCertificationTagIcon.setImageUrl(at.tagIcon);
        this.mCertificationBackground.setImageUrl(at.backgroundUrl);
        this.mCertificationLayout.setVisibility(0);
        Animation a = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_certification_in);
        a.setAnimationListener(new AnimationCallback(0));
        this.mCertificationLayout.startAnimation(a);
    }

    @Override
    public void showCommentCount(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92555")) {
            ipChange.ipc$dispatch("92555", new Object[]{this, data});
        } else if (data instanceof CommentCountMessage) {
            CommentCountMessage ccm = (CommentCountMessage) data;
            if (!"commentCount".equals(ccm.type)) {
                return;
            }
            if (TaoLiveConfig.enableTopAtmosphere() && this.mTopAtmosphereViewMgr != null) {
                this.mTopAtmosphereViewMgr.showTopAtmosphere(TopAtmosphereMessage.buildFromCommentCountMessage(ccm));
            } else if (this.mCertificationLayout != null) {
                // While the certificate banner is showing, keep the count for later.
                if (this.mIsCertificationShow) {
                    this.mDelayCommentCountMessage = ccm;
                } else {
                    onShowCommentCount(ccm);
                }
            }
        }
    }

    /**
     * Drops a null message, null data or an older push time, while an equal push time is still
     * accepted. For example, push times 100 then 90 drop the second. A new hash restarts the
     * banner with callback 3; a repeat hash bumps the count during the hold or is deferred during
     * the in-animation.
     */
    public void onShowCommentCount(CommentCountMessage ccm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92460")) {
            ipChange.ipc$dispatch("92460", new Object[]{this, ccm});
            return;
        }
        if (ccm != null && ccm.data != null && ccm.pushTime >= this.mLastCommentPushTime) {
            this.mLastCommentPushTime = ccm.pushTime;
            String str = this.mLastCommentHash;
            if (str == null || !str.equals(ccm.data.commentHash)) {
                this.mCertificationTitle.setText(ccm.backgroundTitle);
                this.mCertificationTagName.setText(ccm.data.content);
                // Comment counts hide the certificate tag icon and show the count text instead.
                this.mCertificationTagIcon.setVisibility(8);
                this.mCertificationBackground.setImageUrl(ccm.backgroundImg);
                this.mCommentCountTextView.setVisibility(0);
                this.mCommentCountTextView.setText("x" + ccm.data.countShow + "  ");
                this.mCertificationLayout.setVisibility(0);
                Animation animation = AnimationUtils.loadAnimation(this.mContext, R.anim.taolive_certification_in);
                animation.setAnimationListener(new AnimationCallback(3));
                this.mCertificationLayout.startAnimation(animation);
            } else if (this.mIsCommentAnimatingStay) {
                this.mCommentCountTextView.setText("x" + ccm.data.countShow + "  ");
                Animation commentAnimationSet = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f);
                commentAnimationSet.setDuration(200);
                commentAnimationSet.setFillAfter(true);
                this.mCommentCountTextView.startAnimation(commentAnimationSet);
                // Reposting the hold runnable restarts the full delay. With a 2000 ms hold and a
                // repeat at 1500 ms, the out-animation starts 2000 ms after the repeat.
                this.mCertificationLayout.removeCallbacks(this.mRunnable);
                this.mCertificationLayout.postDelayed(this.mRunnable, this.mTBLVCommentCritDelayTime);
            } else if (this.mIsCommentAnimating) {
                this.mDelayCommentCountMessage = ccm;
            }
            // The hash is stored after each accepted message, including deferred ones, so later
            // repeats compare against it.
            this.mLastCommentHash = ccm.data.commentHash;
        }
    }

    /**
     * Sets a new baseline height and animates the list over 1000 ms from its current height to
     * that baseline minus the card height. For example, 300 px with a baseline of 500 and a 100 px
     * card animates 300 to 400.
     */
    private void makeChatViewHigher(final int listHeight) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92407")) {
            View view = this.mContainer;
            if (view != null && this.mMsgRecyclerView != null) {
                ValueAnimator valueAnimator = this.mChatViewHeightAnimator;
                if (valueAnimator != null) {
                    // Cancels the previous height animation first, so two animators never write
                    // the height at once.
                    valueAnimator.cancel();
                }
                this.mListHeight = listHeight;
                this.mChatViewHeightAnimator = ValueAnimator.ofInt(this.mMsgRecyclerView.getHeight(), this.mListHeight - this.mCardHeight);
                this.mChatViewHeightAnimator.setDuration(1000L);
                this.mChatViewHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1664868483);
                        ReportUtil.addClassCallTime(1499308443);
                    }

                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "92099")) {
                            ipChange.ipc$dispatch("92099", new Object[]{this, animation});
                            return;
                        }
                        ViewGroup.LayoutParams params = ChatView.this.mMsgRecyclerView.getLayoutParams();
                        params.height = ((Integer) animation.getAnimatedValue()).intValue();
                        ChatView.this.mMsgRecyclerView.setLayoutParams(params);
                    }
                });
                this.mChatViewHeightAnimator.start();
            }
        }
    }
}
