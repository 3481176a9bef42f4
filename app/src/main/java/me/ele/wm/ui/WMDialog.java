/*
 * Shows a view in a cancelable dialog with a full-screen theme through DialogDisplayer, optionally
 * rendering a template into a SimpleMistView first. For a SimpleMistView, a fired event named
 * closePopup dismisses the dialog, so template content can close its own popup.
 */
package me.ele.wm.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.component.magex.agent2.SimpleMistView;

/**
 * 通用弹层
 */
public class WMDialog extends Dialog {

    public WMDialog(@NonNull Context context) {
        this(context, R.style.wm_base_FullScreenDialog);
    }

    public WMDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A null view shows nothing. The content is stretched to match the dialog's full width and
     * height.
     */
    public static void show(Context context, View view) {
        if (view == null) {
            return;
        }
        WMDialog dialog = new WMDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (view instanceof SimpleMistView) {
            ((SimpleMistView) view).setFireEventListener(-1, (type, name, data) -> onPopupEvent(dialog, type, name, data));
        }
        dialog.setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        DialogDisplayer.showDialog(dialog);
    }

    /**
     * Only the event name is checked; type and data are ignored, and every other event name leaves
     * the dialog open.
     */
    private static void onPopupEvent(WMDialog dialog, int type, String name, Object data) {
        if ("closePopup".equals(name)) {
            DialogDisplayer.dismissDialog(dialog);
        }
    }

    /**
     * Renders the data into a new SimpleMistView before handing it to show; a null template shows
     * nothing.
     */
    public static void showTemplate(Context context, TemplateModel templateModel, JSONObject data) {
        if (templateModel == null) {
            return;
        }
        SimpleMistView simpleMistView = new SimpleMistView(context);
        simpleMistView.updateView(templateModel, data);
        show(context, simpleMistView);
    }
}
