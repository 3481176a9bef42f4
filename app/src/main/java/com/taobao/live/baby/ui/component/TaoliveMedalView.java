/*
 * Builds a medal display from five image layers and plays a staggered scale-in animation on them.
 * updateData loads the five image URLs from the model and ignores a null model. startAnimation
 * runs one scale animation per layer, each with its own start offset. The layers appear one after
 * another: the banner at 0ms, the ribbon at 250ms, the medal base at 334ms, then the avatar and
 * name at 416ms. The sequence ends at 750ms, when the avatar finishes.
 */
package com.taobao.live.baby.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.taobao.live.baby.R;
import com.taobao.live.baby.model.TaoliveShopMedalModel;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TaoliveMedalView extends RelativeLayout {
    //顶部banner
    private TUrlImageView topView;
    //勋章上方带五角星的缎带
    private TUrlImageView headView;
    //勋章底部
    private TUrlImageView backView;
    //用户头像
    private TUrlImageView headerView;
    //名称
    private TUrlImageView footView;

    public TaoliveMedalView(Context context) {
        super(context);
        init(context);
    }

    public TaoliveMedalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.taolive_shop_medal, this);
        topView = findViewById(R.id.taolive_shop_medal_top);
        headView = findViewById(R.id.taolive_shop_medal_head);
        backView = findViewById(R.id.taolive_shop_medal_back);
        headerView = findViewById(R.id.taolive_shop_medal_header);
        footView = findViewById(R.id.taolive_shop_medal_foot);
    }

    public void updateData(TaoliveShopMedalModel model) {
        if (model != null) {
            topView.setImageUrl(model.top);
            headView.setImageUrl(model.band);
            backView.setImageUrl(model.medal);
            headerView.setImageUrl(model.avatar);
            footView.setImageUrl(model.name);
        }
    }

    public void startAnimation() {
        // Durations and offsets are in milliseconds. The ribbon and name grow downward from their
        // top edge; the other layers grow from their centre.
        startScaleAnimation(topView, 334, 0);
        startScaleYAnimation(headView, 334, 250);
        startScaleAnimation(backView, 334, 334);
        startScaleAnimation(headerView, 334, 416);
        startScaleYAnimation(footView, 250, 416);
    }

    /**
     * Scales both axes from 0 to full size around the view's centre. The set shares its
     * interpolator with the child animation.
     */
    private void startScaleAnimation(View view, int duration, long offset) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        set.addAnimation(animation);
        set.setDuration(duration);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setStartOffset(offset);
        view.startAnimation(set);
    }

    /**
     * Keeps the width fixed and scales only the height from 0, with the pivot at the top edge, so
     * the view unrolls downward.
     */
    private void startScaleYAnimation(View view, int duration, long offset) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
        set.addAnimation(animation);
        set.setDuration(duration);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setStartOffset(offset);
        view.startAnimation(set);
    }
}
