/*
 * Resizes the activity's first content child when the visible window frame shrinks by more than a
 * quarter of the root view height, which is taken as the soft keyboard being open. A global layout
 * listener captures the child's height on the first layout pass and then rechecks the visible
 * height on every pass. The child's layout params are rewritten only when that height has changed.
 * assistActivity must run after the content view is set, because the constructor reads child 0 of
 * android.R.id.content. The instance stays reachable only through the listener it registers.
 */
package me.ele.im.limoo.ai;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决AdjustResize失效的工具类
 */
public final class AndroidBug5497Workaround {
    private View mChildOfContent;
    private int statusBarHeight;

    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private boolean isFirst = true;
    /**
     * Height of the child on its first layout pass; it is restored whenever the keyboard is judged
     * closed.
     */
    private int contentHeight;

    private AndroidBug5497Workaround(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Status bar height read from the platform's status_bar_height dimension resource.
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        final FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (isFirst) {
                    contentHeight = mChildOfContent.getHeight();
                    isFirst = false;
                }
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // An unchanged visible height skips the work, so requestLayout is not issued on every
        // layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            // rootView是该Activity的总布局
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            // Despite its name, this is the height hidden below the visible frame. For example,
            // with root 2000 and visible 1200, it is 800, which is above 2000/4 = 500, so the
            // child becomes 1200 plus the status bar height.
            int usableHeightSansKeyboard = rootViewHeight - usableHeightNow;
            int soreHeight = rootViewHeight / 4;
            if (usableHeightSansKeyboard > soreHeight) {// 高度差超过四分之一，视为键盘弹出
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以上
                    frameLayoutParams.height = (rootViewHeight - usableHeightSansKeyboard) + statusBarHeight; // 将以前的高度+状态栏高度
                } else {// 4.4以下
                    frameLayoutParams.height = rootViewHeight - usableHeightSansKeyboard;
                }
            } else {
                frameLayoutParams.height = contentHeight;
            }
            // 请求重新布局
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        // Visible height of the window frame, which excludes the area covered by the keyboard.
        return (r.bottom - r.top);
    }
}
