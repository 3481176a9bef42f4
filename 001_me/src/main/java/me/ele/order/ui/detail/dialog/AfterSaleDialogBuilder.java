/*
 * Collects a title, content, buttons, button orientation and an optional layout through chained
 * setters. show() then builds an AfterSaleDialogView from those fields, wraps it in a
 * MaterialDialog and displays it through DialogDisplayer. Setters only store values and show()
 * reads them once, so every setter call must come before show(). The view's close callback is what
 * dismisses the dialog, and taps outside it are ignored.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import me.ele.base.utils.DialogDisplayer;
import me.ele.order.biz.model.PopupInfo;

public class AfterSaleDialogBuilder {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonModeDef {
    }

    private Context context;
    private String title;
    private CharSequence content;
    private List<PopupInfo.PopupButton> buttons;
    /**
     * Horizontal unless setOrientation replaces it; it is passed to the view together with the
     * buttons.
     */
    private PopupInfo.ButtonStyle orientation = PopupInfo.ButtonStyle.HORIZONTAL;
    private int layoutRes;
    private int dialogType;
    private String secondaryLabel;
    private String primaryLabel;

    public AfterSaleDialogBuilder(Context context, int dialogType, String primaryLabel, String secondaryLabel) {
        this.context = context;
        this.dialogType = dialogType;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        // -1 marks that no layout was set. show() uses it to choose between the default view and
        // one built from this resource.
        this.layoutRes = -1;
    }

    public AfterSaleDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AfterSaleDialogBuilder setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public AfterSaleDialogBuilder setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public AfterSaleDialogBuilder setButtons(List<PopupInfo.PopupButton> buttons) {
        this.buttons = buttons;
        return this;
    }

    public AfterSaleDialogBuilder setOrientation(PopupInfo.ButtonStyle orientation) {
        this.orientation = orientation;
        return this;
    }

    public void show() {
        // Without a context nothing can be built, so show() returns quietly and no dialog appears.
        if (this.context == null) {
            return;
        }
        if (-1 == layoutRes) {
            final AfterSaleDialogView baseView = new AfterSaleDialogView(context, primaryLabel, secondaryLabel, dialogType);
            baseView.setTitle(title);
            baseView.setContent(content);
            baseView.setButtons(buttons, orientation);
            // The view is added without a scroll wrapper (false), and the dialog does not close on
            // a tap outside it.
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .customView(baseView, false)
                    .canceledOnTouchOutside(false)
                    .build();

            // Registered after build() because the listener needs the dialog reference. When the
            // view reports a close, this same dialog is dismissed.
            baseView.setOnCloseListener(new AfterSaleDialogView.OnCloseListener() {
                @Override
                public void onClose() {
                    DialogDisplayer.dismissDialog(dialog);
                }
            });

            DialogDisplayer.showDialog(dialog);
        } else {
            // Same flow as the default branch, except that the view also receives layoutRes and
            // setButtons is called with the extra true flag.
            final AfterSaleDialogView baseView = new AfterSaleDialogView(context, primaryLabel, secondaryLabel, dialogType, layoutRes);
            baseView.setTitle(title);
            baseView.setContent(content);
            baseView.setButtons(buttons, orientation, true);
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .customView(baseView, false)
                    .canceledOnTouchOutside(false)
                    .build();

            baseView.setOnCloseListener(new AfterSaleDialogView.OnCloseListener() {
                @Override
                public void onClose() {
                    DialogDisplayer.dismissDialog(dialog);
                }
            });

            DialogDisplayer.showDialog(dialog);
        }
    }
}
