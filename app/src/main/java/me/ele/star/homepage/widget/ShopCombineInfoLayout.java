/*
 * A collapsible block under a shop entry that lists its nearby combined shops. A tips row shows
 * the count and an arrow, and tapping it animates the list's height between zero and a measured
 * target. setData binds the model, installs the shared adapter and computes mListHeight. The click
 * listener then runs a ValueAnimator from mCurrentHeight, and the end callback writes the new
 * expanded flag back into the model. mCurrentHeight tracks the live height, so a restarted
 * animation continues from where the last one stopped.
 */
package me.ele.star.homepage.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.widget.BrandCombineShopListView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopItemModel;

public class ShopCombineInfoLayout extends RelativeLayout {
    public final AlphaOnTouchListener mAlphaOnTouchListener = new AlphaOnTouchListener();
    public TextView mShopCombineTips;
    public BrandCombineShopListView mListView;
    public ValueAnimator va;
    public static final int EXPANDING_ANIMATION_TIME = 250;
    /**
     * mListHeight is the expanded target measured from the items. mCurrentHeight is the list's
     * present height, updated on every animation frame.
     */
    public int mListHeight = 0;
    public int mCurrentHeight = 0;
    public ShopItemModel mShopItemModel;

    public List<ShopItemModel.BrandCombineShops> mBrandCombineShops;
    public Context mContext;

    public ShopCombineInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public ShopCombineInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopCombineInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.starhomepage_shop_combine_layout, this);
        mShopCombineTips = (TextView) view.findViewById(R.id.shop_combine_tips);
        mListView = (BrandCombineShopListView) view.findViewById(R.id.shop_combine_list_layout);
        mShopCombineTips.setOnTouchListener(mAlphaOnTouchListener);
        mShopCombineTips.setOnClickListener(mOnClickListener);
    }

    public void setData(ShopItemModel data) {
        if (data == null) return;
        mShopItemModel = data;

        mBrandCombineShops = mShopItemModel.getBrandCombineShops();
        if (mBrandCombineShops != null && mBrandCombineShops.size() > 0) {
            setVisibility(View.VISIBLE);
            mShopCombineTips.setText("附近还有 " + data.getBrandCombineShops().size() + " 家");

            // The arrow shows the model's current state: up when expanded, down when collapsed.
            mShopCombineTips.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isExpanded() ? R.drawable.starcommon_shoplist_unfold_arrow_up : R.drawable.starcommon_shoplist_unfold_arrow_down, 0);
            // One adapter instance is reused, so the first call installs it and later calls only
            // refresh it with the new list.
            if (mListView.getAdapter() != null) {
                mBaseAdapter.notifyDataSetChanged();
            } else {
                mListView.setAdapter(mBaseAdapter);
            }
            // This must run after the adapter is set, because measuring reads items through
            // mListView.getAdapter(). It also sets the list's layout height as a side effect.
            mListHeight = getListViewHeightBasedOnChildren();
            mCurrentHeight = data.isExpanded() ? mListHeight : 0;
            mListView.setVisibility(VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

    }

    /**
     * Sums the measured item heights, capped at five items with the fifth counted at half height.
     * For example, 7 items of 100px give 100*4+50=450. When a model is bound, it also sets the
     * list height to that sum plus divider height times (count - 1), or to 0 when collapsed. The
     * return value leaves the dividers out.
     */
    private int getListViewHeightBasedOnChildren() {
        int totalHeight = 0;
        ListAdapter la = mListView.getAdapter();
        if (la != null) {
            if (la.getCount() <= 5) {
                for (int i = 0; i < la.getCount(); i++) {
                    View listItem = la.getView(i, null, mListView); // 计算子项View
                    // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural
                    // height.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            } else {
                // Only the first five items count, the fifth one at half height
                for (int i = 0; i < 5; i++) {
                    View listItem = la.getView(i, null, mListView); // 计算子项View
                    listItem.measure(0, 0);
                    if (i == 4) {
                        totalHeight += listItem.getMeasuredHeight() / 2;
                    } else {
                        totalHeight += listItem.getMeasuredHeight();
                    }
                }

            }

            if (mShopItemModel != null) {
                ViewGroup.LayoutParams para = mListView.getLayoutParams();

                para.height = mShopItemModel.isExpanded() ? totalHeight + mListView.getDividerHeight() * (la.getCount() - 1) : 0;
                mListView.setLayoutParams(para);
            }

        }
        return totalHeight;
    }

    public final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mShopItemModel != null) {
                // The flag sets the direction: an expanded model collapses and a collapsed one
                // expands. The flag is read before cancel() runs the old listener, so a tap during
                // an animation restarts in the same direction from the current height.
                setAnimatorStatus(mShopItemModel.isExpanded());
            }
        }
    };

    private void setAnimatorStatus(final boolean collapse) {
        if (mListView != null) {
            if (va != null) {
                // cancel() calls onAnimationCancel and then onAnimationEnd on the running
                // animator, so that run still writes its expanded flag before the new animator
                // replaces it.
                va.cancel();
            }
            if (collapse) {
                va = ValueAnimator.ofInt(mCurrentHeight, 0);
            } else {
                va = ValueAnimator.ofInt(mCurrentHeight, mListHeight);
            }

            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Each frame writes the height into the list's existing layout params and
                    // requests layout. Storing it in mCurrentHeight lets a later toggle start from
                    // this height.
                    int value = (int) animator.getAnimatedValue();
                    mCurrentHeight = value;
                    mListView.getLayoutParams().height = value;
                    mListView.requestLayout();
                }
            });

            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (mShopCombineTips != null) {
                        mShopCombineTips.setCompoundDrawablesWithIntrinsicBounds(0, 0, collapse ? R.drawable.starcommon_shoplist_unfold_arrow_down : R.drawable.starcommon_shoplist_unfold_arrow_up, 0);
                        // When expanding a list of more than five shops, it scrolls back to the
                        // first item before opening.
                        if (!collapse && mBrandCombineShops != null && 5 < mBrandCombineShops.size()) {
                            mListView.setSelection(0);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mShopCombineTips != null) {
                        // The model's flag changes only here, at the end, so setData and clicks
                        // during the animation still see the previous state.
                        mShopItemModel.setExpanded(!collapse);
                    }
                    va = null;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    va = null;
                    if (mShopCombineTips != null) {
                        // On cancel the arrow goes back to the direction it had before this
                        // animation started.
                        mShopCombineTips.setCompoundDrawablesWithIntrinsicBounds(0, 0, collapse ? R.drawable.starcommon_shoplist_unfold_arrow_up : R.drawable.starcommon_shoplist_unfold_arrow_down, 0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            va.setDuration(EXPANDING_ANIMATION_TIME);
            va.start();

        }
    }

    /**
     * The adapter reads the mBrandCombineShops field on every call rather than a copy, so setData
     * replacing that field changes what it reports after the next refresh.
     */
    public final BaseAdapter mBaseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {

            if (mBrandCombineShops != null) {
                return mBrandCombineShops.size();
            }
            return 0;
        }

        @Override
        public ShopItemModel.BrandCombineShops getItem(int position) {

            return getShop(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        private ShopItemModel.BrandCombineShops getShop(int position) {
            if (mBrandCombineShops != null && position >= 0 && position < mBrandCombineShops.size()) {

                return mBrandCombineShops.get(position);
            }
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            // A missing convertView, or one of another type, is replaced with a new
            // ShopCombineItem.
            if (null == convertView || !(convertView instanceof ShopCombineItem)) {
                convertView = new ShopCombineItem(mContext);
            }
            view = convertView;
            if (mBrandCombineShops != null && position >= 0 && position < mBrandCombineShops.size()) {
                final ShopCombineItem shopCombineItem = (ShopCombineItem) view;
                shopCombineItem.setShopMergeItemData(mBrandCombineShops.get(position));
                if (mShopItemModel != null) {
                    // Passes the parent model's position together with this row's index.
                    shopCombineItem.setStatData(mShopItemModel.getPosition(), position);
                }
                // The last row hides its bottom divider and every other row shows one.
                if (mBrandCombineShops.size() - 1 == position) {
                    shopCombineItem.setDividerBottomVisible(View.GONE);
                } else {
                    shopCombineItem.setDividerBottomVisible(View.VISIBLE);
                }
            } else {
                // A position outside the list yields null instead of a view.
                view = null;
            }

            return view;
        }
    };
}
