/*
 * A View that draws a filled rounded rectangle with an optional search icon at its left and a
 * one-line hint, cut with "..." when it is wider than the space left. Its width comes from
 * mRectWidth plus mSpan, not from the parent, while its height comes from the height spec. When
 * setContentList gets more than one hint while the view is attached, a Timer ticks every 4 seconds
 * on its own thread, advances mCurIndex and posts myRunnable through handler. That runnable
 * animates mAnimValue over one second, so the current hint slides up and the next rises from
 * below. getSearchContent reports the hint at mSelectIndex, and onDetachedFromWindow stops the
 * animator, the timer and any queued runnable.
 */
package me.ele.newretail.shop.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class RoundRectView extends View {
    private static transient IpChange $ipChange;
    /**
     * Set only by setContentList when it gets more than one hint and cleared by setRectText; while
     * true each draw also paints the following hint below the current one.
     */
    private boolean useAnim;
    //圆角 半径 px

    private float mRectRadius;
    //矩形宽度
    private float mRectWidth = 0;
    //矩形背景颜色
    private int mRectBgColor = 0;
    /**
     * Comes from the XML attribute; when it is null no icon is drawn and the text starts 8 dp from
     * the left edge.
     */
    private Drawable mSearchDrawable;
    /**
     * Scratch value reused within one draw, first for the current hint and then for the next one.
     */
    private String mComposeText;
    private float mTextSize = 12f;
    private int mTextColor = Color.BLACK;
    private TextPaint mTextPaint;
    private Paint mRectPaint;
    private RectF mRectF;
    /**
     * Stays true until setContentList accepts a list; while true, getSearchContent returns an
     * empty string.
     */
    private boolean useDefaultText = true;
    /**
     * After init it holds one entry, the nr_rectText attribute, which may be null; empty entries
     * are skipped when drawing, and setContentList stores the caller's list itself.
     */
    private List<String> mContentList;
    /**
     * Makes the first timer tick leave mCurIndex at 0, because index 0 has not yet scrolled out;
     * with three hints the ticks give mCurIndex 0,1,2,0 while mSelectIndex becomes 1,2,0,1.
     */
    private boolean isFirstAnim = true;
    /**
     * Index of the hint drawn at the centre before it slides up; it trails mSelectIndex by one
     * tick.
     */
    private int mCurIndex = 0;
    /**
     * Index of the hint that scrolls in on the latest tick, which is the one getSearchContent
     * returns.
     */
    private int mSelectIndex = 0;
    private Timer mTimer;
    private ValueAnimator mAnimator;
    private ContextHandler handler;
    /**
     * Measured during drawing, so it is 0 until the first draw; it fixes the animator's end value
     * when the animator is first built.
     */
    private int mTextHeight;
    /**
     * Pixel offset taken away from both text baselines; it stays at the animator's end value
     * between ticks.
     */
    private int mAnimValue = 0;
    /**
     * Extra width added to mRectWidth; setRectWidth resets it to 0.
     */
    private float mSpan;

    public RoundRectView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundRectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14834")) {
            change.ipc$dispatch("14834", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }
        // Reads style attributes with no default style resource; the array is recycled once all
        // values have been read.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.NRRoundRectView, defStyleAttr, 0);
        mRectRadius = a.getDimension(R.styleable.NRRoundRectView_nr_rectRadius, 0);
        // getDimension returns pixels, so a missing width means 10 px and a missing text size
        // means 12 px, not dp.
        mRectWidth = a.getDimension(R.styleable.NRRoundRectView_nr_rectWidth, 10);
        mRectBgColor = a.getColor(R.styleable.NRRoundRectView_nr_rectBgColor, 0);
        String mText = a.getString(R.styleable.NRRoundRectView_nr_rectText);
        mTextSize = a.getDimension(R.styleable.NRRoundRectView_nr_rectTextSize, 12);
        mTextColor = a.getColor(R.styleable.NRRoundRectView_nr_rectTextColor, Color.BLACK);
        mSearchDrawable = a.getDrawable(R.styleable.NRRoundRectView_nr_rectSearchIconSrc);
        a.recycle();
        mRectF = new RectF();
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(mRectBgColor);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        // The list is always null at this point in construction, so it starts with the attribute
        // text, null included.
        if (mContentList == null) {
            mContentList = new ArrayList<>();
            mContentList.add(mText);
        }
        // A Handler created here is bound to the thread that builds the view, which is where
        // myRunnable later runs.
        handler = new ContextHandler(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14856")) {
            change.ipc$dispatch("14856", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Lets View set its default size first, then replaces the width with the total rect width
        // truncated to whole pixels, so 120.7 becomes 120; the height is the spec's size whatever
        // its mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (int) (getTotalRectWidth());
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setContentList(List<String> contentList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14868")) {
            change.ipc$dispatch("14868", new Object[]{this, contentList});
            return;
        }
        // Calls with a null or empty list, or made before the view is attached, are dropped and
        // leave the current hint in place.
        if (contentList == null || contentList.size() <= 0 || !isAttachedToWindow()) {
            return;
        }
        useDefaultText = false;
        if (contentList.size() > 1) {
            useAnim = true;
            // startAnim only posts its work, so the timer is created after mContentList has been
            // assigned just below.
            startAnim();
        }
        mContentList = contentList;
    }

    private void startAnim() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14893")) {
            change.ipc$dispatch("14893", new Object[]{this});
            return;
        }
        // Posted to the view's queue; the null check inside stops a second call from adding a
        // second timer.
        post(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "14745")) {
                    change.ipc$dispatch("14745", new Object[]{this});
                    return;
                }
                if (mTimer != null) {
                    return;
                }
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14758")) {
                            change.ipc$dispatch("14758", new Object[]{this});
                            return;
                        }
                        updateIndex();
                        handler.post(myRunnable);
                    }
                }, 4000, 4000);
            }
        });
    }

    // Scrolls the current text up and the next one in from below
    private final Runnable myRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14914")) {
                change.ipc$dispatch("14914", new Object[]{this});
                return;
            }
            // Built once on the first tick: with a height of 40 px and a mTextHeight of 10 px it
            // runs from 0 to 30 over 1000 ms, and later size changes do not alter that range.
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofInt(0, getHeight() / 2 + mTextHeight);
                mAnimator.setDuration(1000);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14910")) {
                            change.ipc$dispatch("14910", new Object[]{this, valueAnimator});
                            return;
                        }
                        mAnimValue = (int) valueAnimator.getAnimatedValue();
                        invalidate();
                    }
                });
            } else if (mAnimator.isRunning()) {
                // A run still in progress is pushed to its end value before the restart below
                // begins again from 0.
                mAnimator.end();
                mAnimator.cancel();
            }
            // The selected index moves forward before the scroll starts, so it names the hint that
            // is rising into view.
            updateSelectIndex();
            mAnimator.start();
        }
    };

    private void updateSelectIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14901")) {
            change.ipc$dispatch("14901", new Object[]{this});
            return;
        }
        // Wraps around, so with three hints index 2 moves to 0; the methods here never leave
        // mContentList empty.
        mSelectIndex = (mSelectIndex + 1) % (mContentList.size());
    }

    private void updateIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14898")) {
            change.ipc$dispatch("14898", new Object[]{this});
            return;
        }
        if (isFirstAnim) {
            isFirstAnim = false;
            return;
        }
        // Runs on the Timer thread at the start of every tick after the first, moving the hint
        // that finished scrolling in to the current slot.
        mCurIndex = (mCurIndex + 1) % (mContentList.size());
    }

    private int getNextIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14819")) {
            return (Integer) change.ipc$dispatch("14819", new Object[]{this});
        }
        // With a single hint this returns 0, the same text as the current one.
        return (mCurIndex + 1) % (mContentList.size());
    }

    private void drawRect(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14797")) {
            change.ipc$dispatch("14797", new Object[]{this, canvas});
            return;
        }
        //边框矩形区域
        mRectF.left = 0;
        mRectF.top = 0;
        // Covers the whole measured view, so the rounded rectangle is as wide as
        // getTotalRectWidth.
        mRectF.right = getMeasuredWidth();
        mRectF.bottom = getMeasuredHeight();
        canvas.drawRoundRect(mRectF, mRectRadius, mRectRadius, mRectPaint);
    }

    private void drawIconAndText(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14789")) {
            change.ipc$dispatch("14789", new Object[]{this, canvas});
            return;
        }
        int iconLeft = 0;
        int iconWidth = 0;
        if (mSearchDrawable != null) {
            int iconHeight = mSearchDrawable.getIntrinsicHeight();
            iconWidth = mSearchDrawable.getIntrinsicWidth();
            // The icon sits 12 dp from the left and is centred vertically by its intrinsic height.
            iconLeft = ScreenUtil2.dpToPx(12);
            int top = (getHeight() - iconHeight) / 2;
            int left = iconLeft;
            mSearchDrawable.setBounds(left, top, left + iconWidth, top + iconHeight);
            mSearchDrawable.draw(canvas);
        }
        // An index out of range or an empty hint stops drawing after the icon, so no text appears.
        if (mCurIndex >= mContentList.size() || mCurIndex < 0 || TextUtils.isEmpty(mContentList.get(mCurIndex))) {
            return;
        }

        String html = mContentList.get(mCurIndex);
        int drawTextPadding = ScreenUtil2.dpToPx(8);
        // For example, a 48 px icon, a 36 px margin and a 24 px padding put the text at x = 108.
        int textLeft = iconWidth + iconLeft + drawTextPadding;
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(html, 0, html.length(), bounds);
        // Centres the glyph box on the view: a height of 60 with bounds top -30 and bottom 6 gives
        // a baseline of 30 + 12 = 42.
        int textTop = getHeight() / 2 - (bounds.top + bounds.bottom) / 2;
        int textWidth = bounds.right - bounds.left;
        // With those same bounds this gives (18 + 30) / 2 = 24 px.
        mTextHeight = (bounds.bottom * 3 - bounds.top) / 2;
        // The icon margin is taken off twice, once on the left and once as matching room on the
        // right, along with the padding.
        float availableWidth = getTotalRectWidth() - iconWidth - 2 * iconLeft - drawTextPadding;
        try {
            if (availableWidth < textWidth) {
                // Keeps as many characters as fit on one line with "..." added; if the substring
                // call fails, the catch draws the full hint.
                mComposeText = html.substring(0, getLineMaxNumber(html + "...", mTextPaint, availableWidth)) + "...";
            } else {
                mComposeText = html;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mComposeText = html;
        }
        // As mAnimValue grows, the current hint moves up out of the rectangle.
        canvas.drawText(mComposeText, textLeft, textTop - mAnimValue, mTextPaint);
        if (useAnim) {
            int nextIndex = getNextIndex();
            String nextContent = mContentList.get(nextIndex);
            Rect nextBounds = new Rect();
            mTextPaint.getTextBounds(nextContent, 0, nextContent.length(), nextBounds);
            int nextTextWidth = nextBounds.right - nextBounds.left;
            // Cut in the same way as the current hint, but without the try block.
            if (availableWidth < nextTextWidth) {
                mComposeText = nextContent.substring(0, getLineMaxNumber(nextContent + "...", mTextPaint, availableWidth)) + "...";
            } else {
                mComposeText = nextContent;
            }
            // The next text starts below the view and reaches the centre when the animation ends
            int animTextTop = getHeight() + (bounds.bottom - bounds.top);
            // A height of 60 with a text box 36 px tall starts the next hint's baseline at 96 px,
            // below the view.
            canvas.drawText(mComposeText, textLeft, animTextTop - mAnimValue, mTextPaint);
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14850")) {
            change.ipc$dispatch("14850", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // The rectangle is drawn first so that the icon and text are painted on top of it.
        drawRect(canvas);
        drawIconAndText(canvas);
    }

    private float getTotalRectWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14828")) {
            return (Float) change.ipc$dispatch("14828", new Object[]{this});
        }
        return mRectWidth + mSpan;
    }

    public void setRectWidth(float rectWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14887")) {
            change.ipc$dispatch("14887", new Object[]{this, rectWidth});
            return;
        }
        // A new width clears any span, and layout runs again only if the total width really
        // changes.
        float preTotalWidth = getTotalRectWidth();
        mRectWidth = rectWidth;
        mSpan = 0;
        tryRequestLayout(preTotalWidth);
    }

    public void setRectWidthSpan(float span) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14890")) {
            change.ipc$dispatch("14890", new Object[]{this, span});
            return;
        }
        float preTotalWidth = getTotalRectWidth();
        mSpan = span;
        tryRequestLayout(preTotalWidth);
    }

    public void setRectBgColor(int rectBgColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14873")) {
            change.ipc$dispatch("14873", new Object[]{this, rectBgColor});
            return;
        }
        mRectBgColor = rectBgColor;
        if (mRectPaint != null) {
            mRectPaint.setColor(mRectBgColor);
        }
        // Triggers a new layout pass even though only the colour changed.
        requestLayout();
    }

    public void setRectText(String rectText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14877")) {
            change.ipc$dispatch("14877", new Object[]{this, rectText});
            return;
        }
        // An empty text is ignored and the current hints stay.
        if (TextUtils.isEmpty(rectText)) {
            return;
        }
        if (mContentList == null) {
            mContentList = new ArrayList<>();
            mContentList.add(rectText);
        } else {
            // Clears the list that is already stored, which may be the caller's own list passed to
            // setContentList.
            mContentList.clear();
            mContentList.add(rectText);
        }
        // A running timer keeps ticking, but with one entry both indexes wrap to 0 and only this
        // text is drawn.
        useAnim = false;
        mAnimValue = 0;
        requestLayout();
    }

    public void setRectTextSize(float rectTextSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14883")) {
            change.ipc$dispatch("14883", new Object[]{this, rectTextSize});
            return;
        }
        // The argument is treated as dp and passed through ScreenUtil2.dpToPx, while the XML text
        // size was read straight in pixels.
        float textSize = ScreenUtil2.dpToPx(rectTextSize);
        if (mTextPaint != null) {
            mTextPaint.setTextSize(textSize);
        }
        mTextSize = textSize;
        requestLayout();
    }

    private void tryRequestLayout(float preTotalWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14896")) {
            change.ipc$dispatch("14896", new Object[]{this, preTotalWidth});
            return;
        }
        // The small tolerance stops a new layout pass when float arithmetic gives the same width.
        boolean needRequestLayout = Math.abs(preTotalWidth - getTotalRectWidth()) > 0.00001D;
        if (needRequestLayout) {
            requestLayout();
        }
    }

    /**
     * Lays the text out in one StaticLayout as wide as the truncated width and returns where the
     * first line ends, which is the number of characters that fit; an error yields 0, which leaves
     * only "..." in the caller.
     */
    private int getLineMaxNumber(String textStr, TextPaint textPaint, float textWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14800")) {
            return (Integer) change.ipc$dispatch("14800", new Object[]{this, textStr, textPaint, textWidth});
        }
        if (textStr == null || "".equals(textStr)) {
            return 0;
        }
        int number = 0;
        String current = textStr;
        try {
            StaticLayout staticLayout = new StaticLayout(
                    current, textPaint,
                    (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0F, false);
            number = staticLayout.getLineEnd(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    public String getSearchContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14823")) {
            return (String) change.ipc$dispatch("14823", new Object[]{this});
        }
        if (!useDefaultText) {
            // Returns the hint that scrolled in on the latest tick, or the single supplied hint
            // before any tick.
            return mContentList.get(mSelectIndex);
        } else {
            return "";
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14841")) {
            change.ipc$dispatch("14841", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (mAnimator != null && mAnimator.isRunning()) {
            // The animator is pushed to its end value and then cancelled, so no further updates
            // call invalidate.
            mAnimator.end();
            mAnimator.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            // Setting the timer to null lets a later startAnim create a new one.
            mTimer = null;
        }
        if (handler != null) {
            // Removes a tick's runnable that was queued before the timer stopped.
            handler.removeCallbacks(myRunnable);
        }
    }

    /**
     * Holds the context only through a weak reference and adds no message handling; it is used
     * only to post myRunnable.
     */
    private static class ContextHandler extends Handler {
        private final WeakReference<Context> context;

        private ContextHandler(Context context) {
            this.context = new WeakReference<>(context);
        }
    }
}
