/*
 * Builds a row of trending entrance cards from an EntranceGroup, with an optional group title
 * above it. The constructor inflates the layout, injects the fields and installs
 * MarginLayoutParams. bind then reports the entrance titles, clears the card container and
 * inflates one card per entrance, sizing each card by the number of entrances. TrendingViewHolder
 * fills a single card's text, colors, click handling and images.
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
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.DrawableHelper;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.utils.ViewActions;

public class TrendingView extends LinearLayout {

    @BindView(R.id.headView)
    protected ViewGroup mTrendingParent;
    @BindView(R.id.footView)
    protected ViewGroup mTrendingLayout;
    @BindView(R.id.erv_category)
    protected TextView groupTitleView;

    public TrendingView(Context context) {
        super(context);
        inflate(context, R.layout.sp_entrance_trending, this);
        setOrientation(LinearLayout.VERTICAL);
        ViewInjector.bind(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(marginLayoutParams);
    }

    /**
     * Returns false for a null, empty or single-entrance group, without touching the views;
     * otherwise rebuilds every card and returns true.
     */
    public boolean bind(EntranceGroup group) {
        List<Entrance> entrances = group.getEntrances();

        if (!CollectionUtils.isEmpty(entrances)) {
            // 两个以下的不展示
            if (entrances.size() < 2) {
                return false;
            }

            // The title event is sent only for groups that will actually be shown.
            reportNames(entrances);

            if (!TextUtils.isEmpty(group.getTitle())) {
                ViewActions.show(groupTitleView);
                groupTitleView.setText(group.getTitle());
            } else {
                ViewActions.hide(groupTitleView);
            }

            // Removes cards from an earlier bind, so rebinding does not duplicate them.
            mTrendingLayout.removeAllViews();
            // The current layout params must be MarginLayoutParams, as set in the constructor, or
            // this cast throws ClassCastException.
            ViewGroup.MarginLayoutParams trendingParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            for (Entrance entrance : entrances) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.sp_entrance_trending_item, mTrendingLayout, false);
                mTrendingLayout.addView(view);
                TrendingViewHolder viewHolder = new TrendingViewHolder(view);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // With exactly two cards, each gets half the width left after the parent's
                // padding, 10dp per side and one divider, rounded to the nearest pixel; at 1080
                // px, density 3, zero padding and a 3 px divider: (1080 - 60 - 3) / 2 = 508.5,
                // stored as 509.
                if (entrances.size() == 2) {
                    // 两个平均分
                    float width = (DisplayUtils.getScreenWidth() - mTrendingParent.getPaddingLeft() - mTrendingParent.getPaddingRight() - DisplayUtils.dp2px(10f) * 2 - ResourceUtils.getDimension(R.dimen.sp_entrance_entry_vertical_divider_width)) / 2f;
                    lp.width = (int) (width + 0.5f);
                } else {
                    // With three or more cards, each takes 42% of the screen width less this
                    // view's side margins, so their total exceeds the screen width; with zero
                    // margins on a 1080 px screen, 0.42 × 1080 + 0.5 = 454.1, stored as 454.
                    lp.width = (int) (0.42f * (DisplayUtils.getScreenWidth() - trendingParams.leftMargin - trendingParams.rightMargin) + 0.5f);
                }
                view.setLayoutParams(lp);
                viewHolder.bind(entrance);
            }
            return true;
        }

        return false;
    }

    /**
     * Sends one event carrying all entrance titles in order; the view's context must be an
     * Activity, or the cast throws ClassCastException.
     */
    private void reportNames(List<Entrance> entrances) {
        List<String> names = new ArrayList<>(entrances.size());
        for (Entrance entrance : entrances) {
            names.add(entrance.getTitle());
        }
        TrackUtils.trackEvent((Activity) getContext(), 3002, "names", names);
    }

    /**
     * Holds one card's views; the constructor injects them from the item view, and bind fills
     * them.
     */
    public static class TrendingViewHolder {

        @BindView(R.id.transition_layout_save)
        protected TextView mTitleView;
        @BindView(R.id.push_big_notification_icon2)
        protected TextView mDescriptionView;
        @BindView(R.id.cb_ice)
        protected View mBackgroundView;
        @BindView(R.id.sms)
        protected ImageView mImageView;

        private View rootView;

        public TrendingViewHolder(View itemView) {
            rootView = itemView;
            ViewInjector.bind(this, itemView);
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Sets the title and description with their parsed colors, adds a click handler, and
         * starts two independent image loads.
         */
        public void bind(final Entrance entrance) {
            mTitleView.setText(entrance.getTitle());
            mTitleView.setTextColor(ColorUtils.parseColor(entrance.getTitleColor()));
            mDescriptionView.setText(entrance.getDescription());
            mDescriptionView.setTextColor(ColorUtils.parseColor(entrance.getDescriptionColor()));
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event goes out before the url is opened; errors from the click tracker
                    // are caught and printed.
                    TrackUtils.trackEvent(v, 3003, "title", entrance.getTitle());
                    UrlRouter3.open(v.getContext(), entrance.getUrl());

                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageLoader.getInstance().load(entrance.getBackground()).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String loadedImageUrl, View view, Drawable resource) {
                    DrawableHelper.setBackground(mBackgroundView,
                            resource
                    );
                }

                // On a failed background load, the card falls back to a fixed light background and
                // fixed text colors, overriding the colors parsed from the entrance.
                @Override
                public void onFailure(String loadedImageUrl, View view, ImageInfo2 loadedImage) {
                    mBackgroundView.setBackgroundColor(ResourceUtils.getColor(R.color.color_fa));
                    mTitleView.setTextColor(ResourceUtils.getColor(R.color.color_333));
                    mDescriptionView.setTextColor(ResourceUtils.getColor(R.color.color_999));
                }
            }).fetch();

            // The icon loads at size 80 straight into the image view, whatever happens to the
            // background load.
            ImageLoader.getInstance().load(entrance.getImageUrl()).size(80).into(mImageView);
        }
    }
}
