/*
 * Draws a vertical column of strings with one highlighted entry and turns touches into entry
 * selections. setLetters stores the entries and sets the view height, and onDraw spaces them
 * evenly over that height, highlighting selectIndex. A touch maps its Y position to an index,
 * updates selectIndex and notifies the listener, and the end of a touch sends a finish callback.
 * onUpdateSideBar changes the highlight from code without notifying anyone. Nothing is drawn until
 * both sizes and both colours are set away from their defaults.
 */
package me.ele.im.limoo.activity.member.sidebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class SideBarView extends View {

    public static final String UP_ARROW = "\u2191";

    /**
     * Kept from the latest onDraw so paintText has a canvas to draw on.
     */
    private Canvas canvas;

    private final Paint paint = new Paint();

    /**
     * Index into letterArray of the highlighted entry; starts on the first one.
     */
    private int selectIndex = 0;

    private String[] letterArray;

    private String[] defaultArray = new String[]{UP_ARROW, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * A size of 0 or a colour of -1 means unset; paintText draws nothing while any of the four
     * still holds it.
     */
    private float textSizeNormal = 0;

    private int textColorNormal = -1;

    private float textSizeChoose = 0;

    private int textColorChoose = -1;

    private OnSideBarChangedListener onSideBarChangedListener;

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setLetters(List<String> letterList, float height) {
        if (letterList == null || letterList.size() == 0) {
            return;
        }
        // Needs layout params already present, which holds once the view is inflated into a
        // parent; the height is truncated to whole pixels.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) height;
        setLayoutParams(params);
        // Copies the list into a new array, so later changes to the list do not reach the strip.
        letterArray = letterList.toArray(new String[letterList.size()]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            this.canvas = canvas;
            paintText();
        }
    }

    private boolean isEmptyLetter() {
        return letterArray == null || letterArray.length == 0;
    }

    public void paintText() {
        if (0 == textSizeNormal || -1 == textColorNormal || 0 == textSizeChoose || -1 == textColorChoose) {
            return;
        }
        if (isEmptyLetter()) {
            return;
        }
        int length = letterArray.length;
        // Integer row height: 1134 px over 27 entries gives 42, so entry i has its baseline at 42
        // * (i + 1), from 42 for the first entry to 1134 for the last.
        int xLetter = getHeight() / length;
        for (int i = 0; i < length; i++) {
            String letter = letterArray[i];
            if (i == selectIndex) {
                paint.setColor(textColorChoose);
                paint.setTextSize(textSizeChoose);
            } else {
                paint.setColor(textColorNormal);
                paint.setTextSize(textSizeNormal);
            }
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Centres each entry horizontally by its own measured width at the size just chosen.
            float xPosition = getWidth() / 2.0f - paint.measureText(letter) / 2;
            canvas.drawText(letter, xPosition,  xLetter * i + xLetter, paint);
            // Reset clears every setting, which is why colour, size, anti-aliasing and typeface
            // are set again for each entry.
            paint.reset();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!isEmptyLetter()) {
                    int sideBarSize = letterArray.length;
                    // Maps Y to a row by proportion: y = 500 on a 1134 px strip with 27 entries
                    // gives 500 / 1134 * 27 ≈ 11.9, so index 11. Positions past the bottom give an
                    // index of size or more and are ignored, while small negative offsets truncate
                    // to 0.
                    int c = (int) ((event.getY() / getHeight()) * sideBarSize);
                    // A down event always reports, even on the current entry. A move reports only
                    // when the row changes, so dragging within one row sends a single callback.
                    if (c >= 0 && c < sideBarSize && (event.getAction() != MotionEvent.ACTION_MOVE || c != selectIndex)) {
                        String letter = letterArray[c];
                        if (onSideBarChangedListener != null) {
                            onSideBarChangedListener.onSideBarSelected(letter);
                        }
                        selectIndex = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onSideBarChangedListener != null) {
                    onSideBarChangedListener.onSideBarSelectFinish();
                }
                break;
        }
        // Returning true consumes the whole gesture, so move and up events keep arriving here.
        return true;
    }

    public void onUpdateSideBar(String letter) {
        if (isEmptyLetter()) {
            return;
        }
        // Returns early when the requested entry is already highlighted.
        if (StringUtils.equals(letterArray[selectIndex], letter)) {
            return;
        }
        int length = letterArray.length;
        // Linear search for the first match; a string not in the array leaves the highlight
        // unchanged.
        for (int i = 0; i < length; i ++) {
            if (StringUtils.equals(letterArray[i], letter)) {
                if (selectIndex != i) {
                    selectIndex = i;
                    invalidate();
                }
                break;
            }
        }
    }


    public interface OnSideBarChangedListener {

        void onSideBarSelected(String s);

        void onSideBarSelectFinish();
    }

    public void setOnSideBarChangedListener(OnSideBarChangedListener onSideBarChangedListener) {
        this.onSideBarChangedListener = onSideBarChangedListener;
    }

    public void setTextSizeNormal(float textSizeNormal) {
        this.textSizeNormal = textSizeNormal;
    }

    public void setTextColorNormal(int textColorNormal) {
        this.textColorNormal = textColorNormal;
    }

    public void setTextSizeChoose(float textSizeChoose) {
        this.textSizeChoose = textSizeChoose;
    }

    public void setTextColorChoose(int textColorChoose) {
        this.textColorChoose = textColorChoose;
    }

}
