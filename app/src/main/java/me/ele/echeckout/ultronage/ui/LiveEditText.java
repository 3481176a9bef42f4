/*
 * Extends an edit text with a character counter drawn in its bottom-right corner and an optional
 * clickable image drawn near the bottom-left. Styled attributes set the length limit, the counter
 * margin and the counter text size. A text watcher records each change and, once the text exceeds
 * the limit, deletes the overflow from the latest insertion; otherwise it redraws. onDraw paints
 * the counter and then the image, which sits below the text layout for up to three lines and just
 * above the counter beyond that. onTouchEvent tests each ACTION_UP against a box built from the
 * same scale and margin, and calls the image listener on a hit.
 */
package me.ele.echeckout.ultronage.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Range;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ScreenUtil;

public class LiveEditText extends AppCompatEditText {

    /**
     * Used when the maxLength attribute is absent.
     */
    private static final int DEFAULT_MAX_LENGTH = 80;
    private static final int DEFAULT_LIVE_TEXT_SIZE = 14;
    /**
     * Taken as raw pixels, unlike the default text size, which goes through dpToPx.
     */
    private static final float DEFAULT_LIVE_MARGIN = 10;
    //最大文字长度
    private int maxLength;
    //是否绘制统计数值
    private boolean drawLiveText;
    //统计数值，实时更新
    private int curLength;
    private Paint liveTextPaint;
    private Paint mBottomImagePaint;
    //统计数值距离右边边界的距离
    private float liveMargin;
    private float textSize;
    private Matrix mBottomImageMatrix;
    /**
     * Applied to the image both when drawing and when hit-testing, so the drawn image and its
     * touch box grow together.
     */
    private float mScale = 1.5f;
    private Bitmap mBottomImage;
    private OnClickListener mBottomCompoundDrawableClickListener;
    private String mBottomBitmapUrl;


    public LiveEditText(Context context) {
        this(context, null);
    }

    public LiveEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LiveEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Through the two-argument constructor, defStyleAttr is editTextStyle, so a theme style
        // can also supply these attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LiveEditText, defStyleAttr, 0);
        maxLength = ta.getInt(R.styleable.LiveEditText_maxLength, DEFAULT_MAX_LENGTH);
        drawLiveText = ta.getBoolean(R.styleable.LiveEditText_drawLiveText, true);
        liveMargin = ta.getDimension(R.styleable.LiveEditText_liveTextMargin, DEFAULT_LIVE_MARGIN);
        textSize = ta.getDimension(R.styleable.LiveEditText_liveTextSize, ScreenUtil.dpToPx(DEFAULT_LIVE_TEXT_SIZE));
        ta.recycle();
        liveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        liveTextPaint.setColor(getResources().getColor(R.color.color_b));
        liveTextPaint.setTextSize(textSize);
        mBottomImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;
            // These fields carry the latest change from onTextChanged to afterTextChanged, which
            // needs to know where the new text starts and how long it is.
            private int changeStart;
            private int changeCount;
            private String changedText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "41917")) {
                    $ipChange.ipc$dispatch("41917", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                    return;
                }
                this.changeStart = start;
                this.changeCount = count;
                // changedText is the newly inserted text, so its length equals count.
                this.changedText = s.toString().substring(changeStart, changeStart + changeCount);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "41907")) {
                    $ipChange.ipc$dispatch("41907", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AndroidInstantRuntime.support($ipChange, "41896")) {
                    $ipChange.ipc$dispatch("41896", new Object[]{this, s});
                    return;
                }
                // Counts UTF-16 chars, so a character outside the BMP counts as two.
                curLength = s.toString().length();
                if (curLength > maxLength) {
                    // 超出最大长度时删除本次输入中多出的部分
                    int more = curLength - maxLength;
                    // Example: with limit 80, text length 78 and 5 chars pasted at 10, curLength
                    // is 83 and more is 3, so chars 12 to 15 go and the first 2 pasted chars stay.
                    // The delete re-enters this watcher, which now sees 80 and redraws.
                    s.delete(changeStart + changedText.length() - more, changeStart + changeCount);
                } else {
                    // Redraws the counter for any in-limit change, including the pass that follows
                    // a trim.
                    invalidate();
                }
            }
        });
    }

    /**
     * 设置底部图片及其点击监听
     */
    public void setBottomCompoundDrawableClickListener(Bitmap image, OnClickListener compoundDrawableClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "41860")) {
            $ipChange.ipc$dispatch("41860", new Object[]{this, image, compoundDrawableClickListener});
            return;
        }
        this.mBottomCompoundDrawableClickListener = compoundDrawableClickListener;
        // onDraw shows the image only when mBottomImageMatrix is also set, and that matrix is
        // created only in the load callback of the URL overload.
        mBottomImage = image;
    }

    /**
     * 设置底部图片地址及其点击监听
     */
    public void setBottomCompoundDrawableClickListener(String image, OnClickListener compoundDrawableClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "41866")) {
            $ipChange.ipc$dispatch("41866", new Object[]{this, image, compoundDrawableClickListener});
            return;
        }
        this.mBottomCompoundDrawableClickListener = compoundDrawableClickListener;
        this.mBottomBitmapUrl = image;
        // Loads asynchronously, and the bitmap and its scale matrix are set only when onSuccess
        // runs.
        EleImageLoader.load(image).listener(new ImageLoadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                if (AndroidInstantRuntime.support($ipChange, "41889")) {
                    $ipChange.ipc$dispatch("41889", new Object[]{this, bitmapDrawable});
                    return;
                }
                LiveEditText.this.mBottomImage = bitmapDrawable.getBitmap();
                if (mBottomImage != null) {
                    mBottomImageMatrix = new Matrix();
                    mBottomImageMatrix.setScale(mScale, mScale);
                }
            }
        }).fetch();
    }

    public void setDrawLiveText(boolean drawLiveText) {
        if (AndroidInstantRuntime.support($ipChange, "41872")) {
            $ipChange.ipc$dispatch("41872", new Object[]{this, Boolean.valueOf(drawLiveText)});
            return;
        }
        this.drawLiveText = drawLiveText;
        invalidate();
    }

    public void setMaxLength(int maxLength) {
        if (AndroidInstantRuntime.support($ipChange, "41878")) {
            $ipChange.ipc$dispatch("41878", new Object[]{this, Integer.valueOf(maxLength)});
            return;
        }
        // Clearing first sends the text through the watcher at length 0, so the old text is never
        // measured against the new limit.
        this.setText("");
        this.maxLength = maxLength;
        requestLayout();
    }

    protected float getLiveIndicatorX(String str) {
        if (AndroidInstantRuntime.support($ipChange, "41837")) {
            return ((Float) $ipChange.ipc$dispatch("41837", new Object[]{this, str})).floatValue();
        }
        Rect bounds = new Rect();
        liveTextPaint.getTextBounds(str, 0, str.length(), bounds);
        // Puts the right edge of the text liveMargin in from the right edge of the view.
        return getWidth() - bounds.right - liveMargin;
    }

    protected float getLiveIndicatorY(String str) {
        if (AndroidInstantRuntime.support($ipChange, "41843")) {
            return ((Float) $ipChange.ipc$dispatch("41843", new Object[]{this, str})).floatValue();
        }
        Rect bounds = new Rect();
        liveTextPaint.getTextBounds(str, 0, str.length(), bounds);
        // Adding getScrollY keeps the counter at the bottom of the visible area while the content
        // scrolls. Example: height 300, scroll 120, bounds.bottom 3 and margin 10 give baseline
        // 407, which is 13 px above the visible bottom.
        return getHeight() + getScrollY() - bounds.bottom - liveMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "41846")) {
            $ipChange.ipc$dispatch("41846", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // sth stays 0 when the counter is off, and the many-lines branch below then uses 0 as its
        // base.
        float sth = 0f;
        if (drawLiveText) {
            String curLenStr = curLength + " / " + maxLength + "字";
            sth = getLiveIndicatorY(curLenStr);
            canvas.drawText(curLenStr, getLiveIndicatorX(curLenStr), sth, liveTextPaint);
        }
        if (mBottomImage != null && mBottomImageMatrix != null) {
            mBottomImageMatrix.reset();
            mBottomImageMatrix.setScale(mScale, mScale);
            // Beyond three lines the image is pinned relative to the counter baseline; otherwise
            // it follows the text layout, two margins below it.
            if (getLineCount() > 3) {
                mBottomImageMatrix.postTranslate(liveMargin, sth - 20);
            } else {
                mBottomImageMatrix.postTranslate(liveMargin, getLayout().getHeight() + liveMargin * 2);
            }
            canvas.drawBitmap(mBottomImage, mBottomImageMatrix, mBottomImagePaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41852")) {
            return ((Boolean) $ipChange.ipc$dispatch("41852", new Object[]{this, event})).booleanValue();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mBottomImage != null && mBottomCompoundDrawableClickListener != null) {
            // The box starts at the left edge and is wider than the drawn image. Example: a 20 px
            // bitmap with margin 10 gives 0 to 70; android.util.Range includes both ends.
            Range<Float> xRange = new Range<>(0f, mBottomImage.getWidth() * mScale + liveMargin * 4);
            Range<Float> yRange = null;
            if (getLineCount() > 3) {
                // Beyond three lines the hit area is the bottom 50 px of the view, in view
                // coordinates like event.getY.
                yRange = new Range<Float>((float) (getHeight() - 50), (float) getHeight());
            } else {
                yRange = new Range<Float>((float) (getLayout().getHeight() + liveMargin), (float) (getLayout().getHeight() + liveMargin * 3 + mBottomImage.getHeight() * mScale));
            }
            if (xRange.contains(event.getX()) && yRange.contains(event.getY())) {
                mBottomCompoundDrawableClickListener.onClick(this);
                return true;
            }
        }
        // Other actions and misses go to normal edit-text handling, such as cursor placement and
        // focus.
        return super.onTouchEvent(event);
    }


    /**
     * Each method first asks AndroidInstantRuntime.support whether $ipChange takes the call; if
     * so, ipc$dispatch runs it and returns its result, and the method body is skipped.
     */
    private static transient IpChange $ipChange;
}
