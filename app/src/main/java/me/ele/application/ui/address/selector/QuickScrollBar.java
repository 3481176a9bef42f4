package me.ele.application.ui.address.selector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;

/**
 * Letter index drawn in a 15 dp strip on the parent's right edge. The parent height minus 168 dp
 * is split evenly among the letters, starting 84 dp from the top.
 */
public class QuickScrollBar {
    private static final int SPACE_LENGTH = ScreenUtil2.dpToPxRounded(168);
    private List<String> letters = new ArrayList<>(0);
    private Paint paint = new Paint();
    private Paint toastPaint = new Paint();
    private View parent;
    private int touchingIndex = -1;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public QuickScrollBar(View parentView) {
        this.parent = parentView;
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#7C889C"));
        paint.setTextSize(ScreenUtil2.spToPx(10));
        paint.setAntiAlias(true);
        toastPaint.setAntiAlias(true);
        toastPaint.setTextSize(ScreenUtil2.spToPx(48));
    }

    public void setLetters(@Nullable List<City> cityList) {
        letters.clear();
        if (cityList == null) {
            return;
        }
        // The first city always yields "#", whatever its abbr. Later cities add the first
        // character of their abbr only when it differs from the last letter added, so the list
        // must be sorted by abbr to avoid repeats. Cities with an empty abbr are skipped.
        for (City city : cityList) {
            if (letters.isEmpty()) {
                letters.add(CitySelector.CURRENT_CITY_SYMBOL);
            } else {
                if (TextUtils.isEmpty(city.getAbbr()) || letters.size() == 0) {
                    continue;
                }
                String lastLetter = city.getAbbr().substring(0, 1);
                if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(lastLetter)) {
                    letters.add(lastLetter);
                }
            }
        }
        parent.invalidate();
    }

    private int getHeight() {
        return parent.getHeight() - SPACE_LENGTH;
    }


    private int getWidth() {
        return ScreenUtil2.dpToPxRounded(15);
    }

    public void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        onDrawLetters(canvas);
    }

    private void onDrawToast(Canvas canvas) {
        if (touchingIndex == -1) {
            return;
        }

        String letter = letters.get(touchingIndex);
        float letterX = (parent.getWidth() - toastPaint.measureText(letter)) / 2;

        Rect rect = new Rect();
        toastPaint.getTextBounds(letter, 0, 1, rect);
        float letterY = (parent.getHeight() - rect.height()) / 2;
        canvas.drawText(letter, letterX, letterY, toastPaint);
    }

    private void onDrawLetters(Canvas canvas) {
        int average = getHeight();
        if (letters.size() != 0) {
            average /= letters.size();
        }

        Rect rect = new Rect();
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            paint.getTextBounds(letter, 0, 1, rect);
            // letter centred vertically inside its block
            float y = i * average + SPACE_LENGTH / 2 + (average - rect.height()) / 2;

            float x = parent.getWidth() - getWidth() + (getWidth() - paint.measureText(letter)) / 2;
            canvas.drawText(letter, x, y, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        float x = event.getX();

        // Touches outside the strip return false so the list handles them.
        if (x < parent.getWidth() - getWidth()) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_UP:
                // Resetting on release lets the next press on the same letter fire again.
                touchingIndex = -1;
                parent.invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                final int oldTouchingIndex = touchingIndex;
                int averageHeight = letters.size() == 0 ? getHeight() : getHeight() / letters.size();
                // This inverts the layout: y 492 gives (492 - 252) / 100 = 2. Division truncates
                // toward zero, so up to one block above the strip still maps to index 0.
                touchingIndex = (int) (y - (SPACE_LENGTH / 2)) / averageHeight;

                if (oldTouchingIndex != touchingIndex) {
                    // An out-of-range index is kept but not reported, and the event is still
                    // consumed.
                    if (touchingIndex < 0 || touchingIndex >= letters.size()) {
                        break;
                    }
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters.get(touchingIndex));
                    }
                    parent.invalidate();
                }
                break;
            default:
                // Cancel and other actions leave touchingIndex as it was.
                return false;
        }

        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
