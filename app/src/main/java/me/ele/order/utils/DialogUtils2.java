/*
 * Shows a message dialog whose body is a single centered text view with a close control and one
 * positive button. The dialog cannot be cancelled by Back or by touching outside. The caller's
 * dismiss listener runs when the dialog goes away.
 */
package me.ele.order.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtils2;
import me.ele.design.dialog.DesignDialog;

public class DialogUtils2 {

    private static TextView createMessageView(Context context, String message) {
        final TextView messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        MarginLayoutParams mlp = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        // The negative 20dp top margin shifts the text upward into the dialog's header space, and
        // 7dp is kept below it before the button.
        mlp.setMargins(0, ScreenUtils2.dp2px(-20.0F), 0, ScreenUtils2.dp2px(7.0F));
        messageView.setLayoutParams(mlp);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageView.setTextColor(ColorUtils2.parseColor("191919"));
        messageView.setText(message);
        return messageView;
    }

    public static void showMessageDialog(Context context, String msg, final DialogInterface.OnDismissListener listener) {


        // The built-in content area is hidden, so the custom message view is the only body text.
        DesignDialog.Builder builder = DesignDialog.builder(context)
                .setCloseVisible(true)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .hideContent()
                .setCustomView(createMessageView(context, msg));
        builder.setPositiveText("知道了");
        builder.setPositiveListener(new DesignDialog.OnButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                // Dismissing here is what fires the listener set after show().
                DialogDisplayer.dismissDialog(dialog);
            }
        });

        DesignDialog msgDialog = builder.build();
        msgDialog.show();
        // The listener is attached after show(), but on the same thread before any click can be
        // handled, so a dismissal by the button or the close control still reaches it.
        msgDialog.setOnDismissListener(listener);
    }

}
