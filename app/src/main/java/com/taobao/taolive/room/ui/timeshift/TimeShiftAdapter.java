/*
 * Feeds a RecyclerView with the items of a replay, each tied to a timestamp in seconds, and keeps
 * one row selected to match the playback position. Positions come in as milliseconds through
 * seekTo and hitTesting, which turn them into whole seconds and compare them with item timestamps.
 * An exact seek that arrives before any addData is stored and replayed once data arrives. Binding
 * draws the selected row with the expanded card, and clicks post seek, add-cart or detail events
 * through TBLiveEventCenter. updateStageInfo rewrites each item's group-buy info and rebinds the
 * rows.
 */
package com.taobao.taolive.room.ui.timeshift;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.stagegroup.StageCDNData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingModel;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.StageGroupUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

public class TimeShiftAdapter extends RecyclerView.Adapter<TimeShiftAdapter.TimeShiftViewHolder> {
    /**
     * Row drawn with the expanded card, or -1 for none; only seekTo sets it, and onBindViewHolder
     * reads it.
     */
    private int mSelectedPosition = -1;
    /**
     * setData keeps the caller's list itself, so addData appends into that same list.
     */
    private ArrayList<LiveTimemovingModel> mData;
    private Context mContext;
    /**
     * Millisecond time of an exact seek made before data arrived, or -1; addData replays it only
     * when it is positive.
     */
    private int mPreSeekTime = -1;
    /* 是否已收到数据, 收到之前的精确 seek 会先缓存, 等数据到达后再执行 */
    private boolean mRequestData = false;
    /**
     * Last row returned by hitTesting, or -1 before any hit; a later call skips this row and falls
     * back to it when matchNearest is set.
     */
    private int mCurrentIndex = -1;

    public TimeShiftAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Leaves mRequestData unchanged, so exact seeks stay deferred until addData runs even after
     * this list is shown.
     */
    public void setData(ArrayList<LiveTimemovingModel> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    /**
     * Sets the received flag before replaying the pending seek, so that seekTo runs at once
     * instead of storing the time again.
     */
    public void addData(List<LiveTimemovingModel> list) {
        mRequestData = true;
        if (mData == null) {
            mData = new ArrayList<LiveTimemovingModel>();
        }
        if (list != null && list.size() > 0) {
            int tmpL = list.size();
            for (int i = 0; i < tmpL; i++) {
                // Duplicates are judged with contains, so equality follows the model's equals;
                // each check scans the whole list.
                if (!mData.contains(list.get(i))) {
                    mData.add(list.get(i));
                }
            }//end for
        }
        if (null != mData && mData.size() > 0) {
            // The pending seek waits for a non-empty list; an empty first batch leaves it stored
            // while later exact seeks already run directly.
            if (mPreSeekTime > 0) {
                seekTo(mPreSeekTime, true);
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                mPreSeekTime = -1;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a negative or too-large position, or when no list is set.
     */
    public LiveTimemovingModel getData(int position) {
        if (this.mData != null && position >= 0 && position < getItemCount())
            return (LiveTimemovingModel) this.mData.get(position);
        return null;
    }

    /**
     * Integer division drops the milliseconds, so 65400 becomes 65. An exact seek needs an equal
     * timestamp; otherwise any item within one second matches (64, 65 or 66 for 65400). The first
     * match in list order wins.
     */
    public void seekTo(int time, boolean exact) {
        if (!mRequestData && exact) {
            mPreSeekTime = time;
            return;
        }
        int count = getItemCount();
        boolean find = false;
        int selectedTimestamp = time / 1000;
        // Selection is cleared before the scan, but the list is redrawn only on a match, so a
        // failed seek leaves the old highlight on screen until the next refresh.
        mSelectedPosition = -1;
        for (int i = 0; i < count; i++) {
            // The int cast drops any fraction of a second in the timestamp.
            int timestamp = (int) mData.get(i).timestamps;
            if (exact) {
                if (timestamp == selectedTimestamp) {
                    mSelectedPosition = i;
                    find = true;
                    break;
                }
            } else if (Math.abs(timestamp - selectedTimestamp) < 2) {
                mSelectedPosition = i;
                find = true;
                break;
            }
        }
        if (find) {
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the first row within one second of time, skipping the row it returned last time. For
     * example, with mCurrentIndex 3 and time 30000 matching only row 3, it returns -1, or 3 when
     * matchNearest is set. A hit also becomes the new mCurrentIndex.
     */
    public int hitTesting(int time, boolean matchNearest) {
        int count = getItemCount();
        int positition = time / 1000;
        int index = -1;
        int itemTime;
        for (int i = 0; i < count; i++) {
            itemTime = (int) mData.get(i).timestamps;
            if (Math.abs(itemTime - positition) < 2 && mCurrentIndex != i) {
                index = i;
                mCurrentIndex = i;
                break;
            }
        }
        if (index == -1 && matchNearest) {
            return mCurrentIndex;
        }
        return index;
    }

    /**
     * Both the item-id flag and the replay-style config must be on; it is read afresh on every
     * call.
     */
    private boolean isNew() {
        return TBLiveGlobals.useSjsdItemId() && TaoLiveConfig.enableEnableNewReplayStyle();
    }

    public TimeShiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The older layout is the default and the newer one is used only when isNew is true.
        int resourceId = R.layout.taolive_timeshift_babylist_item_layout_1;
        if (isNew()) {
            resourceId = R.layout.taolive_timeshift_babylist_item_layout_2;
        }
        return new TimeShiftViewHolder(LayoutInflater.from(this.mContext).inflate(resourceId, parent, false));
    }

    public void onBindViewHolder(TimeShiftViewHolder holder, final int position) {
        // Relies on position being below getItemCount; a null entry leaves the recycled views as
        // they were.
        final LiveTimemovingModel data = (LiveTimemovingModel) this.mData.get(position);
        if (data == null)
            return;
        if (isNew()) {
            // Both images become 63dp squares with 5dp corners in the newer style.
            int roundWidth = AndroidUtils.dip2px(mContext, 63);
            int roundHeight = roundWidth;
            int roundRadius = AndroidUtils.dip2px(mContext, 5);
            holder.mBabyImg.setRoundeCornerView(roundWidth, roundHeight, roundRadius, 0, 0);
            holder.mNewGoodIcon.setRoundeCornerView(roundWidth, roundHeight, roundRadius, 0, 0);
        }
        if (!isNew() && null != holder.mNewTitle) {
            holder.mNewTitle.setCompoundDrawablePadding(AndroidUtils.dip2px(this.mContext, 3));
        }

        // The group-buy look needs extendVal, its group info and stage list, the step-groupon
        // switch and StageGroupUtils all to agree; otherwise the plain look is used.
        if (data.extendVal != null && null != data.extendVal.getGroupInfoObj() && null != data.extendVal.getGroupInfoObj().stagePriceList
                && TaoLiveConfig.enableStepGroupon() && StageGroupUtils.isStageItem(data.extendVal)) {
            // Asks for the entry whose stage equals the list size. Its stageCouponPrice is divided
            // by 100 before formatting, so 1500 shows as 15.
            LiveItem.StagePrice stagePrice = getStagePriceByStage(data.extendVal.getGroupInfoObj().stagePriceList, data.extendVal.getGroupInfoObj().stagePriceList.size());
            holder.mStageInfo.setVisibility(View.VISIBLE);
            if (stagePrice != null) {
                holder.mStageInfo.setText("拼团最高返" + NumberUtils.formatStagePrice4UnPrefix((float) stagePrice.stageCouponPrice / 100) + "元");
            }
            // The group-buy cart button appears only in portrait and when the SDK adapter reports
            // the enableStageGroupAddCart function.
            if (!TBLiveGlobals.sLandScape && TLiveAdapter.getInstance().isSupportFunction("enableStageGroupAddCart")) {
                holder.mAddCartForStage.setVisibility(View.VISIBLE);
            } else {
                holder.mAddCartForStage.setVisibility(View.GONE);
            }
            if (!isNew()) {
                if (null != holder.mTopLayer && null != holder.mNewTitle) {
                    holder.mTopLayer.setBackgroundDrawable(mContext.getResources().getDrawable(
                            R.drawable.taolive_showcase_top_layer_for_stage_shape));
                    holder.mNewTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                    Drawable stageDrawable = mContext.getResources().getDrawable(R.drawable.taolive_timeshift_for_stage);
                    stageDrawable.setBounds(0, 0, AndroidUtils.dip2px(this.mContext, 40f),
                            AndroidUtils.dip2px(this.mContext, 15f));
                    holder.mNewTitle.setCompoundDrawables(stageDrawable, null, null, null);
                }
            }
            holder.mIndex.setText("拼团中");
            // Group-buy rows hide the normal cart button; their own button always calls addCart
            // directly.
            holder.mNewAddCart.setVisibility(View.GONE);
            holder.mAddCartForStage.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_showcase_addcart_for_stage));
            holder.mAddCartForStage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCart(data);
                }
            });

            holder.mIndex.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_timeshift_babylist_item_stage_shape));
        } else {
            holder.mStageInfo.setVisibility(View.GONE);
            // The normal cart button shows only in portrait.
            if (!TBLiveGlobals.sLandScape) {
                holder.mNewAddCart.setVisibility(View.VISIBLE);
            }
            else {
                holder.mNewAddCart.setVisibility(View.GONE);
            }
            holder.mAddCartForStage.setVisibility(View.GONE);
            if (!isNew()) {
                if (null != holder.mTopLayer && null != holder.mNewTitle) {
                    holder.mTopLayer.setBackgroundDrawable(mContext.getResources().getDrawable(
                            R.drawable.taolive_showcase_top_layer_for_timeshift_shape));
                    holder.mNewTitle.setTextColor(mContext.getResources().getColor(
                            R.color.taolive_timeshift_top_title_color));
                    Drawable normalDrawable = mContext.getResources().getDrawable(R.drawable.taolive_timeshift);
                    normalDrawable.setBounds(0, 0, AndroidUtils.dip2px(this.mContext, 40f),
                            AndroidUtils.dip2px(this.mContext, 15f));
                    holder.mNewTitle.setCompoundDrawables(normalDrawable, null, null, null);
                }
            }
            holder.mIndex.setText(data.itemIndex);
            holder.mIndex.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.taolive_timeshift_babylist_item_index_shape));
        }

        holder.mBabyImg.setImageUrl(data.itemPic);
        // A row click turns seconds into milliseconds (65 becomes 65000), posts it as the replay
        // seek, tracks the click, then posts the video-bar seek event.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int time = (int) (data.timestamps * 1000);
                int duration = time;
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.seekto_replay", (Object) duration);
                HashMap hashMap = new HashMap();
                hashMap.put("item_id", data.itemId);
                hashMap.put("groupBuy", StageGroupUtils.isStageItem(data.extendVal) ? "true" : "false");
                TrackUtils.trackBtnWithExtras("timeshiftlayer-toitem", hashMap);
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
            }
        });
        if (isNew()) {
            String text;
            // With the newer style the price is prefixed with the yuan sign: the sign gets 10dp
            // and the characters from index 1 up to but not including the last get 15dp. For
            // "12.50" that is "12.5".
            text = "￥" + data.itemPrice;
            SpannableString spanStr = new SpannableString(text);
            spanStr.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanStr.setSpan(new AbsoluteSizeSpan(15, true), 1, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.mTime.setText(spanStr);
        }
        else {
            holder.mTime.setText(NumberUtils.formatPrice(data.itemPrice));
        }
        // The goods panel is always shown, and tapping it opens the item detail.
        holder.mNewGoodLayout.setVisibility(View.VISIBLE);
        holder.mNewGoodLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gotoDetail(data);
            }
        });
        holder.mNewIndex.setText(data.itemIndex);
        holder.mNewGoodIcon.setImageUrl(data.itemPic);
        holder.mNewGoodName.setText(data.itemTitle);
        holder.mNewGoodPrice.setText(NumberUtils.formatPrice(data.itemPrice));
        holder.mNewAddCart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An item whose extendVal has SKU selection off goes to the detail page; a null
                // extendVal or SKU on goes to addCart.
                if (data != null && data.extendVal != null && !data.extendVal.enableSKU) {
                    gotoDetail(data);
                } else {
                    addCart(data);
                }
            }
        });
        // Each bind of the selected row posts the selection event again, so a notifyDataSetChanged
        // that rebinds it posts once more.
        if (this.mSelectedPosition == position) {
            holder.mNewCard.setVisibility(View.VISIBLE);
            holder.mNormalCard.setVisibility(View.GONE);
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.timeshift.selected", mSelectedPosition);
        } else {
            holder.mNewCard.setVisibility(View.GONE);
            holder.mNormalCard.setVisibility(View.VISIBLE);
        }

        // An exposure event is tracked on every bind, including rebinds of the same item.
        HashMap param = new HashMap();
        param.put("item_id", data.itemId);
        param.put("groupBuy", StageGroupUtils.isStageItem(data.extendVal) ? "true" : "false");
        TrackUtils.trackShow("Show-timeshift-itemlist", param);
    }

    /**
     * Linear scan that returns the first entry whose stage equals the given value, or null when
     * none matches or the list is null.
     */
    private LiveItem.StagePrice getStagePriceByStage(List<LiveItem.StagePrice> stagePriceList, int stage) {
        if (stagePriceList == null) {
            return null;
        }
        int count = stagePriceList.size();
        for (int i = 0; i < count; i++) {
            if (stagePriceList.get(i).stage == stage) {
                return stagePriceList.get(i);
            }
        }
        return null;
    }

    /**
     * Does nothing without a global VideoInfo. itemId is parsed only when it is all digits,
     * otherwise the LiveItem keeps its default id. The item is then posted to the showcase
     * add-cart handler, tagged with the timeshift click source.
     */
    private void addCart(LiveTimemovingModel data) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            LiveItem item = new LiveItem();
            item.extendVal = data.extendVal;
            item.itemH5TaokeUrl = data.itemH5TaokeUrl;
            if (TextUtils.isDigitsOnly(data.itemId)) {
                item.itemId = Long.parseLong(data.itemId);
            }
            item.itemPic = data.itemPic;
            item.itemUrl = data.itemUrl;
            item.liveId = videoInfo.liveId;
            item.clickSource = "timeshift";
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addcart_for_showcase",
                    item);
        }
    }

    /**
     * Builds the same LiveItem as addCart but without a click source. It casts mContext to
     * Activity, so the adapter must be built with an Activity, opens the detail with the
     * timemoving channel, tracks the click and posts the video-bar seek event.
     */
    private void gotoDetail(LiveTimemovingModel data) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            LiveItem item = new LiveItem();
            item.extendVal = data.extendVal;
            item.itemH5TaokeUrl = data.itemH5TaokeUrl;
            if (TextUtils.isDigitsOnly(data.itemId)) {
                item.itemId = Long.parseLong(data.itemId);
            }
            item.itemPic = data.itemPic;
            item.itemUrl = data.itemUrl;
            item.liveId = videoInfo.liveId;
            Map<String, String> utParams = new HashMap<String, String>();
            utParams.put("channel", "timemoving");
            ActionUtils.goToCommonDetail((Activity) mContext, item, "detail",
                    utParams);
            TrackUtils.trackBtnWithExtras("timeshiftlayer-todetail", "item_id=" + data.itemId,
                    "groupBuy=" + (StageGroupUtils.isStageItem(data.extendVal) ? "true" : "false"));
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
        }
    }

    /**
     * The list size, or zero when no list has been set.
     */
    public int getItemCount() {
        return (this.mData != null) ? this.mData.size() : 0;
    }

    /**
     * stageData itself must not be null. Its itemStage map is keyed by item id: matching items get
     * their entry, while items with an extendVal that are missing from the map lose both groupInfo
     * and the parsed object. An empty or null map changes nothing and triggers no redraw.
     */
    public void updateStageInfo(StageCDNData stageData) {
        if (null != stageData.itemStage) {
            if (stageData.itemStage.size() > 0 && getItemCount() > 0) {
                int tmpL = getItemCount();
                for (int i = 0; i < tmpL; i++) {
                    if (stageData.itemStage.containsKey(mData.get(i).itemId)
                            && mData.get(i).extendVal != null) {
                        // Items without extendVal are skipped in both cases.
                        mData.get(i).extendVal.setGroupInfoObj(stageData.itemStage.get(mData.get(i).itemId));
                    }else if (mData.get(i).extendVal != null) {
                        mData.get(i).extendVal.groupInfo = null;
                        mData.get(i).extendVal.setGroupInfoObj(null);
                    }
                }//end for
                notifyDataSetChanged();
            }//end if
        }//end if
    }//end updateStageInfo

    /**
     * Holds the views of one row. A layout that lacks an id leaves that field null, and
     * onBindViewHolder checks only mTopLayer and mNewTitle for null.
     */
    class TimeShiftViewHolder extends RecyclerView.ViewHolder {
        AliUrlImageView mBabyImg;

        View mRoot;

        TextView mIndex;

        TextView mTime;

        View mNormalCard;

        View mNewCard;

        View mNewGoodLayout;

        AliUrlImageView mNewGoodIcon;

        TextView mNewGoodName;

        TextView mNewGoodPrice;

        ImageView mNewAddCart;

        ImageView mAddCartForStage;

        TextView mNewTitle;

        TextView mNewIndex;

        TextView mStageInfo;

        View mTopLayer;

        View mBottomLayer;

        /**
         * The whole item view serves as mRoot, which takes the row's seek click.
         */
        TimeShiftViewHolder(View itemView) {
            super(itemView);
            this.mRoot = itemView;
            this.mBabyImg = (AliUrlImageView) itemView.findViewById(R.id.iv_baby);
            this.mIndex = (TextView) itemView.findViewById(R.id.tv_index);
            this.mTime = (TextView) itemView.findViewById(R.id.tv_time);
            this.mNormalCard = itemView.findViewById(R.id.taolive_normal_card);
            this.mNewCard = itemView.findViewById(R.id.taolive_new_card);
            this.mNewGoodLayout = itemView.findViewById(R.id.taolive_showcase_item_layout);
            this.mNewGoodIcon = itemView.findViewById(R.id.taolive_showcase_item_icon);
            this.mNewGoodName = itemView.findViewById(R.id.taolive_showcase_item_name);
            this.mNewGoodPrice = itemView.findViewById(R.id.taolive_showcase_item_price);
            this.mNewAddCart = itemView.findViewById(R.id.taolive_showcase_item_add_cart);
            this.mAddCartForStage = itemView.findViewById(R.id.taolive_showcase_item_add_cart_for_stage);
            this.mNewTitle = itemView.findViewById(R.id.taolive_showcase_title);
            this.mNewIndex = itemView.findViewById(R.id.tv_index_new);
            this.mStageInfo = itemView.findViewById(R.id.taolive_showcase_item_stage_info);
            this.mTopLayer = itemView.findViewById(R.id.taolive_showcase_title_layer);
            this.mBottomLayer = itemView.findViewById(R.id.taolive_showcase_bottom_layer);
        }
    }
}
