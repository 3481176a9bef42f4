/*
 * Paints a three-band page background (a top drawable with variable alpha, a gradient band, a
 * solid bottom) whose boundary follows a placeholder card or services card as the page scrolls,
 * and drives the status header's scale, position and alpha, the services view's fade and the
 * navigation bar background from the same position. The constructor registers a global layout
 * listener; each layout pass looks up the target views by tag or id, recomputes heights in
 * updateValues, then replays the last offset through onScroll. onScroll derives a ratio, tells
 * listeners, and hands a boundary and alpha to selfGradient, which sets the rectangles and
 * invalidates so onDraw paints them. setlMagexContext must be called before the first layout,
 * because findViews and updateValues dereference the page context.
 */
package me.ele.newretail.emagex.map.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PopupShowConfig;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.emagex.lifecycle.EMagexOrderDetailLifeCycle;
import me.ele.newretail.emagex.map.CardProps;
import me.ele.newretail.emagex.map.CardUtils;

public class BlueGradientView extends View implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TAG = "BlueGradientView";
    /**
     * The placeholder card is only recognised as the first child of the body container.
     */
    private static final int PLACEHOLDER_CHILD_INDEX = 0;
    /**
     * Static, so shared by every instance; holds the last value passed to onScroll so a layout
     * pass can replay it.
     */
    public static int sLastOffset;
    private final Drawable mTopDrawable;
    private final Drawable mGradientDrawable;
    private final Drawable mBottomDrawable;
    private final Drawable transparentDrawable;
    private final Rect mTopRect = new Rect();
    private final Rect mGradientRect = new Rect();
    private final Rect mBottomRect = new Rect();
    private final Rect mImageRect = new Rect();
    /**
     * Height of the gradient band, one fifth of the screen: on a 2000px screen it is 400px.
     */
    private final int gradientHeight = (int) (ScreenUtil2.getScreenHeight() * 0.2);
    private final int imageOffsetToTop = MainThreads.dpToPx(60);
    private Drawable navigationDrawable;
    private Drawable mImageDrawable;
    /**
     * Alpha from 0 to 255 for the top band; the white-theme overlay image is drawn only at 255.
     */
    private int mAlpha;
    private int serviceScrollViewHeight = 0;
    private int servicesViewHeight = 0;
    /**
     * Pixel value of cardProps.foldHeight, refreshed in updateValues.
     */
    private int foldHeight;
    /**
     * With the map this is expandHeight in px plus the services scroll height; without it, twice
     * foldHeight.
     */
    private int totalHeight;
    private boolean showMap;
    private PageContext2 lMagexContext;
    private View placeholderView;
    private View navigationView;
    private View statusView;
    private View statusTitleView;
    private View statusImageView;
    private View statusMagexView;
    private View servicesView;
    private View servicesScrollView;
    private View servicesMagexView;
    // 状态文案偏移
    private int translationYBegin = MainThreads.dpToPx(250);
    /**
     * Set to foldHeight in updateValues and used as a vertical threshold on the tracked card's
     * bottom.
     */
    private int translateXBegin;
    /**
     * Bottom of the navigation bar, where the collapsed header settles.
     */
    private int translateEnd;
    private final int startTranslationX = MainThreads.dpToPx(16);
    private float endScale = 0.7f;
    private float startScale = 1.0f;
    /**
     * Scale lost over full title progress: 1.0 - 1 * 0.3 gives 0.7, matching endScale.
     */
    private float mapFactor = 0.3f;

    private final List<OnScrollChangedListener> onScrollChangedListeners = new ArrayList<>();

    private CardProps cardProps;

    public BlueGradientView(Context context) {
        this(context, null);
    }

    /**
     * The white-theme flag is read once here, so a later change does not affect an existing view;
     * only the white theme loads mImageDrawable, hence its null check in onDraw.
     */
    public BlueGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (EMagexOrderDetailLifeCycle.useWhiteTheme) {
            mTopDrawable = ResourceHelper.getDrawable(R.drawable.nr_design_order_gradient_theme);
            navigationDrawable = ResourceHelper.getDrawable(R.drawable.nr_design_order_gradient_white);
            mImageDrawable = ResourceHelper.getDrawable(R.drawable.newretail_bg_map_overlay);
        } else {
            mTopDrawable = ResourceHelper.getDrawable(R.drawable.nr_design_order_gradient_white);
            navigationDrawable = ResourceHelper.getDrawable(R.drawable.nr_design_order_gradient_white);
        }
        Drawable gradientColors = ResourceHelper.getDrawable(R.drawable.nr_od_bg_detail_gradient_layer);
        // mTopDrawable is also layer 0 of the gradient layer, so its alpha carries into that band.
        mGradientDrawable = new LayerDrawable(new Drawable[]{mTopDrawable, gradientColors});
        mBottomDrawable = new ColorDrawable(ResourceHelper.getColor(R.color.nr_bg));
        transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

        // Removed in onGlobalLayout only once the status and navigation views exist.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setlMagexContext(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
    }

    /**
     * Until both status and navigation views are found, this runs on every layout pass and
     * searches again; in every pass it recomputes sizes and reapplies the last scroll position.
     */
    @Override
    public void onGlobalLayout() {
        findViews();
        if (statusView != null && navigationView != null) {
            NrLog.remoteInfo(TAG, "onGlobalLayout targetView found, remove observer");
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        updateValues();
        onScroll(sLastOffset);
    }

    /**
     * Uses measured heights, so it is only meaningful after layout; cardProps is looked up once
     * and cached.
     */
    private void updateValues() {
        // 更新服务间距为实际值
        if (servicesView != null) {
            servicesViewHeight = servicesView.getMeasuredHeight();
        }
        if (servicesScrollView != null) {
            serviceScrollViewHeight = servicesScrollView.getMeasuredHeight();
        }

        PageModel2 pageModel = lMagexContext.getDataSource();
        if (cardProps == null) {
            cardProps = CardUtils.getPlaceholderCardProps(pageModel);
        }
        foldHeight = MainThreads.dpToPx(cardProps.foldHeight);
        // Example at density 3 with foldHeight 200dp: foldHeight is 600px and without the map
        // totalHeight is 1200; with expandHeight 400dp and a 150px scroll view it is 1350.
        totalHeight = showMap ? MainThreads.dpToPx(cardProps.expandHeight) + serviceScrollViewHeight : foldHeight * 2;

        // 更新上部占位 卡片高度
        if (showMap) {
            // Shrinks the top space card by the services view height and writes it back in dp: 600
            // - 150 = 450px becomes 150dp at density 3.
            int updateFoldHeight = foldHeight - servicesViewHeight;
            CardUtils.updateCardPropsOfTopSpace(pageModel, MainThreads.pxToDp((float) updateFoldHeight));
        }
        // 状态
        translateXBegin = foldHeight;
        if (navigationView != null) {
            translateEnd = navigationView.getMeasuredHeight();
        } else {
            // Without a navigation view, falls back to status bar height plus action bar height
            // when hosted in an Activity.
            translateEnd = ScreenUtil2.getStatusBarHeight();
            if (getContext() instanceof Activity) {
                translateEnd += ScreenUtil2.getActionBarHeight((Activity) getContext());
            }
        }
        NrLog.remoteInfo(TAG, "updateValues showMap=%b,foldHeight=%d,expandHeight=%d,servicesViewHeight=%d,serviceScrollViewHeight=%d", showMap, cardProps.foldHeight, cardProps.expandHeight, servicesViewHeight, serviceScrollViewHeight);
    }

    /**
     * Targets come from tags and ids in the page view; the navigation, status and services "magex"
     * views are the parents of the matched views, and the placeholder must be the first body child
     * with the top space card id.
     */
    private void findViews() {
        View container = lMagexContext.getView();
        View navigationTagView = container.findViewWithTag("navigation");
        if (navigationTagView != null && navigationTagView.getParent() instanceof View) {
            navigationView = (View) navigationTagView.getParent();
        }
        statusView = container.findViewWithTag("statusContainer");
        statusTitleView = container.findViewWithTag("status_text");
        statusImageView = container.findViewWithTag("status_arrow");
        if (statusView != null) {
            statusMagexView = (View) statusView.getParent();
        }
        servicesView = container.findViewById(R.id.phone_protection);
        if (servicesView != null) {
            servicesScrollView = servicesView.findViewById(R.id.iv_order_scroll_view);
            servicesMagexView = (View) servicesView.getParent();
        }
        //上部占位
        ViewGroup magexContainerView = lMagexContext.getRenderer().getBodyRenderer().getContainerView();
        if (magexContainerView.getChildCount() > 0) {
            View childAt = magexContainerView.getChildAt(PLACEHOLDER_CHILD_INDEX);
            if (childAt instanceof LMagexCardView) {
                CardModel cardModel = ((LMagexCardView) childAt).getCardModel();
                if (cardModel != null && "retail_t3_order_detail_top_space".equals(cardModel.getId())) {
                    placeholderView = childAt;
                }
            }
        }
        // Missing-view messages are joined without separators; an empty string means all were
        // found.
        StringBuilder sb = new StringBuilder();
        if (navigationView == null) {
            sb.append("navigationView is null");
        }
        if (statusView == null) {
            sb.append("statusContainerView is null");
        }
        if (statusTitleView == null) {
            sb.append("statusTitleView is null");
        }
        if (statusImageView == null) {
            sb.append("statusImageView is null");
        }
        if (statusMagexView == null) {
            sb.append("statusMagexMistView is null");
        }
        if (servicesView == null) {
            sb.append("phoneProtection is null");
        }
        if (servicesMagexView == null) {
            sb.append("phoneProtectionMagexView is null");
        }
        if (placeholderView == null) {
            sb.append("placeholderView is null");
        }
        NrLog.remoteInfo(TAG, "findViews: %s", sb.toString());
    }

    /**
     * Bands are painted top, gradient, bottom in that order; the overlay image is drawn last, over
     * the area from 0 to twice foldHeight.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTopDrawable.setBounds(mTopRect);
        mTopDrawable.setAlpha(mAlpha);
        mTopDrawable.draw(canvas);

        mTopDrawable.setBounds(mGradientRect);
        mGradientDrawable.setBounds(mGradientRect);
        mGradientDrawable.draw(canvas);

        mBottomDrawable.setBounds(mBottomRect);
        mBottomDrawable.draw(canvas);

        if (EMagexOrderDetailLifeCycle.useWhiteTheme && mImageDrawable != null && mAlpha == 255) {
            mImageRect.set(0, 0, getMeasuredWidth(), foldHeight * 2);
            mImageDrawable.setBounds(mImageRect);
            mImageDrawable.draw(canvas);
        }
    }

    /**
     * Recomputes sizes first when the visible services view has changed height since the last
     * measure, so the thresholds below use current values.
     */
    public void onScroll(int pxOffset) {
        if (servicesView != null) {
            int measuredHeight = servicesView.getMeasuredHeight();
            if (servicesView.getVisibility() == View.VISIBLE && servicesViewHeight != measuredHeight) {
                updateValues();
            }
        }
        // The placeholder may not exist at layout time, so the lookup is retried on each scroll
        // until found.
        if (placeholderView == null) {
            ViewGroup magexContainerView = lMagexContext.getRenderer().getBodyRenderer().getContainerView();
            if (magexContainerView.getChildCount() > 0) {
                View childAt = magexContainerView.getChildAt(PLACEHOLDER_CHILD_INDEX);
                if (childAt instanceof LMagexCardView) {
                    CardModel cardModel = ((LMagexCardView) childAt).getCardModel();
                    if (cardModel != null && "retail_t3_order_detail_top_space".equals(cardModel.getId())) {
                        placeholderView = childAt;
                    }
                }
            }
        }

        /* 内嵌地图情况下的计算逻辑 */
        int offset = MainThreads.dpToPx(pxOffset);
        int moveDistance = 0;
        boolean attachedToWindow = placeholderView != null && placeholderView.isAttachedToWindow();
        // Only a negative offset gives a moveDistance; it is added to the band boundary and header
        // Y, shifting them down.
        if (offset < 0) {
            moveDistance = -offset;
        }
        int placeholderViewBottom = 0;
        float ratio;
        // With the map the services card's bottom is tracked, otherwise the placeholder's; if
        // neither is available the bottom stays 0.
        if (showMap && servicesMagexView != null) {
            placeholderViewBottom = servicesMagexView.getBottom();
        } else if (attachedToWindow) {
            placeholderViewBottom = placeholderView.getBottom();
        }
        // -1 stands for "no range" and avoids dividing by zero when the two heights match.
        if (totalHeight == translateXBegin) {
            ratio = -1F;
        } else {
            // Example: totalHeight 1200, translateXBegin 600, bottom 900 gives 300 / 600 = 0.5;
            // bottom 1200 gives 0 and bottom 600 gives 1.
            ratio = (totalHeight - placeholderViewBottom) * 1.0F / (totalHeight - translateXBegin);
        }

        NrLog.debug(TAG, "sLastOffset=%d,offset=%d,pxOffset=%d,attachedToWindow=%b,ratio=%f,extraDistance=%d,bottomOfPlaceholder=%d",
                sLastOffset, pxOffset, offset, attachedToWindow, ratio, moveDistance, placeholderViewBottom);

        // Stored before listeners are notified, so they receive the new offset.
        sLastOffset = pxOffset;
        notifyOnScrollChanged(sLastOffset, ratio);
        int alpha;
        int bottomOfTopRect;
        // A negative ratio, from the sentinel or a bottom below totalHeight, fixes the boundary; a
        // ratio in [0, 1) with an attached placeholder makes it follow the card; anything else
        // pins it at translateXBegin.
        if (ratio < 0) {
            bottomOfTopRect = showMap ? totalHeight : foldHeight;
            alpha = showMap ? 0 : 255;
        } else if (attachedToWindow && ratio < 1F) {
            // 实时跟随地图
            alpha = showMap ? (int) (ratio * 255F) : 255;
            bottomOfTopRect = placeholderViewBottom;
        } else {
            // 底部位置不改变
            alpha = 255;
            bottomOfTopRect = translateXBegin;
        }
        selfGradient(alpha, bottomOfTopRect + moveDistance);

        if (servicesView != null) {
            // 自定义帧动画
            float servicesViewAlpha = (offset * 1F) / (totalHeight - translationYBegin);
            if (servicesViewAlpha < 0) {
                servicesViewAlpha = 0;
            } else if (servicesViewAlpha > 1) {
                servicesViewAlpha = 1F;
            }
            setViewAlpha(servicesView, 1F - servicesViewAlpha);
        }
        if (statusMagexView != null && statusTitleView != null) {
            float scaleX;
            float rootProgress;
            float titleProgress;
            float arrowAlpha;
            float rootAlpha;
            float rootTranslateX;
            float rootTranslateY;
            // 标题是否已收起到导航栏
            boolean collapsed = false;
            int measuredRootViewHeight = statusMagexView.getMeasuredHeight(); // magex根View高度
            int measuredTitleWidth = statusTitleView.getMeasuredWidth(); // 大标题宽度
            // Card bottom still below translationYBegin: title full size at the left inset, root
            // hidden and resting just above translationYBegin.
            if (placeholderViewBottom > translationYBegin) {
                scaleX = startScale;
                arrowAlpha = 1F;
                rootAlpha = 0F;
                rootTranslateX = startTranslationX;
                rootTranslateY = translationYBegin - measuredRootViewHeight;
            } else if (placeholderViewBottom > translateEnd) {
                // 渐显 放小 渐进
                rootProgress = (translationYBegin - placeholderViewBottom) * 1F / (translationYBegin - translateXBegin);
                titleProgress = (translateXBegin - placeholderViewBottom) * 1F / (translateXBegin - translateEnd);
                scaleX = startScale - (titleProgress >= 0 ? titleProgress : 0F) * mapFactor;
                arrowAlpha = 1F - titleProgress;
                rootAlpha = rootProgress <= 1F ? rootProgress : 1F;
                // Example: translationYBegin 750, translateXBegin 600, translateEnd 200, bottom
                // 400 gives rootProgress 2.33 (alpha 1) and titleProgress 0.5, so scale 0.85,
                // arrow 0.5 and X halfway from the inset to centred.
                rootTranslateX = titleProgress >= 0 ? startTranslationX + ((getWidth() - measuredTitleWidth) / 2F - startTranslationX) * titleProgress : startTranslationX;
                // When translationYBegin differs from translateEnd this reduces to
                // placeholderViewBottom + moveDistance - root height, so the root's bottom edge
                // follows the card.
                rootTranslateY = translationYBegin - (translationYBegin - placeholderViewBottom) * 1F / (translationYBegin - translateEnd) * (translationYBegin - translateEnd) + moveDistance - measuredRootViewHeight;
            } else {
                // 完成 + 渐变
                collapsed = true;
                rootAlpha = 1F;
                arrowAlpha = 0F;
                scaleX = endScale;
                rootTranslateX = (getWidth() - measuredTitleWidth) / 2F;
                rootTranslateY = translateEnd - measuredRootViewHeight + moveDistance;
            }

            // 放缩动画
            setViewScale(statusTitleView, scaleX);
            // 位移
            setViewTranslation(statusMagexView, rootTranslateX, rootTranslateY);
            // 透明度
            setViewAlpha(statusImageView, arrowAlpha);
            setViewAlpha(statusMagexView, rootAlpha);
            // 导航栏背景色
            if (navigationView != null) {
                Drawable drawable;
                // The navigation background is opaque only when collapsed and the offset is not
                // negative; otherwise it is transparent.
                if (collapsed && pxOffset >= 0) {
                    drawable = navigationDrawable;
                } else {
                    drawable = transparentDrawable;
                }
                navigationView.setBackground(drawable);
                navigationDrawable.setBounds(0, 0, navigationView.getMeasuredWidth(), navigationView.getMeasuredHeight());
                navigationView.invalidate();
            }
        }
    }

    /**
     * Float.MIN_VALUE, the smallest positive float, acts as "leave this axis unchanged".
     */
    private void setViewTranslation(View view, float translationX, float translationY) {
        if (view != null) {
            if (translationX != Float.MIN_VALUE) {
                view.setTranslationX(translationX);
            }
            if (translationY != Float.MIN_VALUE) {
                view.setTranslationY(translationY);
            }
        }
    }

    private void setViewScale(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * The arrow's alpha is not set on the view; it is sent as a page message for the page to
     * apply.
     */
    private void setViewAlpha(View view, float alpha) {
        if (view != null) {
            NrLog.remoteInfo(TAG, "setViewAlpha view=%s,alpha=%f", view, alpha);
            if (view == statusImageView) {
                lMagexContext.getDataLoader().dispatch(Message2.createPage("on-arrow-alpha-changed", Collections.singletonMap("alpha", alpha)));
            } else {
                view.setAlpha(alpha);
                // With the map the services view keeps its space when faded out (INVISIBLE);
                // without the map it is GONE whatever the alpha.
                if (view == servicesView) {
                    if (alpha == 0) {
                        view.setVisibility(showMap ? View.INVISIBLE : View.GONE);
                    } else {
                        view.setVisibility(showMap ? View.VISIBLE : View.GONE);
                    }
                } else if (alpha == 0) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Example: boundary 600, gradient 400, view height 2000 gives top 0-600, gradient 600-1000,
     * bottom 1000-2000.
     */
    private void selfGradient(int alpha, int bottomOfTopRect) {
        NrLog.remoteInfo(TAG, "onAlphaChanged alpha=%d,bottomOfTopRect=%d", alpha, bottomOfTopRect);
        mAlpha = alpha;
        mTopRect.set(0, 0, getMeasuredWidth(), bottomOfTopRect);
        mGradientRect.set(0, bottomOfTopRect, getMeasuredWidth(), bottomOfTopRect + gradientHeight);
        mBottomRect.set(0, bottomOfTopRect + gradientHeight, getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    /**
     * Only stores the flag and sets pull-to-refresh; the new mode takes effect at the next
     * updateValues and onScroll.
     */
    public void onUpdate(boolean showMap) {
        NrLog.remoteInfo(TAG, "onUpdate showMap: %b", showMap);
        this.showMap = showMap;
        // 内嵌地图进入之后禁用下滑刷新
        PopupShowConfig pullToRefresh;
        // With the map a config with show false disables pull-to-refresh; without it the page's
        // own config is restored when present.
        if (showMap) {
            pullToRefresh = new PopupShowConfig();
            pullToRefresh.setShow(false);
        } else {
            pullToRefresh = lMagexContext.getDataSource().getPageInfo().getPullToRefresh();
        }
        if (pullToRefresh != null) {
            lMagexContext.getRenderer().getPageContainer().updateRefresh(pullToRefresh);
        }
    }

    /**
     * Duplicates, by equals, are ignored, so a listener is called once per scroll.
     */
    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        if (!onScrollChangedListeners.contains(listener)) {
            onScrollChangedListeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnScrollChangedListener listener) {
        onScrollChangedListeners.remove(listener);
    }

    /**
     * Null entries are skipped.
     */
    private void notifyOnScrollChanged(int pxOffset, float ratio) {
        for (OnScrollChangedListener onScrollChangedListener : onScrollChangedListeners) {
            if (onScrollChangedListener != null) {
                onScrollChangedListener.onScrollChanged(this, pxOffset, ratio);
            }
        }
    }

    /**
     * Receives the raw offset passed to onScroll and the ratio, which is -1 when the range is
     * empty.
     */
    public interface OnScrollChangedListener {

        void onScrollChanged(BlueGradientView view, int pxOffset, float ratio);
    }
}
