/*
 * The constructor sets up a plain Dialog's window so that it shows without a title bar, at full
 * width and wrapped height, against the bottom edge, with no decor padding.
 */
package me.ele.epay.impl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Untitled dialog whose window spans the screen width and sits at the bottom; subclasses set its
 * content view.
 */
public class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // requestFeature must run before any content is set, which is why it is called here in
            // the constructor, before a subclass adds its view.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Clearing the decor padding lets a MATCH_PARENT width reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
