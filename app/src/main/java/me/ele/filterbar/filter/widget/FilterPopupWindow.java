/*
 * Hosts one filter panel at a time in a full-width popup, with a container between two tap areas
 * that close it. show() swaps the panel in place when the popup is already up. Otherwise it opens
 * below the anchor, slides the container down from above and fades in the root. A one-shot layout
 * listener moves the popup again after the anchor's next layout. dismissAnimated() reverses the
 * animation before really closing, while dismiss() closes at once and resets alpha and offset so
 * the next show starts hidden. Show and dismiss listeners receive the panel currently in the
 * container.
 */
package me.ele.filterbar.filter.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.ViewUtils;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class FilterPopupWindow extends PopupWindow {

    /**
     * Reused buffer for getLocationInWindow, so positioning allocates no array.
     */
    private final int[] location = new int[2];
    private List<OnShowListener> showListeners;
    private List<OnDismissListener> dismissListeners;
    /**
     * Panel currently in the container, compared by identity. It is not cleared on dismiss.
     */
    private View contentView;
    private View bottomDismissArea;
    private View rootView;
    private ViewGroup container;
    /**
     * 点击遮罩区域时带动画关闭
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissAnimated();
        }
    };

    public FilterPopupWindow(Context context) {
        showListeners = new ArrayList<>();
        dismissListeners = new ArrayList<>();

        rootView = LayoutInflater.from(context).inflate(R.layout.fl_view_filter_popup_window, null);
        container = (ViewGroup) rootView.findViewById(R.id.container);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 背景区域  点击可取消popup
        getContentView().findViewById(R.id.dismiss_area1).setOnClickListener(dismissClickListener);
        bottomDismissArea = getContentView().findViewById(R.id.dismiss_area2);
        bottomDismissArea.setOnClickListener(dismissClickListener);
    }



    /**
     * 判断当前窗口正在显示并且正在显示的布局是否由contentView触发的
     *
     * @param contentView 触发view
     * @return true 是同一个显示触发
     */
    public boolean isShowingFor(View contentView) {
        if (!isShowing()) {
            return false;
        }
        return this.contentView == contentView;
    }

    /**
     * When first shown, the popup is anchored with showAsDropDown. When already showing, it moves
     * to y = anchor top in the window plus anchor height; -1 keeps width and height. Example: top
     * 300 and height 48 gives 348.
     */
    private void showBelow(View view) {
        view.getLocationInWindow(location);
        int y = location[1] + view.getHeight();
        if (!isShowing()) {
            showAsDropDown(view);
        } else {
            update(0, y, -1, -1);
        }
    }

    /**
     * Opens as a dropdown with vertical offset i. When already showing, y is the anchor top plus
     * the toolbar's sticky height rather than the anchor's own height.
     */
    private void showAt(View view, int i) {
        view.getLocationInWindow(location);
        int y = location[1] + HomeFragmentToolbar.getToolBarStickyHeight();
        if (!isShowing()) {
            showAsDropDown(view, 0, i);
        } else {
            update(0, y, -1, -1);
        }
    }


    /**
     * 设置背景区域高度
     *
     * @param height 高度
     */
    public void setDismissAreaHeight(int height) {
        if (bottomDismissArea != null) {
            ViewGroup.LayoutParams params = bottomDismissArea.getLayoutParams();
            // The value is in pixels. Reassigning the params makes the view lay out again.
            params.height = height;
            bottomDismissArea.setLayoutParams(params);
        }
    }


    public void show(final View anchor, View content) {

        // The same panel while showing returns early, and no show listeners fire. A different
        // panel is swapped in without animating again.
        if (this.isShowing()) {

            if (this.contentView != content) {
                this.container.removeView(this.contentView);
                this.container.addView(content);
                this.contentView = content;
            } else {
                return;
            }
        } else {
            if (anchor instanceof HomeFragmentToolbar) {
                showAt(anchor, -HomeFragmentToolbar.getToolBarPlaceOtherAddHeight());
            } else {
                showBelow(anchor);
            }

            // Removes itself first so it runs once. If the popup is still showing, it corrects the
            // position through the update() path.
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils.removeGlobalLayoutListener(anchor, this);
                    if (FilterPopupWindow.this.isShowing()) {
                        if (anchor instanceof HomeFragmentToolbar) {
                            FilterPopupWindow.this.showAt(anchor, -HomeFragmentToolbar.getToolBarPlaceOtherAddHeight());
                        } else {
                            FilterPopupWindow.this.showBelow(anchor);
                        }
                    }
                }
            });

            // Removes the panel left from an earlier show, because contentView survives dismiss.
            if (this.contentView != null) {
                this.container.removeView(this.contentView);
            }

            this.container.addView(content);
            this.contentView = content;

            // Posted so the container has been measured. It starts shifted up by its full height,
            // out of view.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setTranslationY(-container.getHeight());
                }
            });

            container.post(new Runnable() {
                @Override
                public void run() {
                    // setListener(null) clears the end listener that dismissAnimated() leaves on
                    // this same view animator. Without it, the end of the fade-in would close the
                    // popup.
                    rootView.animate().alpha(1).setListener(null).start();
                    container.animate().translationY(0).start();
                }
            });
        }

        // Listeners get the new panel, both after a swap and after a fresh open.
        notifyShowListeners();
    }

    private void notifyShowListeners() {
        for (OnShowListener showListener : showListeners) {
            if (showListener != null) {
                showListener.onShow(this.contentView);
            }
        }
    }

    private void notifyDismissListeners() {
        for (OnDismissListener dismissListener : dismissListeners) {
            if (dismissListener != null) {
                dismissListener.onDismiss(this.contentView);
            }
        }
    }

    /**
     * Returns true as soon as the animation is scheduled, not when it ends. Calling
     * super.dismiss() at the end of the fade skips this class's dismiss(), so listeners are
     * notified only once.
     */
    public boolean dismissAnimated() {
        if (!this.isShowing()) {
            return false;
        }

        this.container.post(new Runnable() {
            @Override
            public void run() {
                rootView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        FilterPopupWindow.super.dismiss();
                        notifyDismissListeners();
                    }
                }).start();
                container.animate().translationY(-container.getHeight()).start();
            }
        });

        // Runs 500 ms later, on its own timer rather than at the end of the animation.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardHelper.hideKeyboardForActivity(rootView.getContext());
            }
        }, 500);

        return true;
    }

    @Override
    public void dismiss() {
        // An immediate close. It resets alpha to 0 and moves the container above view so the next
        // show() animates in from hidden.
        super.dismiss();
        rootView.setAlpha(0);
        container.setTranslationY(-container.getHeight());

        notifyDismissListeners();
    }

    /**
     * 添加显示监听
     *
     * @param listener 监听器
     */
    public void addShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    /**
     * 添加关闭监听
     *
     * @param listener 监听器
     */
    public void addDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    /**
     * Both callbacks receive the current content view, not the anchor passed to show().
     */
    public interface OnShowListener {
        void onShow(View anchor);
    }

    public interface OnDismissListener {
        void onDismiss(View anchor);
    }
}
