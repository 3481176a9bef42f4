/*
 * An EditText that caps its content at a maximum length and paints a character counter in its
 * bottom-right corner. Attributes from the LiveEditText styleable set the cap, whether the counter
 * shows, its margin and its text size. A TextWatcher records each insertion, updates curLength
 * after every edit and trims any excess. onDraw then paints "curLength / maxLength" plus a unit
 * suffix using liveTextPaint.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class LiveEditText extends EditText {

  private static final int DEFAULT_MAX_LENGTH = 80;
  private static final int DEFAULT_LIVE_TEXT_SIZE = 14;
  private static final float DEFAULT_LIVE_MARGIN = 10f;

  public Paint liveTextPaint;

  public int curLength;

  public int maxLength;

  public boolean drawLiveText;

  private float liveMargin;

  private float textSize;

  public LiveEditText(Context context) {
    this(context, null);
  }

  public LiveEditText(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public LiveEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveEditText, defStyleAttr, 0);
    maxLength = a.getInt(R.styleable.LiveEditText_maxLength, DEFAULT_MAX_LENGTH);
    drawLiveText = a.getBoolean(R.styleable.LiveEditText_drawLiveText, true);
    // Unlike the text size default below, this fallback of 10 is passed as pixels, with no dp
    // conversion.
    liveMargin = a.getDimension(R.styleable.LiveEditText_liveTextMargin, DEFAULT_LIVE_MARGIN);
    textSize = a.getDimension(R.styleable.LiveEditText_liveTextSize,
        ScreenUtil2.dpToPx(DEFAULT_LIVE_TEXT_SIZE));
    a.recycle();

    liveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    liveTextPaint.setColor(getContext().getResources().getColor(R.color.color_b));
    liveTextPaint.setTextSize(textSize);

    // onTextChanged records where the inserted range starts and how long it is, so that
    // afterTextChanged can remove the overflow from that range.
    addTextChangedListener(new TextWatcher() {
      private int start;
      private int count;
      private String changedText;

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
        // Holds only the newly inserted characters, so its length equals count.
        changedText = s.toString().substring(this.start, this.start + this.count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        curLength = s.toString().length();
        // Example: with maxLength 80 and 78 characters, pasting 5 at start 78 gives curLength 83
        // and sub 3, so delete(80, 83) drops the last three pasted characters. That delete fires
        // this watcher again with 80 characters, which takes the else branch and redraws.
        if (curLength > maxLength) {
          int sub = curLength - maxLength;
          s.delete(this.start + changedText.length() - sub, this.start + this.count);
        } else {
          invalidate();
        }
      }
    });
  }

  public void setDrawLiveText(boolean drawLiveText) {
    this.drawLiveText = drawLiveText;
    invalidate();
  }

  public void setMaxLength(int maxLength) {
    // Clearing first means old content can never exceed a smaller new cap; the watcher sees empty
    // text and sets curLength to 0.
    setText("");
    this.maxLength = maxLength;
    requestLayout();
  }

  protected float getLiveIndicatorX(String liveIndicatorText) {
    Rect bounds = new Rect();
    liveTextPaint.getTextBounds(liveIndicatorText, 0, liveIndicatorText.length(), bounds);
    // Right-aligns the counter by subtracting the text's measured right edge and the margin from
    // the view width.
    return getWidth() - bounds.right - liveMargin;
  }

  protected float getLiveIndicatorY(String liveIndicatorText) {
    Rect bounds = new Rect();
    liveTextPaint.getTextBounds(liveIndicatorText, 0, liveIndicatorText.length(), bounds);
    // Puts the baseline so the bottom of the glyphs sits liveMargin above the view's bottom edge.
    return getHeight() - bounds.bottom - liveMargin;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (drawLiveText) {
      // Built on every draw, so it shows the latest curLength set by the watcher.
      String liveIndicatorText = curLength + " / " + maxLength + "个字";
      float liveIndicatorTextX = getLiveIndicatorX(liveIndicatorText);
      float liveIndicatorTextY = getLiveIndicatorY(liveIndicatorText);

      canvas.drawText(liveIndicatorText,
          liveIndicatorTextX,
          liveIndicatorTextY,
          liveTextPaint);
    }
  }
}
