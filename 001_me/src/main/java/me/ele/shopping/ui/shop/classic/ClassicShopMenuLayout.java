/*
 * Builds a shop menu whose top area is filled from a ShopCache2 during construction with a banner
 * pager, a bought list and one showcase per category. It also routes its own touches to either
 * vShade or vMenuLayout, both inflated from the menu layout. After the first global layout it
 * finds the nearest NestedDragLayout ancestor and that ancestor's behavior. Until they are found,
 * touches get the FrameLayout defaults. Once found, every gesture is intercepted, an axis is
 * chosen when the movement passes the touch slop, and events are forwarded to the chosen view
 * after a synthetic DOWN at the original touch point, so that view sees a complete gesture.
 * scrollToShowList shifts the scroll view, the container and the drag layout up so that the list
 * is in view.
 */
package me.ele.shopping.ui.shop.classic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.ui.shop.choice.ChoiceShopBannerBehavior;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopShowcaseLayout;
import me.ele.shopping.utils.ShopCache2;

@SuppressLint({"ClickableViewAccessibility", "RestrictedApi"})
public class ClassicShopMenuLayout extends FrameLayout {
    // Set by the hot-patch runtime when this class is patched.
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1961293737);
    }

    // Stays null until the first global layout; while it is null, interception and touch handling
    // fall back to FrameLayout.
    @Nullable
    private NestedDragLayout vDragLayout;
    // Taken from vDragLayout's CoordinatorLayout params; its drag offset, compared with the drag
    // layout's up pre-scroll range, decides whether the tab layout counts as sticky.
    @Nullable
    private NestedDragLayout.Behavior mBehavior;
    @Nullable
    private View vShade;
    @Nullable
    private View vMenuLayout;
    @Nullable
    private View vContainer;
    @Nullable
    private ScrollView vScroll;
    @Nullable
    private ViewGroup vTop;
    // Holds -1 until initView reads the scaled touch slop.
    private int mTouchSlop = -1;

    // whether a synthetic DOWN has already been sent to vMenuLayout / vShade in the current gesture
    private boolean hasMockMenuDownEvent;

    private boolean hasMockShadeDownEvent;

    // 0 until the gesture passes the slop, then 1 for horizontal or 2 for vertical; it is reset to
    // 0 on UP or CANCEL.
    private int mScrollAxis = 0;
    private int mDownX;
    // Also works as a flag: 0 lets the next DOWN record a new origin, and UP or CANCEL resets it
    // to 0.
    private int mDownY;
    // Rounded Y of the previous event; scrollVertical compares it with the current Y to tell
    // whether the finger is moving down.
    private int mLastY;
    // vDragLayout's top at DOWN, so the tap test at UP can add how far the drag layout moved
    // during the gesture.
    private int mDragLayoutOriginTop;

    private ShopCache2 mShopCache;

    public ClassicShopMenuLayout(Context context, ShopCache2 shopCache2) {
        super(context);
        // The cache must be set before initView, which reads the shop, the banner data, the bought
        // items and the showcase categories from it.
        mShopCache = shopCache2;
        initView();
    }

    private void initView() {
        // A patch object, when present, replaces each method body with a call to it; the
        // superclass calls it needs go through ipc$super.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        View view = inflate(getContext(), R.layout.ss_shop_menu, this);
        vShade = view.findViewById(R.id.menu_view);
        vScroll = view.findViewById(R.id.scroll_container_menu);
        vTop = view.findViewById(R.id.menu_ad_naming);
        vMenuLayout = view.findViewById(R.id.menu_layout);
        vContainer = view.findViewById(R.id.container);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The listener removes itself on its first call, so the ancestor search and the optional
        // scroll run only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                    return;
                }
                me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener(ClassicShopMenuLayout.this, this);
                View nextParent = (View) ClassicShopMenuLayout.this;

                // Climbs the parents and stops at the first NestedDragLayout.
                while (nextParent != null) {
                    nextParent = (View) nextParent.getParent();
                    if (nextParent instanceof NestedDragLayout) {
                        vDragLayout = (NestedDragLayout) nextParent;
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) vDragLayout.getLayoutParams();
                        mBehavior = (NestedDragLayout.Behavior) layoutParams.getBehavior();
                        break;
                    }
                }
                // This runs after the search so that scrollToShowList can see vDragLayout and
                // mBehavior; it still returns early if vTop has no height yet.
                if (mShopCache.shouldScrollToShowList()) {
                    scrollToShowList();
                }
            }
        });
        {
            Shop shop = mShopCache.getShop();
            Shop.ShopBanner shopBanner = Shop.ShopBanner.find(mShopCache.getBannerData(), shop.getId());
            // The banner pager is added when the shop has posters or when a banner matches the
            // shop id. The order of the addView calls fixes the child order in vTop: banner, then
            // bought list, then one showcase per category.
            if (CollectionUtils2.isNotEmpty(shop.getPosters()) || shopBanner != null) {
                ShopBannerPager vShopBanner = new ShopBannerPager(getContext(), null);
                vShopBanner.update(shop, shopBanner);
                vTop.addView(vShopBanner);
            }

            if (mShopCache.shouldShowBought()) {
                ShopBoughtLayout shopBoughtLayout = new ShopBoughtLayout(getContext());
                shopBoughtLayout.setPadding(0, 0, 0, DensityUtils.dp2px(4.0f));
                shopBoughtLayout.update(mShopCache.getBoughtFoods(),
                        mShopCache.getShop(),
                        mShopCache.getMenuData(),
                        mShopCache.getBoughtExtras());
                vTop.addView(shopBoughtLayout);
            }
            if (mShopCache.getShowcaseCategories() != null) {
                List<Category> categories = mShopCache.getShowcaseCategories();
                for (int i = 0; i < categories.size(); i++) {
                    ShopShowcaseLayout shopShowcaseLayout = new ShopShowcaseLayout(getContext());
                    shopShowcaseLayout.setPadding(0, DensityUtils.dp2px(6.0f), 0, DensityUtils.dp2px(14.0f));
                    shopShowcaseLayout.update(shop, categories.get(i));
                    vTop.addView(shopShowcaseLayout);
                }
            }
        }
    }

    public void scrollToShowList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrollToShowList.()V", new Object[]{this});
            return;
        }
        // Returns without doing anything until vTop has a measured height above 0 and every needed
        // view and the behavior are known. Example: with a vTop height of 400, the scroll view's
        // behavior offset becomes -400 and vContainer moves up 400 pixels.
        final int height = vTop != null ? vTop.getHeight() : 0;
        if (height <= 0 || vScroll == null || vContainer == null || vDragLayout == null || mBehavior == null) {
            return;
        }
        // move the scroll view's behavior and the container up by the height of the top area
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) vScroll.getLayoutParams();
        // The scroll view's params must carry a ChoiceShopBannerBehavior, or this cast fails.
        ChoiceShopBannerBehavior behavior = (ChoiceShopBannerBehavior) layoutParams.getBehavior();
        behavior.setTopAndBottomOffset(-height);
        vContainer.offsetTopAndBottom(-height);
        // move the drag layout up by its full up pre-scroll range
        int up = vDragLayout.getUpNestedPreScrollRange();
        // The drag offset is set to minus the full up range, which is the value isTabLayoutSticky
        // compares against.
        mBehavior.setDragOffset(-up);
        vDragLayout.dispatchOffsetUpdates(-up);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev});
        }
        // Once vDragLayout is known, every event is intercepted, so children never get touches
        // directly; onTouchEvent forwards them instead.
        return vDragLayout == null
                ? super.onInterceptTouchEvent(ev)
                : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event});
        }
        if (vDragLayout == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new origin is recorded only while mDownY is 0, so a DOWN that arrives before
                // the previous gesture has ended keeps the old origin.
                if (mDownY == 0) {
                    mDownX = (int) (event.getX() + 0.5f);
                    mDownY = (int) (event.getY() + 0.5f);
                    mDragLayoutOriginTop = vDragLayout.getTop();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float absDx = Math.abs(event.getX() - mDownX);
                float absDy = Math.abs(event.getY() - mDownY);
                // The axis is chosen once per gesture, as soon as either distance exceeds the
                // slop, and a tie goes vertical. Example with a slop of 16: moving 10 right and 20
                // down gives absDx 10 and absDy 20, so the axis becomes 2 and this same event is
                // forwarded.
                if (mScrollAxis == 0 && (absDx > mTouchSlop || absDy > mTouchSlop)) {
                    if (Math.abs(event.getY() - mDownY) >= Math.abs(event.getX() - mDownX)) {
                        mScrollAxis = 2;
                        scrollVertical(event);
                    } else {
                        mScrollAxis = 1;
                        scrollHorizontal(event);
                    }
                } else if (mScrollAxis == 1) {
                    scrollHorizontal(event);
                } else if (mScrollAxis == 2) {
                    scrollVertical(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The movement counts as a tap when the vertical travel plus the drag layout's
                // movement stays under the slop. Example: lifting 5 px above the DOWN point with
                // the drag layout unmoved gives |-5 + 0| = 5, which is under a slop of 16.
                float dy = Math.abs(event.getY() - mDownY + Math.abs(mDragLayoutOriginTop - vDragLayout.getTop()));
                // For a tap nothing was forwarded during MOVE, so vMenuLayout gets a synthetic
                // DOWN before the real UP and sees a full DOWN and UP pair.
                if (!hasMockMenuDownEvent && dy < mTouchSlop) {
                    MotionEvent mockDownEvent = mockDownEvent(event);
                    vMenuLayout.dispatchTouchEvent(mockDownEvent);
                    hasMockMenuDownEvent = true;
                }
                // UP or CANCEL goes to each view that received a synthetic DOWN, and the flags are
                // cleared so the next gesture starts fresh.
                if (hasMockMenuDownEvent) {
                    vMenuLayout.dispatchTouchEvent(event);
                    hasMockMenuDownEvent = false;
                }
                if (hasMockShadeDownEvent) {
                    vShade.dispatchTouchEvent(event);
                    hasMockShadeDownEvent = false;
                }
                mDownY = 0;
                mScrollAxis = 0;
                break;
        }
        // Updated after every action, so the next MOVE compares its Y against this event.
        mLastY = (int) (event.getY() + 0.5f);
        return true;
    }

    private void scrollVertical(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrollVertical.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }
        // Until the tab layout is sticky, vertical drags go to vShade. Once it is sticky, a
        // downward move while vScroll's top is 0 also goes to vShade, and every other vertical
        // move goes to vMenuLayout.
        if (!isTabLayoutSticky()) {
            dispatchTouchEventToShade(event);
            return;
        }
        int curY = (int) (event.getY() + 0.5f);
        if (isScrollViewTop() && curY > mLastY) {
            dispatchTouchEventToShade(event);
        } else {
            dispatchTouchEventToMenu(event);
        }
    }

    private void scrollHorizontal(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrollHorizontal.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }
        dispatchTouchEventToMenu(event);
    }

    private void dispatchTouchEventToShade(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dispatchTouchEventToShade.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }
        // Each target gets its synthetic DOWN only once per gesture, so a gesture that switches
        // targets gives each one its own DOWN.
        if (!hasMockShadeDownEvent) {
            vShade.dispatchTouchEvent(mockDownEvent(event));
            hasMockShadeDownEvent = true;
        }
        vShade.dispatchTouchEvent(event);
    }

    private void dispatchTouchEventToMenu(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dispatchTouchEventToMenu.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }
        if (!hasMockMenuDownEvent) {
            vMenuLayout.dispatchTouchEvent(mockDownEvent(event));
            hasMockMenuDownEvent = true;
        }
        vMenuLayout.dispatchTouchEvent(event);
    }

    private MotionEvent mockDownEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MotionEvent) ipChange.ipc$dispatch("mockDownEvent.(Landroid/view/MotionEvent;)Landroid/view/MotionEvent;", new Object[]{this, event});
        }
        // Copies the current event, keeping its time, then moves it to the recorded DOWN point and
        // turns it into a DOWN.
        MotionEvent downEvent = MotionEvent.obtain(event);
        downEvent.setLocation(mDownX, mDownY);
        downEvent.setAction(MotionEvent.ACTION_DOWN);
        return downEvent;
    }

    private boolean isScrollViewTop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isScrollViewTop.()Z", new Object[]{this});
        }
        return vScroll.getTop() == 0;
    }

    private boolean isTabLayoutSticky() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isTabLayoutSticky.()Z", new Object[]{this});
        }
        // Sticky means vDragLayout has been dragged up by exactly its full up pre-scroll range;
        // any partial offset gives false.
        return -mBehavior.getDragOffset() == vDragLayout.getUpNestedPreScrollRange();
    }

    // Lets hot patches call the superclass implementations.
    public static Object ipc$super(ClassicShopMenuLayout layout, String methodKey, Object... args) throws InstantReloadException {
        // Maps the hash of a method key to the matching superclass call; an unknown key throws
        // InstantReloadException.
        switch (methodKey.hashCode()) {
            case -1447998406:
                return new Boolean(layout.super$onTouchEvent((MotionEvent) args[0]));
            case -407533570:
                return new Boolean(layout.super$onInterceptTouchEvent((MotionEvent) args[0]));
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodKey, Integer.valueOf(methodKey.hashCode()), "me/ele/shopping/ui/shop/classic/ClassicShopMenuLayout"));
        }
    }

    private boolean super$onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private boolean super$onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

}
