/*
 * Runs a live room's bottom bar. initViews finds the product, share, more, chat and kezi buttons
 * and gives most of them one shared click listener. It also asks the server for share settings and
 * for whether keziBtn should show, and subscribes to live messages and room events. Goods-count
 * messages raise the number on the product button, and clicks become posted room events, routed
 * URLs, or the share and report screens. Nearly every method first checks the static $ipChange;
 * when the runtime accepts the method's key, the packed arguments go to that handler and the local
 * body is skipped.
 */
package me.ele.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.share.GetLiveShareConfigRequest;
import com.taobao.taolive.room.business.share.GetLiveShareConfigResponse;
import com.taobao.taolive.room.business.share.GetLiveShareConfigResponseData;
import com.taobao.taolive.room.business.share.LiveShareBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.bottombar.BottomBarContract;
import com.taobao.taolive.room.ui.favor.FavorCountFrame;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.log.BaseLogger;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.live.common.LiveMtopRequest;
import me.ele.live.common.LiveRouteParams;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Acts as a BaseFrame, as the event observer for the names in observeEvents, and as the chat
 * bottom bar presenter. showShare, showShares, showProductList and showReport can therefore be
 * called from outside as well as from this frame's own click handlers. initViews must run with a
 * non-null view before updateGoodsCount or any listener callback, because those write to views
 * that stay null until then.
 */
public class MyBottomFrameDelegate extends BaseFrame implements IEventObserver, BottomBarContract.IChatBottomBarPresent {
    /**
     * Read at the top of each method and never assigned in this class. When
     * AndroidInstantRuntime.support accepts the key string, ipc$dispatch gets the receiver and
     * arguments in an Object array and the method returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "MyBottomFrameDelegate";
    private AliUrlImageView keziBtn;
    /**
     * Highest goods count seen so far. initViews seeds it from the room's curItemNum, type 1009
     * messages only raise it, and a type 1039 message in room type 13 sets it back to 0.
     */
    private int goodsCount;
    private View chatMsgBtn;
    private TextView productSwitchBtnText;
    /**
     * Set from shareInviteSlogan when the share config request succeeds. It is null until then,
     * and showShare sends it as invite_code either way.
     */
    private String inviteCode;
    private AliUrlImageView sharesBtn;
    private View productSwitchBtn;
    /**
     * Kept in a field so unregisterListeners can remove this same instance from the video engine.
     */
    private final TBMessageProvider.IMessageListener messageListener;
    /**
     * Maps each share icon biz code to its position in the server list. It stays null when the
     * list is missing or empty.
     */
    private Map<String, Integer> shareIconIndexes;
    /**
     * Stub that initFavorFrame hands to FavorCountFrame, which inflates the favour counter into
     * it.
     */
    private ViewStub favourStub;
    private ImageView shareBtn;
    /**
     * One listener shared by the product, kezi, chat and share buttons; it branches on the clicked
     * view's id.
     */
    private final View.OnClickListener clickListener;

    /**
     * All three constructors set the same initial state and build the same two listeners. Views
     * stay null until initViews binds them, so any callback or updateGoodsCount call before that
     * would touch a null view.
     */
    public MyBottomFrameDelegate(Context context) {
        super(context);
        this.productSwitchBtn = null;
        this.productSwitchBtnText = null;
        this.keziBtn = null;

        this.sharesBtn = null;
        this.shareBtn = null;
        this.chatMsgBtn = null;
        this.favourStub = null;

        this.goodsCount = 0;
        // Handles goods-count messages. It is attached only in initViews, where the filter passes
        // types 1009, 1004, 1039 and 1042, but only 1009 and 1039 change anything here.
        this.messageListener = new TBMessageProvider.IMessageListener() {
            @Override
            public void onMessageReceived(int type, Object message) {
                IpChange change = MyBottomFrameDelegate.$ipChange;
                if (AndroidInstantRuntime.support(change, "30463")) {
                    change.ipc$dispatch("30463", new Object[]{this, type, message});
                    return;
                }
                BaseLogger.debug("TEST", "onMessageReceived " + type + " , " + message);
                switch (type) {
                    case 1009:
                        // The cast assumes type 1009 always carries a ShareGoodsListMessage; any
                        // other object would throw a ClassCastException here.
                        ShareGoodsListMessage msg = (ShareGoodsListMessage) message;
                        // Counts only go up. With goodsCount 5, a message with totalCount 3 is
                        // ignored and one with 8 sets the field and label to 8. A null message
                        // leaves both unchanged.
                        if (msg != null && msg.totalCount > MyBottomFrameDelegate.this.goodsCount) {
                            MyBottomFrameDelegate.this.goodsCount = msg.totalCount;
                            MyBottomFrameDelegate.this.updateGoodsCount(MyBottomFrameDelegate.this.goodsCount);
                        }
                        break;
                    // Type 1039 resets the label to the goods package name, but only when the
                    // current room type is 13. It has no break because it is the last case.
                    case 1039:
                        VideoInfo info = TBLiveGlobals.getVideoInfo();
                        if (info != null && info.roomType == 13) {
                            MyBottomFrameDelegate.this.goodsCount = 0;
                            MyBottomFrameDelegate.this.updateGoodsCount(MyBottomFrameDelegate.this.goodsCount);
                        }
                }

            }
        };
        // Dispatches on view id. The share button opens the share panel with the default map that
        // holds only invite_code.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange change = MyBottomFrameDelegate.$ipChange;
                if (AndroidInstantRuntime.support(change, "30437")) {
                    change.ipc$dispatch("30437", new Object[]{this, v});
                } else {
                    BaseLogger.error("MyBottomFrameDelegate", "onClick: ");
                    if (v.getId() == R.id.my_bottom_share_btn) {
                        MyBottomFrameDelegate.this.showShare(null);
                    } else if (v.getId() == R.id.my_taolive_product_switch_btn) {
                        // When the room was opened with a route URI whose url query parameter is
                        // non-empty, that URL opens instead of the in-room goods list. With no
                        // URI, or an empty or missing parameter, the click falls through to
                        // showProductList.
                        if (LiveRouteParams.routeUri != null) {
                            String url = LiveRouteParams.routeUri.getQueryParameter("url");
                            if (!TextUtils.isEmpty(url)) {
                                BaseLogger.error("MyBottomFrameDelegate", "onClick product: " + url);
                                UrlRouter.open(BaseApplication.get(), url);
                                return;
                            }
                        }

                        MyBottomFrameDelegate.this.showProductList();
                    } else if (v.getId() == R.id.my_bottom_kezi_btn) {
                        MyBottomFrameDelegate.this.onKeziClick();
                    } else if (v.getId() == R.id.my_taolive_chat_msg_btn) {
                        // The chat button only posts the input-show event for another frame to
                        // handle; showInputMethod in this class runs nothing locally.
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show");
                    }
                }
            }
        };
    }

    /**
     * Same setup as the single-argument constructor. isLandscape goes to BaseFrame, and showReport
     * reads it back as mLandscape.
     */
    public MyBottomFrameDelegate(Context context, boolean isLandscape) {
        super(context, isLandscape);
        this.productSwitchBtn = null;
        this.productSwitchBtnText = null;
        this.keziBtn = null;

        this.sharesBtn = null;
        this.shareBtn = null;
        this.chatMsgBtn = null;
        this.favourStub = null;

        this.goodsCount = 0;
        // Same goods-count handling as the first constructor's listener: 1009 raises the count,
        // and 1039 in room type 13 resets it.
        this.messageListener = new TBMessageProvider.IMessageListener() {
            @Override
            public void onMessageReceived(int type, Object message) {
                IpChange change = MyBottomFrameDelegate.$ipChange;
                if (AndroidInstantRuntime.support(change, "30463")) {
                    change.ipc$dispatch("30463", new Object[]{this, type, message});
                    return;
                }
                BaseLogger.debug("TEST", "onMessageReceived " + type + " , " + message);
                switch (type) {
                    case 1009:
                        ShareGoodsListMessage msg = (ShareGoodsListMessage) message;
                        if (msg != null && msg.totalCount > MyBottomFrameDelegate.this.goodsCount) {
                            MyBottomFrameDelegate.this.goodsCount = msg.totalCount;
                            MyBottomFrameDelegate.this.updateGoodsCount(MyBottomFrameDelegate.this.goodsCount);
                        }
                        break;
                    case 1039:
                        VideoInfo info = TBLiveGlobals.getVideoInfo();
                        if (info != null && info.roomType == 13) {
                            MyBottomFrameDelegate.this.goodsCount = 0;
                            MyBottomFrameDelegate.this.updateGoodsCount(MyBottomFrameDelegate.this.goodsCount);
                        }
                }

            }
        };
        // Same id-based dispatch as the first constructor's click listener, including the route
        // url check for the product button.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange change = MyBottomFrameDelegate.$ipChange;
                if (AndroidInstantRuntime.support(change, "30437")) {
                    change.ipc$dispatch("30437", new Object[]{this, v});
                } else {
                    BaseLogger.error("MyBottomFrameDelegate", "onClick: ");
                    if (v.getId() == R.id.my_bottom_share_btn) {
                        MyBottomFrameDelegate.this.showShare(null);
                    } else if (v.getId() == R.id.my_taolive_product_switch_btn) {
                        if (LiveRouteParams.routeUri != null) {
                            String url = LiveRouteParams.routeUri.getQueryParameter("url");
                            if (!TextUtils.isEmpty(url)) {
                                BaseLogger.error("MyBottomFrameDelegate", "onClick product: " + url);
                                UrlRouter.open(BaseApplication.get(), url);
                                return;
                            }
                        }

                        MyBottomFrameDelegate.this.showProductList();
                    } else if (v.getId() == R.id.my_bottom_kezi_btn) {
                        MyBottomFrameDelegate.this.onKeziClick();
                    } else if (v.getId() == R.id.my_taolive_chat_msg_btn) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show");
                    }
                }
            }
        };
    }

    /**
     * Also passes the data model to BaseFrame. showReport reads video info through mLiveDataModel,
     * while the other methods call TBLiveGlobals.getVideoInfo() with no model.
     */
    public MyBottomFrameDelegate(Context context, boolean isLandscape, TBLiveDataModel model) {
        super(context, isLandscape, model);
        this.productSwitchBtn = null;
        this.productSwitchBtnText = null;
        this.keziBtn = null;

        this.sharesBtn = null;
        this.shareBtn = null;
        this.chatMsgBtn = null;
        this.favourStub = null;

        this.goodsCount = 0;
        // Same goods-count listener as in the other two constructors.
        this.messageListener = new TBMessageProvider.IMessageListener() {
            @Override
            public void onMessageReceived(int type, Object message) {
                IpChange change = MyBottomFrameDelegate.$ipChange;
                if (AndroidInstantRuntime.support(change, "30463")) {
                    change.ipc$dispatch("30463", new Object[]{this, type, message});
                    return;
                }
                BaseLogger.debug("TEST", "onMessageReceived " + type + " , " + message);
                switch (type) {
                    case 1009:
                        ShareGoodsListMessage msg = (ShareGoodsListMessage) message;
                        if (msg != null && msg.totalCount > MyBottomFrameDelegate.this.goodsCount) {
                            MyBottomFrameDelegate.this.goodsCount = msg.totalCount;
                            MyBottomFrameDelegate.this.updateGoodsCount(MyBottomFrameDelegate.this.goodsCount);
                        }
                        break;
                    case 1039:
                        VideoInfo info = TBLiveGlobals.getVideoInfo();
                        if (info != null && info.roomType == 13) {
                            MyBottomFrameDelegate.this.goodsCount = 0;
                            MyBottomFrameDelegate.this.updateGoodsCount(MyBottomFrameDelegate.this.goodsCount);
                        }
                }

            }
        };
        // Same click dispatch as in the other two constructors.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange change = MyBottomFrameDelegate.$ipChange;
                if (AndroidInstantRuntime.support(change, "30437")) {
                    change.ipc$dispatch("30437", new Object[]{this, v});
                } else {
                    BaseLogger.error("MyBottomFrameDelegate", "onClick: ");
                    if (v.getId() == R.id.my_bottom_share_btn) {
                        MyBottomFrameDelegate.this.showShare(null);
                    } else if (v.getId() == R.id.my_taolive_product_switch_btn) {
                        if (LiveRouteParams.routeUri != null) {
                            String url = LiveRouteParams.routeUri.getQueryParameter("url");
                            if (!TextUtils.isEmpty(url)) {
                                BaseLogger.error("MyBottomFrameDelegate", "onClick product: " + url);
                                UrlRouter.open(BaseApplication.get(), url);
                                return;
                            }
                        }

                        MyBottomFrameDelegate.this.showProductList();
                    } else if (v.getId() == R.id.my_bottom_kezi_btn) {
                        MyBottomFrameDelegate.this.onKeziClick();
                    } else if (v.getId() == R.id.my_taolive_chat_msg_btn) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show");
                    }
                }
            }
        };
    }

    /**
     * Binds the inflated bar and starts all network and message work; a null view makes it do
     * nothing. Views and listeners are set up before the requests and subscriptions, because those
     * callbacks write to keziBtn and productSwitchBtnText.
     */
    public void initViews(View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30932")) {
            change.ipc$dispatch("30932", new Object[]{this, contentView});
        } else if (contentView != null) {
            this.productSwitchBtn = contentView.findViewById(R.id.my_taolive_product_switch_btn);
            this.productSwitchBtnText = (TextView) contentView.findViewById(R.id.my_taolive_product_switch_btn_text);

            this.sharesBtn = (AliUrlImageView) contentView.findViewById(R.id.taolive_shares_btn);
            // The more button gets a fixed local drawable, and auto sizing is turned off on this
            // image view.
            this.sharesBtn.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.taolive_room_bottombar_more_new));
            this.sharesBtn.setSkipAutoSize(true);
            // The more button has its own listener rather than the shared one, and only goes
            // through showShares to post the screen-record buttons event.
            this.sharesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "30813")) {
                        change.ipc$dispatch("30813", new Object[]{this, v});
                    } else {
                        MyBottomFrameDelegate.this.showShares();
                    }
                }
            });

            this.keziBtn = (AliUrlImageView) contentView.findViewById(R.id.my_bottom_kezi_btn);
            // Hidden at the start; loadConsultationButton shows it only when the server's answer
            // is true.
            this.keziBtn.setVisibility(View.GONE);

            this.shareBtn = (ImageView) contentView.findViewById(R.id.my_bottom_share_btn);

            this.chatMsgBtn = contentView.findViewById(R.id.my_taolive_chat_msg_btn);

            this.favourStub = (ViewStub) contentView.findViewById(R.id.my_taolive_favour_switch_btn);
            // Only called after favourStub is looked up; initFavorFrame returns quietly if the
            // stub or the video info is null.
            this.initFavorFrame(this.favourStub);

            // Every one of these ids must exist in the layout, or these calls throw on a null
            // view.
            this.productSwitchBtn.setOnClickListener(this.clickListener);
            this.keziBtn.setOnClickListener(this.clickListener);
            this.chatMsgBtn.setOnClickListener(this.clickListener);
            this.shareBtn.setOnClickListener(this.clickListener);

            this.keziBtn.setImageDrawable(contentView.getContext().getResources().getDrawable(R.drawable.liveroom_bottombar_kezi_btn));
            this.shareBtn.setImageResource(R.drawable.taolive_icon_share_new);

            // The success callback casts the result to GetLiveShareConfigResponse and only stores
            // data; it touches no views. Missing data leaves inviteCode and shareIconIndexes as
            // they were.
            LiveShareBusiness business = new LiveShareBusiness(new INetworkListener() {
                @Override
                public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object requestContext) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "31038")) {
                        change.ipc$dispatch("31038", new Object[]{this, requestType, response, baseOutDo, requestContext});
                    } else {
                        GetLiveShareConfigResponseData data = ((GetLiveShareConfigResponse) baseOutDo).getData();
                        if (data != null) {
                            MyBottomFrameDelegate.this.inviteCode = data.shareInviteSlogan;
                            if (data.shareIconBizCodes != null && !data.shareIconBizCodes.isEmpty()) {
                                MyBottomFrameDelegate.this.shareIconIndexes = new HashMap<>();

                                // Indexes follow list order. For example, codes [a, b, c] give
                                // a→0, b→1 and c→2, and a code repeated later in the list keeps
                                // its later index.
                                for (int i = 0; i < data.shareIconBizCodes.size(); ++i) {
                                    MyBottomFrameDelegate.this.shareIconIndexes.put(data.shareIconBizCodes.get(i), i);
                                }
                            }

                        }
                    }
                }

                // Errors do nothing locally, so inviteCode stays null and shares go out without an
                // invite code.
                @Override
                public void onError(int requestType, NetResponse response, Object requestContext) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "31029")) {
                        change.ipc$dispatch("31029", new Object[]{this, requestType, response, requestContext});
                    }
                }

                @Override
                public void onSystemError(int requestType, NetResponse response, Object requestContext) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "31057")) {
                        change.ipc$dispatch("31057", new Object[]{this, requestType, response, requestContext});
                    } else {
                        // System errors take the same path as ordinary errors.
                        this.onError(requestType, response, requestContext);
                    }
                }
            });
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            // The request goes out only when the room has video info with a broadcaster. The
            // business object is built either way.
            if (videoInfo != null && videoInfo.broadCaster != null) {
                GetLiveShareConfigRequest request = new GetLiveShareConfigRequest();
                request.liveId = videoInfo.liveId;
                request.anchorId = videoInfo.broadCaster.accountId;
                request.liveSource = TBLiveGlobals.getLiveSource();
                business.requestInviteCode(request);
            }
            // Registers for the names in observeEvents; unregisterListeners undoes this.
            TBLiveEventCenter.getInstance().registerObserver(this);
            TBLiveVideoEngine.getInstance().registerMessageListener(this.messageListener, new MessageTypeFilter() {
                @Override
                public boolean filter(int type) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    // Passes four message types to messageListener, which acts on only two of
                    // them.
                    return AndroidInstantRuntime.support(change, "31200") ? (Boolean) change.ipc$dispatch("31200", new Object[]{this, type}) : type == 1009 || type == 1004 || type == 1039 || type == 1042;
                }
            });

            // First check for the kezi button, run at start. It runs again whenever a
            // live-advisory-service message arrives.
            loadConsultationButton();

            // Seeds the count from the room's current item number, so later 1009 messages must
            // exceed it to change the label.
            goodsCount = videoInfo.curItemNum;
            updateGoodsCount(goodsCount);
            // Watches for live-advisory-service messages. Each message's data bytes are read as
            // JSON, and when the name field matches, the kezi button check runs again.
            TBLiveVideoEngine.getInstance().registerMessageListener(new TBMessageProvider.IMessageListener() {
                @Override
                public void onMessageReceived(int what, Object message) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "31084")) {
                        change.ipc$dispatch("31084", new Object[]{this, what, message});
                    } else {
                        try {

                            // A message that is not a TLiveMsg, has null data or is not valid JSON
                            // throws here, and the catch below drops it.
                            TLiveMsg liveMsg=(TLiveMsg) message;
                            String msg = new String(liveMsg.data);
                            final JSONObject jsonObject = new JSONObject(msg);
                            BaseLogger.debug("TEST","jsonObject "+jsonObject);
                            // A missing name gives the empty default, which never matches.
                            final String msgType = jsonObject.optString("name","");
                            if("live-advisory-service".equals(msgType)){
                                loadConsultationButton();
                            }
                        } catch (Throwable ignored) {
                        }

                    }
                }
            }, new MessageTypeFilter() {
                @Override
                public boolean filter(int type) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "30393")) {
                        return (Boolean) change.ipc$dispatch("30393", new Object[]{this, type});
                    } else {
                        // Every type passes, 1018 as well as all others; only the others are
                        // logged. The cast and JSON parse above do the actual sorting.
                        if (type == 1018) {
                            return true;
                        }
                        BaseLogger.debug("TEST", "filter   " + type);
                        return true;
                    }
                }
            });
        }
    }

    /**
     * Asks the consultation button-show API whether keziBtn should show for the current liveId. A
     * true model field shows it and logs an exposure; anything else hides it. The room's video
     * info must be set, and keziBtn must already be bound by initViews.
     */
    private void loadConsultationButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30907")) {
            change.ipc$dispatch("30907", new Object[]{this});
        } else {
            (new LiveMtopRequest.Builder()).api("mtop.kbtserv.content.consultation.button.show").version("1.0").needEcode(true).needSession(false).param("liveId", (Object) TBLiveGlobals.getVideoInfo().liveId).build().send(new LiveMtopRequest.Callback() {
                @Override
                public void onSuccess(MtopResponse response) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "30807")) {
                        change.ipc$dispatch("30807", new Object[]{this, response});
                    } else {
                        try {
                            BaseLogger.debug("TEST", "button.show " + response.getDataJsonObject());
                            // A missing or false model counts as false and hides the button. A
                            // null data object throws before either post, and the catch leaves the
                            // button as it was.
                            if (response.getDataJsonObject().optBoolean("model", false)) {
                                // View changes go through keziBtn.post so they run on the view's
                                // UI thread, not on the thread the callback arrives on.
                                MyBottomFrameDelegate.this.keziBtn.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "30492")) {
                                            change.ipc$dispatch("30492", new Object[]{this});
                                        } else {
                                            try {
                                                // An exposure is logged for every true answer, so
                                                // each live-advisory-service message that brings
                                                // back true logs another one.
                                                Map<String, String> map = new HashMap<>();
                                                map.put("feedid", TBLiveGlobals.getVideoInfo().liveId);
                                                // The four spm parts from the provider match the
                                                // segments of the full spm string passed as the
                                                // first argument.
                                                UTTrackerUtil.trackExpo("a13.b28824.c73152.d150492", map, new UTTrackerUtil.SpmProvider() {
                                                    @Override
                                                    public String getSpma() {
                                                        IpChange change = $ipChange;
                                                        if (AndroidInstantRuntime.support(change, "30509")) {
                                                            return (String) change.ipc$dispatch("30509", new Object[]{this});
                                                        } else {
                                                            return "a13";
                                                        }
                                                    }

                                                    @Override
                                                    public String getSpmb() {
                                                        IpChange change = $ipChange;
                                                        if (AndroidInstantRuntime.support(change, "30521")) {
                                                            return (String) change.ipc$dispatch("30521", new Object[]{this});
                                                        } else {
                                                            return "b28824";
                                                        }
                                                    }

                                                    @Override
                                                    public String getSpmc() {
                                                        IpChange change = $ipChange;
                                                        if (AndroidInstantRuntime.support(change, "30527")) {
                                                            return (String) change.ipc$dispatch("30527", new Object[]{this});
                                                        } else {
                                                            return "c73152";
                                                        }
                                                    }

                                                    @Override
                                                    public String getSpmd() {
                                                        IpChange change = $ipChange;
                                                        if (AndroidInstantRuntime.support(change, "30536")) {
                                                            return (String) change.ipc$dispatch("30536", new Object[]{this});
                                                        } else {
                                                            return "d150492";
                                                        }
                                                    }
                                                });
                                            } catch (Throwable ignored) {
                                            }

                                            // Shown after tracking; the surrounding catch means a
                                            // tracking failure never keeps the button hidden.
                                            MyBottomFrameDelegate.this.keziBtn.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                MyBottomFrameDelegate.this.keziBtn.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "31194")) {
                                            change.ipc$dispatch("31194", new Object[]{this});
                                        } else {
                                            MyBottomFrameDelegate.this.keziBtn.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        } catch (Throwable ignored) {
                        }

                    }
                }

                // On any error keziBtn keeps its last state: hidden at the start, or whatever an
                // earlier answer set.
                @Override
                public void onSystemError() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30801")) {
                        change.ipc$dispatch("30801", new Object[]{this});
                    }
                }

                @Override
                public void onError(int code, String responseStr, String responseDataStr) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "30792")) {
                        change.ipc$dispatch("30792", new Object[]{this, code, responseStr, responseDataStr});
                    }
                }
            }, BaseOutDo.class);
        }
    }

    /**
     * Logs a click under the same spm as the exposure, then asks the store-select API for a URL
     * for this liveId. It opens that URL, or shows a short toast asking the user to try later.
     */
    private void onKeziClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30913")) {
            change.ipc$dispatch("30913", new Object[]{this});
        } else {
            // Tracking has its own try, so a tracking failure never stops the request below.
            try {
                Map<String, String> map = new HashMap<>();
                map.put("feedid", TBLiveGlobals.getVideoInfo().liveId);
                UTTrackerUtil.trackClick("a13.b28824.c73152.d150492", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpma() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "31187")) {
                            return (String) change.ipc$dispatch("31187", new Object[]{this});
                        } else {
                            return "a13";
                        }
                    }

                    @Override
                    public String getSpmb() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "31190")) {
                            return (String) change.ipc$dispatch("31190", new Object[]{this});
                        } else {
                            return "b28824";
                        }
                    }

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "31192")) {
                            return (String) change.ipc$dispatch("31192", new Object[]{this});
                        } else {
                            return "c73152";
                        }
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "31193")) {
                            return (String) change.ipc$dispatch("31193", new Object[]{this});
                        } else {
                            return "d150492";
                        }
                    }
                });
            } catch (Throwable ignored) {
            }

            (new LiveMtopRequest.Builder()).api("mtop.kbtserv.content.consultation.store.select").version("1.0").needEcode(true).needSession(false).param("liveId", (Object) TBLiveGlobals.getVideoInfo().liveId).build().send(new LiveMtopRequest.Callback() {
                @Override
                public void onSuccess(MtopResponse response) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "30421")) {
                        change.ipc$dispatch("30421", new Object[]{this, response});
                    } else {
                        try {
                            // An empty or missing model string ends in the same toast as a
                            // response that throws while being read. On success the URL is opened
                            // with keziBtn's context.
                            String url = response.getDataJsonObject().optString("model");
                            if (!TextUtils.isEmpty(url)) {
                                UrlRouter.open(MyBottomFrameDelegate.this.keziBtn.getContext(), url);
                            } else {
                                Toast.makeText(MyBottomFrameDelegate.this.keziBtn.getContext(), "请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Throwable e) {
                            Toast.makeText(MyBottomFrameDelegate.this.keziBtn.getContext(), "请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                // Network and system errors show nothing to the user, unlike an empty model, which
                // shows a toast.
                @Override
                public void onSystemError() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30416")) {
                        change.ipc$dispatch("30416", new Object[]{this});
                    }
                }

                @Override
                public void onError(int code, String responseStr, String responseDataStr) {
                    IpChange change = MyBottomFrameDelegate.$ipChange;
                    if (AndroidInstantRuntime.support(change, "30409")) {
                        change.ipc$dispatch("30409", new Object[]{this, code, responseStr, responseDataStr});
                    }
                }
            }, BaseOutDo.class);
        }
    }

    /**
     * Builds a FavorCountFrame from the room's praise count and favour icon and inflates it into
     * the stub. Without video info or a stub, nothing is shown. The frame is not kept in a field.
     */
    private void initFavorFrame(ViewStub favourStub) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30925")) {
            change.ipc$dispatch("30925", new Object[]{this, favourStub});
        } else {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && favourStub != null) {
                FavorCountFrame mFavorCountFrame = new FavorCountFrame(favourStub.getContext(), videoInfo.praiseCount, videoInfo.favorIcon, false);
                mFavorCountFrame.onCreateView(favourStub);
                mFavorCountFrame.setUpView();
            }

        }
    }

    /**
     * When extendInfo is null, builds a map holding only invite_code, which is null until the
     * share config arrives. A map from the caller goes on unchanged, without invite_code added.
     * Nothing happens unless TaoLiveVideoActivity.instance is set, and the start-share event is
     * posted only after the panel is requested.
     */
    @Override
    public void showShare(Map<String, String> extendInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31009")) {
            change.ipc$dispatch("31009", new Object[]{this, extendInfo});
        } else {
            if (extendInfo == null) {
                extendInfo = new HashMap<>();
                extendInfo.put("invite_code", this.inviteCode);
            }

            if (TaoLiveVideoActivity.instance != null) {
                ActionUtils.showShare(TaoLiveVideoActivity.instance, false, extendInfo);
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_share_from_btns");
            }

        }
    }

    /**
     * Only posts the screen-record buttons event; another frame is expected to show the panel.
     */
    @Override
    public void showShares() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31017")) {
            change.ipc$dispatch("31017", new Object[]{this});
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_screen_record_btns_frame");
        }
    }

    /**
     * Posts the goods package event. The product button reaches this only when no route url
     * parameter is present.
     */
    @Override
    public void showProductList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30995")) {
            change.ipc$dispatch("30995", new Object[]{this});
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
        }
    }

    /**
     * Picks one of three report paths. With reportUrlForTaoBao support, a portrait screen that is
     * not a low device, with pop-layer reporting on and a pop-layer URL, gets a local broadcast;
     * otherwise reportUrl opens if it is set. Without that support, openReportUrl is used. For
     * example, in landscape with both URLs set, reportUrl wins.
     */
    @Override
    public void showReport() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30998")) {
            change.ipc$dispatch("30998", new Object[]{this});
        } else {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            if (TLiveAdapter.getInstance().isSupportFunction("reportUrlForTaoBao")) {
                // Device level 2 counts as a low device here, and a low device skips the pop-layer
                // path.
                boolean isLowDevice = TBLiveGlobals.getDeviceLevel() == 2;
                if (!this.mLandscape && !isLowDevice && TBLiveGlobals.isPopLayerReport() && videoInfo != null && videoInfo.reportUrlPopLayer != null) {
                    TrackUtils.updateNextPageProperties();
                    // The same pop-layer value is sent as both the event and the param extras.
                    Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                    intent.putExtra("event", videoInfo.reportUrlPopLayer);
                    intent.putExtra("param", videoInfo.reportUrlPopLayer);
                    LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
                } else if (videoInfo != null && videoInfo.reportUrl != null) {
                    TrackUtils.updateNextPageProperties();
                    NavUtils.nav(this.mContext, videoInfo.reportUrl, true);
                }
            } else if (videoInfo != null && videoInfo.openReportUrl != null) {
                NavUtils.nav(this.mContext, videoInfo.openReportUrl, true);
            }

        }
    }

    /**
     * Zero shows the goods package name string in place of a number. Any other value, negatives
     * included, is shown as digits; for example, 12 shows "12". initViews must run first, or
     * productSwitchBtnText is null.
     */
    public void updateGoodsCount(int goodsCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30977")) {
            change.ipc$dispatch("30977", new Object[]{this, goodsCount});
        } else if (goodsCount == 0) {
            this.productSwitchBtnText.setText(this.productSwitchBtnText.getContext().getString(R.string.taolive_goodpackage_name));
        } else {
            this.productSwitchBtnText.setText(String.valueOf(goodsCount));
        }

    }

    /**
     * Acts on only two of the observed events. showcase_close hides args when it is a View, and
     * start_report_from_btns runs showReport; all other names are ignored. Exceptions are
     * swallowed.
     */
    @Override
    public void onEvent(String event, Object args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30961")) {
            change.ipc$dispatch("30961", new Object[]{this, event, args});
        } else {
            try {
                if ("com.taobao.taolive.room.showcase_close".equals(event)) {
                    if (args instanceof View) {
                        ((View) args).setVisibility(View.GONE);
                    }
                } else if ("com.taobao.taolive.room.start_report_from_btns".equals(event)) {
                    this.showReport();
                }
            } catch (Throwable ignored) {
            }

        }
    }

    /**
     * Runs BaseFrame's teardown first, then removes this observer and the stored message listener.
     */
    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30947")) {
            change.ipc$dispatch("30947", new Object[]{this});
        } else {
            super.onDestroy();
            this.unregisterListeners();
        }
    }

    /**
     * Removes only what is held in fields: this observer and messageListener.
     */
    protected void unregisterListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30923")) {
            change.ipc$dispatch("30923", new Object[]{this});
        } else {
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.messageListener);
        }
    }

    /**
     * The event center delivers these eleven names to onEvent, which acts on two of them.
     */
    @Override
    public String[] observeEvents() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "30939") ? (String[]) change.ipc$dispatch("30939", new Object[]{this}) : new String[]{"com.taobao.taolive.room.showcase_show", "com.taobao.taolive.room.showcase_close", "com.taobao.taolive.room.start_report_from_btns", "com.taolive.taolive.room.mediaplatform_show_sharepanel", "com.taolive.taolive.room.mediaplatform_show_goodspackage", "commentInput", "com.taobao.taolive.room.clean_screen", "com.taobao.taolive.room.timeshift.status.changed", "com.taobao.taolive.room.dismiss_inteact_panel", "com.taolive.taolive.room.mediaplatform_addShareConfig", "com.taolive.taolive.room.mediaplatform_removeShareConfig"};
    }

    /**
     * Runs nothing locally; only a dispatched handler can act here.
     */
    @Override
    public void closeShares() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30918")) {
            change.ipc$dispatch("30918", new Object[]{this});
        }

    }

    /**
     * Runs nothing locally. Views are bound by initViews from an already inflated content view,
     * not from a stub here.
     */
    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30941")) {
            change.ipc$dispatch("30941", new Object[]{this, viewStub});
        }

    }

    /**
     * Runs nothing locally; the chat button posts the input-show event instead.
     */
    @Override
    public void showInputMethod() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30984")) {
            change.ipc$dispatch("30984", new Object[]{this});
        }

    }

    /**
     * Same as the no-argument form: the string is ignored unless a dispatched handler takes it.
     */
    @Override
    public void showInputMethod(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30987")) {
            change.ipc$dispatch("30987", new Object[]{this, s});
        }

    }

    static {
        // Records three class call times with ReportUtil when the class loads.
        ReportUtil.addClassCallTime(-1291703616);
        ReportUtil.addClassCallTime(191318335);
        ReportUtil.addClassCallTime(1689387720);
    }
}
