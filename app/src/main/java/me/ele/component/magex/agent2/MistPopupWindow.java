/*
 * Shows a Mist template, rendered by SimpleMistView, in a wrap-content popup that does not take
 * focus and closes on outside touches. The constructor renders the template with the business data
 * and passes the popup to the view as its DialogInterface before the view becomes the content.
 * Subclasses can override wrapView to place the view in another container first. onDismiss clears
 * the view's content.
 */
package me.ele.component.magex.agent2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.base.utils.ScreenUtils2;

public class MistPopupWindow extends PopupWindow implements DialogInterface, PopupWindow.OnDismissListener {
    protected SimpleMistView mistView;

    public MistPopupWindow(Context context, TemplateModel templateModel, Object bizData) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        // On older platform versions, outside touches only dismiss the popup when a non-null
        // background drawable is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mistView = new SimpleMistView(context);
        mistView.updateView(templateModel, bizData);
        mistView.setDialogInterface(this);
        View contentView = wrapView(mistView);
        setContentView(contentView);
    }

    public void showAtOffset(View anchor, int gravity, int xOff, int yOff) {
        // Puts the popup's top-left corner 18 dp left of the anchor's screen position and, because
        // the vertical offset is negative, 28 dp below it. At density 2, an anchor at (100, 400)
        // gives (64, 456).
        int widthOffset = ScreenUtils2.dp2px(18.0F);
        int heightOffset = ScreenUtils2.dp2px(-28.0F);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        this.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0] - widthOffset, location[1] - heightOffset);
    }

    // The first int is taken as gravity; the offsets are given in dp and the vertical one is inverted.
    @Override
    public void showAsDropDown(View anchor, int gravity, int xOff, int yOff) {
        xOff = ScreenUtils2.dp2px((float) xOff);
        // At density 2, a yOff of 10 becomes -20 px, which raises the popup.
        yOff = ScreenUtils2.dp2px((float) -yOff);
        PopupWindowCompat.showAsDropDown(this, anchor, xOff, yOff, gravity);
    }

    @Override
    public void onDismiss() {
        // Clears the rendered view's content once the popup is dismissed.
        mistView.clear();
    }

    @Override
    public void cancel() {

    }

    /**
     * By default the view becomes the content directly, with no container.
     */
    protected View wrapView(SimpleMistView mistView) {
        return mistView;
    }

}
