/*
 * Shows a work-archive card whose picture area is a grid of the item's first four images, along
 * with a title, an optional description and a mark badge. The adapter only routes items with at
 * least four images here. bindData stores the item in mDatas, which the click listener created in
 * the constructor reads at click time. The title's line count and the description's visibility
 * depend on whether the item is a pre-live Live entry. Clicks open the jump URL, broadcast a local
 * intent, close the swipe consumer and log a click for the item's type.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.live.baby.R;
import com.taobao.live.baby.ui.widget.TRoundRelativeLayout;
import com.taobao.live.baby.utils.TrackUtils;
import com.taobao.live.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Live 直播 item卡片
 */
public class TaoliveShopWorkCardImagesViewHolder extends TaoliveShopBaseViewHolder {

    /**
     * Id of the last bound item, sent with click tracking.
     */
    private String mId;

    private ViewGroup mContainer;


    private TextView itemTitle;

    private TextView itemDesc;

    private TextView markTitle;

    private TUrlImageView markIcon;

    private TextView markTime;

    private LinearLayout markLayout;


    /**
     * Holds the four pictures. bind makes it visible once four images are set, and no code here
     * hides it again.
     */
    private TRoundRelativeLayout itemPicsLayout;

    private TUrlImageView itemPic1;

    private TUrlImageView itemPic2;

    private TUrlImageView itemPic3;

    private TUrlImageView itemPic4;


    private int radius;

    /**
     * Item bound last; a null value makes clicks do nothing.
     */
    private JSONObject mDatas;

    private SwipeConsumer swipeConsumer;

    private Context mContext;

    private String mLiveId;

    private String mType;

    public TaoliveShopWorkCardImagesViewHolder(View itemView, Activity hostActivity, SwipeConsumer swipeConsumer, String LiveId, String type) {
        super(itemView, hostActivity);
        mContext = hostActivity;
        this.swipeConsumer = swipeConsumer;
        mLiveId = LiveId;
        mType =type;
        // All child lookups go through this container, so its children stay null if it is missing.
        mContainer = itemView.findViewById(R.id.taolive_shop_card_item);
        if (mContainer != null) {

            itemTitle = mContainer.findViewById(R.id.taolive_shop_card_item_title);
            itemDesc =mContainer.findViewById(R.id.taolive_shop_card_item_desc);
            markLayout = mContainer.findViewById(R.id.taolive_shop_card_mask_layout);
            markTitle = mContainer.findViewById(R.id.taolive_shop_card_mark);
            markIcon = mContainer.findViewById(R.id.taolive_shop_card_img);
            markTime = mContainer.findViewById(R.id.taolive_shop_card_mark_times);


            itemPicsLayout = mContainer.findViewById(R.id.taolive_shop_card_item_pics);
            itemPic1 =mContainer.findViewById(R.id.taolive_shop_card_item_pic1);
            itemPic2 =mContainer.findViewById(R.id.taolive_shop_card_item_pic2);
            itemPic3 =mContainer.findViewById(R.id.taolive_shop_card_item_pic3);
            itemPic4 =mContainer.findViewById(R.id.taolive_shop_card_item_pic4);



        }
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty jumpUrl makes the click a no-op, tracking included.
                if (mDatas !=null && !TextUtils.isEmpty(mDatas.getString("jumpUrl"))){
                    if (TLiveAdapter.getInstance().getNavAdapter() != null) {
                        TLiveAdapter.getInstance().getNavAdapter().nav(getContext(), mDatas.getString("jumpUrl"), null);
                    }
                    // The broadcast and the swipe close run even when no nav adapter exists to
                    // open the URL.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.com.taobao.taolive.room.shop.diableSmallWindow"));
                    if (swipeConsumer != null) {
                        swipeConsumer.close();
                    }

                    // Item clicks log the live id and the item id, Live clicks log the live id,
                    // and Video clicks log the id as a video id. Other types are not logged.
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
        // A null item clears mDatas but leaves every view as the previous item set it.
        if (data != null) {
            mId = data.getString("id");
            // The title defaults to two lines each time the holder binds. Pre-live Live items drop
            // it to one line below, which makes room for the description.
            if (itemTitle != null) {
                itemTitle.setText(data.getString("title"));
                itemTitle.setLines(2);
            }


            if (data.getJSONArray("images") != null){
                JSONArray images = data.getJSONArray("images");
                // With fewer than four images, the pictures keep their previous state. With four
                // or more, only indexes 0 to 3 are shown, and String.valueOf turns a null element
                // into "null".
                if (images != null && images.size() >= 4){
                    itemPic1.setImageUrl(String.valueOf(images.get(0)));
                    itemPic2.setImageUrl(String.valueOf(images.get(1)));
                    itemPic3.setImageUrl(String.valueOf(images.get(2)));
                    itemPic4.setImageUrl(String.valueOf(images.get(3)));
                    itemPicsLayout.setVisibility(View.VISIBLE);
                }
            }

            // Only type Live together with subType PreLive shows the description. Live with any
            // other subType, or any other type, hides it.
            String type = data.getString("type");
            String subType = data.getString("subType");
            if (TextUtils.equals(type,"Live") && TextUtils.equals(subType,"PreLive")){
                itemTitle.setLines(1);
                if (itemDesc != null) {
                    itemDesc.setVisibility(View.VISIBLE);
                    itemDesc.setText(data.getString("desc"));
                    // A present descColor sets the text color, and #666666 is the fallback when
                    // the key is absent.
                    if (data.containsKey("descColor")) {
                        itemDesc.setTextColor(Color.parseColor(data.getString("descColor")));
                    } else {
                        itemDesc.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }else {
                if (itemDesc != null) {
                    itemDesc.setVisibility(View.GONE);
                }
            }

            // The badge rules match the plain card: an icon wins over text, and with neither the
            // mark layout is hidden.
            JSONObject mask = data.getJSONObject("mark");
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
                    // The gradient is applied only when both colors exist; otherwise the text pill
                    // keeps its earlier background.
                    if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
                        setBackgroundColor(markTitle, mContext, startColor, endColor);
                    }
                    markIcon.setVisibility(View.GONE);
                    markTitle.setVisibility(View.VISIBLE);
                }else {
                    markLayout.setVisibility(View.GONE);
                }

                // This is decided apart from the icon-or-text choice: a non-empty desc or icon
                // shows the time and tints the layout. With both empty, the time is hidden and the
                // background is removed.
                if (TextUtils.isEmpty(mask.getString("desc"))&& TextUtils.isEmpty(mask.getString("icon"))){
                    markTime.setVisibility(View.GONE);
                    markLayout.setBackground(null);
                }else {
                    markTime.setText(mask.getString("desc"));
                    markTime.setVisibility(View.VISIBLE);
                    // Passing one color as both gradient ends gives a flat tint with the rounded
                    // corners.
                    setBackgroundColor(markLayout, mContext, "#4C000000", "#4C000000");
                }

            }
        }
    }

    /**
     * Builds a left-to-right gradient with 20 dp corners. A color string that Color.parseColor
     * rejects throws inside the try, so the view keeps its old background and the stack trace is
     * printed.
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
     * Empty, so this card ignores the resume and pause hooks that scrolling triggers.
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
