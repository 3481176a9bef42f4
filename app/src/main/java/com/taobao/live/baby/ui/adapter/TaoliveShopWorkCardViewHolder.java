/*
 * Binds one JSON work card into a list row and handles taps on it; the row has a picture, a title,
 * an optional description and a corner mark. The constructor finds the child views once and
 * installs a click listener. That listener reads whatever JSON bindData last stored in mDatas, so
 * a tap acts on the current binding, not on the data present at construction. On a tap with a
 * non-empty jumpUrl it navigates, sends a local broadcast, closes the swipe consumer and sends a
 * click event chosen by the card's type. bindData toggles the description and mark views, and
 * setBackgroundColor paints rounded gradient backgrounds for the mark.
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

public class TaoliveShopWorkCardViewHolder extends TaoliveShopBaseViewHolder {
    // 卡片布局根容器
    private ViewGroup mContainer;
    // 卡片图片
    private TUrlImageView itemPic;
    // 卡片标题
    private TextView itemTitle;
    // 卡片描述
    private TextView itemDesc;
    /**
     * Holds the corner mark, which is either an icon or a text pill, plus a time text; bindData
     * gives it either no background or a rounded backdrop.
     */
    private LinearLayout markLayout;
    private TextView markTitle;
    private TUrlImageView markIcon;
    private TextView markTime;
    private Context mContext;
    /**
     * The last JSON passed to bindData, read by the click listener at tap time; it is null until
     * the first bind.
     */
    private JSONObject mDatas;
    private SwipeConsumer swipeConsumer;
    private int radius;
    /**
     * Copied from "id" on each bind and sent in click tracking as itemid or Video_id.
     */
    private String mId;
    /**
     * Supplied by the caller and sent in click tracking as feed_id.
     */
    private String mLiveId;
    private String mType;

    public TaoliveShopWorkCardViewHolder(View view, Activity context, SwipeConsumer consumer, String liveId, String type) {
        super(view, context);
        mContext = context;
        this.swipeConsumer = consumer;
        mLiveId = liveId;
        mType = type;
        // The children are looked up inside the card container, not in the whole row view.
        mContainer = view.findViewById(R.id.taolive_shop_card_item);
        if (mContainer != null) {
            itemPic = mContainer.findViewById(R.id.taolive_shop_card_item_pic);
            itemTitle = mContainer.findViewById(R.id.taolive_shop_card_item_title);
            itemDesc = mContainer.findViewById(R.id.taolive_shop_card_item_desc);
            markLayout = mContainer.findViewById(R.id.taolive_shop_card_mask_layout);
            markTitle = mContainer.findViewById(R.id.taolive_shop_card_mark);
            markIcon = mContainer.findViewById(R.id.taolive_shop_card_img);
            markTime = mContainer.findViewById(R.id.taolive_shop_card_mark_times);
        }

        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at tap time, and a missing or empty jumpUrl makes the tap do
                // nothing at all: no navigation, broadcast, close or tracking.
                if (mDatas != null) {
                    String url = mDatas.getString("jumpUrl");
                    if (!TextUtils.isEmpty(url)) {
                        //nav
                        if (com.taobao.taolive.sdk.adapter.TLiveAdapter.getInstance().getNavAdapter() != null) {
                            com.taobao.taolive.sdk.adapter.TLiveAdapter.getInstance().getNavAdapter().nav(getContext(), mDatas.getString("jumpUrl"), null);
                        }

                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.com.taobao.taolive.room.shop.diableSmallWindow"));
                        // The holder can be built with a null consumer, in which case nothing is
                        // closed.
                        if (swipeConsumer != null) {
                            swipeConsumer.close();
                        }

                        // The card type picks the tracking event. "Item" sends videodetail with
                        // the live id and card id, "Live" sends works_live with only the live id,
                        // and "Video" sends works_video with the card id; any other type sends
                        // nothing.
                        if (TextUtils.equals(mDatas.getString("type"), "Item")) {
                            TrackUtils.trackClick("videodetail", "feed_id=" + mLiveId, "itemid=" + mId);
                        } else if (TextUtils.equals(mDatas.getString("type"), "Live")) {
                            //live
                            TrackUtils.trackClick("works_live", "feed_id=" + mLiveId);
                        } else if (TextUtils.equals(mDatas.getString("type"), "Video")) {
                            TrackUtils.trackClick("works_video", "Video_id=" + mId);
                        }
                    }
                }
            }
        });
        radius = AndroidUtils.dip2px(mContext, 6);
    }


    @Override
    public void bindData(JSONObject jsonObject) {
        // This is stored even when null, so a tap after binding null does nothing.
        mDatas = jsonObject;
        if (mDatas != null) {
            mId = mDatas.getString("id");
            if (itemTitle != null) {
                itemTitle.setText(mDatas.getString("title"));
                // The title is reset to two lines on every bind because a previous PreLive card
                // may have set this holder to one line.
                itemTitle.setLines(2);
            }

            if (itemPic != null) {
                String imageURL = mDatas.getString("image");
                itemPic.setImageUrl(imageURL);
            }

            String type = mDatas.getString("type");
            String subType = mDatas.getString("subType");
            // Only a Live card whose subType is PreLive shows the description, with the title cut
            // to one line to make room; every other card hides the description.
            if (TextUtils.equals(type, "Live") && TextUtils.equals(subType, "PreLive")) {
                itemTitle.setLines(1);
                if (itemDesc != null) {
                    itemDesc.setVisibility(View.VISIBLE);
                    itemDesc.setText(mDatas.getString("desc"));
                    // A descColor key supplies the text color string; without it a fixed grey is
                    // used.
                    if (mDatas.containsKey("descColor")) {
                        itemDesc.setTextColor(Color.parseColor(mDatas.getString("descColor")));
                    } else {
                        itemDesc.setTextColor(Color.parseColor("#666666"));
                    }
                }
            } else {
                if (itemDesc != null) {
                    itemDesc.setVisibility(View.GONE);
                }
            }

            // An icon takes priority over text. For example, {"icon":"","text":"New"} shows a text
            // pill, and a mark with neither hides the whole mark layout.
            JSONObject mark = mDatas.getJSONObject("mark");
            if (mark != null) {
                markLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mark.getString("icon"))) {
                    markIcon.setImageUrl(mark.getString("icon"));
                    markIcon.setVisibility(View.VISIBLE);
                    markTitle.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(mark.getString("text"))) {
                    markTitle.setText(mark.getString("text"));
                    String startColor = mark.getString("startColor");
                    String endColor = mark.getString("endColor");

                    // The gradient is applied only when both end colors are given; otherwise the
                    // text view's background is left unchanged.
                    if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
                        setBackgroundColor(markTitle, mContext, startColor, endColor);
                    }

                    markIcon.setVisibility(View.GONE);
                    markTitle.setVisibility(View.VISIBLE);
                } else {
                    markLayout.setVisibility(View.GONE);
                }

                // The time text and backdrop appear when either desc or icon is non-empty. An icon
                // with no desc therefore shows an empty time text on the backdrop.
                if (TextUtils.isEmpty(mark.getString("desc")) && TextUtils.isEmpty(mark.getString("icon"))) {
                    markTime.setVisibility(View.GONE);
                    markLayout.setBackground(null);
                } else {
                    markTime.setText(mark.getString("desc"));
                    markTime.setVisibility(View.VISIBLE);
                    setBackgroundColor(markLayout, mContext, "#4C000000", "#4C000000");
                }
            }
        }
    }

    /**
     * Builds a left-to-right two-color gradient with 20dp corners. Any exception, such as an
     * unparseable color string, is caught and printed, leaving the view's background as it was.
     */
    private void setBackgroundColor(View view, Context context, String startColor, String endColor) {
        try {
            int[] textColors = new int[2];
            textColors[0] = Color.parseColor(startColor);
            textColors[1] = Color.parseColor(endColor);
            GradientDrawable gModel = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, textColors);
            gModel.setCornerRadius(AndroidUtils.dip2px(context.getApplicationContext(), 20));
            int padding = AndroidUtils.dip2px(context.getApplicationContext(), 4);
            gModel.setBounds(padding, padding, padding, padding);
            view.setBackground(gModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image loading and teardown hooks required by the base holder do nothing here.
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
