/*
 * Shows a floating card for a single stage-group item in a live room, with the item's title,
 * picture, countdown, up to three cashback price tiers and a sales progress bar. Item lists come
 * from the current video info in setupView and from type-1009 goods messages. showProducts filters
 * them, inflates the layout from the ViewStub on first use, fills the card, and starts a
 * one-second countdown tick and an auto-hide timer on one shared Handler. Later CDN events with
 * fresh group info re-run updateView for the item on screen. initView(ViewStub) must run before
 * the first item is shown, and destroy undoes what setupView registers.
 */
package com.taobao.taolive.room.ui.bulk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.stagegroup.StageCDNData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BulkProgressView;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.StageGroupUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.utils.MsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;

/**
 * Plays three roles: Handler callback for the countdown and auto-hide timers, observer of room
 * events for CDN stage data, and the showcase controller driven by the room.
 */
public class StageGroupController implements Handler.Callback, IEventObserver, IStageGroupController {

    /**
     * What value for the repeating countdown tick, sent one second after each updateView and
     * re-sent by every tick.
     */
    private static final int MSG = 100010;
    /**
     * What value for the auto-hide timer; when it fires, hide is called.
     */
    private static final int MSG_DURATION = 100011;

    private Context mContext;
    private TBLiveDataModel mLiveDataModel;
    /**
     * Carries both MSG and MSG_DURATION, so removeCallbacksAndMessages(null) in hide and reset
     * stops the countdown and the auto-hide together.
     */
    private Handler mHandler;

    private boolean mLandscape;
    private boolean mIsVisible;
    private ViewStub mViewStub;
    private View mContainer;
    /**
     * Id of the last item shown; only a change of id triggers reset, so repeated updates for the
     * same item keep the tier highlights already applied.
     */
    private long mCurrentItemId;
    /**
     * Item currently on the card; set by showProducts and cleared by hide, after which CDN events
     * and the countdown treat the card as empty.
     */
    private LiveItem mLiveItem;
    private TextView mItemTitleView;
    private TextView mItemPriceView;
    private AliUrlImageView mItemImgView;
    private TextView mCountdownView;
    private BulkProgressView mBulkProgressView;
    private TextView mStageNumView1;
    private TextView mPriceView1;
    private View mDotView1;
    private ViewGroup mPriceLayer1;
    private TextView mStageNumView2;
    private TextView mPriceView2;
    private View mDotView2;
    private ViewGroup mPriceLayer2;
    private TextView mStageNumView3;
    private TextView mPriceView3;
    private View mDotView3;
    private ViewGroup mPriceLayer3;
    private TextView mGotoSkuView;

    private TextView mSalesTv;
    private TextView mCashbackTips;
    private LinearLayout mProgressDotLayout;
    private LinearLayout mProgressPriceSublayer;
    private ImageView mProgressImg;
    /**
     * Progress is measured on a 0..mTotalProgress scale split into per-stage widths, for example
     * 40/30/30 for three stages, which getCurrentProgress adds up.
     */
    private int mTotalProgress;
    private int mStageNum;
    private int mTotalProgressBy1Step;
    private int mTotalProgressBy2Step;
    private int mTotalProgressBy3Step;
    /**
     * Sales needed within each stage: stage 1 keeps its absolute threshold, later stages hold the
     * difference from the previous threshold, so thresholds 1000, 3000 and 6000 give 1000, 2000
     * and 3000.
     */
    private int mStageNumBy1Step;
    private int mStageNumBy2Step;
    private int mStageNumBy3Step;

    /**
     * Used by getStringTime to split a millisecond duration into hours, minutes and seconds.
     */
    private long hourMillis = DateUtils.HOUR_IN_MILLIS;
    private long minuteMillis = DateUtils.MINUTE_IN_MILLIS;
    private long secondMillis = DateUtils.SECOND_IN_MILLIS;

    /**
     * new Handler(this) binds to the calling thread's Looper, so the controller must be built on a
     * thread that has one; all timer callbacks then run on that thread.
     */
    public StageGroupController(Context context, boolean landscape, TBLiveDataModel dataModel) {
        this.mContext = context;
        this.mLandscape = landscape;
        mLiveDataModel = dataModel;
        mHandler = new Handler(this);
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Only stores the stub; inflation is deferred to the first item that passes the filters in
     * showProducts, and mContainer stays null until then.
     */
    @Override
    public void initView(ViewStub vs) {
        mViewStub = vs;
    }

    @Override
    public void hide() {
        // Stops both the countdown tick and the pending auto-hide before anything else, so neither
        // fires for a card that is being closed. mContainer's visibility is not changed in this
        // method; the close event carries the container.
        mHandler.removeCallbacksAndMessages(null);
        mIsVisible = false;
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.showcase_close", mContainer);
        // With mLiveItem null, onEvent ignores CDN data and a tick that is already queued renders
        // the ended text and disables the SKU button.
        mLiveItem = null;
    }

    @Override
    public void destroy() {
        // Mirrors the two registrations made in setupView; pending Handler messages are cleared
        // only by hide or reset.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    @Override
    public void onBindData(TBLiveDataModel liveDataModel) {
        this.mLiveDataModel = liveDataModel;
    }

    @Override
    public void setupView() {
        // Registers first so CDN events and goods messages arriving after this point reach the
        // controller, then renders whatever item list the video info already holds.
        TBLiveEventCenter.getInstance().registerObserver(this);
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                // 1009 is the only type passed through; the listener checks it again before
                // casting.
                return type == 1009;
            }
        });

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        // Skipped when there is no item list yet; showProducts also rejects anything but exactly
        // one item.
        if (videoInfo != null && videoInfo.curItemList != null && videoInfo.curItemList.size() > 0) {
            showProducts(videoInfo.curItemList);
        }
    }

    /**
     * Overwrites the item's type list and group info with fixed sample data: one stage of 1000
     * units at coupon price 2500, with 800 sold. Traced through updateView this gives rank 1, step
     * 1, progress 800 / 1000 * 100 = 80, so the 80 image is shown and the tips stay hidden.
     */
    private void mock(LiveItem liveItem) {

        // 模拟状态“stageGroup”
        JSONArray itemTypeArray = new JSONArray();
        itemTypeArray.add("stageGroup");
        liveItem.extendVal.setItemTypeArray(itemTypeArray.toJavaList(String.class));


        // 构造GroupInfo对象
        LiveItem.GroupInfo groupInfo = new LiveItem.GroupInfo();
        liveItem.extendVal.setGroupInfoObj(groupInfo);
        liveItem.extendVal.getGroupInfoObj().status = 1;
        liveItem.extendVal.getGroupInfoObj().salesDesc = "已抢100件";
        liveItem.extendVal.getGroupInfoObj().activityBegin = System.currentTimeMillis() - (2 * 60 * 60 * 1000);
        liveItem.extendVal.getGroupInfoObj().activityEnd = System.currentTimeMillis() + (15 * 60 * 60 * 1000);
        liveItem.extendVal.getGroupInfoObj().totalInventory = 10000;
        liveItem.extendVal.getGroupInfoObj().salesQuantity = 800;

        liveItem.extendVal.getGroupInfoObj().stagePriceList = new ArrayList<>();

        LiveItem.StagePrice stagePrice = new LiveItem.StagePrice();
        stagePrice.stage = 1;
        stagePrice.stageNum = 1000;
        stagePrice.stageCouponPrice = 2500;
        liveItem.extendVal.getGroupInfoObj().stagePriceList.add(stagePrice);
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object message) {
            if (type == 1009) {
                // The filter lets only type 1009 through, and such messages are expected to be
                // ShareGoodsListMessage; each goods entry is parsed into a LiveItem before the
                // whole list goes to showProducts.
                ShareGoodsListMessage msg = (ShareGoodsListMessage) message;
                if (msg != null && msg.goodsList != null) {
                    List<LiveItem> tmpList = new ArrayList<LiveItem>();
                    for (int i = 0; i < msg.goodsList.length; ++i) {
                        tmpList.add(MsgUtil.parseLiveItem(msg.goodsList[i]));
                    }
                    showProducts(tmpList);
                }
            }
        }
    };

    private void showProducts(List<LiveItem> items) {

        // Feature switch: when it is off, nothing is inflated or shown and no timers start.
        if (!TaoLiveConfig.enableStepGroupon()) {
            return;
        }

        // 仅在只有一个商品时展示
        if ((items != null ? items.size() : 0) != 1) {
            return;
        }
        final LiveItem item = items.get(0);

        // Sample data replaces the real group info only when the global mock flag is the string
        // "true".
        if ("true".equals(TBLiveGlobals.mock())) {
            mock(item);
        }

        // The item must carry group info, a type list containing "stageGroup", and pass
        // StageGroupUtils.isStageItem; otherwise the call returns before any view is touched.
        if (item.extendVal == null || item.extendVal.getGroupInfoObj() == null || item.extendVal.getItemType() == null || !item.extendVal.getItemType().contains("stageGroup") ||
                !StageGroupUtils.isStageItem(item.extendVal)) {
            return;
        }

        // A ViewStub can be inflated only once, so the reference is dropped right after inflate
        // and later calls reuse mContainer. If initView(ViewStub) was never called, mContainer
        // stays null here.
        if (mViewStub != null) {
            mViewStub.setLayoutResource(R.layout.taolive_frame_bulk_new);
            mContainer = mViewStub.inflate();
            mViewStub = null;
            initView();
        }
        // A new item id clears highlights, tips and both timers from the previous item. The first
        // item also triggers this unless its id is 0.
        if (mCurrentItemId != item.itemId) {
            mCurrentItemId = item.itemId;
            reset();
        }
        mLiveItem = item;
        mIsVisible = true;
        mContainer.setVisibility(View.VISIBLE);
        // Tapping anywhere on the card opens the item detail through the event center; the SKU
        // button has its own listener.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", item);
            }
        });

        enableGotoSKU();

        mItemTitleView.setText(item.itemName);
        // The original price is shown only when the config switch allows it; otherwise the text is
        // cleared so an earlier item's price does not remain.
        if (TaoLiveConfig.showStageGroupOriginalPrice()) {
            mItemPriceView.setText(getOriginalPrice(item));
        } else {
            mItemPriceView.setText("");
        }

        mItemImgView.setImageUrl(item.itemPic);
        mCountdownView.setText(getCountdownTime(item));
        updateView(item.extendVal.getGroupInfoObj());
        // A non-positive config value falls back to 20 seconds, giving a 20000 ms auto-hide. The
        // previous auto-hide is removed first, so each showProducts call restarts the countdown to
        // hiding.
        int showDurationSeconds = TaoLiveConfig.autoHideStageShowcase();
        if (showDurationSeconds <= 0) {
            showDurationSeconds = 20;
        }
        if (showDurationSeconds > 0) {
            mHandler.removeMessages(MSG_DURATION);
            mHandler.sendEmptyMessageDelayed(MSG_DURATION, showDurationSeconds * 1000);
        }

        // 埋点
        HashMap<String, String> args = new HashMap<>();
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(mLiveDataModel);
        // The card is already visible and filled at this point; without video info or broadcaster
        // only the show tracking is skipped.
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }
        args.put("item_id", item.itemId + "");
        args.put("feed_id", videoInfo.liveId);
        args.put("is_fans", videoInfo.broadCaster.follow ? "1" : "0");
        args.put("istimeshift", TBLiveGlobals.getTimeShiftStatus() + "");
        args.put("groupBuy", "true");

        TrackUtils.trackShow("Show-watchshowdetail", args);

    }

    private void initView() {
        // Hidden until showProducts has data to show. Both orientations use a height of 108dp;
        // portrait takes 24dp off the screen's minimum width.
        mContainer.setVisibility(View.GONE);
        if (mLandscape) {
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = AndroidUtils.dip2px(mContext, 108);
                layoutParams.width = AndroidUtils.getScreenMinWidth();
            }
        } else {
            if (mContainer.getLayoutParams() != null) {
                mContainer.getLayoutParams().height = AndroidUtils.dip2px(mContext, 108);
                mContainer.getLayoutParams().width = AndroidUtils.getScreenMinWidth() - AndroidUtils.dip2px(mContext, 24);
            }
        }

        mItemTitleView = (TextView) mContainer.findViewById(R.id.taolive_bulk_item_title);
        mItemPriceView = (TextView) mContainer.findViewById(R.id.taolive_bulk_item_price);
        mItemImgView = (AliUrlImageView) mContainer.findViewById(R.id.taolive_bulk_item_icon);
        // The product image is cropped to a 54dp square with 3dp rounded corners.
        final int lenght = AndroidUtils.dip2px(mContext, 54);
        final int radius = AndroidUtils.dip2px(mContext, 3);
        mItemImgView.setRoundeCornerView(lenght, lenght, radius, 0, 0);
        mCountdownView = (TextView) mContainer.findViewById(R.id.taolive_bulk_item_countdown);
        // The countdown is centered when the add-to-cart button cannot appear: in landscape, or
        // when the adapter does not support that function.
        if (mLandscape || !TLiveAdapter.getInstance().isSupportFunction("enableStageGroupAddCart")) {
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) mCountdownView.getLayoutParams();
            if (layout != null) {
                layout.gravity = Gravity.CENTER;
            }
        }

        mBulkProgressView = (BulkProgressView) mContainer.findViewById(R.id.taolive_bulk_progress);
        mDotView1 = mContainer.findViewById(R.id.taolive_bulk_progress_dot1);
        mDotView2 = mContainer.findViewById(R.id.taolive_bulk_progress_dot2);
        mDotView3 = mContainer.findViewById(R.id.taolive_bulk_progress_dot3);

        // All three price layers reuse the same child ids, so each lookup is scoped to its own
        // layer rather than to mContainer.
        mPriceLayer1 = (ViewGroup) mContainer.findViewById(R.id.taolive_bulk_progress_price_sublayer_1);
        mPriceView1 = (TextView) mPriceLayer1.findViewById(R.id.taolive_bulk_progress_price);
        mStageNumView1 = (TextView) mPriceLayer1.findViewById(R.id.taolive_bulk_progress_stag_num);

        mPriceLayer2 = (ViewGroup) mContainer.findViewById(R.id.taolive_bulk_progress_price_sublayer_2);
        mPriceView2 = (TextView) mPriceLayer2.findViewById(R.id.taolive_bulk_progress_price);
        mStageNumView2 = (TextView) mPriceLayer2.findViewById(R.id.taolive_bulk_progress_stag_num);

        mPriceLayer3 = (ViewGroup) mContainer.findViewById(R.id.taolive_bulk_progress_price_sublayer_3);
        mPriceView3 = (TextView) mPriceLayer3.findViewById(R.id.taolive_bulk_progress_price);
        mStageNumView3 = (TextView) mPriceLayer3.findViewById(R.id.taolive_bulk_progress_stag_num);

        mSalesTv = (TextView) mContainer.findViewById(R.id.taolive_bulk_sales_tv);
        mProgressDotLayout =  (LinearLayout) mContainer.findViewById(R.id.taolive_bulk_progress_dot);
        mProgressPriceSublayer =  (LinearLayout) mContainer.findViewById(R.id.taolive_bulk_progress_price_sublayer_ll);
        mCashbackTips = (TextView) mContainer.findViewById(R.id.taolive_bulk_cashback_tips);
        mProgressImg = (ImageView) mContainer.findViewById(R.id.taolive_bulk_progress_img);
        mGotoSkuView = (TextView) mContainer.findViewById(R.id.taolive_bulk_goto_sku);
    }

    private void enableGotoSKU() {

        // Button visibility follows the adapter switch and the global landscape flag
        // TBLiveGlobals.sLandScape, not this controller's mLandscape.
        if (!TLiveAdapter.getInstance().isSupportFunction("enableStageGroupAddCart")) {
            mGotoSkuView.setVisibility(View.GONE);
        } else {
            if (!TBLiveGlobals.sLandScape) {
                mGotoSkuView.setVisibility(View.VISIBLE);
            } else {
                mGotoSkuView.setVisibility(View.GONE);
            }
            // The listener reads mLiveItem when tapped, not when attached, so after hide a tap
            // does nothing.
            mGotoSkuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLiveItem != null) {
                        // An item whose extendVal sets enableSKU to false goes to the detail page.
                        // Otherwise, including when extendVal is null, it is tagged with
                        // clickSource "itemwindow" and sent to add-to-cart.
                        if (mLiveItem.extendVal != null && !mLiveItem.extendVal.enableSKU) {
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", mLiveItem);
                        } else {
                            mLiveItem.clickSource = "itemwindow";
                            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addcart_for_showcase", mLiveItem);
                        }

                    }
                }
            });
            mGotoSkuView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_goto_sku_shape));
        }
    }

    private void disableGotoSKU() {

        // Same visibility rules as enableGotoSKU, but the listener becomes a no-op and the
        // background switches to the disabled shape. It is called when the item is gone, is no
        // longer a stage item, or is missing from CDN data.
        if (!TLiveAdapter.getInstance().isSupportFunction("enableStageGroupAddCart")) {
            mGotoSkuView.setVisibility(View.GONE);
        } else {
            if (!TBLiveGlobals.sLandScape) {
                mGotoSkuView.setVisibility(View.VISIBLE);
            } else {
                mGotoSkuView.setVisibility(View.GONE);
            }
            mGotoSkuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mGotoSkuView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_goto_sku_shape_disable));
        }
    }


    /**
     * Fills the tier slots and the progress bar from group info, then queues a countdown tick.
     * Price slots fill from the right: rank 1 uses slot 3, rank 2 uses slots 2 and 3, and rank 3
     * uses all three, so the highest stage always sits in slot 3.
     */
    private void updateView(LiveItem.GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }

        // An empty description leaves mSalesTv as it was; reset hides it when the item changes.
        if (!TextUtils.isEmpty(groupInfo.salesDesc)) {
            mSalesTv.setVisibility(View.VISIBLE);
            mSalesTv.setText(groupInfo.salesDesc);
        }

        // Re-enables the button on each refresh, undoing a disableGotoSKU from an earlier CDN
        // event that lacked this item.
        enableGotoSKU();

        // With no stage list there are no tiers and no progress, and the countdown tick is not
        // scheduled from here.
        int rank = groupInfo.stagePriceList == null ? 0 : groupInfo.stagePriceList.size();
        if (rank <= 0) {
            return;
        }

        int salesQuantity = groupInfo.salesQuantity;
        int currentStep = currentStep(groupInfo.stagePriceList, salesQuantity);
        // Holds the highest stage's price without the prefix, for the cashback tip shown when
        // progress is full; it stays empty if that stage is missing from the list.
        String lastCashbackPrice = "";
        // Stage entries are looked up by their stage field, not by list position. A stage missing
        // from the list leaves its per-stage field with the value from an earlier call.
        if (rank == 1) {
            mStageNum = 1;
            mTotalProgress = 100;
            mTotalProgressBy1Step = 100;

            mDotView1.setVisibility(View.GONE);
            mPriceLayer1.setVisibility(View.INVISIBLE);

            mDotView2.setVisibility(View.GONE);
            mPriceLayer2.setVisibility(View.INVISIBLE);

            // Rank 1 keeps only the rightmost dot and price, so the single tier sits at the end of
            // the bar.
            mDotView3.setVisibility(View.VISIBLE);
            mPriceLayer3.setVisibility(View.VISIBLE);


            LiveItem.StagePrice stagePrice1 = getStagePriceByStage(groupInfo.stagePriceList, 1);
            float textsize = getPriceTextSize(groupInfo.stagePriceList);
            if (stagePrice1 != null) {
                mStageNumBy1Step = stagePrice1.stageNum;
                mPriceView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                // Coupon prices are divided by 100 before formatting, so 2500 becomes 25.0.
                lastCashbackPrice = NumberUtils.formatStagePrice4UnPrefix(stagePrice1.stageCouponPrice / 100.0f);
                mPriceView3.setText("返" + NumberUtils.formatStagePrice(stagePrice1.stageCouponPrice / 100.0f));
                mStageNumView3.setText(NumberUtils.formatPKNumber(stagePrice1.stageNum) + "件");
            }

            // Highlights the tier once sales reach its threshold; equality counts here, although
            // currentStep only moves past a stage when sales exceed it.
            if (salesQuantity >= mStageNumBy1Step) {
                mPriceView3.setTextColor(mContext.getResources().getColor(R.color.white));
                mPriceView3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_selected_shape));
            }

        } else if (rank == 2) {
            // The bar is split 70/30. For thresholds 1000 and 3000 with 1500 sold, the step is 2
            // and progress is 70 + (int)(500 / 2000 * 30) = 77.
            mStageNum = 2;
            mTotalProgress = 100;
            mTotalProgressBy1Step = 70;
            mTotalProgressBy2Step = 30;

            mDotView1.setVisibility(View.GONE);
            mPriceLayer1.setVisibility(View.INVISIBLE);

            mDotView2.setVisibility(View.VISIBLE);
            mPriceLayer2.setVisibility(View.VISIBLE);

            mDotView3.setVisibility(View.VISIBLE);
            mPriceLayer3.setVisibility(View.VISIBLE);

            LiveItem.StagePrice stagePrice1 = getStagePriceByStage(groupInfo.stagePriceList, 1);
            float textsize = getPriceTextSize(groupInfo.stagePriceList);
            if (stagePrice1 != null) {
                mStageNumBy1Step = stagePrice1.stageNum;
                mPriceView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                mPriceView2.setText("返" + NumberUtils.formatStagePrice(stagePrice1.stageCouponPrice / 100.0f));
                mStageNumView2.setText(NumberUtils.formatPKNumber(stagePrice1.stageNum) + "件");
            }

            LiveItem.StagePrice stagePrice2 = getStagePriceByStage(groupInfo.stagePriceList, 2);
            if (stagePrice2 != null) {
                // Stage 2's width is its threshold minus stage 1's, so this relies on stage 1
                // having been read just above.
                mStageNumBy2Step = stagePrice2.stageNum - mStageNumBy1Step;
                mPriceView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                lastCashbackPrice = NumberUtils.formatStagePrice4UnPrefix(stagePrice2.stageCouponPrice / 100.0f);
                mPriceView3.setText("返" + NumberUtils.formatStagePrice(stagePrice2.stageCouponPrice / 100.0f));
                mStageNumView3.setText(NumberUtils.formatPKNumber(stagePrice2.stageNum) + "件");
            }

            if (salesQuantity >= mStageNumBy1Step) {
                mPriceView2.setTextColor(mContext.getResources().getColor(R.color.white));
                mPriceView2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_selected_shape));
            }

            if (stagePrice2 != null && salesQuantity >= stagePrice2.stageNum) {
                mPriceView3.setTextColor(mContext.getResources().getColor(R.color.white));
                mPriceView3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_selected_shape));
            }

        } else if (rank == 3) {
            // The bar is split 40/30/30. Rank 3 uses a different highlight color from ranks 1 and
            // 2.
            mStageNum = 3;
            mTotalProgress = 100;
            mTotalProgressBy1Step = 40;
            mTotalProgressBy3Step = 30;
            mTotalProgressBy2Step = 30;

            mDotView1.setVisibility(View.VISIBLE);
            mPriceLayer1.setVisibility(View.VISIBLE);

            mDotView2.setVisibility(View.VISIBLE);
            mPriceLayer2.setVisibility(View.VISIBLE);

            mDotView3.setVisibility(View.VISIBLE);
            mPriceLayer3.setVisibility(View.VISIBLE);

            LiveItem.StagePrice stagePrice1 = getStagePriceByStage(groupInfo.stagePriceList, 1);
            float textsize = getPriceTextSize(groupInfo.stagePriceList);
            if (stagePrice1 != null) {
                mStageNumBy1Step = stagePrice1.stageNum;
                mPriceView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                mPriceView1.setText("返" + NumberUtils.formatStagePrice(stagePrice1.stageCouponPrice / 100.0f));
                mStageNumView1.setText(NumberUtils.formatStageNumber(stagePrice1.stageNum) + "件");
            }

            LiveItem.StagePrice stagePrice2 = getStagePriceByStage(groupInfo.stagePriceList, 2);
            if (stagePrice2 != null) {
                mStageNumBy2Step = stagePrice2.stageNum - mStageNumBy1Step;
                mPriceView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                mPriceView2.setText("返" + NumberUtils.formatStagePrice(stagePrice2.stageCouponPrice / 100.0f));
                mStageNumView2.setText(NumberUtils.formatStageNumber(stagePrice2.stageNum) + "件");
            }

            LiveItem.StagePrice stagePrice3 = getStagePriceByStage(groupInfo.stagePriceList, 3);
            if (stagePrice3 != null) {
                // Stage 3's width subtracts both earlier widths, which equals its threshold minus
                // stage 2's threshold.
                mStageNumBy3Step = stagePrice3.stageNum - mStageNumBy2Step - mStageNumBy1Step;
                mPriceView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                lastCashbackPrice = NumberUtils.formatStagePrice4UnPrefix(stagePrice3.stageCouponPrice / 100.0f);
                mPriceView3.setText("返" + NumberUtils.formatStagePrice(stagePrice3.stageCouponPrice / 100.0f));
                mStageNumView3.setText(NumberUtils.formatStageNumber(stagePrice3.stageNum) + "件");
            }

            if (salesQuantity >= mStageNumBy1Step) {
                mPriceView1.setTextColor(mContext.getResources().getColor(R.color.taolive_stage_group_price_selected_color));
                mPriceView1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_selected_shape));
            }

            if (stagePrice2 != null && salesQuantity >= stagePrice2.stageNum) {
                mPriceView2.setTextColor(mContext.getResources().getColor(R.color.taolive_stage_group_price_selected_color));
                mPriceView2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_selected_shape));
            }

            if (stagePrice3 != null && salesQuantity >= stagePrice3.stageNum) {
                mPriceView3.setTextColor(mContext.getResources().getColor(R.color.taolive_stage_group_price_selected_color));
                mPriceView3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_selected_shape));
            }
        }

        // For thresholds 1000, 3000 and 6000 with 4500 sold, the step is 3 and progress is
        // (int)(1500 / 3000 * 30 + 40 + 30) = 85.
        int progress = getCurrentProgress(salesQuantity, currentStep, rank, groupInfo.totalInventory);

        // Only an exact full bar swaps the dots and price row for the cashback tip; any other
        // value restores them, undoing a previous tip.
        if (progress == mTotalProgress) {
            showCashbackTips(lastCashbackPrice);
        } else {
            mCashbackTips.setVisibility(View.GONE);
            mProgressDotLayout.setVisibility(View.VISIBLE);
            mProgressPriceSublayer.setVisibility(View.VISIBLE);
        }

        // At full progress the 100 image is used, from 80 upward the 80 image, and below 80 no
        // image, so the 85 above shows the 80 image.
        int dictId = -1;
        if (progress >= mTotalProgress) {
            dictId = R.drawable.taolive_bulk_progress_100;
        } else if (progress >= 80) {
            dictId = R.drawable.taolive_bulk_progress_80;
        }

        // The sales text moves 15dp right when a progress image is shown, and sits 3dp in when it
        // is not.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSalesTv.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AndroidUtils.dip2px(mContext, 12));
        }
        if (dictId != -1) {
            mProgressImg.setVisibility(View.VISIBLE);
            mProgressImg.setBackgroundDrawable(mContext.getResources().getDrawable(dictId));
            params.leftMargin = AndroidUtils.dip2px(mContext, 15);
        } else {
            mProgressImg.setVisibility(View.GONE);
            params.leftMargin = AndroidUtils.dip2px(mContext, 3);
        }
        // The bar is drawn against the same total used for the thresholds above, which is 100 for
        // every rank.
        mBulkProgressView.setTotalAndCurrentCount(mTotalProgress, progress);

        // Each updateView queues one more tick, and every tick re-queues itself in handleMessage.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG, 1000);
        }
    }

    /**
     * Does nothing when no last-stage price is known, so the dots and price row stay visible even
     * at full progress.
     */
    private void showCashbackTips(String lastCashbackPrice) {
        if (!TextUtils.isEmpty(lastCashbackPrice)) {
            mCashbackTips.setVisibility(View.VISIBLE);
            mProgressDotLayout.setVisibility(View.GONE);
            mProgressPriceSublayer.setVisibility(View.GONE);
            mCashbackTips.setText("当前可返现" + lastCashbackPrice + "元");
        }
    }

    private float getPriceTextSize(List<LiveItem.StagePrice> stagePriceList) {
        // Reads the size in pixels from a dimension resource, which is why callers set it with
        // COMPLEX_UNIT_PX.
        return mContext.getResources().getDimension(R.dimen.taolive_stage_price_9);
    }

    private String getOriginalPrice(LiveItem item) {
        // itemPrice is cast to float before formatting.
        return NumberUtils.formatPrice((float) item.itemPrice);
    }

    /**
     * Returns styled text: "已结束" alone when there is no group info or the end time has passed,
     * otherwise a two-character prefix followed by the remaining time.
     */
    private SpannableStringBuilder getCountdownTime(LiveItem item) {
        if (item == null || item.extendVal == null || item.extendVal.getGroupInfoObj() == null) {
            return new SpannableStringBuilder("已结束");
        }
        long currentTime = System.currentTimeMillis();
        long newTime;
        // Server time from the timestamp synchronizer is preferred; the device clock is used only
        // when no synchronizer is available.
        if (GardeLixAdapters.getTimestampSynchronizer() == null) {
            newTime = currentTime;
        } else {
            newTime = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
        }
        long deltaTime = (item.extendVal.getGroupInfoObj().activityEnd - newTime);
        String timeString = getStringTime(deltaTime);
        // The ended text from getStringTime gets no prefix and no styling.
        if ("已结束".equals(timeString)) {
            return new SpannableStringBuilder(timeString);
        }

        String countDown = "还剩" + timeString;
        SpannableStringBuilder builder = new SpannableStringBuilder(countDown);
        ForegroundColorSpan style1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.taolive_stage_group_countdown_prefix_color));
        // Characters 0 and 1 are the prefix and get one color; everything from index 2 on gets the
        // countdown color.
        builder.setSpan(style1, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan style2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.taolive_stage_group_countdown_color));
        builder.setSpan(style2, 2, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Length 5 means the mm:ss form, used when under an hour, so indexes 2 to 4 of the full
        // text cover the minutes: for "还剩02:05" the "02" is drawn at 16dp.
        if (timeString.length() == 5) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AndroidUtils.dip2px(mContext, 16));
            builder.setSpan(sizeSpan, 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Maps sales onto the 0..100 bar from the step found by currentStep and the per-stage fields
     * set in updateView. Each stage's share is cast to int, so partial amounts round down; for
     * example 800 of 1000 in one stage gives exactly 80. rank and totalQuantity are passed in but
     * not read.
     */
    private int getCurrentProgress(int salesQuantity, int currentStep, int rank, long totalQuantity) {
        try{
            if (currentStep == 1) {
                float progress =  1.f * salesQuantity / mStageNumBy1Step;
                int intProgress = (int)(progress * mTotalProgressBy1Step);
                return intProgress;
            } else if (currentStep == 2) {
                double progress = 1.0 * (salesQuantity - mStageNumBy1Step) / mStageNumBy2Step;
                int intProgress = (int)(progress * mTotalProgressBy2Step);
                return mTotalProgressBy1Step + intProgress;
            } else if (currentStep == 3) {
                // In step 3, the sales beyond the first two thresholds are measured against stage
                // 3's width and added to both earlier widths.
                double progress = 1.0 * (salesQuantity - mStageNumBy2Step- mStageNumBy1Step) / mStageNumBy3Step;
                return (int)(progress * mTotalProgressBy3Step + mTotalProgressBy1Step + mTotalProgressBy2Step);
            } else if (currentStep == 4) {
                // 超过所有阶段时视为进度已满
                return 100;
            }
        }catch (Exception e){
            // Any exception during the calculation yields an empty bar rather than propagating; a
            // step outside 1..4, such as -1 for a null list, also falls through to 0.
            return 0;
        }
        return 0;
    }

    /**
     * Puts the card back to its neutral state: unselected tier colors and shapes, sales text and
     * tip hidden, dots and price row shown, progress image hidden, and every pending timer
     * cancelled. It relies on initView having looked up these views.
     */
    private void reset(){
        mPriceView1.setTextColor(mContext.getResources().getColor(R.color.taolive_stage_group_price_color));
        mPriceView2.setTextColor(mContext.getResources().getColor(R.color.taolive_stage_group_price_color));
        mPriceView3.setTextColor(mContext.getResources().getColor(R.color.taolive_stage_group_price_color));

        mPriceView1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_unselected_shape));
        mPriceView2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_unselected_shape));
        mPriceView3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_bulk_progress_price_unselected_shape));

        mSalesTv.setVisibility(View.GONE);
        mCashbackTips.setVisibility(View.GONE);
        mProgressDotLayout.setVisibility(View.VISIBLE);
        mProgressPriceSublayer.setVisibility(View.VISIBLE);
        mProgressImg.setVisibility(View.GONE);
        // This also cancels the auto-hide, which showProducts schedules again right after reset
        // returns.
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Returns 1 plus the highest stage whose threshold sales strictly exceed, or 1 when none is
     * passed, and -1 for a null list. For thresholds 1000, 3000 and 6000 with 4500 sold the result
     * is 3, and at exactly 1000 sold it is still 1.
     */
    private int currentStep(List<LiveItem.StagePrice> stagePriceList,int currentSaleNum) {

        if (stagePriceList == null) {
            return -1;
        }

        int i = 1;

        int rank = stagePriceList.size();

        for (int j = 0; j < rank; j++) {
            // Because i only rises to stage + 1 when that is larger, list order does not matter
            // and the loop in effect takes a maximum.
            if (currentSaleNum > stagePriceList.get(j).stageNum && stagePriceList.get(j).stage >= i) {
                i = stagePriceList.get(j).stage + 1;
            }
        }
        return i;
    }

    /**
     * Linear search by the stage field; returns the first match, and null when the list is null or
     * has no entry for that stage.
     */
    private LiveItem.StagePrice getStagePriceByStage(List<LiveItem.StagePrice> stagePriceList, int stage) {
        if (stagePriceList == null) {
            return null;
        }

        int rank = stagePriceList.size();

        for (int i = 0; i < rank; ++i) {
            if (stagePriceList.get(i).stage == stage) {
                return stagePriceList.get(i);
            }
        }

        return null;

    }

    /**
     * 倒计时文案
     */
    private String getStringTime(long millis) {
        // Zero or negative time left gives the ended text. For 3,725,000 ms: 1 hour with 125,000
        // ms left, which is 2 minutes and 5 seconds, giving "01:02:05".
        if (millis <= 0) {
            return "已结束";
        } else {
            long hour = millis / hourMillis;
            millis = millis % hourMillis;

            long minute = millis / minuteMillis;
            long second = (millis % minuteMillis) / secondMillis;

            String sHour;
            if (hour < 10) {
                sHour = "0" + hour;
            } else {
                sHour = "" + hour;
            }
            // 分
            String sMinute;
            if (minute < 10) {
                sMinute = "0" + minute;
            } else {
                sMinute = "" + minute;
            }

            // 秒
            String sSecond;
            if (second < 10) {
                sSecond = "0" + second;
            } else {
                sSecond = "" + second;
            }

            // The hours field is dropped under one hour, so 125,000 ms gives "02:05";
            // getCountdownTime depends on this 5-character form for its size span.
            if (hour == 0) {
                return sMinute + ":" + sSecond;
            } else {
                return sHour + ":" + sMinute + ":" + sSecond;

            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG: {
                // The text update is posted to the countdown view, and it reads mLiveItem when it
                // runs, so a tick after hide shows the ended text.
                mCountdownView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The SKU button is disabled once the card no longer holds an item or the
                        // item stops passing isStageItem, for example after group info from a CDN
                        // event.
                        if (mLiveItem == null || !StageGroupUtils.isStageItem(mLiveItem.extendVal)) {
                            disableGotoSKU();
                        }
                        mCountdownView.setText(getCountdownTime(mLiveItem));
                        mCountdownView.invalidate();
                    }
                });
                // Re-queueing here keeps the tick running until hide or reset clears the Handler.
                mHandler.sendEmptyMessageDelayed(MSG, 1000);
                break;
            }
            case MSG_DURATION: {
                // Auto-hide after the delay set in showProducts.
                hide();
                break;
            }
        }
        return false;
    }

    @Override
    public void onEvent(String event, Object object) {
        if ("om.taobao.taolive.room.stage.group.cdn.data".equals(event) && object instanceof StageCDNData) {
            StageCDNData data = (StageCDNData) object;
            if (mLiveItem == null || mLiveItem.extendVal == null) {
                return;
            }
            if (mContainer == null || mContainer.getVisibility() != View.VISIBLE){
                return;
            }
            // Entries are keyed by the item id as a string. A matching entry replaces the item's
            // group info and redraws the tiers and progress.
            if (data.itemStage != null && data.itemStage.containsKey(Long.toString(mLiveItem.itemId))) {
                LiveItem.GroupInfo newGroupInfo = data.itemStage.get(Long.toString(mLiveItem.itemId));
                mLiveItem.extendVal.setGroupInfoObj(newGroupInfo);
                updateView(newGroupInfo);
            }else{
                // If the data holds no entry for this item, the add-to-cart button is disabled
                // rather than the card being hidden.
                disableGotoSKU();
            }

        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"om.taobao.taolive.room.stage.group.cdn.data", "com.taobao.taolive.room.timeshift_babylist_visibility"};
    }
}
