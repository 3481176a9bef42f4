/*
 * Shows a group-buy showcase card for one live item and can hide it after a configured delay. Once
 * either initView overload has inflated the layout, init wires the card's views, registers a
 * listener for message type 1009 on the video engine, and fills the card from the current item
 * list in the global video info. Each later 1009 message turns its goods list into LiveItems and
 * fills the card again. The card shows only when exactly one item arrives, that item is not
 * flagged as picked, and it is flagged as bulk. Hiding clears the visible flag and posts a
 * showcase-close event; destroy cancels the pending hide and removes the listener.
 */
package com.taobao.taolive.room.ui.bulk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.utils.MsgUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulkController implements IHandler {

    /**
     * The message code for the delayed auto-hide, posted by showProducts and handled in
     * handleMessage.
     */
    private static final int MSG_HIDE_SHOWCASE = 1001;

    private View mContainer;
    private Context mContext;
    private WeakHandler mWeakHandler = new WeakHandler(this);

    private boolean mLandscape;

    private AliUrlImageView mSingleGoodIcon;
    private TextView mSingleGoodName;
    private TextView mBulkPrice;
    private TextView mBulkEndTime;
    private View mJoinBulk;
    private TextView mOriginPrice;

    /**
     * Set to true when a card is filled and to false by hide. It reflects only those calls, not
     * the container's own visibility.
     */
    private boolean mIsVisible;

    public BulkController(Context context, boolean landscape) {
        mContext = context;
        mLandscape = landscape;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_SHOWCASE:
                hide();
                break;
        }
    }

    public boolean isVisible(){
        return mIsVisible;
    }

    /**
     * The stub gets the bulk layout before it is inflated. A null stub leaves mContainer as it
     * was, so a first call with null returns null.
     */
    public View initView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_bulk);
            mContainer = viewStub.inflate();
            init();
        }
        return mContainer;
    }

    /**
     * Inflates with attachToRoot false: the parent supplies the layout params, but the caller must
     * add the returned view itself.
     */
    public View initView(ViewGroup parent) {
        if (parent != null) {
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.taolive_bulk, parent, false);
            init();
        }
        return mContainer;
    }

    public void hide() {
        mIsVisible = false;
        // Does not change the container's visibility here; it clears the flag and posts the close
        // event with the container as payload.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.showcase_close", mContainer);
    }

    public void destroy() {
        // Removing the pending message keeps the auto-hide from firing after teardown.
        mWeakHandler.removeMessages(MSG_HIDE_SHOWCASE);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private void init() {
        // The container starts hidden and becomes visible only when showProducts accepts an item.
        mContainer.setVisibility(View.GONE);
        if (mLandscape) {
            android.view.ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            if (layoutParams != null) {
                // In landscape the width is fixed at 350 dp converted to pixels; in portrait the
                // layout's own width stays.
                layoutParams.width = AndroidUtils.dip2px(mContext, 350);
            }
        }
        mSingleGoodIcon = (AliUrlImageView) mContainer.findViewById(R.id.taolive_bulk_single_good_icon);
        mSingleGoodName = (TextView) mContainer.findViewById(R.id.taolive_bulk_single_good_name);
        mBulkPrice = (TextView) mContainer.findViewById(R.id.taolive_bulk_price);
        mBulkEndTime = (TextView)mContainer.findViewById(R.id.taolive_bulk_time);
        mJoinBulk = mContainer.findViewById(R.id.taolive_bulk_join);
        mOriginPrice = (TextView)mContainer.findViewById(R.id.taolive_bulk_origin_price);
        if (mOriginPrice.getPaint() != null) {
            mOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The filter passes only type 1009, the same type the listener checks before it casts.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {

            @Override
            public boolean filter(int msgType) {
                if (msgType == 1009) {
                    return true;
                }
                return false;
            }
        });

        // load current showing products
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // The first fill uses the items already on show, so a current bulk item appears without
        // waiting for a message.
        if (videoInfo != null && videoInfo.curItemList != null && videoInfo.curItemList.size() > 0) {
            showProducts(videoInfo.curItemList);
        }
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {

        @Override
        public void onMessageReceived(int msgType, Object obj) {

            if (msgType == 1009) {
                ShareGoodsListMessage goodsListMsg = (ShareGoodsListMessage)obj;
                // A null message or goods list is skipped. Otherwise each entry is parsed in order
                // and the whole list goes to showProducts, which still needs exactly one item.
                if (goodsListMsg != null && goodsListMsg.goodsList != null) {
                    List<LiveItem> itemsList = new ArrayList<LiveItem>();
                    for (int i = 0; i < goodsListMsg.goodsList.length; ++i) {
                        LiveItem item = MsgUtil.parseLiveItem(goodsListMsg.goodsList[i]);
                        itemsList.add(item);
                    }
                    showProducts(itemsList);
                }
            }
        }
    };

    private void showProducts(List<LiveItem> items) {
        if (mContainer != null) {
            // Null items count as 0. Any count other than 1, for example 0 or 2, leaves the card
            // and the flag exactly as they were.
            int count = items != null ? items.size() : 0;
            if (count == 1) {
                // only support single product show case
                final LiveItem single = items.get(0);
                // Returns when itemPick parses true, or when isBulk does not parse true, which
                // includes a null extendVal. Example: itemPick "false" and isBulk "true" gets past
                // this check; a null extendVal does not. So extendVal is non-null below.
                if ((single.extendVal != null && StringUtil.parseBoolean(single.extendVal.itemPick))
                        || !(single.extendVal != null && StringUtil.parseBoolean(single.extendVal.isBulk))) {
                    // only show not pick item
                    // and extendVal.isBulk is true
                    return;
                }
                mIsVisible = true;
                mContainer.setVisibility(View.VISIBLE);
                // The listeners are set again on each fill so they capture the newest single item.
                mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.gotodetail", single);
                    }
                });

                mJoinBulk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mContext is cast to Activity here, so the controller must be built with
                        // an Activity context.
                        ActionUtils.goToCommonDetail((Activity)mContext, single, "itemwindow_group_click");
                    }
                });

                mSingleGoodIcon.setImageUrl(single.itemPic);
                mSingleGoodName.setText(single.itemName);
                mOriginPrice.setText(NumberUtils.formatPrice((float) single.itemPrice));
                if (single.extendVal != null) {
                    if (!TextUtils.isEmpty(single.extendVal.bulkEndTime)) {
                        // The end time must match year-month-day hour:minute:second and is shown
                        // again with month, day, hour and minute after a Chinese label. If parsing
                        // fails, the stack trace is printed and the view keeps its earlier text
                        // and visibility.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = simpleDateFormat.parse(single.extendVal.bulkEndTime);
                            SimpleDateFormat resultFormat = new SimpleDateFormat("拼团结束时间: MM月dd日 HH:mm");
                            String time = resultFormat.format(date);
                            mBulkEndTime.setText(time);
                            mBulkEndTime.setVisibility(View.VISIBLE);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mBulkEndTime.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(single.extendVal.bulkPrice)) {
                        // The bulk price string is parsed to a float and then formatted the same
                        // way as the original price.
                        mBulkPrice.setText(NumberUtils.formatPrice(StringUtil.parseFloat(single.extendVal.bulkPrice)));
                        mBulkPrice.setVisibility(View.VISIBLE);
                    } else {
                        mBulkPrice.setVisibility(View.GONE);
                    }
                }

                // trace show
                HashMap<String, String> args = new HashMap<String, String>();
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                // The show event is tracked only when video info and broadcaster are present.
                // is_fans comes from the follow flag, and is_group is always "1".
                if (videoInfo != null && videoInfo.broadCaster != null) {
                    args.put("item_id", "" + single.itemId);
                    args.put("feed_id", videoInfo.liveId);
                    args.put("is_fans", videoInfo.broadCaster.follow ? "1" : "0");
                    args.put("is_group", "1");
                    TrackUtils.trackShow("Show-watchshowdetail", args);
                }

                // The config value is in seconds, so 5 becomes a 5000 ms delay; 0 or less turns
                // auto-hide off. The earlier message is removed first, which restarts the timer
                // for each new item.
                int delay = TaoLiveConfig.getAutoHideBulkTime();
                if (delay > 0) {
                    mWeakHandler.removeMessages(MSG_HIDE_SHOWCASE);
                    mWeakHandler.sendEmptyMessageDelayed(MSG_HIDE_SHOWCASE, delay * 1000);
                }
            }
        }
    }

}
