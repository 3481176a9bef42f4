/*
 * Notes input based on LiveEditText. It clears the inherited drawLiveText flag and styles the
 * indicator paint, keeps the keyboard's enter action available, and passes key events to a
 * listener before the IME handles them. It also positions the indicator text at the bottom-right
 * corner.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.LiveEditText;

public class NotesEditText2 extends LiveEditText {

    public NotesEditText2(Context context) {
        this(context, null);
    }

    public NotesEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawLiveText = false;
        liveTextPaint.setColor(getResources().getColor(R.color.color_9));
        liveTextPaint.setTextSize(ScreenUtil2.dpToPx(12));
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // Clearing IME_FLAG_NO_ENTER_ACTION, which Android sets for multiline editors, lets the
        // keyboard show the editor action instead of only a newline key.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return inputConnection;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Fires for every key event before the IME, down and up alike, not only back; normal
        // dispatch still follows.
        if (backActionListener != null) {
            backActionListener.onBackAction();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface OnBackActionListener {
        void onBackAction();
    }

    private OnBackActionListener backActionListener;

    public void setOnBackActionListener(OnBackActionListener onBackActionListener) {
        this.backActionListener = onBackActionListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected float getLiveIndicatorX(String indicatorStr) {
        Rect bounds = new Rect();
        liveTextPaint.getTextBounds(indicatorStr, 0, indicatorStr.length(), bounds);
        // Right-aligns the indicator with a 12dp margin: width 300px, bounds.right 40px, 12dp =
        // 36px at 3x density gives x = 224.
        return getWidth() - bounds.right - ScreenUtil2.dpToPx(12);
    }

    @Override
    protected float getLiveIndicatorY(String indicatorStr) {
        Rect bounds = new Rect();
        liveTextPaint.getTextBounds(indicatorStr, 0, indicatorStr.length(), bounds);
        // Lifts the baseline by the text's descent (bounds.bottom) plus 16dp from the bottom edge.
        return getHeight() - bounds.bottom - ScreenUtil2.dpToPx(16);
    }
}
