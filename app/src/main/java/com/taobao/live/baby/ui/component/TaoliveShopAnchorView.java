/*
 * Fills the anchor panel from a TaoliveShopAnchorModel. When the model has hierarchy data, the
 * panel shows the viewer's level icon, points, progress toward the next rank and a link to the
 * rules. When it has only anchor data, the panel shows the anchor's avatar and a notice instead.
 * Medal images and up to two stats entries are bound in either case. updateData saves jumpUrl and
 * mLiveId, which the rules-link listener and onClick read later. onClick sends a broadcast asking
 * for the fan level to be shown and then closes the swipe consumer.
 */
package com.taobao.live.baby.ui.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.live.baby.R;
import com.taobao.live.baby.model.TaoliveFansModel;
import com.taobao.live.baby.model.TaoliveRankModel;
import com.taobao.live.baby.model.TaoliveShopAnchorModel;
import com.taobao.live.baby.utils.TrackUtils;
import com.taobao.live.swipe.consumer.SwipeConsumer;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class TaoliveShopAnchorView extends FrameLayout implements View.OnClickListener {
    private TUrlImageView fansLevelIcon;
    private TLiveCounterView counterView;
    private Context mContext;
    /**
     * The hierarchy's point value, used as the progress amount and as the counter's animation
     * target.
     */
    private long fansValue = 0;
    private TaoliveMedalView medalView;
    private ImageView fansUpIcon;
    private LinearLayout fansUpLayout;
    private TaoliveProgressBar taoliveProgressBar;
    private TUrlImageView userFansLevel;
    private TextView userFansTitle;
    private TUrlImageView oneStatsIcon;
    private TextView oneTips;
    private TUrlImageView twoStatsIcon;
    private TextView twoTips;
    private TextView userFansDesc;
    private TextView nextFansLevel;
    private RelativeLayout noQimiduLayout;
    private TextView noQMDTextView;
    private TUrlImageView noQMDHeaderView;
    private TextView noQMDTips;
    private RelativeLayout haveQMDTipLayout;
    /**
     * Taken from ruleDocUrl in the hierarchy branch only, so other branches leave the previous
     * value in place.
     */
    private String jumpUrl;
    /**
     * Present only when the two-argument constructor was used.
     */
    private SwipeConsumer swipeConsumer;
    private String mLiveId;

    public TaoliveShopAnchorView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TaoliveShopAnchorView(@NonNull Context context, SwipeConsumer swipeConsumer) {
        super(context);
        this.mContext = context;
        this.swipeConsumer = swipeConsumer;
        init();
    }

    public TaoliveShopAnchorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TaoliveShopAnchorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    /**
     * Inflates the layout, finds every child view the other methods use, and hides the no-data
     * layout at the start. This view acts as its own click listener for the fans-up layout. The
     * rules layout navigates only when jumpUrl is non-empty and a nav adapter exists, but records
     * a click whenever it is tapped.
     */
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.taolive_shop_follow_favor_anchor, this);
        fansLevelIcon = (TUrlImageView) findViewById(R.id.taolive_shop_fanslevel_icon);
        counterView = (TLiveCounterView) findViewById(R.id.taolive_shop_fans_value);
        fansUpIcon = (ImageView) findViewById(R.id.taolive_shop_fans_up);
        fansUpLayout = (LinearLayout) findViewById(R.id.taolive_shop_fans_up_layout);
        fansUpLayout.setOnClickListener(this);
        medalView = (TaoliveMedalView) findViewById(R.id.taolive_shop_medal_view);
        taoliveProgressBar = (TaoliveProgressBar) findViewById(R.id.taolive_shop_fans_progress_value);
        userFansLevel = (TUrlImageView) findViewById(R.id.taolive_shop_fans_icon);
        userFansTitle = (TextView) findViewById(R.id.taolive_shop_fans_level_title);
        userFansDesc = (TextView) findViewById(R.id.taolive_shop_fans_level_desc);
        nextFansLevel = (TextView) findViewById(R.id.taolive_shop_next_fans_level);
        oneStatsIcon = (TUrlImageView) findViewById(R.id.taolive_shop_benifit_one_icon);
        oneTips = (TextView) findViewById(R.id.taolive_shop_benifit_one_tips);
        twoStatsIcon = (TUrlImageView) findViewById(R.id.taolive_shop_benifit_two_icon);
        twoTips = (TextView) findViewById(R.id.taolive_shop_benifit_two_tips);
        noQimiduLayout = (RelativeLayout) findViewById(R.id.taolive_shop_anchor_no_qinmidu_layout);
        noQimiduLayout.setVisibility(GONE);
        noQMDTextView = (TextView) findViewById(R.id.taolive_shop_noqmd_title);
        noQMDHeaderView = (TUrlImageView) findViewById(R.id.taolive_shop_anchor_header);
        noQMDTips = (TextView) findViewById(R.id.taolive_shop_noqmd_tips);
        haveQMDTipLayout = (RelativeLayout) findViewById(R.id.taolive_shop_anchor_follow_fans);
        haveQMDTipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl) && TLiveAdapter.getInstance().getNavAdapter() != null) {
                    TLiveAdapter.getInstance().getNavAdapter().nav(getContext(), jumpUrl, null);
                }
                TrackUtils.trackClick("rules", "feed_id=" + mLiveId);
            }
        });
    }


    public void updateData() {
        taoliveProgressBar.updateProgress(234, 1000);
        medalView.startAnimation();
        counterView.showAnimation(239);
    }


    /**
     * A null model leaves every view unchanged. Hierarchy data takes precedence over anchor data.
     * When the model has neither, only the medals and stats are updated.
     */
    public void updateData(TaoliveShopAnchorModel anchorModel, String liveId, String fansUp) {
        mLiveId = liveId;
        if (anchorModel != null) {
            if (anchorModel.hierarchy != null) {
                fansLevelIcon.setImageUrl(anchorModel.hierarchy.icon);
                fansValue = anchorModel.hierarchy.point;

                // The bar's maximum defaults to fansValue when that is positive, or to 1000
                // otherwise. A next rank's point value replaces this default. Examples: 300 points
                // with no next rank gives 300/300, a full bar; 0 points with no next rank gives
                // 0/1000; a next rank at 500 gives 300/500.
                long maxValue = fansValue > 0 ? fansValue : 1000;
                TaoliveRankModel nextFans = anchorModel.hierarchy.nextRank;
                if (nextFans != null) {
                    maxValue = anchorModel.hierarchy.nextRank.point;
                    nextFansLevel.setText(nextFans.name);
                    nextFansLevel.setVisibility(View.VISIBLE);
                } else {
                    nextFansLevel.setVisibility(View.GONE);
                }

                // The default is never 0, so this case arises only when the next rank's point
                // value is 0. The bar is then made invisible instead of being updated.
                if (maxValue == 0) {
                    taoliveProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    taoliveProgressBar.updateProgress(fansValue, maxValue);
                }

                TaoliveRankModel userFansModel = anchorModel.hierarchy.currentRank;
                if (userFansModel != null) {
                    userFansLevel.setImageUrl(userFansModel.icon);
                    userFansTitle.setText(userFansModel.name);
                    // The text shows the current rank's own point value, while the bar uses the
                    // hierarchy's point value. " / max" is added only when the maximum is
                    // positive, for example "300 / 500" after the leading label.
                    StringBuilder sb = new StringBuilder();
                    sb.append("亲密度 ").append(userFansModel.point);
                    if (maxValue > 0) {
                        sb.append(" / ").append(maxValue);
                    }
                    userFansDesc.setText(sb);
                }
                jumpUrl = anchorModel.hierarchy.ruleDocUrl;
                noQMDTextView.setVisibility(View.GONE);
                noQimiduLayout.setVisibility(View.GONE);
                // The up icon shows only for exactly "1". Null or any other string hides it.
                if (TextUtils.equals(fansUp, "1")) {
                    fansUpIcon.setVisibility(View.VISIBLE);
                } else {
                    fansUpIcon.setVisibility(View.GONE);
                }
                noQMDTips.setVisibility(View.GONE);
                haveQMDTipLayout.setVisibility(View.VISIBLE);
                counterView.setVisibility(View.VISIBLE);

                // The animations start only after the progress values and counter visibility have
                // been set.
                if (taoliveProgressBar != null){
                    taoliveProgressBar.startAnimation();
                }
                if (counterView != null){
                    counterView.showAnimation(fansValue);
                }
            } else if (anchorModel.anchor != null) {
                // Converts 65dp to pixels and uses it as the corner radius that rounds the avatar.
                int pixels = AndroidUtils.dip2px(mContext,65);
                noQimiduLayout.setVisibility(View.VISIBLE);
                String imageUrl = anchorModel.anchor.getString("avatar");
                PhenixOptions phenixOptions = new PhenixOptions();
                phenixOptions.bitmapProcessors(new RoundedCornersBitmapProcessor(pixels, 0));
                noQMDHeaderView.setPhenixOptions(phenixOptions);
                noQMDHeaderView.setImageUrl(imageUrl);

                taoliveProgressBar.hideIndicator();
                noQMDTextView.setText(anchorModel.title);
                noQMDTextView.setVisibility(View.VISIBLE);

                fansUpIcon.setVisibility(View.GONE);

                noQMDTips.setText("主播暂未开通亲密度");
                noQMDTips.setVisibility(View.VISIBLE);

                haveQMDTipLayout.setVisibility(View.GONE);

                counterView.setVisibility(View.GONE);

            }
            // Without medal images, the medal view is hidden.
            if (anchorModel.medalImages != null) {
                medalView.updateData(anchorModel.medalImages);
                if (medalView != null) {
                    medalView.startAnimation();
                }
            } else {
                medalView.setVisibility(View.GONE);
            }

            // The first two entries fill stats slots one and two, and any further entries are
            // ignored. With a single entry, slot two keeps whatever it showed before.
            if (anchorModel.stats != null && anchorModel.stats.data != null && anchorModel.stats.data.size() > 0) {
                List<TaoliveFansModel> fansModelList = anchorModel.stats.data;
                for (int i = 0; i < fansModelList.size(); i++) {
                    TaoliveFansModel fansModel = fansModelList.get(i);
                    if (i == 0) {
                        oneStatsIcon.setImageUrl(fansModel.icon);
                        oneTips.setText(fansModel.text);
                    } else if (i == 1) {
                        twoStatsIcon.setImageUrl(fansModel.icon);
                        twoTips.setText(fansModel.text);
                    }
                }
            }

        }
    }

    /**
     * Reacts only to the fans-up layout. It sends the same broadcast action that
     * TaoliveShopActivityView sends for "AnchorGifts", closes the swipe consumer if one was given,
     * and records the click with the current live id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_shop_fans_up_layout) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.com.taobao.taolive.room.shop.showFansLevel"));
            if (swipeConsumer != null) {
                swipeConsumer.close();
            }
            TrackUtils.trackClick("qinmidutisheng", "feed_id=" + mLiveId);
        }
    }
}
