/*
 * Vertical, horizontally centred layout that follows a bottom-sheet behavior: each slide callback
 * shifts it vertically by the reported offset, and state changes are ignored.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import me.ele.order.ui.detail.behavior.AdvanceBottomSheetBehavior;

public class DeliveryLayout extends LinearLayout implements AdvanceBottomSheetBehavior.Callback {

    public DeliveryLayout(Context context) {
        this(context, null);
    }

    public DeliveryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onSlide(AdvanceBottomSheetBehavior bottomSheet, int offset, boolean fromInteract) {
        // Translation moves only where the view is drawn, without a new layout pass; an offset of
        // 120 draws it 120 pixels below its laid-out spot.
        setTranslationY(offset);
    }

    @Override
    public void onStateChanged(AdvanceBottomSheetBehavior bottomSheet, int newState) {
        // NO-OP
    }
}
