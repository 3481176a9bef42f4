/*
 * Handles loop view messages: invalidate redraws, smooth scroll drops pending MSG_FLING messages
 * and starts a FLING smooth scroll, and item-selected notifies the view.
 */
package me.ele.wm.ui.loopview;

import android.os.Handler;
import android.os.Message;

public final class LoopViewHandler extends Handler {

    public static final int MSG_INVALIDATE = 1000;

    public static final int MSG_SMOOTH_SCROLL = 2000;

    public static final int MSG_FLING = 2001;

    public static final int MSG_ITEM_SELECTED = 3000;

    final LoopView loopView;

    LoopViewHandler(LoopView loopview) {
        super();
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        // MSG_FLING and unknown codes reach default and do nothing.
        switch (msg.what) {
            case MSG_INVALIDATE:
                loopView.invalidate();
                break;

            case MSG_SMOOTH_SCROLL:
                removeMessages(MSG_FLING);
                loopView.smoothScroll(LoopView.ScrollAction.FLING);
                break;

            case MSG_ITEM_SELECTED:
                loopView.onItemSelected();
                break;

            default:
                break;
        }
    }
}
