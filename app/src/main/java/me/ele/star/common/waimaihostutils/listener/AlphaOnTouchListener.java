package me.ele.star.common.waimaihostutils.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the touched view while a finger is down and restores it on release or cancel. It never
 * consumes the event, so the view's own click handling still runs.
 */
public class AlphaOnTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.6f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
