// Stand-in for the UI kit's toast (com.taobao.uikit.extend.component.unify.Toast): the UI kit is not had here.
package com.taobao.uikit.extend.component.unify.Toast;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

/** A short message shown over the screen; its text view can be styled before it shows. */
public class TBToast {
    private final Context context;
    private final TextView textView;
    private int gravity = -1, xOffset, yOffset;

    private TBToast(Context context, CharSequence text) {
        this.context = context;
        textView = new TextView(context);
        textView.setText(text);
    }

    public static TBToast makeText(Context context, CharSequence text) {
        return new TBToast(context, text);
    }

    public TextView getTextView() {
        return textView;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void show() {
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
