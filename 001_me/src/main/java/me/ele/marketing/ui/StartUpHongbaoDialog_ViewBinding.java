/*
 * Binds the views of a start-up dialog's layout to fields of StartUpHongbaoDialog and attaches
 * click handlers for the header and the close control. Each view is looked up by id when the
 * binding is built, and the build fails if a required view is missing or has the wrong type. The
 * header view serves as both a field and a click target, while the close view is bound only for
 * its click. The two click views are kept so that unbind can detach their listeners, and unbind
 * works once only.
 */
package me.ele.marketing.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartUpHongbaoDialog_ViewBinding implements Unbinder {
    /**
     * This field is non-null from construction until unbind, and unbind treats null as meaning the
     * bindings are already cleared.
     */
    private StartUpHongbaoDialog target;

    /**
     * This view is kept only so that unbind can remove the header's click listener.
     */
    private View headerView;

    private View closeView;

    public StartUpHongbaoDialog_ViewBinding(StartUpHongbaoDialog startUpHongbaoDialog, View view) {
        this.target = startUpHongbaoDialog;
        startUpHongbaoDialog.hongbaoBackground = Utils.findRequiredView(view, 2131821720, "field 'hongbaoBackground'");
        // The description names both the field and the method, so an error for a missing view
        // reports every binding that depends on it.
        View findRequiredView = Utils.findRequiredView(view, 2131821717, "field 'hongbaoHeader' and method 'onClickHeader'");
        startUpHongbaoDialog.hongbaoHeader = Utils.castView(findRequiredView, 2131821717, "field 'hongbaoHeader'", ImageView.class);
        this.headerView = findRequiredView;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap calls onClickHeader only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                startUpHongbaoDialog.onClickHeader();
            }
        });
        this.target.hongbaoTitle = Utils.findRequiredViewAsType(view, 2131821718, "field 'hongbaoTitle'", TextView.class);
        this.target.hongbaoSubtitle = Utils.findRequiredViewAsType(view, 2131821719, "field 'hongbaoSubtitle'", TextView.class);
        this.target.scrollView = Utils.findRequiredViewAsType(view, 2131821014, "field 'scrollView'", ScrollView.class);
        this.target.hongbaoContainer = Utils.findRequiredViewAsType(view, 2131821721, "field 'hongbaoContainer'", LinearLayout.class);
        this.target.hongbaoBottomMask = Utils.findRequiredViewAsType(view, 2131821722, "field 'hongbaoBottomMask'", ImageView.class);
        // The close view has no field on the dialog and is looked up only to attach onCloseClick.
        View findRequiredView2 = Utils.findRequiredView(view, 2131821716, "method 'onCloseClick'");
        this.closeView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                startUpHongbaoDialog.onCloseClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        StartUpHongbaoDialog startUpHongbaoDialog = this.target;
        if (startUpHongbaoDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a second call to unbind reaches the
        // exception above.
        this.target = null;
        startUpHongbaoDialog.hongbaoBackground = null;
        startUpHongbaoDialog.hongbaoHeader = null;
        startUpHongbaoDialog.hongbaoTitle = null;
        startUpHongbaoDialog.hongbaoSubtitle = null;
        startUpHongbaoDialog.scrollView = null;
        startUpHongbaoDialog.hongbaoContainer = null;
        startUpHongbaoDialog.hongbaoBottomMask = null;
        // Removing the listeners drops the references to the dialog that the anonymous listeners
        // hold.
        this.headerView.setOnClickListener(null);
        this.headerView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
