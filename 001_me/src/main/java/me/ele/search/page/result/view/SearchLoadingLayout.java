/*
 * Overlay shown over search results while they load, in one of three modes. show paints a bitmap
 * background from onDraw and lays a sweeping ShimmerView over it. showChatMode builds a header
 * strip, a bottom gradient and a column of image cards under the shimmer. showAlscLoading replaces
 * everything with an AlscLoadingDialogView animation. Each mode first clears the old children and
 * sets mBackgroundDrawable, which onDraw reads, so the most recent show call decides what is
 * drawn; hide stops whichever animations exist and sets GONE.
 */
package me.ele.search.page.result.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.loading.AlscLoadingDialogView;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.utils.SearchViewUtils;

public class SearchLoadingLayout extends FrameLayout implements ResultPageView {

    private static transient IpChange $ipChange;
    /**
     * Left margin of each chat-mode image card, half of the 24 dp taken off the screen width for
     * the card width, so the gaps on both sides come out about equal.
     */
    private static final int COMMON_MARGIN = ScreenUtil2.dpToPx(12);
    private static final int SHOP_HEIGHT = ScreenUtil2.dpToPx(204);

    private List<SearchSkeletonItemView> mItemViewList = new ArrayList<>();
    private ShimmerView mShimmerView;
    private AlscLoadingDialogView mAlscLoadingDialogView;

    /**
     * Painted by onDraw beneath the children; null means nothing is painted. It starts as the
     * common background color and is replaced by each show mode.
     */
    private Drawable mBackgroundDrawable;

    public SearchLoadingLayout(Context context) {
        this(context, null);
    }

    public SearchLoadingLayout(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public SearchLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable so the overlay takes touches instead of letting them reach the results
        // underneath.
        setClickable(true);
        // ViewGroups skip onDraw by default; this flag is needed for mBackgroundDrawable to be
        // painted at all.
        setWillNotDraw(false);
        mBackgroundDrawable = new ColorDrawable(getResources().getColor(R.color.sc_search_common_background));
    }

    @Override
    public void show(int topPadding, int offset, boolean isFullScreen) {
        // When the instant runtime supports a replacement for this method, the call and its
        // arguments are forwarded there and the body below is skipped; the same guard opens each
        // method of this file except the constructors.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(topPadding), Integer.valueOf(offset), Boolean.valueOf(isFullScreen)});
            return;
        }
        // The top padding shifts both the children and the background, because onDraw starts its
        // bounds at getPaddingTop().
        setPadding(0, topPadding, 0, 0);
        int offsetY = ScreenUtil2.dpToPx(4);
        mItemViewList.clear();
        if (getChildCount() > 0) {
            // The children must be removed before mShimmerView is added again, since a View that
            // still has a parent cannot be added a second time.
            removeAllViews();
        }
        // Full-screen and filtered results get different backgrounds; onDraw scales whichever one
        // is chosen to the view width.
        mBackgroundDrawable = ResourceHelper.getDrawable(isFullScreen ?
                R.drawable.sc_et_full_loading
                : R.drawable.sc_et_filter_loading);

        // The shimmer is created once and reused across show and showChatMode calls.
        if (mShimmerView == null) {
            mShimmerView = new ShimmerView(getContext());
        }

        LayoutParams shimmerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        shimmerViewLayoutParams.topMargin = offsetY;
        addView(mShimmerView, shimmerViewLayoutParams);
        // If the layout has no size yet, start only records that it should play, and ShimmerView
        // begins once it is sized or attached.
        mShimmerView.start();

        // Raises this overlay above its siblings in the parent so it covers the results.
        bringToFront();
        setVisibility(VISIBLE);
    }

    @Override
    public void showChatMode(int topPadding, int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(topPadding), Integer.valueOf(offset)});
            return;
        }
        // No background is painted in chat mode; the children supply everything visible.
        mBackgroundDrawable = null;

        removeAllViews();

        // Space left below the offset; both the gradient height and the card loop are bounded by
        // it.
        int height = SearchViewUtils.getContentHeight(getContext()) - offset;

        // Children are added in stacking order: header strip, gradient, cards, then the shimmer
        // drawn above them all.
        addChatTopView();

        // The gradient and cards start 22 dp down, so they overlap the bottom 3 dp of the 25 dp
        // header strip, and the gradient, added later, draws over that part.
        int topMargin = ScreenUtil2.dpToPx(22);

        View gradientView = new View(getContext());
        gradientView.setBackground(SearchResultBackgrounds.createBottomGradient());
        LayoutParams gradientParams = new LayoutParams(LayoutParams.MATCH_PARENT, height - topMargin);
        gradientParams.topMargin = topMargin;
        addView(gradientView, gradientParams);

        addChatShopItemView(topMargin, height);

        if (mShimmerView == null) {
            mShimmerView = new ShimmerView(getContext());
        }

        LayoutParams shimmerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        shimmerViewLayoutParams.topMargin = topMargin;
        addView(mShimmerView, shimmerViewLayoutParams);
        mShimmerView.start();

        setVisibility(VISIBLE);
    }

    @Override
    public void showAlscLoading(int topPadding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(topPadding)});
            return;
        }
        mBackgroundDrawable = null;

        removeAllViews();

        // A new dialog view is built on each call after the old one was removed above; hide
        // cancels only the one held in this field.
        mAlscLoadingDialogView = new AlscLoadingDialogView(getContext());

        addView(mAlscLoadingDialogView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAlscLoadingDialogView.setMessageText("");
        mAlscLoadingDialogView.playAnimation();
        // Padding is cleared so the animation fills the whole layout.
        setPadding(0, 0, 0, 0);
        bringToFront();
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        if (mBackgroundDrawable != null) {
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {
                // Bitmaps are scaled to the view width with their proportions kept, then extended
                // downward if they would end above the bottom of the screen.
                if (mBackgroundDrawable instanceof BitmapDrawable) {
                    int bitmapWidth = mBackgroundDrawable.getIntrinsicWidth();
                    int bitmapHeight = mBackgroundDrawable.getIntrinsicHeight();
                    // A drawable without an intrinsic size is not drawn in this branch.
                    if (bitmapWidth > 0 && bitmapHeight > 0) {
                        // For example, a 1080 px wide view and a 1080x600 bitmap give drawHeight
                        // 600; with 200 px top padding and a 2340 px screen, 800 is below 2340, so
                        // drawHeight becomes 2140 and the bounds run from 200 to 2340.
                        int drawHeight = (int) (((float) width / bitmapWidth) * bitmapHeight);
                        // stretch the background to at least the bottom of the screen
                        if (drawHeight + getPaddingTop() < ScreenUtil2.getScreenHeight()) {
                            drawHeight = ScreenUtil2.getScreenHeight() - getPaddingTop();
                        }
                        mBackgroundDrawable.setBounds(0, getPaddingTop(), getWidth(), getPaddingTop() + drawHeight);
                        mBackgroundDrawable.draw(canvas);
                    }
                } else {
                    mBackgroundDrawable.setBounds(0, getPaddingTop(), getWidth(), height - getPaddingTop());
                    mBackgroundDrawable.draw(canvas);
                }
            }
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // Both animations are stopped if they exist, whatever mode was shown last; the null checks
        // cover hide being called before any show.
        if (mShimmerView != null) {
            mShimmerView.stop();
        }
        if (mAlscLoadingDialogView != null) {
            mAlscLoadingDialogView.cancelAnimation();
        }

        // GONE also makes isShowing return false; the children stay attached until the next show
        // call clears them.
        setVisibility(View.GONE);
    }

    @Override
    public void setTopPadding(int padding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(padding)});
            return;
        }
        // Only the top edge gets padding; the other three sides are set to zero.
        setPadding(0, padding, 0, 0);
    }

    @Override
    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        // Only VISIBLE counts as showing; INVISIBLE and GONE both give false.
        return AndroidInstantRuntime.support(ipChange, "") ? ((Boolean) ipChange.ipc$dispatch("", new Object[]{this})).booleanValue() : getVisibility() == VISIBLE;
    }

    @Override
    public void stopShimmer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
        } else if (mShimmerView != null) {
            // Stops only the shimmer and leaves visibility as it is, unlike hide.
            mShimmerView.stop();
        }
    }

    /**
     * Adds a 25 dp header strip with the header gradient, holding a 40 by 5 dp rounded bar
     * centered horizontally 12 dp below its top.
     */
    private void addChatTopView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        FrameLayout container = new FrameLayout(getContext());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(25)));
        View indicatorView = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(ScreenUtil2.dpToPx(40), ScreenUtil2.dpToPx(5));
        layoutParams.topMargin = ScreenUtil2.dpToPx(12);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indicatorView.setBackground(SearchViewUtils.createRoundedBackground(ResourceHelper.getColor(R.color.sc_llm_chat_indicator_color), ScreenUtil2.dpToPx(5)));
        container.addView(indicatorView, layoutParams);
        container.setBackground(SearchResultBackgrounds.createHeaderGradient());
    }

    /**
     * Stacks full-width image cards downward from topMargin while the next card would start above
     * height, so the last card may run past height. For example, if dpToPx gives 72 px for 24 dp
     * and 24 px for 8 dp on a 1080 px screen, itemWidth is 1008, itemHeight 614 and the step 638;
     * with topMargin 66 and height 2000 the cards start at 66, 704, 1342 and 1980, four in all.
     */
    private void addChatShopItemView(int topMargin, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(topMargin), Integer.valueOf(height)});
            return;
        }
        int itemWidth = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(24);
        int itemHeight = (int) (itemWidth * 0.6096866F);
        int offset = ScreenUtil2.dpToPx(8);
        while (topMargin < height) {
            EleImageView imageView = new EleImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = COMMON_MARGIN;
            // Each card gets its own listener bound to its own imageView, so images that arrive
            // out of order still land in the matching card.
            EleImageLoader.load("")
                    .listener(new ImageLoadListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "")) {
                                ipChange.ipc$dispatch("", new Object[]{this, drawable});
                                return;
                            }
                            super.onSuccess(drawable);
                            // Both success overloads set the same image, so the card is filled
                            // whichever one the loader calls.
                            imageView.setImageDrawable(drawable);
                        }

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable, me.ele.base.image.ImageLoadListener.DataSource dataSource) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "")) {
                                ipChange.ipc$dispatch("", new Object[]{this, drawable, dataSource});
                                return;
                            }
                            super.onSuccess(drawable, dataSource);
                            imageView.setImageDrawable(drawable);
                        }
                    })
                    .start();
            // The card is added right after its load starts and stays empty until a success
            // callback sets the image.
            addView(imageView, layoutParams);
            topMargin += itemHeight + offset;
        }
    }
}
