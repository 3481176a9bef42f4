package me.ele.booking.ui.checkout;

/**
 * Told when any quick-remark button of a QuickRemarkGroup is clicked.
 */
public interface RemarkClickListener {

    void onRemarkClick();
}
