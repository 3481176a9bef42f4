/*
 * Wraps BottomSheetDialog to remember the view passed to setContentView and, on show, to register
 * a layout listener on that view. setContentView(View) has to be called before show(), because
 * bindEvent dereferences the stored root view. ipc$super and the two super$ helpers let code
 * outside the class reach the BottomSheetDialog versions of show and setContentView, which the
 * overrides otherwise hide.
 */
package me.ele.im.uikit.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SmartDialog extends BottomSheetDialog {

    // When set, method calls are redirected to this patch.
    public static transient volatile IpChange $ipChange;
    private int mAnchorHeight = 0;
    private int mScreenHeight = 0;
    private int mScrollHeight = 0;
    private int mDialogMarginVertical = 0;
    private View mRootView;
    public LinearLayout.LayoutParams mAnchorViewLp;
    public LinearLayout.LayoutParams mScrollViewLp;

    static {
        ReportUtil.addClassCallTime(-2144074602);
    }

    public SmartDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public void show() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        // The dialog is shown first and the listener is attached afterwards. Each show() call adds
        // one more listener to the root view's observer.
        super.show();
        bindEvent();
    }

    @Override
    public void setContentView(View view) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setContentView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        super.setContentView(view);
        // Only this View overload records the root view, so content set through any other
        // setContentView overload leaves mRootView as it was.
        mRootView = view;
    }

    private void bindEvent() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("bindEvent.()V", new Object[]{this});
            return;
        }

        // If mRootView is still null because setContentView(View) was never called, this line
        // throws a NullPointerException.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    // Lets a patch call the superclass implementations by method signature hash.
    public static Object ipc$super(SmartDialog dialog, String s, Object... os) throws InstantReloadException {
        // The switch selects a case by the string's hash code. One case runs super.show() and the
        // other runs super.setContentView with the first extra argument cast to View.
        switch (s.hashCode()) {
            case -340027132:
                dialog.super$show();
                break;
            case 1683598447:
                dialog.super$setContentView((View) os[0]);
                break;
            default:
                // Any other hash is reported as an InstantReloadException, and the message
                // includes the string, its hash and this class's path.
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, s.hashCode(), "me/ele/im/uikit/widget/SmartDialog"));
        }
        // Both supported targets return void, so the method always returns null after a matched
        // call.
        return null;
    }

    /**
     * Private helpers make the superclass methods reachable from the static ipc$super, which
     * cannot use super itself.
     */
    private void super$show() {
        super.show();
    }

    private void super$setContentView(View view) {
        super.setContentView(view);
    }
}
