/*
 * Action item that also stores a remaining time, as duration, and a second listener that receives
 * the clicked view together with a long diff value.
 */
package me.ele.order.ui.detail.adapter;

import android.view.View;

class TimedClickItem extends OrderActionItem {

    interface OnTimedClickListener {
        void onItemClick(View v, long diff);
    }

    final long duration;
    final OnTimedClickListener timedClickListener;

    TimedClickItem(String text, StyleSpec style, OnActionListener actionListener, long remainTime, OnTimedClickListener listener) {
        super(text, style, actionListener);
        this.duration = remainTime;
        this.timedClickListener = listener;
    }
}
