package me.ele.orderlist.magex;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.base.utils.ScreenUtil2;

/**
 * Popup that hosts a SimpleMistView and acts as its DialogInterface, so the template can close it.
 */
public class MistPopupWindow extends PopupWindow implements DialogInterface, PopupWindow.OnDismissListener {

    private static transient /* synthetic */ IpChange $ipChange;
    protected SimpleMistView mistView;

    public MistPopupWindow(Context context, TemplateModel templateModel, Object mistData) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take focus, and a touch outside it dismisses it.
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        // Fully transparent, so only the mist view's own drawing shows. A non-null background is
        // also what lets outside touches dismiss the popup on older platform versions.
        this.setBackgroundDrawable(new ColorDrawable(0x0));
        this.mistView = new SimpleMistView(context);
        this.mistView.updateView(templateModel, mistData);
        this.mistView.setDialogInterface(this);
        View view = buildContentView(this.mistView);
        this.setContentView(view);
    }

    public void showAtOffset(View anchor, int x, int offsetX, int offsetY) {
        IpChange $ipChange = MistPopupWindow.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1493")) {
            $ipChange.ipc$dispatch("1493", new Object[]{this, anchor, x, offsetX, offsetY});
            return;
        }
        // The position comes from the anchor's screen location and fixed dp offsets. With a
        // density of 2 and the anchor at (100, 400), x2 is 36 and y is -56, so the popup lands at
        // (64, 456): 18dp left of and 28dp below the anchor's top-left corner.
        int x2 = ScreenUtil2.dpToPx(18.0f);
        int y = ScreenUtil2.dpToPx(-28.0f);

        int[] locationOnScreen = new int[2];
        anchor.getLocationOnScreen(locationOnScreen);
        // 51 is Gravity.TOP | Gravity.LEFT (0x30 | 0x03), so the coordinates are absolute from the
        // top-left of the window.
        this.showAtLocation(anchor, 51, locationOnScreen[0] - x2, locationOnScreen[1] - y);
    }

    /**
     * Display the content view in a popup window by offset
     *
     * @param anchor  the view on which to pin the popup window
     * @param gravity Alignment of the popup relative to the anchor
     * @param xoff    A horizontal offset from the anchor in dp that the popup should be displayed
     * @param yoff    A vertical offset from the anchor in dp that the popup should be displayed, counted upwards
     */
    @Override
    public void showAsDropDown(View anchor, int gravity, int xoff, int yoff) {
        IpChange $ipChange = MistPopupWindow.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1517")) {
            $ipChange.ipc$dispatch("1517", new Object[]{this, anchor, gravity, xoff, yoff});
            return;
        }
        int px = ScreenUtil2.dpToPx((float) xoff);
        // yoff is negated so that a positive value moves the popup up. With yoff 10 and a density
        // of 2, py is about -20 px.
        int py = ScreenUtil2.dpToPx((float) -yoff);
        PopupWindowCompat.showAsDropDown(this, anchor, px, py, gravity);
    }

    @Override
    public void onDismiss() {
        IpChange $ipChange = MistPopupWindow.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1485")) {
            $ipChange.ipc$dispatch("1485", new Object[]{this});
            return;
        }
        mistView.clear();
    }

    /**
     * Subclasses can override this to wrap the mist view. By default the mist view itself is the
     * content.
     */
    protected View buildContentView(SimpleMistView mistView) {
        IpChange $ipChange = MistPopupWindow.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "1477") ? (View) $ipChange.ipc$dispatch("1477", new Object[]{this, mistView}) : mistView;
    }

    @Override
    public void cancel() {
        IpChange $ipChange = MistPopupWindow.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1466")) {
            $ipChange.ipc$dispatch("1466", new Object[]{this});
        }
    }
}
