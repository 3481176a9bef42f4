/*
 * Adds two hooks to the counting edit text: a callback fired from pre-IME key dispatch, and a
 * switch that stops the parent from intercepting touches. Callers set the callback with
 * setOnBackActionListener and the switch with setInterceptTouchEvent; the callback starts null and
 * the switch starts false.
 */
package me.ele.echeckout.ultronage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NotesEditText extends LiveEditText {
    private BackActionListener backActionListener;
    private boolean interceptTouchEvent = false;

    public NotesEditText(Context context) {
        this(context, null);
    }

    public NotesEditText(Context context, AttributeSet attrs) {
        // Goes through LiveEditText's two-argument constructor, so editTextStyle is the default
        // style here too.
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41836")) {
            return ((Boolean) $ipChange.ipc$dispatch("41836", new Object[]{this, event})).booleanValue();
        }
        // Fires for every key event that reaches pre-IME dispatch, whatever the key and whether
        // down or up, and the default dispatch still runs, so the listener cannot consume the
        // event.
        if (backActionListener != null) {
            backActionListener.onBackAction();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41840")) {
            return ((Boolean) $ipChange.ipc$dispatch("41840", new Object[]{this, event})).booleanValue();
        }
        if (interceptTouchEvent) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Repeated on every dispatched event while the flag is on, so a scrolling parent
                // cannot take over drags that start inside this field.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnBackActionListener(BackActionListener backActionListener) {
        if (AndroidInstantRuntime.support($ipChange, "41851")) {
            $ipChange.ipc$dispatch("41851", new Object[]{this, backActionListener});
            return;
        }
        this.backActionListener = backActionListener;
    }

    /**
     * Implemented by callers of setOnBackActionListener; onBackAction takes no arguments and
     * returns nothing.
     */
    public interface BackActionListener {
        void onBackAction();
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        if (AndroidInstantRuntime.support($ipChange, "41845")) {
            $ipChange.ipc$dispatch("41845", new Object[]{this, Boolean.valueOf(interceptTouchEvent)});
            return;
        }
        this.interceptTouchEvent = interceptTouchEvent;
    }


    private static transient IpChange $ipChange;
}
