/*
 * Collects a title, content, action buttons, a button orientation and modify info through chained
 * setters, and reads none of them until show(). show() builds an AfterSaleDialogView from the
 * stored values and wraps it in a MaterialDialog that does not close on outside taps. It wires the
 * view's close callback to dismiss that same dialog, then shows it. Each setter returns this, so
 * calls can be chained in any order before show().
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import me.ele.DialogUtils;
import me.ele.order.biz.model.ActionPanel;
import me.ele.order.biz.model.SupportModify;

public class AfterSaleDialogBuilder {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AfterSaleStyle {
    }

    private Context context;
    private String orderId;
    private String title;
    private String content;
    private SupportModify modifyInfo;
    private List<ActionPanel.ActionButton> items;
    /**
     * Defaults to HORIZONTAL, so show() always passes a style to setButtons even if setOrientation
     * is never called.
     */
    private ActionPanel.ButtonStyle orientation = ActionPanel.ButtonStyle.HORIZONTAL;
    private int type;

    /**
     * type and orderId are not checked here; show() passes both unchanged to the
     * AfterSaleDialogView constructor.
     */
    public AfterSaleDialogBuilder(Context context, int type, String orderId) {
        this.context = context;
        this.type = type;
        this.orderId = orderId;
    }

    public AfterSaleDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AfterSaleDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public AfterSaleDialogBuilder setItems(List<ActionPanel.ActionButton> items) {
        this.items = items;
        return this;
    }

    public AfterSaleDialogBuilder setOrientation(ActionPanel.ButtonStyle orientation) {
        this.orientation = orientation;
        return this;
    }

    public AfterSaleDialogBuilder setModifyInfo(SupportModify modifyInfo) {
        this.modifyInfo = modifyInfo;
        return this;
    }

    public void show() {
        // With a null context, show() returns without building or showing anything and raises no
        // error.
        if (context != null) {
            final AfterSaleDialogView afterSaleDialogView = new AfterSaleDialogView(context, orderId, type);
            afterSaleDialogView.setTitle(title);
            afterSaleDialogView.setContent(content);
            afterSaleDialogView.setButtons(items, orientation);
            afterSaleDialogView.setSupportModify(modifyInfo);
            // In MaterialDialogs the false argument keeps the custom view out of a scroll view,
            // and canceledOnTouchOutside(false) stops outside taps from dismissing the dialog.
            final MaterialDialog md = new MaterialDialog.Builder(context).customView(afterSaleDialogView, false)
                    .canceledOnTouchOutside(false)
                    .build();
            // The listener is attached after the dialog is built because it captures md. A close
            // from the view goes through DialogUtils.dismiss on this exact dialog instance.
            afterSaleDialogView.setOnCloseListener(new AfterSaleDialogView.OnCloseListener() {
                @Override
                public void onClose() {
                    DialogUtils.dismiss(md);
                }
            });
            DialogUtils.show(md);
        }
    }
}
