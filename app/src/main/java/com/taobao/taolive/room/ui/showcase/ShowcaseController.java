/*
 * Drives a product card shown over a live-room screen. At startup it picks one item from the
 * launch parameters or from the room's current item list. It then replaces that item whenever a
 * pushed goods message, a timeshift item, an AI recommendation or a media-platform event arrives.
 * Every route ends in showProducts, which fills the full card and, when needed, a mini card and a
 * discount card, wires the click handlers, posts a show event and queues delayed messages that
 * later shrink the card to the mini layout or hide it. initView must run before anything can be
 * shown, setupView registers the message listener and the event observer, and destroy unregisters
 * both and drops pending messages.
 */
package com.taobao.taolive.room.ui.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.common.GoodItem;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.VerticalAlignImageSpan;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.StageGroupUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.AiReplyRecommendMsg;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.taolive.sdk.stability.XJSON;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.MsgUtil;
import com.taobao.taolive.sdk.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.BaseLogger;

/**
 * Serves both as the event-center observer and as the IHandler behind mWeakHandler, so delayed
 * messages come back to handleMessage on this instance.
 */
public class ShowcaseController implements IEventObserver, IHandler {
    /**
     * Delayed message that hides the card through hide(). Each showProducts call removes any
     * earlier copy before queuing a new one, so only the newest countdown is pending.
     */
    private static final int MSG_HIDE_SHOWCASE = 1001;
    /**
     * Delayed message that collapses the full card into the mini layout. It is queued only for
     * timeshift items and removed when a non-timeshift item is shown.
     */
    private static final int MSG_SHOW_MIN_SHOCASE = 1002;

    private TextView mAskTimeShift;
    private RelativeLayout mAtomsphereTipLayout;
    private TextView mAtomspherePrefixTextView;
    private TextView mAtomsphereSuffixTextView;
    private Context mContext;
    private View mContainer;
    private TextView mIndexForMin;
    private AliUrlImageView mNewGoodIcon;
    private AliUrlImageView mNewGoodIconForMin;
    private TextView mNewGoodName;
    private TextView mNewGoodNameForMin;
    private TextView mNewGoodPrice;
    private TextView mNewGoodPriceForMin;
    private TextView mNewTitle;
    private TextView mSpecCardForwardView;
    private View mSpecCardLayout;
    private TextView mSpecCardNumberTipView;
    private TextView mSpecCardTipRuleView;
    private TextView mSpecCardTipView;
    /**
     * Delayed messages sent here arrive at handleMessage. destroy clears its whole queue.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * Becomes true after a single item is shown and false after hide(). reset() does not touch it.
     */
    private boolean mIsVisible;
    private View mMinLayout;
    private View mNewGoodLayout;
    private ImageView mNewAddCart;
    private TextView mIndex;
    /**
     * Set by the full-screen prelive event. While it is true, show() posts nothing and the card
     * has already been hidden.
     */
    private boolean isPreliveFullScreen = false;
    private LinearLayout mTopLayer;
    protected TBLiveDataModel mLiveDataModel;
    /**
     * Recomputed for each shown item by showQueryExplain. It selects the ask layout, the click
     * source and the query-explain auto-hide delay.
     */
    private boolean mShowQueryExplain;
    /**
     * When false, setupView still registers the listeners but skips choosing an initial item.
     */
    private boolean needShowOnCreate = true;
    /**
     * Set while a timeshift item is on screen. With the skip-showcase switch on and global
     * timeshift status 1, it makes showProducts reject new single items until hide() clears it.
     */
    private boolean mTimeShiftItemShowing;
    /**
     * The last item shown. It is sent with the show event and compared against type 10094 messages
     * to decide whether to hide.
     */
    private LiveItem currentShowItem;
    /**
     * Initial item built from the launch parameters in setupView. It stays null when no parameter
     * source fills it.
     */
    private LiveItem mGoodInfo;
    /**
     * Raw payload of the latest type 1069 message. It is cleared at the start of every received
     * message, so AI tracking only applies to clicks made before the next message arrives.
     */
    private JSONObject mAiReplyRecommend = null;

    /**
     * The context is used for inflation, resources and dp conversion. The data model can be
     * swapped later through onBindData.
     */
    public ShowcaseController(Context context, TBLiveDataModel liveDataModel) {
        this.mContext = context;
        this.mLiveDataModel = liveDataModel;
    }

    /**
     * Builds tracking params for the AI recommendation. It parses the stored payload's content
     * into AiReplyRecommendMsg and takes the first listed item's id. It then adds the request id,
     * the live id when videoInfo exists, the user id when a login adapter exists, and the server
     * time. Any throwable, such as one from an empty item list, is printed and null is returned,
     * as it also is when no payload is stored.
     */
    private Map<String, String> getAiReplyUTParams() {
        try {
            if (mAiReplyRecommend != null) {
                String content = mAiReplyRecommend.getString("content");
                String requestId = mAiReplyRecommend.getString("requestId");
                AiReplyRecommendMsg recommendMsg = XJSON.parseObject(content, AiReplyRecommendMsg.class);
                if (recommendMsg != null) {
                    LiveItem liveItem = ((AiReplyRecommendMsg.ItemList) recommendMsg.itemList.get(0)).info;
                    Map<String, String> params = new HashMap<>();
                    params.put("requestId", requestId);
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                    if (videoInfo != null) {
                        params.put("liveId", videoInfo.liveId);
                    }
                    params.put("itemId", String.valueOf(liveItem.itemId));
                    if (GardeLixAdapters.getLoginAdapter() != null) {
                        params.put("userId", GardeLixAdapters.getLoginAdapter().getUserId());
                    }
                    params.put("timeStamp", String.valueOf(GardeLixAdapters.getTimestampSynchronizer().getServerTime()));
                    return params;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both actions need the views set up by initView. Unknown message codes are ignored.
        switch (msg.what) {
            case MSG_HIDE_SHOWCASE:
                hide();
                break;
            case MSG_SHOW_MIN_SHOCASE:
                showMinView();
                break;
        }
    }

    @Override
    public void onEvent(String eventName, Object eventData) {
        // Chat-frame updates carry a Boolean. True removes the card directly; false hides it
        // through the close event.
        if ("com.taobao.taolive.room.update_chat_frame".equals(eventName)) {
            updateForReplay(eventData);
        } else if ("com.taobao.taolive.room.prelive_video_show_full_screen".equals(eventName)) {
            // Non-Boolean payloads are ignored. Entering full screen also hides the card, while
            // leaving full screen only clears the flag and does not show the card again.
            if (eventData instanceof Boolean) {
                if ((Boolean) eventData) {
                    isPreliveFullScreen = true;
                    hide();
                } else {
                    isPreliveFullScreen = false;
                }
            }
        } else if ("com.taolive.taolive.room.mediaplatform_addGoodShowCase".equals(eventName)) {
            // Media-platform items arrive as a map of strings, and each field is copied into a
            // fresh LiveItem. itemTitle is used when itemName is empty, and extendVal is parsed
            // from JSON only when its string is non-empty.
            if (eventData instanceof Map) {
                // 媒体平台
                Map data = (Map) eventData;
                LiveItem liveItem = new LiveItem();
                liveItem.itemId = StringUtil.parseLong((String) data.get("itemId"));
                liveItem.itemName = (String) data.get("itemName");
                if (TextUtils.isEmpty(liveItem.itemName)) {
                    liveItem.itemName = (String) data.get("itemTitle");
                }
                liveItem.itemPic = (String) data.get("itemPic");
                liveItem.itemPrice = StringUtil.parseFloat((String) data.get("itemPrice"));
                liveItem.itemUrl = (String) data.get("itemUrl");
                liveItem.itemH5TaokeUrl = (String) data.get("itemH5TaokeUrl");
                if (!TextUtils.isEmpty((CharSequence) data.get("extendVal"))) {
                    liveItem.extendVal = JSONObject.parseObject((String) data.get("extendVal"), LiveItem.Ext.class);
                }
                // Goes through the same single-item path as pushed messages, so the not-in-pocket,
                // bulk and stage-group filters there still apply.
                showProduct(liveItem);
            }
        } else if ("com.taobao.taolive.room.timeshift_babylist_visibility".equals(eventName)) {
            // Only a true payload hides the card; false or any other payload leaves it as it is.
            if (eventData instanceof Boolean && (Boolean) eventData) {
                hide();
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // Lists exactly the four names that onEvent compares against.
        return new String[]{
                "com.taobao.taolive.room.update_chat_frame",
                "com.taobao.taolive.room.prelive_video_show_full_screen",
                "com.taolive.taolive.room.mediaplatform_addGoodShowCase",
                "com.taobao.taolive.room.timeshift_babylist_visibility"
        };
    }

    public boolean isPreliveFullScreen() {
        return isPreliveFullScreen;
    }

    public void setNeedShowOnCreate(boolean needShowOnCreate) {
        this.needShowOnCreate = needShowOnCreate;
    }

    /**
     * Does not change visibility itself. showProducts makes the container visible before calling
     * this, and this only posts the show event with the container and, when set, the current item.
     */
    public void show() {
        if (isPreliveFullScreen) {
            return;
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("View", mContainer);
        if (currentShowItem != null) {
            eventData.put("Data", currentShowItem);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.showcase_show", eventData);
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Clears both flags and posts the close event with the container. Unlike reset(), it does not
     * change the container's visibility here.
     */
    public void hide() {
        mIsVisible = false;
        mTimeShiftItemShowing = false;
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.showcase_close", mContainer);
    }

    /**
     * Replaces the stub with the card layout. A null stub leaves mContainer unchanged, so the
     * result may be null or a view from an earlier call.
     */
    public View initView(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_frame_showcase_new1);
            mContainer = stub.inflate();
            initView();
        }
        return mContainer;
    }

    /**
     * Inflates with attachToRoot false, so the caller must add the returned view to a parent
     * itself.
     */
    public View initView(ViewGroup container) {
        if (container != null) {
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.taolive_frame_showcase_new1, container, false);
            initView();
        }
        return mContainer;
    }

    /**
     * Undoes the registrations made in setupView and drops pending hide and mini messages, so no
     * delayed message runs after destruction.
     */
    public void destroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The container starts hidden. The full-card icon is clipped to a 75dp square with a 9dp
     * corner radius, and the mini icon to 45dp with the same radius.
     */
    protected void initView() {
        mContainer.setVisibility(View.GONE);
        mNewGoodLayout = mContainer.findViewById(R.id.taolive_showcase_item_layout);
        mNewGoodIcon = (AliUrlImageView) mContainer.findViewById(R.id.taolive_showcase_item_icon);
        mNewGoodName = (TextView) mContainer.findViewById(R.id.taolive_showcase_item_name);
        mNewGoodPrice = (TextView) mContainer.findViewById(R.id.taolive_showcase_item_price);
        mNewAddCart = mContainer.findViewById(R.id.taolive_showcase_item_add_cart);
        mAskTimeShift = mContainer.findViewById(R.id.taolive_showcase_item_timeshift);
        int sizepx = AndroidUtils.dip2px(mContext, 75f);
        int rad = AndroidUtils.dip2px(mContext, 9f);
        mNewGoodIcon.setRoundeCornerView(sizepx, sizepx, rad, 0, 0);

        mMinLayout = mContainer.findViewById(R.id.taolive_showcase_item_mini_layout);
        mNewGoodIconForMin = (AliUrlImageView) mContainer.findViewById(R.id.taolive_showcase_item_icon1);
        sizepx = AndroidUtils.dip2px(mContext, 45f);
        rad = AndroidUtils.dip2px(mContext, 9f);
        mNewGoodIconForMin.setRoundeCornerView(sizepx, sizepx, rad, 0, 0);
        mIndexForMin = (TextView) mContainer.findViewById(R.id.tv_index_new1);
        mNewGoodNameForMin = (TextView) mContainer.findViewById(R.id.taolive_showcase_item_name1);
        mNewGoodPriceForMin = (TextView) mContainer.findViewById(R.id.taolive_showcase_item_price1);

        mAtomsphereTipLayout = mContainer.findViewById(R.id.atomsphere_tip_layout);
        mAtomspherePrefixTextView = mContainer.findViewById(R.id.atomsphere_tip_prefix);
        mAtomsphereSuffixTextView = mContainer.findViewById(R.id.atomsphere_tip_suffix);

        mSpecCardLayout = mContainer.findViewById(R.id.taolive_showcase_spec_card_layout);
        mSpecCardNumberTipView = mContainer.findViewById(R.id.live_spec_number_tip);
        mSpecCardTipView = mContainer.findViewById(R.id.live_spec_tip);
        mSpecCardTipRuleView = mContainer.findViewById(R.id.live_spec_tip_rule);
        mSpecCardForwardView = mContainer.findViewById(R.id.live_spec_forward_tip);

        mIndex = mContainer.findViewById(R.id.tv_index_new);
    }

    /**
     * Restores the two-line name used when no benefit tip is shown. showProducts calls it for
     * every item before a tip may be applied.
     */
    private void resetAtomsphereTip() {
        if (mAtomsphereTipLayout == null || mNewGoodName == null) {
            return;
        }
        mNewGoodName.setLines(2);
        mAtomsphereTipLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a benefit as a two-part label and cuts the name to one line to make room.
     * LIVE_SPECIAL_COUPON selects the type-2 backgrounds; every other type gets the type-1 pair.
     */
    private void displayAtomsphereTip(String leftPart, String rightPart, LiveItem.LiveItemBenefitType type) {
        if (mAtomsphereTipLayout == null || mNewGoodName == null) {
            return;
        }
        mNewGoodName.setLines(1);
        mAtomsphereTipLayout.setVisibility(View.VISIBLE);
        mAtomspherePrefixTextView.setText(leftPart);
        mAtomsphereSuffixTextView.setText(rightPart);
        Drawable leftDrawable;
        Drawable rightDrawable;

        if (LiveItem.LiveItemBenefitType.LIVE_SPECIAL_COUPON == type) {
            leftDrawable = mContext.getResources().getDrawable(R.drawable.card_atomsphere_type_2_left);
            rightDrawable = mContext.getResources().getDrawable(R.drawable.card_atomsphere_type_2_right);
        } else {
            leftDrawable = mContext.getResources().getDrawable(R.drawable.card_atomsphere_type_1_left);
            rightDrawable = mContext.getResources().getDrawable(R.drawable.card_atomsphere_type_1_right);
        }

        mAtomspherePrefixTextView.setBackgroundDrawable(leftDrawable);
        mAtomsphereSuffixTextView.setBackgroundDrawable(rightDrawable);
    }

    /**
     * Checks only mMinLayout, relying on initView having set mNewGoodLayout in the same pass.
     */
    private void showMinView() {
        if (mMinLayout != null) {
            mNewGoodLayout.setVisibility(View.GONE);
            mMinLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the listener for six message types, each handled in its own branch of
     * mMessageListener, and then the event observer. If needShowOnCreate is set, it chooses the
     * initial item. A bubble JSON is tried first, with parse errors ignored, and the
     * goodInfoWeitao map is used otherwise.
     */
    public void setupView() {
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                return messageType == 10091
                        || messageType == 10092
                        || messageType == 2000
                        || messageType == 1069
                        || messageType == 10093
                        || messageType == 10094;
            }
        });
        TBLiveEventCenter.getInstance().registerObserver(this);
        if (needShowOnCreate) {
            Map<String, String> initParams = TBLiveGlobals.getLiveInitParams(mLiveDataModel);
            String timeMovingItemId = null;
            if (initParams != null) {
                // An sjsdItemId in the launch parameters skips both sources. mGoodInfo then stays
                // null and the flow falls through to the room's item list.
                if (TextUtils.isEmpty(initParams.get("sjsdItemId"))) {
                    GoodItem pkBubble = null;
                    String bubble = initParams.get("bubbleGoodInfoJson");
                    if (!TextUtils.isEmpty(bubble)) {
                        try {
                            pkBubble = JSONObject.parseObject(bubble, GoodItem.class);
                        } catch (Exception e) {
                        }
                    }
                    if (pkBubble != null) {
                        mGoodInfo = new LiveItem();
                        mGoodInfo.itemPic = pkBubble.itemImg;
                        mGoodInfo.itemPrice = StringUtil.parseFloat(pkBubble.price);
                        mGoodInfo.itemUrl = pkBubble.itemUrl;
                        mGoodInfo.itemName = pkBubble.itemTitle;
                        mGoodInfo.itemH5TaokeUrl = pkBubble.itemH5TaokeUrl;
                        if (!TextUtils.isEmpty(pkBubble.extendVal)) {
                            mGoodInfo.extendVal = JSONObject.parseObject(pkBubble.extendVal, LiveItem.Ext.class);
                        }
                    } else {
                        // Items built from this map get no extendVal, so they skip the msgUuid
                        // check below and are always shown.
                        HashMap<String, String> goodInfoWeitao = JSONObject.parseObject(initParams.get("goodInfoWeitao"), HashMap.class);
                        if (goodInfoWeitao != null) {
                            if (mGoodInfo == null) {
                                mGoodInfo = new LiveItem();
                            }
                            mGoodInfo.itemPic = goodInfoWeitao.get("itemImg");
                            mGoodInfo.itemPrice = StringUtil.parseFloat(goodInfoWeitao.get("itemPrice"));
                            mGoodInfo.itemUrl = goodInfoWeitao.get("itemUrl");
                            mGoodInfo.itemName = goodInfoWeitao.get("itemTitle");
                            mGoodInfo.itemH5TaokeUrl = goodInfoWeitao.get("itemH5TaokeUrl");
                        }
                    }
                }

                // Read even when sjsdItemId is set; it is used below to suppress the initial item
                // from the room's list.
                timeMovingItemId = initParams.get("timeMovingItemId");
            }
            // Deduplicates by message uuid. The first time a uuid is seen, it is recorded with the
            // engine and the item is shown; a repeat only sends an exist tracking event. In every
            // case the room's item list is not consulted afterwards.
            if (mGoodInfo != null) {
                if (mGoodInfo.extendVal != null && !TextUtils.isEmpty(mGoodInfo.extendVal.msgUuid)) {
                    if (!TBLiveVideoEngine.getInstance().isContainMsgUUid(mGoodInfo.extendVal.msgUuid)) {
                        TBLiveVideoEngine.getInstance().addItemUUid(mGoodInfo.extendVal.msgUuid);
                        showProduct(mGoodInfo);
                    } else {
                        trackShowCaseExist(mGoodInfo);
                    }
                } else {
                    showProduct(mGoodInfo);
                }
                return;
            }

            // When videoInfo status is 1 and a timeMovingItemId launch parameter exists, no
            // initial item is taken from the room.
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
            if (videoInfo != null && videoInfo.status == 1) {
                if (!TextUtils.isEmpty(timeMovingItemId)) {
                    return;
                }
            }
            if (videoInfo == null || videoInfo.curItemList == null || videoInfo.curItemList.size() <= 0) {
                return;
            }
            // Only the first item's uuid is checked: an unseen uuid is recorded, and a seen one is
            // tracked as existing. A list whose first item has no uuid is passed whole, with the
            // room's benefit, to showProducts. Note that only a one-item list fills the card
            // there.
            if (videoInfo.curItemList.get(0) != null && videoInfo.curItemList.get(0).extendVal != null && !TextUtils.isEmpty(videoInfo.curItemList.get(0).extendVal.msgUuid)) {
                if (!TBLiveVideoEngine.getInstance().isContainMsgUUid(videoInfo.curItemList.get(0).extendVal.msgUuid)) {
                    TBLiveVideoEngine.getInstance().addItemUUid(videoInfo.curItemList.get(0).extendVal.msgUuid);
                } else {
                    trackShowCaseExist(videoInfo.curItemList.get(0));
                }
            } else {
                showProducts(videoInfo.curItemList, videoInfo.benefit);
            }
        }
    }

    /**
     * Sends a click track with exist set to true for an item whose uuid was already seen. It is
     * skipped without a UT adapter, and userId is empty without a login adapter.
     */
    private void trackShowCaseExist(LiveItem liveItem) {
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("itemId", liveItem.itemId);
            params.put("liveId", liveItem.liveId);
            params.put("exist", true);
            params.put("userId", TLiveAdapter.getInstance().getLoginAdapter() != null ? TLiveAdapter.getInstance().getLoginAdapter().getUserId() : "");
            TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_TaobaoLiveWatch", "showCase", params);
        }
    }

    /**
     * Hides the container directly. It sends no close event and clears neither mIsVisible nor
     * mTimeShiftItemShowing.
     */
    private void reset() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps one item in a list. A null item gives an empty list, which showProducts treats as the
     * non-single case.
     */
    private void showProduct(LiveItem liveItem) {
        List<LiveItem> products = new ArrayList<>();
        if (liveItem != null) {
            products.add(liveItem);
        }
        showProducts(products);
    }

    /**
     * True only when the room allows query explain and the config allows asking about items not in
     * the pocket. showProducts uses it both to reject such items and to choose the ask layout for
     * them.
     */
    private boolean enableUnItemPocketforQueryExplain(VideoInfo videoInfo) {
        if (videoInfo != null && videoInfo.showQueryExplain) {
            return com.taobao.taolive.room.utils.TaoLiveConfig.showAskGoodsForNonPocketItem();
        }
        return false;
    }

    /**
     * Requires both the global sjsd-item switch and the config switch. With both on and an A/B
     * adapter present, the result rests on the adapter returning exactly the string "true".
     * Without an adapter, the combined switch value stands.
     */
    private boolean enableQueryExplain() {
        boolean enableQueryExplain = TBLiveGlobals.useSjsdItemId() && com.taobao.taolive.room.utils.TaoLiveConfig.enableEnableQueryExplain();

        IABTestAdapter abTestAdapter = TLiveAdapter.getInstance().getAbTestAdapter();
        if (enableQueryExplain && abTestAdapter != null) {

            String status = abTestAdapter.activate("taolive", "EnableQueryExplain", "enable", "false");
            return "true".equals(status);
        }

        return enableQueryExplain;
    }

    /**
     * Passes no benefit, so the discount card cannot appear for items shown this way.
     */
    private boolean showProducts(List<LiveItem> products) {
        return showProducts(products, null);
    }

    /**
     * Returns whether rendering went ahead. Only a one-item list fills the card; any other size,
     * including empty, makes the container visible with the full card hidden. A single item
     * returns false when it is not in the pocket without the allowance, is a bulk item, or is a
     * stage-group item while step groupon is enabled. It also returns false when a timeshift card
     * already shows under global timeshift with skipping enabled. Whenever rendering goes ahead,
     * the auto-hide timer is rescheduled.
     */
    private boolean showProducts(List<LiveItem> products, VideoInfo.LiveShowCaseBenefit liveShowCaseBenefit) {
        if (mContainer == null) {
            return false;
        }
        int size = products != null ? products.size() : 0;
        boolean timeShift;
        long timeMovingStamp = 0;

        if (size == 1) {
            boolean isBulk;
            boolean useStageItemNoShow;
            LiveItem product = products.get(0);
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
            if (product.extendVal != null && product.extendVal.itemNotInPocket == 1) {
                if (!enableUnItemPocketforQueryExplain(videoInfo)) {
                    return false;
                }
            }
            if (product.extendVal != null && StringUtil.parseBoolean(product.extendVal.isBulk)) {
                isBulk = true;
            } else {
                isBulk = false;
            }
            if (isBulk) {
                return false;
            }
            // A stage item needs group info, an item type containing stageGroup, and
            // StageGroupUtils agreeing. Only then does the step-groupon config decide whether to
            // suppress it.
            if (product.extendVal == null || product.extendVal.getGroupInfoObj() == null || product.extendVal.getItemType() == null || !product.extendVal.getItemType().contains("stageGroup") || !StageGroupUtils.isStageItem(product.extendVal)) {
                useStageItemNoShow = false;
            } else {
                useStageItemNoShow = com.taobao.taolive.room.utils.TaoLiveConfig.enableStepGroupon();
            }
            if (useStageItemNoShow) {
                return false;
            }
            if (com.taobao.taolive.room.utils.TaoLiveConfig.enableSkipShowcaseMsg()) {
                if (TBLiveGlobals.getTimeShiftStatus() == 1) {
                    if (mTimeShiftItemShowing) {
                        return false;
                    }

                }
            }
            // Sets mShowQueryExplain for this item before the layout choice, delay choice and
            // tracking below read it.
            showQueryExplain(videoInfo, product.itemId + "");
            timeShift = isTimeshift(product);
            // mTimeShiftItemShowing is cleared here and set again further down only when this item
            // is timeshift.
            mIsVisible = true;
            mTimeShiftItemShowing = false;
            mContainer.setVisibility(View.VISIBLE);
            if (mMinLayout != null) {
                mMinLayout.setVisibility(View.GONE);
            }
            //cart
            if (!TBLiveGlobals.sLandScape) {
                mNewAddCart.setVisibility(View.VISIBLE);
            } else {
                mNewAddCart.setVisibility(View.GONE);
            }

            mNewGoodLayout.setVisibility(View.VISIBLE);
            if (mMinLayout != null) {
                // A tap on the mini card opens the detail. When the current payload came from an
                // AI recommendation, the tap is also reported with the AI params.
                mMinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoDetail(product);

                        if (mAiReplyRecommend != null && TLiveAdapter.getInstance().getUTAdapter() != null) {
                            Map<String, String> map = getAiReplyUTParams();
                            TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_TaobaoLiveAlime", "Page_TaobaoLiveAlime_Goods_CLK", map);
                        }
                    }
                });
            }
            // A goodsIndex above zero is shown as the item's number; zero or less hides the label.
            if (product.goodsIndex > 0 && mIndex != null) {
                mIndex.setVisibility(View.VISIBLE);
                mIndex.setText(Integer.toString(product.goodsIndex));
            } else if (mIndex != null) {
                mIndex.setVisibility(View.GONE);
            }
            mNewGoodIcon.setImageUrl(product.itemPic);
            // The first character of the formatted price is drawn at 10dp. The same
            // SpannableString is reused for the mini price.
            SpannableString spPrice = new SpannableString(
                    NumberUtils.formatPrice((float) product.itemPrice));
            spPrice.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 10)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNewGoodPrice.setText(spPrice);
            // Items whose extendVal disables SKU go straight to the detail. Everything else,
            // including items without extendVal, posts the add-cart event with a click source of
            // askForTimeshift or itemwindow.
            mNewAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product.extendVal != null && !product.extendVal.enableSKU) {
                        long itemId = product.itemId;
                        String using = itemId + "";
                        if (mShowQueryExplain) {
                            product.clickSource = "askForTimeshift";
                        }
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", product);
                    } else {
                        long itemId = product.itemId;
                        String using = itemId + "";
                        if (mShowQueryExplain) {
                            product.clickSource = "askForTimeshift";
                        } else {
                            product.clickSource = "itemwindow";
                        }
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addcart_for_showcase", product);
                    }

                    if (mAiReplyRecommend != null && TLiveAdapter.getInstance().getUTAdapter() != null) {
                        Map<String, String> map = getAiReplyUTParams();
                        TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_TaobaoLiveAlime", "Page_TaobaoLiveAlime_Goods_ADD_CART", map);
                    }

                }
            });
            // isTimeshift returns false when extendVal is null, so extendVal can be dereferenced
            // safely here.
            if (timeShift) {
                mTimeShiftItemShowing = true;
                // The start stamp is looked up under the item id as a string. A missing value
                // leaves timeMovingStamp at 0, which later queues the mini message without any
                // elapsed-time adjustment.
                String timeMovingStampInfo = product.extendVal.timeMovingStampInfo;
                if (!TextUtils.isEmpty(timeMovingStampInfo)) {
                    JSONObject jsonObject = JsonUtils.parseObject(timeMovingStampInfo);
                    if (null != jsonObject) {
                        Long startTime = jsonObject.getLong(product.itemId + "");
                        timeMovingStamp = startTime == null ? 0 : startTime;
                    }


                }

                // The image span replaces the first four characters, the three-character label
                // plus one space, with a 50x15dp badge. One space is left before the name.
                SpannableString spName = new SpannableString("讲解中  " + product.itemName);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.taolive_timeshift_for_chowcase);
                drawable.setBounds(0, 0, AndroidUtils.dip2px(mContext, 50), AndroidUtils.dip2px(mContext, 15));
                spName.setSpan(new VerticalAlignImageSpan(drawable), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mNewGoodName.setText(spName);

                if (product.goodsIndex > 0 && mIndexForMin != null) {
                    mIndexForMin.setVisibility(View.VISIBLE);
                    mIndexForMin.setText(Integer.toString(product.goodsIndex));
                } else if (mIndexForMin != null) {
                    mIndexForMin.setVisibility(View.GONE);
                }
                mNewGoodIconForMin.setImageUrl(product.itemPic);
                // The mini name is only the badge. The string is exactly four characters, all
                // covered by a bottom-aligned ImageSpan that shares the same drawable.
                SpannableString spNameForMin = new SpannableString("讲解中 ");
                ImageSpan spanForMin = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spNameForMin.setSpan(spanForMin, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mNewGoodNameForMin.setText(spNameForMin);
                mNewGoodPriceForMin.setText(spPrice);
            } else {
                mNewGoodName.setText(product.itemName);
            }

            // Every item starts with no benefit tip and no spec card, so neither carries over from
            // the previous item.
            resetAtomsphereTip();
            if (mSpecCardLayout != null) {
                mSpecCardLayout.setVisibility(View.GONE);
            }
            if (product.personalityData != null && product.personalityData.itemBenefits != null) {
                List<LiveItem.LiveItemBenefit> liveItemBenefits = product.personalityData.itemBenefits;
                if (liveItemBenefits.size() > 0) {
                    LiveItem.LiveItemBenefit liveItemBenefit = liveItemBenefits.get(0);
                    displayAtomsphereTip(liveItemBenefit.leftValue, liveItemBenefit.rightValue, liveItemBenefit.getBenefitType());
                }
            }

            // The discount card is skipped only for the item named by sjsdItemId; without launch
            // params, it depends on the benefit alone. When shown, it hides both the full and the
            // mini layouts.
            Map<String, String> mInitParams = TBLiveGlobals.getLiveInitParams(mLiveDataModel);
            if (mInitParams != null) {
                String sjsdItemId = mInitParams.get("sjsdItemId");
                if (TextUtils.isEmpty(sjsdItemId) || !sjsdItemId.equals(String.valueOf(product.itemId))) {
                    if (liveShowCaseBenefit != null && liveShowCaseBenefit.discountUIModel != null) {
                        displaySpecCard(product.itemId, liveShowCaseBenefit);
                    }
                }
            } else {
                if (liveShowCaseBenefit != null && liveShowCaseBenefit.discountUIModel != null) {
                    displaySpecCard(product.itemId, liveShowCaseBenefit);
                }
            }
            mNewGoodLayout.invalidate();

            // Layout choice in priority order: timeshift keeps the cart and opens the detail;
            // not-in-pocket items with the allowance show the ask prompt and replace the name;
            // query explain shows the ask prompt with the name; otherwise the normal cart layout
            // is used. Each call replaces the previous click listener.
            if (timeShift) {
                mAskTimeShift.setVisibility(View.GONE);
                mNewAddCart.setVisibility(View.VISIBLE);
                mNewGoodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoDetail(product);
                    }
                });
            } else if (enableUnItemPocketforQueryExplain(videoInfo) && product.extendVal.itemNotInPocket == 1) {
                mAskTimeShift.setVisibility(View.VISIBLE);
                mNewAddCart.setVisibility(View.GONE);
                mNewGoodName.setText("是否要咨询这个宝贝？");
                mNewGoodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (mShowQueryExplain) {
                mAskTimeShift.setVisibility(View.VISIBLE);
                mNewAddCart.setVisibility(View.GONE);
                mNewGoodName.setText(product.itemName);
                mNewGoodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoDetail(product);
                    }
                });

            } else {
                mAskTimeShift.setVisibility(View.GONE);
                mNewAddCart.setVisibility(View.VISIBLE);
                mNewGoodName.setText(product.itemName);
                mNewGoodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoDetail(product);
                        BaseLogger.log("problem", "+++===++++=+====+++++===");
                    }
                });
            }
            // Tapping the ask prompt only records a button track.
            mAskTimeShift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.trackBtnWithExtras("AskForTimeshiftBubble");
                }
            });

            // Set before show() so that the show event carries this item.
            currentShowItem = product;

            show();
            // Show tracking needs both videoInfo and a broadcaster; without either, nothing is
            // tracked.
            HashMap<String, String> params = new HashMap<>();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                params.put("item_id", product.itemId + "");
                params.put("feed_id", videoInfo.liveId);
                params.put("is_fans", videoInfo.broadCaster.follow ? "1" : "0");
                params.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
                if (mShowQueryExplain) {
                    params.put("clickSource", "askForTimeshift");
                }
                if (product.personalityData != null) {
                    fillNewCustormerTrackParams(product.personalityData, params);
                }
                TrackUtils.trackShow("Show-watchshowdetail", params);
            }
        } else {
            mContainer.setVisibility(View.VISIBLE);
            mNewGoodLayout.setVisibility(View.GONE);
            timeShift = false;
        }
        // Auto-hide delay in seconds; query explain and timeshift have their own config values.
        // Timeshift example: a config of 0 becomes 300. With a start stamp 120 s ago, the
        // remaining 180 s is used, and because that is above 15, the mini message is queued for 10
        // s from now.
        int seconds = com.taobao.taolive.room.utils.TaoLiveConfig.autoHideShowcase();
        if (mShowQueryExplain) {
            seconds = com.taobao.taolive.room.utils.TaoLiveConfig.autoHideShowcaseForQueryExplain();
        } else if (timeShift) {
            seconds = com.taobao.taolive.room.utils.TaoLiveConfig.autoHideShowcaseForTimeshift();
            if (seconds <= 0) {
                seconds = 5 * 60;
            }
            // When the player is in timeshift status or no stamp exists, the full delay applies
            // and the mini layout follows after 10 s.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS || timeMovingStamp <= 0) {
                sendMiniShoCaseMSG();
            } else {//从讲解开始后已过去的时间之后继续倒计时
                long currentTimeMillis = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
                // Seconds elapsed since the explanation started, by server time. If this is not
                // strictly between 0 and the delay, the full delay is kept and no mini message is
                // queued. A remainder of 15 s or less hides the card without the mini step, for
                // example 300 - 290 = 10 s.
                int fristSeconds = (int) (currentTimeMillis - timeMovingStamp) / 1000;
                if (fristSeconds > 0 && fristSeconds < seconds) {
                    seconds = seconds - fristSeconds;
                    if (seconds > 15) {
                        sendMiniShoCaseMSG();

                    }
                }
            }
        } else {
            // A non-timeshift item cancels any mini switch left from an earlier timeshift item.
            mWeakHandler.removeMessages(MSG_SHOW_MIN_SHOCASE);
        }

        // A zero or negative config falls back to 10 s. The old hide message is removed so only
        // this delay counts.
        if (seconds <= 0) {
            seconds = 10;
        }
        if (seconds > 0) {
            mWeakHandler.removeMessages(MSG_HIDE_SHOWCASE);
            mWeakHandler.sendEmptyMessageDelayed(MSG_HIDE_SHOWCASE, seconds * 1000);
        }
        // 店铺内嵌场景下，把当前展示的商品同步到直播间信息中
        if (TBLiveGlobals.isFromShopEmbedType() && com.taobao.taolive.room.utils.TaoLiveConfig.enableLiveItemRefresh()) {
            // Copies the previous first item's personalityData onto the new item. It then replaces
            // curItemList with a fresh list of products, so later reads of the room's items see
            // the shown one.
            VideoInfo replayInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
            if (replayInfo != null && replayInfo.curItemList != null && replayInfo.curItemList.size() > 0 && products != null && products.get(0) != null) {
                if (replayInfo.curItemList.get(0) != null) {
                    products.get(0).personalityData = replayInfo.curItemList.get(0).personalityData;
                }
                replayInfo.curItemList = new ArrayList<>();
                replayInfo.curItemList.addAll(products);
            }
        }
        return true;
    }

    /**
     * Queues the collapse to the mini layout for 10 s later unless the frame A/B switch is on. Any
     * earlier pending collapse is replaced.
     */
    private void sendMiniShoCaseMSG() {
        if (!com.taobao.taolive.room.utils.TaoLiveConfig.showCaseFrameABTest()) {
            mWeakHandler.removeMessages(MSG_SHOW_MIN_SHOCASE);
            mWeakHandler.sendEmptyMessageDelayed(MSG_SHOW_MIN_SHOCASE, 10 * 1000);
        }
    }

    /**
     * Only the first benefit is checked. A new-customer benefit adds its marker params, the ju id
     * and the user id (empty without a login adapter); other types add nothing.
     */
    private void fillNewCustormerTrackParams(LiveItem.LiveItemPersonalityData itemPersonalityData, HashMap<String, String> params) {
        List<LiveItem.LiveItemBenefit> liveItemBenefits = itemPersonalityData.itemBenefits;
        if (liveItemBenefits != null && liveItemBenefits.size() > 0) {
            LiveItem.LiveItemBenefit itemBenefit = liveItemBenefits.get(0);
            LiveItem.LiveItemBenefitType itemBenefitType = itemBenefit.getBenefitType();
            if (itemBenefitType == LiveItem.LiveItemBenefitType.NEW_CUSTOMER_BENEFIT) {
                params.put("newcustomer", "1");
                params.put("is_xxtoubiao", "1");
                params.put("xxc", "tblive");
                params.put("ju_id", itemPersonalityData.juId);
                params.put("visitor_id", TLiveAdapter.getInstance().getLoginAdapter() != null ? TLiveAdapter.getInstance().getLoginAdapter().getUserId() : "");
            }
        }
    }

    /**
     * Shows the discount card in place of both product layouts. An empty discountAmount clears the
     * number text; otherwise it is prefixed with the yuan sign. A show track is sent at once when
     * a UT adapter exists.
     */
    private void displaySpecCard(long itemId, final VideoInfo.LiveShowCaseBenefit benefit) {
        if (benefit == null || benefit.discountUIModel == null || mSpecCardLayout == null) {
            return;
        }
        String discountAmount = benefit.discountUIModel.discountAmount;
        String discountTitle = benefit.discountUIModel.discountTitle;
        String discountSubtitle = benefit.discountUIModel.discountSubtitle;
        String rightText = benefit.discountUIModel.rightText;
        mSpecCardLayout.setVisibility(View.VISIBLE);
        mMinLayout.setVisibility(View.GONE);
        mNewGoodLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(discountAmount)) {
            mSpecCardNumberTipView.setText("¥" + discountAmount);
        } else {
            mSpecCardNumberTipView.setText("");
        }
        mSpecCardTipView.setText(discountTitle);
        mSpecCardTipRuleView.setText(discountSubtitle);
        mSpecCardForwardView.setText(rightText);
        // A click stores the benefit item list on the engine and posts the goods-package event
        // with the same map. Exceptions are printed and swallowed.
        mSpecCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String benefitItemList = benefit.benefitItemList;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("benefitItemList", benefitItemList);
                    TBLiveVideoEngine.getInstance().setShowGoodsParams(params);
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage", params);

                    if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                        HashMap params1 = getSpecCardTrackParams(itemId);
                        TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_TaobaoLiveWatch", "newcustomer-card", params1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        if (TLiveAdapter.getInstance().getUTAdapter() != null) {
            HashMap params = getSpecCardTrackParams(itemId);
            TLiveAdapter.getInstance().getUTAdapter().track4Show("Page_TaobaoLiveWatch", "newcustomer-card", params);
        }
    }

    /**
     * Puts the item id under feed_id and the user id under account_id; the user id is empty
     * without a login adapter.
     */
    private HashMap getSpecCardTrackParams(long itemId) {
        HashMap params = new HashMap();
        params.put("feed_id", itemId + "");
        params.put("account_id", TLiveAdapter.getInstance().getLoginAdapter() != null ? TLiveAdapter.getInstance().getLoginAdapter().getUserId() : "");
        return params;
    }

    /**
     * Receives only the types accepted by the filter in setupView, each handled in its own branch.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {

        @Override
        public void onMessageReceived(int type, Object object) {
            // Cleared first, so only a 1069 message makes AI tracking apply to the card again.
            mAiReplyRecommend = null;
            if (10092 == type || 10091 == type) {
                TLiveMsg tliveMsg = null;
                ShareGoodsListMessage goodsListMessage = null;
                // Wrapped messages carry JSON bytes in data, decoded with the platform default
                // charset; other payloads are already a ShareGoodsListMessage. Which form arrived
                // also picks the CDN or PM tracking names below.
                if (object instanceof TLiveMsg) {
                    tliveMsg = (TLiveMsg) object;
                    goodsListMessage = JSON.parseObject(new String(tliveMsg.data), ShareGoodsListMessage.class);
                } else {
                    goodsListMessage = (ShareGoodsListMessage) object;
                }
                if (goodsListMessage != null && goodsListMessage.goodsList != null) {
                    boolean isShowSucc = false;
                    List<LiveItem> lstItem = new ArrayList<LiveItem>();
                    // Every entry is added even when parsing yields null, so the list size matches
                    // the message. A list with more than one entry never fills the card.
                    for (int i = 0; i < goodsListMessage.goodsList.length; ++i) {
                        LiveItem liveItem = MsgUtil.parseLiveItem(goodsListMessage.goodsList[i]);
                        if (liveItem != null) {
                            liveItem.goodsIndex = goodsListMessage.goodsIndex;
                        }
                        lstItem.add(liveItem);
                    }

                    isShowSucc = showProducts(lstItem);
                    Map<String, String> trackMsgMap = new HashMap<>();
                    // Only the first goods entry's msgUuid is used as the messageId.
                    if (goodsListMessage.goodsList[0] != null && goodsListMessage.goodsList[0].extendVal != null) {
                        String uuid = goodsListMessage.goodsList[0].extendVal.get("msgUuid");
                        if (!TextUtils.isEmpty(uuid)) {
                            trackMsgMap.put("messageId", uuid);
                        }
                    }
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                    if (null != videoInfo) {
                        trackMsgMap.put("topic", videoInfo.topic);
                        trackMsgMap.put("liveId", videoInfo.liveId);
                    }
                    if (GardeLixAdapters.getTimestampSynchronizer() != null) {
                        trackMsgMap.put("timeStamp", String.valueOf(GardeLixAdapters.getTimestampSynchronizer().getServerTime()));
                    }
                    if (null == tliveMsg) {
                        StabilityManager.getInstance().trackInfo("Page_TaobaoLiveWatch-Button-ShowGoodItem_CDN", trackMsgMap);
                    } else {
                        StabilityManager.getInstance().trackInfo("Page_TaobaoLiveWatch-Button-ShowGoodItem_PM", trackMsgMap);
                    }
                    // Success needs a shown item and a UT adapter. Wrapped messages then report
                    // full-link code 199 and commit liveroomItemMsg. Otherwise the failure path
                    // reports code 107 for wrapped messages and records the serialized message as
                    // errorCode.
                    if (isShowSucc && null != TLiveAdapter.getInstance().getUTAdapter()) {
                        if (null != tliveMsg) {
                            TLiveAdapter.getInstance().getLiveMsgService().doFullLink(tliveMsg, 199, true);
                            StabilityManager.getInstance().commitSuccess("liveroomItemMsg");
                        }
                        if (TaoLiveConfig.enableTrackPmGoodItem()) {
                            if (null != TLiveAdapter.getInstance().getUTAdapter()) {
                                TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_TaobaoLiveWatch", "showGoodItem", StabilityManager.getInstance().getCommonPowerMsgUtPrams(tliveMsg));
                            }
                        }
                    } else {
                        if (null != tliveMsg) {
                            TLiveAdapter.getInstance().getLiveMsgService().doFullLink(tliveMsg, 107, false);
                        }
                        Map<String, String> paramsItem = StabilityManager.getInstance().getCommonPowerMsgUtPrams(tliveMsg);
                        paramsItem.put("status", "0");
                        paramsItem.put("type", null == tliveMsg ? "CDN" : "PM");
                        paramsItem.put("errorCode", "goodlist:" + JSON.toJSONString(goodsListMessage));
                        StabilityManager.getInstance().trackPoint("Page_TaobaoLiveWatch", "showgoodMsg", paramsItem);
                        StabilityManager.getInstance().trackError("PM_STEP_ITEM_SHOW");
                        StabilityManager.getInstance().commitFailed("liveroomItemMsg", JSON.toJSONString(paramsItem), "PM_STEP_ITEM_SHOW", "PM_STEP_ITEM_SHOW");
                    }
                }
            } else if (2000 == type) {
                // The payload is a JSON string. Only items with a playUrl are shown, and they are
                // flagged itemTimeshift so isTimeshift treats them as timeshift when the earlier
                // checks there do not decide first.
                LiveItem liveItem = JSONObject.parseObject((String) object, LiveItem.class);
                // 带时移播放地址的商品按时移商品展示
                if (liveItem != null && liveItem.extendVal != null && !TextUtils.isEmpty(liveItem.extendVal.playUrl)) {
                    liveItem.itemTimeshift = true;
                    showProduct(liveItem);
                }
            } else if (1069 == type) {
                // The payload is stored before parsing so getAiReplyUTParams can read it. The
                // first listed item is shown only when no card is visible, but the exposure track
                // is sent either way. Any failure is printed and swallowed.
                try {
                    if (object instanceof JSONObject) {
                        mAiReplyRecommend = (JSONObject) object;
                        AiReplyRecommendMsg recommendMsg = XJSON.parseObject(mAiReplyRecommend.getString("content"), AiReplyRecommendMsg.class);
                        if (recommendMsg != null) {
                            LiveItem liveItem = ((AiReplyRecommendMsg.ItemList) recommendMsg.itemList.get(0)).info;
                            showAiRecommend(liveItem);
                            if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                                Map<String, String> map = getAiReplyUTParams();
                                TLiveAdapter.getInstance().getUTAdapter().track4Show("Page_TaobaoLiveAlime", "Page_TaobaoLiveAlime_Goods_EXP", map);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (10093 == type) {
                // Tracking only: message id, room topic, live id and server time.
                if (object instanceof TLiveMsg) {
                    TLiveMsg msg = (TLiveMsg) object;
                    Map<String, String> params = new HashMap<>();
                    if (msg != null) {
                        params.put("messageId", msg.messageId);
                    }
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
                    if (videoInfo != null) {
                        params.put("topic", videoInfo.topic);
                        params.put("liveId", videoInfo.liveId);
                    }
                    if (GardeLixAdapters.getTimestampSynchronizer() != null) {
                        params.put("timeStamp", String.valueOf(GardeLixAdapters.getTimestampSynchronizer().getServerTime()));
                    }
                    StabilityManager.getInstance().trackInfo("Page_TaobaoLiveWatch-Button-ItemInfoInvalid_PM", params);
                }
            } else if (10094 == type) {
                // Hides the card when both liveId and itemId match the current item. A different
                // item or a missing field leaves the card as it is.
                JSONObject body = XJSON.parseObject((String) object);
                if (body != null) {
                    String liveId = body.getString("liveId");
                    Long itemIdLong = body.getLong("itemId");
                    if (!TextUtils.isEmpty(liveId) && itemIdLong != null) {
                        if (currentShowItem != null && currentShowItem.liveId.equals(liveId) && currentShowItem.itemId == itemIdLong) {
                            hide();
                        }
                    }
                }
            }
        }

    };

    /**
     * Checks the container's actual visibility, so a card already on screen is never replaced by a
     * recommendation.
     */
    private void showAiRecommend(LiveItem liveItem) {
        if (mContainer.getVisibility() != View.VISIBLE) {//商品卡片当前未展示
            showProduct(liveItem);
        }
    }

    /**
     * Marks the click source only under query explain; otherwise any earlier source on the item is
     * kept.
     */
    private void gotoDetail(LiveItem product) {
        String using = product.itemId + "";
        if (mShowQueryExplain) {
            product.clickSource = "askForTimeshift";
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", product);
    }

    /**
     * Decides timeshift in order. A per-item type entry other than 1 means no. Outside timeshift
     * playback, a start stamp decides by whether elapsed seconds fit the timeshift auto-hide
     * window. Next comes the item's own flag. Last, global timeshift status 1 with the item
     * matching the sjsd id.
     */
    private boolean isTimeshift(LiveItem product) {
        if (product != null && product.extendVal != null) {

            String timeMovingTypeInfo = product.extendVal.timeMovingTypeInfo;
            if (!TextUtils.isEmpty(timeMovingTypeInfo)) {
                JSONObject jsonObject = JsonUtils.parseObject(timeMovingTypeInfo);
                if (null != jsonObject && !jsonObject.isEmpty()) {
                    Integer temp = jsonObject.getInteger(product.itemId + "");
                    if (null != temp && temp != 1) {
                        return false;
                    }
                }
            }
            if (VideoViewManager.getInstance().videoStatus() != VideoStatus.VIDEO_TIMESHIFT_STATUS) {

                // A stamp that cannot be read falls through to the checks below.
                String timeMovingStampInfo = product.extendVal.timeMovingStampInfo;
                if (!TextUtils.isEmpty(timeMovingStampInfo)) {
                    JSONObject jsonObject = JsonUtils.parseObject(timeMovingStampInfo);
                    String itemIdStr = product.itemId + "";
                    if (null != jsonObject && jsonObject.containsKey(itemIdStr)) {
                        try {
                            Long timeMovingStamp = jsonObject.getLong(itemIdStr);
                            if (timeMovingStamp != null) {
                                long currentTime = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
                                int seconds = (int) (currentTime - timeMovingStamp) / 1000;
                                int autoHideSecs = com.taobao.taolive.room.utils.TaoLiveConfig.autoHideShowcaseForTimeshift();
                                // The window is 300 s when the config is 0 or less. For example, a
                                // stamp 200 s ago gives true and one 400 s ago gives false.
                                if (seconds <= (autoHideSecs <= 0 ? 5 * 60 : autoHideSecs)) {
                                    return true;
                                }
                                return false;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            if (product.itemTimeshift) {
                return true;
            }
            return TBLiveGlobals.getTimeShiftStatus() == 1
                    && (TBLiveGlobals.getSjsdItemId() != null && TBLiveGlobals.getSjsdItemId().equals(product.itemId + ""));
        }
        return false;
    }

    /**
     * True only for the sjsd item, in a room that allows query explain, with enableQueryExplain
     * on.
     */
    private void showQueryExplain(VideoInfo videoInfo, String itemId) {
        mShowQueryExplain = videoInfo != null && videoInfo.showQueryExplain && !TextUtils.isEmpty(itemId) && itemId.equals(TBLiveGlobals.getSjsdItemId()) && enableQueryExplain();
    }

    /**
     * Shows a short error toast on the UI thread. Nothing happens when the context is not an
     * Activity.
     */
    private void error() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "不好意思，出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Non-Boolean data is ignored.
     */
    private void updateForReplay(Object data) {
        if (data instanceof Boolean) {
            if (((boolean) data) == true) {
                reset();
            } else {
                hide();
            }
        }
    }

    /**
     * Later lookups use the new model; the registered listeners stay as they are.
     */
    public void onBindData(TBLiveDataModel bindData) {
        mLiveDataModel = bindData;
    }

}
