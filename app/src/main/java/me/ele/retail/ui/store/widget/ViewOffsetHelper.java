package me.ele.retail.ui.store.widget;

import android.view.View;

/**
 * Moves a view vertically by an offset measured from the top it had at its last layout.
 */
public class ViewOffsetHelper {

    private final View view;
    private int layoutTop;
    private int offset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Records the laid-out top and re-applies the current offset.
     */
    public void onViewLayout() {
        layoutTop = view.getTop();
        applyOffset();
    }

    public boolean setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            applyOffset();
            return true;
        }
        return false;
    }

    public int getOffset() {
        return offset;
    }

    private void applyOffset() {
        view.offsetTopAndBottom(offset - (view.getTop() - layoutTop));
    }
}
