/*
 * Shows one or two benefit cards built from a JSON payload and turns a tap on a card into
 * navigation or a local broadcast. updateData binds the JSON to a TaoliveBenifitsModel, picks the
 * single-card row or the two-card row by list size, fills in the icon, title and description,
 * records a show event for each card, and stores each card's model in a field. The click listeners
 * set up in init read those fields through processAction, so a tap before any data is bound finds
 * a null model and does nothing. Every constructor calls init, because the other methods rely on
 * the row references it looks up.
 */
package com.taobao.live.baby.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.live.baby.R;
import com.taobao.live.baby.model.TaoliveBenifitModel;
import com.taobao.live.baby.model.TaoliveBenifitsModel;
import com.taobao.live.baby.utils.TrackUtils;
import com.taobao.live.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;

public class TaoliveShopActivityView extends FrameLayout {
    /**
     * Used both to inflate the layout and to reach LocalBroadcastManager.
     */
    private Context mContext;
    private LinearLayout oneLinearLayout;
    private LinearLayout twoLinearLayout;
    private LinearLayout rightLinearLayout;
    private LinearLayout leftLinearLayout;
    /**
     * Set only by the two-argument constructor and null otherwise, in which case processAction
     * skips closing it.
     */
    private SwipeConsumer swipeConsumer;
    /**
     * Replaced on every updateData call and sent as feed_id with each show and click event.
     */
    private String mLiveId;
    /**
     * Each of these three fields holds the card bound to one clickable row. updateData writes
     * them, the row listeners read them at tap time, and onDestroy clears them.
     */
    private TaoliveBenifitModel leftBenifitModel;
    private TaoliveBenifitModel rightBenifitModel;
    private TaoliveBenifitModel onlyBenifitModel;

    public TaoliveShopActivityView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TaoliveShopActivityView(@NonNull Context context, SwipeConsumer swipeConsumer) {
        super(context);
        this.mContext = context;
        this.swipeConsumer = swipeConsumer;
        init();
    }

    public TaoliveShopActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TaoliveShopActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    /**
     * Inflates the container into this view and attaches one listener to each clickable row. Each
     * listener reads its model field only when tapped, so a later updateData call changes what a
     * tap does without the listeners being attached again.
     */
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.taolive_shop_activity_container, this);
        oneLinearLayout = (LinearLayout) findViewById(R.id.taolive_shop_activity_one);
        twoLinearLayout = (LinearLayout) findViewById(R.id.taolive_shop_activity_two);
        leftLinearLayout = (LinearLayout) findViewById(R.id.taolive_shop_activity_two_first);
        rightLinearLayout = (LinearLayout) findViewById(R.id.taolive_shop_activity_two_second);

        oneLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                processAction(onlyBenifitModel);
            }
        });

        leftLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                processAction(leftBenifitModel);
            }
        });

        rightLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                processAction(rightBenifitModel);
            }
        });
    }


    /**
     * Binds the JSONObject to the model by turning it into a string and parsing that string. A
     * null object hides both rows. A null data list leaves both rows as they were. A list that has
     * neither 1 nor 2 items also leaves both rows hidden: with 3 items, both rows are hidden first
     * and no branch matches. Model fields set by an earlier call stay in place when their row is
     * hidden.
     */
    public void updateData(JSONObject modelObject, String liveId) {
        mLiveId = liveId;
        if (modelObject != null) {
            TaoliveBenifitsModel benifitsModel = JSON.parseObject(modelObject.toJSONString(),
                                                                  TaoliveBenifitsModel.class);
            if (benifitsModel != null && benifitsModel.data != null){
                List<TaoliveBenifitModel> list = benifitsModel.data;
                if (list != null) {
                    // Both rows are hidden before the size check, so a later call with an
                    // unsupported size also hides cards shown by an earlier call.
                    oneLinearLayout.setVisibility(View.GONE);
                    twoLinearLayout.setVisibility(View.GONE);
                    if (list.size() == 1) {
                        oneLinearLayout.setVisibility(View.VISIBLE);
                        twoLinearLayout.setVisibility(View.GONE);
                        // The list has exactly one item here, so this loop runs once.
                        for (int i = 0; i < list.size(); i++) {
                            TaoliveBenifitModel benifitModel = list.get(i);
                            onlyBenifitModel = benifitModel;
                            TUrlImageView iconView = (TUrlImageView) oneLinearLayout.findViewById(R.id.taolive_shop_activity_icon);
                            TextView titleView = (TextView) oneLinearLayout.findViewById(R.id.taolive_shop_activity_title);
                            TextView descView = (TextView) oneLinearLayout.findViewById(R.id.taolive_shop_activity_desc);
                            TextView getView = (TextView) oneLinearLayout.findViewById(R.id.taolive_shop_activity_get);

                            // The action button gets its label and becomes visible only when
                            // action has non-empty "text". If it doesn't, the button keeps
                            // whatever visibility it had from the layout or an earlier call. The
                            // gradient is applied only when both colour strings are present.
                            if (benifitModel.action != null && !TextUtils.isEmpty(benifitModel.action.getString("text"))) {
                                getView.setText(benifitModel.action.getString("text"));
                                if (!TextUtils.isEmpty(benifitModel.action.getString("startColor")) && !TextUtils.isEmpty(
                                        benifitModel.action.getString("endColor"))) {
                                    setBackgroundColor(getView,
                                                       getContext(),
                                                       benifitModel.action.getString("startColor"),
                                                       benifitModel.action.getString("endColor"));
                                }
                                getView.setVisibility(View.VISIBLE);
                            }
                            trackShow(benifitModel);
                            iconView.setImageUrl(benifitModel.image);
                            titleView.setText(benifitModel.title);
                            descView.setText(benifitModel.desc);
                        }
                    } else if (list.size() == 2) {
                        oneLinearLayout.setVisibility(View.GONE);
                        twoLinearLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < list.size(); i++) {
                            TaoliveBenifitModel benifitModel = list.get(i);
                            if (i == 0) {
                                leftBenifitModel = benifitModel;
                                TUrlImageView iconView = (TUrlImageView) twoLinearLayout.findViewById(R.id.taolive_shop_activity_icon_1);
                                TextView titleView = (TextView) twoLinearLayout.findViewById(R.id.taolive_shop_activity_two_title_1);
                                TextView descView = (TextView) twoLinearLayout.findViewById(R.id.taolive_shop_activity_two_desc_1);
                                iconView.setImageUrl(benifitModel.image);
                                titleView.setText(benifitModel.title);
                                descView.setText(benifitModel.desc);
                            } else if (i == 1) {
                                rightBenifitModel = benifitModel;
                                TUrlImageView iconView = (TUrlImageView) twoLinearLayout.findViewById(R.id.taolive_shop_activity_icon_2);
                                TextView titleView = (TextView) twoLinearLayout.findViewById(R.id.taolive_shop_activity_two_title_2);
                                TextView descView = (TextView) twoLinearLayout.findViewById(R.id.taolive_shop_activity_two_desc_2);
                                iconView.setImageUrl(benifitModel.image);
                                titleView.setText(benifitModel.title);
                                descView.setText(benifitModel.desc);
                            }
                            trackShow(benifitModel);
                        }

                    }
                }
            }
        } else {
            oneLinearLayout.setVisibility(View.GONE);
            twoLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the types "RankMatch" and "AnchorGifts" lead to any action. A null model or any other
     * type does nothing and records no click. For "RankMatch", navigation needs a non-empty
     * "schema" and a nav adapter, but the click is recorded either way. For "AnchorGifts", the
     * view sends a broadcast and closes the swipe consumer.
     */
    private void processAction(TaoliveBenifitModel benifitModel) {
        if (benifitModel != null && TextUtils.equals(benifitModel.type, "RankMatch")) {
            if (benifitModel.action != null && !TextUtils.isEmpty(benifitModel.action.getString("schema"))) {
                if (TLiveAdapter.getInstance().getNavAdapter() !=null){
                    TLiveAdapter.getInstance().getNavAdapter().nav(getContext(), benifitModel.action.getString("schema"),null);
                }
            }
            TrackUtils.trackClick("paiweisaienter", "feed_id=" + mLiveId);
        } else if (benifitModel != null && TextUtils.equals(benifitModel.type, "AnchorGifts")) {
            // LocalBroadcastManager delivers this only to receivers registered with it inside the
            // same process.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.com.taobao.taolive.room.shop.showFansLevel"));
            if (swipeConsumer != null) {
                swipeConsumer.close();
            }
            TrackUtils.trackClick("qinmiduenter", "feed_id=" + mLiveId);
        }

    }

    /**
     * Uses the same mapping from type to event as processAction. Any other type, or a null model,
     * records nothing. feed_id is null if mLiveId has not been set.
     */
    private void trackShow(TaoliveBenifitModel benifitModel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("feed_id", mLiveId);
        if (benifitModel != null && TextUtils.equals(benifitModel.type, "RankMatch")) {
            TrackUtils.trackShow("paiweisaienter", map);
        } else if (benifitModel != null && TextUtils.equals(benifitModel.type, "AnchorGifts")) {
            TrackUtils.trackShow("qinmiduenter", map);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The catch
     * block turns that into a printed stack trace, and the view keeps its earlier background. The
     * two colours run from left to right.
     */
    private void setBackgroundColor(View textView, Context context, String startColor, String endColor) {
        try {
            int[] colors = new int[]{
                    Color.parseColor(startColor),
                    Color.parseColor(endColor)
            };
            GradientDrawable shapeDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // Converts the 20dp corner radius to pixels for the current display density.
            shapeDrawable.setCornerRadius(AndroidUtils.dip2px(context.getApplicationContext(), 20));
            int pixel = AndroidUtils.dip2px(context.getApplicationContext(), 4);
            shapeDrawable.setBounds(pixel, pixel, pixel, pixel);
            textView.setBackground(shapeDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the children of both rows and drops the references to the rows and to the stored
     * models. updateData dereferences both rows, so this must be the last call made on the view.
     * Taps on the side cards afterwards find null models and do nothing.
     */
    public void onDestroy() {
        if (oneLinearLayout != null) {
            oneLinearLayout.removeAllViews();
        }
        oneLinearLayout = null;
        if (twoLinearLayout != null) {
            twoLinearLayout.removeAllViews();

        }
        twoLinearLayout = null;
        leftBenifitModel = null;
        rightBenifitModel = null;
        onlyBenifitModel = null;
    }
}
