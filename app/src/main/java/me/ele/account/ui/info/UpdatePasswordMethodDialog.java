/*
 * Builds an alert dialog that lists the ways to change a password and turns the tapped row into a
 * listener callback. The constructor sets the title and the list, and setListener, which can be
 * called at any time before a tap, decides who hears the choice. The row index is matched to a
 * method by position. AppMethodBeat.i and o bracket each method, and every exit path calls o.
 */
package me.ele.account.ui.info;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.performance.core.AppMethodBeat;

public class UpdatePasswordMethodDialog extends StableAlertDialogBuilder {
    private MethodListener listener;
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        AppMethodBeat.i(36989);
        ReportUtil.addClassCallTime(1753407325);
        AppMethodBeat.o(36989);
    }

    public interface MethodListener {
        void onOldPasswordMethodChosen();

        void onSmsMethodChosen();
    }

    public UpdatePasswordMethodDialog(Context context) {
        super(context);
        AppMethodBeat.i(36987);
        setTitleRes(R.string.choose_update_password_method);
        // The row order of update_password_methods must match the index checks below: row 0 means
        // the old password and row 1 means SMS.
        setItemsResWithCallback(R.array.update_password_methods, new MaterialDialog.ListCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36986);
                ReportUtil.addClassCallTime(1397260458);
                ReportUtil.addClassCallTime(1503064715);
                AppMethodBeat.o(36986);
            }

            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
                AppMethodBeat.i(36985);
                IpChange change = $ipChange;
                // When a runtime patch is registered for this method id, the whole selection is
                // handed to it and the local logic is skipped.
                if (AndroidInstantRuntime.support(change, "24999")) {
                    change.ipc$dispatch("24999", new Object[]{this, materialDialog, view, Integer.valueOf(which), text});
                    AppMethodBeat.o(36985);
                } else if (listener == null) {
                    AppMethodBeat.o(36985);
                } else {
                    // An index outside 0 and 1, such as which == 2 from a longer array, matches
                    // neither branch and only closes the trace.
                    if (which == 0) {
                        listener.onOldPasswordMethodChosen();
                    } else if (which == 1) {
                        listener.onSmsMethodChosen();
                    }
                    AppMethodBeat.o(36985);
                }
            }
        });
        AppMethodBeat.o(36987);
    }

    /**
     * Replaces any earlier listener and returns this so calls can be chained. The field is read at
     * tap time, so setting it after construction still takes effect.
     */
    public UpdatePasswordMethodDialog setListener(MethodListener listener) {
        AppMethodBeat.i(36988);
        IpChange change = $ipChange;
        // On the patched path, the caller gets whatever object the patch returns.
        if (AndroidInstantRuntime.support(change, "25174")) {
            UpdatePasswordMethodDialog updatePasswordMethodDialog = (UpdatePasswordMethodDialog) change.ipc$dispatch(
                "25174", new Object[]{this, listener});
            AppMethodBeat.o(36988);
            return updatePasswordMethodDialog;
        }
        this.listener = listener;
        AppMethodBeat.o(36988);
        return this;
    }
}
