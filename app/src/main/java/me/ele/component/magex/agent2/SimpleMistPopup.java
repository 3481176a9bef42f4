/*
 * Wraps a SimpleMistView that renders a Mist template in a non-focusable popup with a transparent
 * background, which closes on outside touches. The popup passes itself to the view as its
 * DialogInterface, and subclasses can decorate the content through wrapContent.
 */
package me.ele.component.magex.agent2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.base.utils.ScreenUtil2;

/**
 * 展示Mist模板的弹窗
 *
 */
public class SimpleMistPopup extends PopupWindow implements DialogInterface, PopupWindow.OnDismissListener {

    protected SimpleMistView mistView;

    public SimpleMistPopup(Context context, TemplateModel templateInfo, Object data) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        mistView = new SimpleMistView(context);
        mistView.updateView(templateInfo, data);
        mistView.setDialogInterface(this);
        setContentView(wrapContent(mistView));
    }

    public void showAtAnchor(View view, int x, int y, int z) {
        // Placement uses fixed offsets of 18dp left of and 28dp below the anchor's screen
        // position; at density 2 an anchor at (100, 500) gives offsets 36 and -56 px, placing the
        // popup at (64, 556).
        int offsetX = ScreenUtil2.dpToPx(18.0F);
        int offsetY = ScreenUtil2.dpToPx(-28.0F);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAtLocation(view, Gravity.LEFT | Gravity.TOP, location[0] - offsetX, location[1] - offsetY);
    }

    @Override
    public void showAsDropDown(View anchor, int gravity, int xoff, int yoff) {
        // Offsets are given in dp and converted to pixels, and yoff is negated, so a positive yoff
        // moves the popup up.
        PopupWindowCompat.showAsDropDown(this, anchor, ScreenUtil2.dpToPx((float) xoff), ScreenUtil2.dpToPx((float) -yoff), gravity);
    }

    @Override
    public void onDismiss() {
        // Clears the Mist view's content on dismissal.
        mistView.clear();
    }

    protected View wrapContent(SimpleMistView mistView) {
        return mistView;
    }

    @Override
    public void cancel() {

    }
}
