/*
 * Shows one shop card built from a fastjson object: picture, title, price with a ¥ prefix,
 * description and an optional mark badge. bindData fills the views and keeps the item in mDatas.
 * The click listener set up in the constructor reads mDatas at click time, so a click acts on the
 * item bound last. A click on an item that has a jump URL navigates, sends a local broadcast,
 * closes the swipe consumer and logs a click event chosen by the item's type.
 */
package com.taobao.live.baby.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.live.baby.R;
import com.taobao.live.baby.utils.TrackUtils;
import com.taobao.live.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Live 直播 item卡片
 */
public class TaoliveShopCardViewHolder extends TaoliveShopBaseViewHolder {

    /**
     * Id of the last bound item, used as a parameter in click tracking.
     */
    private String mId;

    private ViewGroup mContainer;

    private TUrlImageView itemPic;

    private TextView itemTitle;

    private TextView itemDesc;

    private TextView markTitle;

    private TUrlImageView markIcon;

    private TextView markTime;

    private LinearLayout markLayout;

    private TextView itemPrice;

    private int radius;

    /**
     * Last bound item; it becomes null after a null bind, and while it is null, clicks do nothing.
     */
    private JSONObject mDatas;

    private SwipeConsumer swipeConsumer;

    private Context mContext;

    private String mLiveId;

    /**
     * Type the adapter passed in at creation; the work-archive type leaves the description text
     * untouched.
     */
    private String mType;

    public TaoliveShopCardViewHolder(View itemView, Activity hostActivity,SwipeConsumer swipeConsumer,String LiveId,String type) {
        super(itemView, hostActivity);
        mContext = hostActivity;
        this.swipeConsumer = swipeConsumer;
        mLiveId = LiveId;
        mType =type;
        // Child views are looked up inside the card container, so the child fields stay null if
        // the container is absent.
        mContainer = itemView.findViewById(R.id.taolive_shop_card_item);
        if (mContainer != null) {
            itemPic = mContainer.findViewById(R.id.taolive_shop_card_item_pic);
            itemTitle = mContainer.findViewById(R.id.taolive_shop_card_item_title);
            itemDesc =mContainer.findViewById(R.id.taolive_shop_card_item_desc);
            markLayout = mContainer.findViewById(R.id.taolive_shop_card_mask_layout);
            markTitle = mContainer.findViewById(R.id.taolive_shop_card_mark);
            markIcon = mContainer.findViewById(R.id.taolive_shop_card_img);
            markTime = mContainer.findViewById(R.id.taolive_shop_card_mark_times);
            itemPrice = mContainer.findViewById(R.id.taolive_shop_card_item_price);
        }
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a non-empty jumpUrl ignore clicks entirely, and the tracking below
                // does not run either.
                if (mDatas !=null && !TextUtils.isEmpty(mDatas.getString("jumpUrl"))){
                    // Navigation is skipped when no nav adapter is registered, but the broadcast,
                    // the swipe close and the tracking still run.
                    if (TLiveAdapter.getInstance().getNavAdapter() != null) {
                        TLiveAdapter.getInstance().getNavAdapter().nav(getContext(), mDatas.getString("jumpUrl"), null);
                    }
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.com.taobao.taolive.room.shop.diableSmallWindow"));
                    if (swipeConsumer != null) {
                        swipeConsumer.close();
                    }

                    // Item clicks log the live id and the item id, Live clicks log only the live
                    // id, and Video clicks log only the id, as a video id. Any other type logs
                    // nothing.
                    if (TextUtils.equals(mDatas.getString("type"),"Item")){
                        TrackUtils.trackClick("videodetail", "feed_id=" + mLiveId, "itemid=" + mId);
                    }else if (TextUtils.equals(mDatas.getString("type"),"Live")){
                        TrackUtils.trackClick("works_live","feed_id=" + mLiveId);
                    }else if (TextUtils.equals(mDatas.getString("type"),"Video")){
                        TrackUtils.trackClick("works_video","Video_id=" + mId);
                    }

                }
            }
        });
        radius = AndroidUtils.dip2px(mContext, 6);
    }

    @Override
    public void bindData(JSONObject data) {

        mDatas = data;
        // A null item only clears mDatas; the views keep whatever the previous item set.
        if (data != null) {
            mId = data.getString("id");
            if (itemTitle != null) {
                itemTitle.setText(data.getString("title"));
            }

            // A missing or empty price hides the price view; a price of "12.5" shows as ¥12.5.
            if (!TextUtils.isEmpty(data.getString("price"))){
                itemPrice.setText("¥"+data.getString("price"));
                itemPrice.setVisibility(View.VISIBLE);
            }else {
                itemPrice.setVisibility(View.GONE);
            }

            if (itemPic != null) {
                String imageURL = data.getString("image");
                itemPic.setImageUrl(imageURL);

            }

            // Work-archive cards skip this block. Other cards use descColor when the key is
            // present and fall back to #666666 otherwise.
            if (itemDesc != null && !TextUtils.equals(mType,"WorkArchive") ) {
                itemDesc.setText(data.getString("desc"));
                if (data.containsKey("descColor")) {
                    itemDesc.setTextColor(Color.parseColor(data.getString("descColor")));
                } else {
                    itemDesc.setTextColor(Color.parseColor("#666666"));
                }
            }

            JSONObject mask = data.getJSONObject("mark");
            // The badge prefers an icon over text. When it has neither, the whole mark layout is
            // hidden.
            if (mask !=null){
                markLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mask.getString("icon"))){
                    markIcon.setImageUrl(mask.getString("icon"));
                    markIcon.setVisibility(View.VISIBLE);
                    markTitle.setVisibility(View.GONE);
                }else if (!TextUtils.isEmpty(mask.getString("text"))) {
                    markTitle.setText(mask.getString("text"));
                    String startColor = mask.getString("startColor");
                    String endColor = mask.getString("endColor");
                    // The text pill gets a gradient only when both colors are present; otherwise
                    // it keeps its earlier background.
                    if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
                        setBackgroundColor(markTitle, mContext, startColor, endColor);
                    }
                    markIcon.setVisibility(View.GONE);
                    markTitle.setVisibility(View.VISIBLE);
                }else {
                    markLayout.setVisibility(View.GONE);
                }

                // This check is separate from the branch above: the time text and the dark tint
                // appear when either desc or icon is non-empty. For example, a mark with text "x"
                // and no desc hides the time and clears the layout background.
                if (TextUtils.isEmpty(mask.getString("desc"))&& TextUtils.isEmpty(mask.getString("icon"))){
                    markTime.setVisibility(View.GONE);
                    markLayout.setBackground(null);
                }else {
                    markTime.setText(mask.getString("desc"));
                    markTime.setVisibility(View.VISIBLE);
                    setBackgroundColor(markLayout, mContext, "#4C000000", "#4C000000");
                }

            }
        }
    }

    /**
     * Builds a left-to-right two-color gradient with 20 dp corners. If Color.parseColor rejects a
     * color string, it throws inside the try, so the view keeps its old background and the stack
     * trace is printed.
     */
    private void setBackgroundColor(View view, Context context, String startColor, String endColor) {
        try {
            int[] colors = new int[]{Color.parseColor(startColor), Color.parseColor(endColor)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setCornerRadius(AndroidUtils.dip2px(context.getApplicationContext(), 20));
            int padding =   AndroidUtils.dip2px(context.getApplicationContext(),4);
            gradientDrawable.setBounds(padding, padding, padding, padding);
            view.setBackground(gradientDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty, so this card does nothing when scrolling pauses or resumes image loading.
     */
    @Override
    public void resumeBmpLoading() {

    }

    @Override
    public void pauseBmpLoading() {

    }

    @Override
    public void destroy() {

    }

}
