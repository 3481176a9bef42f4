/*
 * Shows a group of trending entrance tiles under an optional title. bindData needs at least two
 * entrances and reports their titles. It then clears the tile container and inflates one tile per
 * entrance. With two entrances the tiles split the row; with more, each takes 42% of the available
 * width. TrendingViewHolder fills a tile's texts and colors, loads its image and a background
 * image, and routes clicks to the entrance URL.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.DrawableUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.EventTracker;
import me.ele.R;
import me.ele.ResourceUtils2;
import me.ele.SchemeRouter;
import me.ele.ViewVisibilityUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadFailReason;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;

public class TrendingView extends LinearLayout {

    @BindView(R.id.btn_auth)
    protected ViewGroup mTrendingParent;
    @BindView(R.id.content)
    protected ViewGroup mTrendingLayout;
    @BindView(R.id.txt_auth_declare)
    protected TextView groupTitleView;

    public TrendingView(Context context) {
        super(context);

        inflate(context, me.ele.shopping.R.layout.sp_entrance_trending, this);
        setOrientation(LinearLayout.VERTICAL);
        ViewInjector.inject(this);
        // MarginLayoutParams is set here because bindData casts getLayoutParams to that type to
        // read the margins.
        setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }

    /**
     * Returns false, without touching the views, when there are fewer than two entrances.
     * Otherwise it rebuilds all tiles and returns true.
     */
    public boolean bindData(final EntranceGroup entranceGroup) {
        final List<Entrance> entrances = entranceGroup.getEntrances();
        if (CollectionUtils.isEmpty(entrances) || entrances.size() < 2) {
            return false;
        }

        reportEntranceNames(entrances);

        if (!TextUtils.isEmpty(entranceGroup.getTitle())) {
            ViewVisibilityUtils.show(groupTitleView);
            groupTitleView.setText(entranceGroup.getTitle());

        } else {
            ViewVisibilityUtils.hide(groupTitleView);
        }

        mTrendingLayout.removeAllViews();

        int totalWidth, verticalDividerHalfThickWidth;
        MarginLayoutParams mp = (MarginLayoutParams) this.getLayoutParams();

        // This is the screen width minus this view's own margins, and it is used only when there
        // are three or more tiles.
        totalWidth = DisplayUtils.getScreenWidth() - mp.leftMargin - mp.rightMargin;
        verticalDividerHalfThickWidth = DisplayUtils.dp2px(10.0F);

        for (Entrance entrance : entrances) {
            View view = LayoutInflater.from(getContext()).inflate(me.ele.shopping.R.layout.sp_entrance_trending_item,
                    mTrendingLayout, false);
            mTrendingLayout.addView(view);

            TrendingViewHolder viewHolder = new TrendingViewHolder(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // With two tiles, each gets half of what remains after taking away the parent's
            // padding, two 10dp gaps and the divider width, and adding 0.5 rounds the result. With
            // 1080px, paddings of 30, gaps of 30 and a 3px divider: (1080 - 60 - 60 - 3) / 2 =
            // 478.5, plus 0.5 gives 479.
            if (entrances.size() == 2) {
                params.width = (int)
                        ((DisplayUtils.getScreenWidth() - mTrendingParent.getPaddingLeft() - mTrendingParent.getPaddingRight()
                                - verticalDividerHalfThickWidth * 2 -
                                ResourceUtils2.getDimensionPixelSize(me.ele.shopping.R.dimen.sp_entrance_entry_vertical_divider_width)) / 2.0f + 0.5f);
            } else {
                // With three or more tiles, each is 42% of totalWidth, so together they exceed it.
                // For 1080px without margins, 1080 * 0.42 + 0.5 = 454.1, truncated to 454.
                params.width = (int) (totalWidth * 0.42f + 0.5f);
            }

            view.setLayoutParams(params);

            viewHolder.bindEntrance(entrance);
        }
        return true;
    }

    private void reportEntranceNames(List<Entrance> entrances) {
        List<String> names = new ArrayList<>(entrances.size());
        for (Entrance entrance : entrances) {
            names.add(entrance.getTitle());
        }
        // The context must be an Activity, or this cast throws.
        EventTracker.track((Activity) getContext(), 3002, "names", names);
    }

    /**
     * Wraps one inflated tile. The constructor injects the fields from that view, so it must
     * receive a tile from sp_entrance_trending_item.
     */
    public static class TrendingViewHolder {
        @BindView(R.id.flavor_filter_wheel1)
        protected TextView mTitleView;

        @BindView(R.id.iv_welcome_text_shade)
        protected ImageView mImageView;

        @BindView(me.ele.shopping.R.id.search_button)
        protected TextView mDescriptionView;

        @BindView(me.ele.shopping.R.id.camera)
        protected View mBackgroundView;

        private View itemView;

        public TrendingViewHolder(View itemView) {
            this.itemView = itemView;
            ViewInjector.inject(this, itemView);
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * Text colors come from the entrance first; a failed background load below replaces both
         * with fixed resource colors.
         */
        public void bindEntrance(final Entrance entrance) {
            mTitleView.setText(entrance.getTitle());
            mTitleView.setTextColor(ColorUtils.parseColor(entrance.getTitleColor()));
            mDescriptionView.setText(entrance.getDescription());
            mDescriptionView.setTextColor(ColorUtils.parseColor(entrance.getDescriptionColor()));

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking runs before routing here, so the event is sent even if navigation
                    // fails.
                    EventTracker.track(v, 3003, "title", entrance.getTitle());
                    SchemeRouter.route(v.getContext(), entrance.getUrl());
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageLoader.create().url(entrance.getBackground()).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String imageUri, View view, Drawable loadedDrawable) {
                    DrawableUtils.setBackground(mBackgroundView, loadedDrawable);
                }

                // On failure the background becomes a fixed color, and the title and description
                // switch to fixed colors that override the entrance colors set above.
                @Override
                public void onFailure(String imageUri, View view, ImageLoadFailReason failReason) {
                    mBackgroundView.setBackgroundColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_fa));
                    mTitleView.setTextColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_333));
                    mDescriptionView.setTextColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_999));
                }
            }).fetch();
            // The tile image is loaded at 80dp.
            ImageLoader.create().url(entrance.getImageUrl()).sizeDp(80).into(mImageView);
        }
    }
}
