/*
 * A full-size overlay that holds a dimming background and a category filter popup, and shows or
 * hides both with animations. After inflation and view binding, the popup is parked above its open
 * position once it has been measured. open(int) makes the overlay visible at a vertical offset,
 * fades the background in and slides the popup down, while close() does the reverse and hides
 * everything when the background fade ends. List, progress, empty-state and listener calls are
 * passed straight to the popup view, and the toggle listener hears about background taps and a
 * finished opening. Each method first forwards to $ipChange and skips its own body when
 * AndroidInstantRuntime.support returns true for the method's key.
 */
package me.ele.shopping.ui.shops.cate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ViewUtils4;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.ShopCategory;

public class CategoryPopLayout extends FrameLayout {

    private static transient IpChange $ipChange;

    /**
     * Optional; every use is null-checked, so with no listener, background taps and open
     * completion are simply ignored.
     */
    private OnPopToggleListener onPopToggleListener;

    /**
     * Bound in initButterKnife_CategoryPopLayout, so initView must have run before any method here
     * touches it.
     */
    View mPopupBg;

    CategoryFilterView mPopupWindow;

    /**
     * Background taps do not close the overlay here; the listener decides, for example by calling
     * close().
     */
    void onBgClick() {
        if (AndroidInstantRuntime.support($ipChange, "48676")) {
            $ipChange.ipc$dispatch("48676", new Object[]{this});
            return;
        }
        if (this.onPopToggleListener != null) {
            this.onPopToggleListener.onBgClicked();
        }
    }

    void onPopupClick() {
        if (AndroidInstantRuntime.support($ipChange, "48681")) {
            $ipChange.ipc$dispatch("48681", new Object[]{this});
        }
    }

    public CategoryPopLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation must come before binding because the popup views are looked up among the inflated
     * children, and the layout listener needs the bound popup.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "48657")) {
            $ipChange.ipc$dispatch("48657", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.sp_category_pop_layout, this);
        initButterKnife_CategoryPopLayout(this);
        this.mPopupWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                if (AndroidInstantRuntime.support($ipChange, "48851")) {
                    $ipChange.ipc$dispatch("48851", new Object[]{this});
                    return;
                }
                // Once measured, stop listening and park the popup above its open position.
                me.ele.base.utils.ViewUtils.removeGlobalLayoutListener(CategoryPopLayout.this.mPopupWindow, this);
                // For example, a popup measured at 600 px gets translationY -600, putting its
                // bottom edge at the overlay's top; close() slides back to the same value.
                CategoryPopLayout.this.mPopupWindow.setTranslationY((float) (-CategoryPopLayout.this.mPopupWindow.getMeasuredHeight()));
            }
        });
    }

    public void update(List<Category> list) {
        if (AndroidInstantRuntime.support($ipChange, "48742")) {
            $ipChange.ipc$dispatch("48742", new Object[]{this, list});
        } else {
            this.mPopupWindow.update(list);
        }
    }

    public void seekItem(String str) {
        if (AndroidInstantRuntime.support($ipChange, "48700")) {
            $ipChange.ipc$dispatch("48700", new Object[]{this, str});
        } else {
            this.mPopupWindow.seekItem(str);
        }
    }

    /**
     * The offset moves the whole overlay down, so i = 200 places its top 200 px below its laid-out
     * position. It must be visible before open() runs, since close() leaves it GONE.
     */
    public void open(int i) {
        if (AndroidInstantRuntime.support($ipChange, "48686")) {
            $ipChange.ipc$dispatch("48686", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        setVisibility(0);
        setTranslationY((float) i);
        open();
    }

    public void showProgress() {
        if (AndroidInstantRuntime.support($ipChange, "48729")) {
            $ipChange.ipc$dispatch("48729", new Object[]{this});
        } else {
            this.mPopupWindow.showProgress();
        }
    }

    public void showEmpty() {
        if (AndroidInstantRuntime.support($ipChange, "48720")) {
            $ipChange.ipc$dispatch("48720", new Object[]{this});
        } else {
            this.mPopupWindow.showEmpty();
        }
    }

    /**
     * Both animations start together. onOpened is tied to the background fade's end, not to the
     * popup slide.
     */
    private void open() {
        if (AndroidInstantRuntime.support($ipChange, "48694")) {
            $ipChange.ipc$dispatch("48694", new Object[]{this});
            return;
        }
        SortFilterAnimations.animateIn(this.mPopupBg).alpha(1.0f).setListener(new AnimatorListenerAdapter() {

            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animator) {
                if (AndroidInstantRuntime.support($ipChange, "48773")) {
                    $ipChange.ipc$dispatch("48773", new Object[]{this, animator});
                } else {
                    // The background is made visible when the fade starts, because close() sets it
                    // to GONE once its fade ends.
                    CategoryPopLayout.this.mPopupBg.setVisibility(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (AndroidInstantRuntime.support($ipChange, "48760")) {
                    $ipChange.ipc$dispatch("48760", new Object[]{this, animator});
                } else if (CategoryPopLayout.this.onPopToggleListener != null) {
                    CategoryPopLayout.this.onPopToggleListener.onOpened();
                }
            }
        }).start();
        SortFilterAnimations.animateIn(this.mPopupWindow).alpha(1.0f).translationY(0.0f).start();
    }

    /**
     * Visibility changes only when the background fade ends, so until then the views stay visible
     * and isShown() still returns true. No listener callback is made on close.
     */
    public void close() {
        if (AndroidInstantRuntime.support($ipChange, "48646")) {
            $ipChange.ipc$dispatch("48646", new Object[]{this});
            return;
        }
        SortFilterAnimations.animateOut(this.mPopupBg).alpha(0.0f).setListener(new AnimatorListenerAdapter() {

            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (AndroidInstantRuntime.support($ipChange, "48789")) {
                    $ipChange.ipc$dispatch("48789", new Object[]{this, animator});
                    return;
                }
                CategoryPopLayout.this.mPopupBg.setVisibility(8);
                CategoryPopLayout.this.setVisibility(8);
            }
        }).start();
        // Uses the popup's current measured height, so it returns to the same parked position that
        // the layout listener set.
        SortFilterAnimations.animateOut(this.mPopupWindow).alpha(0.0f).translationY((float) (-this.mPopupWindow.getMeasuredHeight())).start();
    }

    /**
     * Reports the background's state, so the overlay counts as shown from the start of the fade-in
     * until the end of the fade-out.
     */
    @Override
    public boolean isShown() {
        if (AndroidInstantRuntime.support($ipChange, "48669")) {
            return ((Boolean) $ipChange.ipc$dispatch("48669", new Object[]{this})).booleanValue();
        }
        return this.mPopupBg.isShown();
    }

    public boolean isEmpty() {
        if (AndroidInstantRuntime.support($ipChange, "48661")) {
            return ((Boolean) $ipChange.ipc$dispatch("48661", new Object[]{this})).booleanValue();
        }
        return this.mPopupWindow.isEmpty();
    }

    public void setOnPopToggleListener(OnPopToggleListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "48709")) {
            $ipChange.ipc$dispatch("48709", new Object[]{this, listener});
        } else {
            this.onPopToggleListener = listener;
        }
    }

    /**
     * Not stored here; the popup view keeps the listener and is the one that calls it.
     */
    public void setOnPopItemClickListener(OnPopItemClickListener onPopItemClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "48705")) {
            $ipChange.ipc$dispatch("48705", new Object[]{this, onPopItemClickListener});
        } else {
            this.mPopupWindow.setOnPopItemClickListener(onPopItemClickListener);
        }
    }

    public void setOnRefreshClickListener(CategoryFilterView.OnRefreshClickListener onRefreshClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "48713")) {
            $ipChange.ipc$dispatch("48713", new Object[]{this, onRefreshClickListener});
        } else {
            this.mPopupWindow.setOnRefreshClickListener(onRefreshClickListener);
        }
    }

    public interface OnPopItemClickListener {
        void onItemClick(List<ShopCategory> list, @Nullable String str, int i);
    }

    public interface OnPopToggleListener {
        void onBgClicked();

        void onOpened();
    }

    /**
     * Each click listener is attached only if its view is found. If the background view were
     * missing, mPopupBg would be null and open(), close() and isShown() would fail.
     */
    void initButterKnife_CategoryPopLayout(View root) {
        if (AndroidInstantRuntime.support($ipChange, "48652")) {
            $ipChange.ipc$dispatch("48652", new Object[]{this, root});
        } else {
            this.mPopupBg = root.findViewById(R.id.popup_bg);
            this.mPopupWindow = (CategoryFilterView) root.findViewById(R.id.popup_layout);
            View target = root.findViewById(R.id.popup_bg);
            if (target != null) {
                target.setOnClickListener(new View.OnClickListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View clicked) {
                        if (AndroidInstantRuntime.support($ipChange, "48840")) {
                            $ipChange.ipc$dispatch("48840", new Object[]{this, clicked});
                            return;
                        }
                        CategoryPopLayout.this.onBgClick();
                    }
                });
            }

            target = root.findViewById(R.id.popup_layout);
            if (target != null) {
                // Giving the popup a click listener makes it clickable, so taps on it are taken by
                // this listener rather than passed to views beneath it.
                target.setOnClickListener(new View.OnClickListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View clicked) {
                        if (AndroidInstantRuntime.support($ipChange, "48812")) {
                            $ipChange.ipc$dispatch("48812", new Object[]{this, clicked});
                            return;
                        }
                        CategoryPopLayout.this.onPopupClick();
                    }
                });
            }

        }
    }
}
