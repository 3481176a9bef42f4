/*
 * Draws a filled circle in a chosen color, with an optional line of text centered over it. The
 * constructors chain into init, which builds both paints once. setColor updates the background
 * paint in place and setText stores the string. onDraw reads both on every pass and draws the
 * circle first, so the text lands on top.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.CheckUtils;
import me.ele.base.utils.DpUtils;

public class RoundView extends View {
   public String text;
   public Paint bgPaint;
   public Paint textPaint;
   /**
    * Background fill color. It is 0 (fully transparent) when init copies it into bgPaint, so
    * nothing visible is painted until setColor is called.
    */
   public int color;

   public RoundView(Context context) {
      this(context, (AttributeSet)null);
   }

   public RoundView(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }

   public void setColor(int color) {
      // If InstantFixClassMap holds a replacement for this method id, the call is forwarded to it
      // instead of running the body below.
      IncrementalChange change = InstantFixClassMap.get(1839, 9557);
      if(change != null) {
         change._access$dispatch(9557, this, new Integer(color));
      } else {
         this.color = color;
         // onDraw paints with bgPaint rather than this field, so the paint must be updated here
         // too.
         this.bgPaint.setColor(color);
      }
   }

   public void setText(String text) {
      IncrementalChange change = InstantFixClassMap.get(1839, 9558);
      if(change != null) {
         change._access$dispatch(9558, this, text);
      } else {
         this.text = text;
      }
   }

   private void init() {
      IncrementalChange change = InstantFixClassMap.get(1839, 9559);
      if(change != null) {
         change._access$dispatch(9559, this);
      } else {
         this.bgPaint = new Paint();
         this.bgPaint.setColor(this.color);
         this.bgPaint.setStyle(Paint.Style.FILL);
         this.bgPaint.setAntiAlias(true);
         this.textPaint = new Paint();
         this.textPaint.setColor(Color.parseColor("#333333"));
         this.textPaint.setTextSize((float)DpUtils.sp(12.0F));
         this.textPaint.setTextAlign(Paint.Align.CENTER);
         this.textPaint.setAntiAlias(true);
      }
   }

   @Override
   public void onDraw(Canvas canvas) {
      IncrementalChange change = InstantFixClassMap.get(1839, 9560);
      if(change != null) {
         change._access$dispatch(9560, this, canvas);
      } else {
         super.onDraw(canvas);
         this.drawCircle(canvas);
         if(CheckUtils.isNotEmpty(this.text)) {
            // Baseline chosen so the text is vertically centered in the view
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // Example: a height of 40 with font top -11 and bottom 3 gives a baseline of (40 + 11
            // - 3) / 2 = 24, and the glyph box midpoint 24 + (-11 + 3) / 2 = 20 is the view's
            // center. The x value is half the width because textPaint aligns text to the center.
            canvas.drawText(this.text, (float)(this.getWidth() / 2), ((float)this.getHeight() - fontMetrics.top - fontMetrics.bottom) / 2.0F, this.textPaint);
         }

      }
   }

   private void drawCircle(Canvas canvas) {
      IncrementalChange change = InstantFixClassMap.get(1839, 9561);
      if(change != null) {
         change._access$dispatch(9561, this, canvas);
      } else {
         // The radius and the center both come from half the measured height, so the circle
         // touches the top, bottom and left edges. The width is never consulted.
         int r = this.getMeasuredHeight() / 2;
         canvas.drawCircle((float)r, (float)r, (float)r, this.bgPaint);
      }
   }
}
