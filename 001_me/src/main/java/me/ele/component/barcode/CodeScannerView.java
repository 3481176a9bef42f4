/*
 * Extends the ZXing-based scanner view so that its view finder is a ViewFinderView, and keeps that
 * instance so the laser and title calls can be forwarded to it. createViewFinderView is the only
 * place finderView is assigned, so startLaserAnimation, cancelLaserAnimation and setTitle depend
 * on it having run first.
 */
package me.ele.component.barcode;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CodeScannerView extends ZXingScannerView {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    public static transient volatile IpChange $ipChange;
    private ViewFinderView finderView;

    static {
        ReportUtil.addClassCallTime(576321133);
    }

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public IViewFinder createViewFinderView(Context context) {
        // The volatile hook is read once into a local, so the null check and the dispatch see the
        // same value within one call.
        IpChange change = $ipChange;
        IViewFinder finder;
        if (change != null && change instanceof IpChange) {
            finder = (IViewFinder) change.ipc$dispatch("createViewFinderView.(Landroid/content/Context;)Lme/dm7/barcodescanner/core/IViewFinder;",
                    new Object[]{this, context});
        } else {
            // Storing the instance is what lets the forwarding methods below reach it; when the
            // hook handles this call instead, finderView is left unassigned.
            finderView = new ViewFinderView(context);
            finder = finderView;
        }
        return finder;
    }

    public void startLaserAnimation() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("startLaserAnimation.()V", new Object[]{this});
        } else {
            finderView.startLaserAnimation();
        }
    }

    public void cancelLaserAnimation() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("cancelLaserAnimation.()V", new Object[]{this});
        } else {
            finderView.cancelLaserAnimation();
        }
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
        } else {
            finderView.setTitle(title);
        }
    }

}
