/*
 * Draws a movable tag: a rounded nine-patch pill holding the text, a circle marker at one end, and
 * a delete icon while editable. reLayout works out all geometry in view-local pixels from the text
 * width and the direction, onMeasure sizes the view from the same terms, and onDraw paints it
 * shifted by olPadding and scaled about the view centre. Touch handling tells taps from drags
 * using the system touch slop. A drag moves the view by setting its edges and, on release, stores
 * the position as a fraction of outerWidth/outerHeight. A tap on the marker flips the direction,
 * and other taps go to the listener.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPViewUtil;

import me.ele.R;

public class OnionLabel extends View {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM_OR_ROTATE = 2;
    public static final int MODE_DELETE = 3;
    public static final int MODE_OUT_FRAME = 4;
    /**
     * These three static values are set to 0 in the static block below, so every layout and
     * measure term that uses them drops out.
     */
    private static final float mLineWidth;
    private static final float mWhiteCircleRadius;
    private static final float mTwinkleMaxRadius;
    private final String TAG = "OnionLabel";


    /**
     * Length at which setLabelText cuts the displayed text; -1 turns cutting off, and the value is
     * shared by every instance.
     */
    public static int maxTagLen = -1;

    /*梨子标签九宫格*/
    private NinePatch eleTagUnselected;
    private NinePatch eleTagSelected;

    private Bitmap deleteBitmap;
    /**
     * Touch area of the delete icon in view-local pixels; reLayout sets it (or empties it), and
     * positionToMode tests touches against it.
     */
    private RectF deleteRect;
    private int lastX;
    private int lastY;

    static {
        mLineWidth = 0;
        mWhiteCircleRadius = 0;
        mTwinkleMaxRadius = 0;
    }

    /**
     * init overwrites this with 36 before any layout uses it.
     */
    private float mRoundRectRadius = 28;

    private RectF mRoundRectPos;
    private RectF mRoundRectPosOut;
    private float mTextsWidth;
    private float mTextHeight;
    private int mLayoutDirection;
    public float deleteTagHeight;
    public float olPadding = 4;
    /**
     * outerWidth and outerHeight are the pixel size that positions are divided by, giving
     * fractions in updatePos and getAdjustedPosX/Y; a zero value gives Infinity or NaN.
     */
    private int outerWidth = 800;
    private int outerHeight = 1066;

    private Paint mBackgroundPaint;
    private Paint mForegroundPaint;
    private Paint mForegroundStrokePaint;
    private Paint mTextPaint;

    /**
     * Geometry slots filled by reLayout: for the circles value1/value2 are the centre and value3
     * the radius, for the line the two end points, and for the text the x and the baseline y.
     */
    private Values vTwinkleCircle;
    private Values vWhiteCircle;
    private Values vLine;
    private Values vText;

    private boolean mEditable = true;
    private boolean mDragable = true;
    private int mCurrentMode = MODE_NONE;
    /**
     * Pointer id of the touch that may still be a tap; ACTION_MOVE sets it to -1 once the finger
     * passes the slop, and -1 then means a drag is in progress.
     */
    private int mActivePointerId;
    private ILabelListener listener; //monitor the movement on the view
    private int mIndex;
    private String mLabelText = "";
    private String mRealLabelText = "";
    private float mLabelPosX;
    private float mLabelPosY;
    private int mTouchSlop;
    private float mScaleFactor;

    private Rect rect;
    private boolean isGuideLabel;

    public OnionLabel(Context context, int fontSize, int outWidth, int outHeight) {
        super(context);
        // fontSize is in dp; if it converts to 0, init falls back to the paint's default text
        // size.
        mTextHeight = TPViewUtil.dip2px(getContext(), fontSize);
        outerWidth = outWidth;
        outerHeight = outHeight;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        init();
    }

    public void setOuterWidth(int width) {
        outerWidth = width;
    }

    public void setOuterHeight(int height) {
        outerHeight = height;
    }


    public String getLabelText() {
        return mLabelText;
    }

    public String getRealLabelText() {
        return mRealLabelText;
    }

    public void setLabelText(String content) {
        if (maxTagLen != -1 && content != null && content.length() > maxTagLen) {
            // Example with maxTagLen 5: "abcdefgh" is shown as "abcde...", while mRealLabelText
            // keeps the full text for onLabelClicked.
            mLabelText = content.substring(0, maxTagLen) + "...";
        } else {
            mLabelText = content;
        }
        mRealLabelText = content;
        // requestLayout leads to onMeasure, which measures the new text, and to onLayout, which
        // places it through reLayout.
        requestLayout();
    }

    public void setLabelDirection(String direction) {
        // Any value other than "right", including "left", gives LEFT; direction must not be null.
        if (direction.equals("right")) {
            mLayoutDirection = RIGHT;
        } else {
            mLayoutDirection = LEFT;
        }
        requestLayout();
    }

    public void setGuideLabel(boolean guideLabel) {
        isGuideLabel = guideLabel;
    }

    public String getDirection() {
        return mLayoutDirection == RIGHT ? "right" : "left";
    }

    public void setScale(float scaleFactor) {
        mScaleFactor = scaleFactor;
        invalidate();
    }

    public int getIndex() {
        return mIndex;
    }


    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public float getLabelPosX() {
        return mLabelPosX;
    }

    /**
     * 拿到调整过后的圈圈的x坐标
     */
    public float getAdjustedPosX() {
        // Converts the marker centre offset into the same fractional units as mLabelPosX. Example
        // in LEFT layout with text width 100: value1 = 100 + 72 = 172, and 172 * 2 / 800 = 0.43 is
        // added.
        return mLabelPosX + (0 + vTwinkleCircle.value1 * 2) / outerWidth;
    }


    /**
     * 拿到调整后的圈圈的y坐标
     */
    public float getAdjustedPosY() {
        return mLabelPosY + (0 + vTwinkleCircle.value2 * 2) / outerHeight;
    }

    public void setLabelPosX(float mLabelPosX) {
        this.mLabelPosX = mLabelPosX;
    }

    public float getLabelPosY() {
        return mLabelPosY;
    }

    public void setLabelPosY(float mLabelPosY) {
        this.mLabelPosY = mLabelPosY;
    }

    public void setListener(ILabelListener listener) {
        this.listener = listener;
    }

    /**
     * Called once from the constructor. It creates the paints, decodes the nine-patch and delete
     * bitmaps, and sets deleteTagHeight, which onMeasure and reLayout both need.
     */
    private void init() {
        mRoundRectRadius = 36;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xffffffff);

        if (mTextHeight == 0) {
            mTextHeight = mTextPaint.getTextSize();
        } else {
            mTextPaint.setTextSize(mTextHeight);
        }

        if (!mLabelText.isEmpty()) {
            mTextsWidth = mTextPaint.measureText(mLabelText);
        } else {
            mTextsWidth = 0;
        }

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(0xd94d4d4d);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mForegroundPaint.setColor(0xffffffff);
        mForegroundPaint.setStyle(Paint.Style.FILL);

        mForegroundStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mForegroundStrokePaint.setColor(0xffffffff);
        mForegroundStrokePaint.setStyle(Paint.Style.STROKE);
        mForegroundStrokePaint.setStrokeWidth(2.0f);

        mRoundRectPos = new RectF(0, 0, 0, 0);
        mRoundRectPosOut = new RectF(0, 0, 0, 0);
        deleteRect = new RectF(0f, 0f, 0f, 0f);

        vTwinkleCircle = new Values();
        vWhiteCircle = new Values();
        vLine = new Values();
        vText = new Values();

        mLayoutDirection = LEFT;

        mScaleFactor = 1;

        Bitmap bm0 = BitmapFactory.decodeResource(getResources(), R.drawable.ele_tag_unselect);
        Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.ele_tag_select);
        // The decoded bitmaps must carry nine-patch chunks for these to stretch around the text.
        eleTagUnselected = new NinePatch(bm0,bm0.getNinePatchChunk(),null);
        eleTagSelected = new NinePatch(bm1,bm1.getNinePatchChunk(),null);

        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ele_tag_delete);
        deleteTagHeight = dip2px(getContext(),11);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = parentWidth;
        int heightSize = parentHeight;

        float textWidth = 0;
        if (!mLabelText.isEmpty()) {
            textWidth = mTextPaint.measureText(mLabelText);
            mTextsWidth = mTextPaint.measureText(mLabelText);
        } else {
            mTextsWidth = 0;
        }
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // The height ignores the text and reserves the pill height, padding on both sides and
            // the delete icon. Example with deleteTagHeight 22 px: 0 + 72 + 8 + 22 = 102; the
            // width adds the text, so 100 px of text gives 202.
            heightSize = (int) (2 * mTwinkleMaxRadius + mRoundRectRadius*2 +olPadding*2+deleteTagHeight);
            float vWidth = (2 * mTwinkleMaxRadius + mRoundRectRadius * 2 + textWidth+olPadding*2+deleteTagHeight);
            widthSize = (int) vWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            float vWidth = (2 * mTwinkleMaxRadius + mRoundRectRadius * 2 + textWidth +olPadding*2+deleteTagHeight);
            widthSize = (int) vWidth;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = (int) (2 * mTwinkleMaxRadius + mRoundRectRadius*2+olPadding*2+deleteTagHeight);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is rebuilt on every layout, so text, direction or editable changes take effect
        // after requestLayout.
        reLayout(mLayoutDirection);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // Scaling about the centre keeps the scaled label inside the same view bounds; restore()
        // below undoes it.
        canvas.scale(mScaleFactor, mScaleFactor, getWidth() / 2, getHeight() / 2 );
        canvas.drawCircle(vTwinkleCircle.value1+olPadding, vTwinkleCircle.value2+olPadding, vTwinkleCircle.value3, mBackgroundPaint);
        canvas.drawCircle(vWhiteCircle.value1+olPadding, vWhiteCircle.value2+olPadding, vWhiteCircle.value3, mForegroundPaint);

        // Only the editable state shows the selected pill and the delete icon; deleteRect is also
        // what makes the icon hit-testable.
        if(mEditable){
            eleTagSelected.draw(canvas,mRoundRectPos);
            canvas.drawBitmap(deleteBitmap,null,deleteRect,null);
        }else{
            eleTagUnselected.draw(canvas,mRoundRectPos);
        }
        canvas.drawText(mLabelText, vText.value1+olPadding, vText.value2+olPadding, mTextPaint);

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-draggable label still returns true, so it takes the whole gesture and nothing
        // reaches the listener.
        if (!mDragable) {
            super.onTouchEvent(event);
            return true;
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops the parent from taking over the gesture, so moves keep coming to this
                    // view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mActivePointerId = event.getPointerId(0);
                final int x = (int) event.getX(0);
                final int y = (int) event.getY(0);
                lastX = x;
                lastY = y;

                // This must run before the listener calls: it may switch the label to editable,
                // and it decides between delete and focus.
                positionToMode(event.getX(), event.getY());
                if (listener != null) {
                    if (mCurrentMode == MODE_DELETE) {
                        listener.onLabelDeleteClick(mIndex);
                    } else {
                        listener.onLabelGetFocus(mIndex);
                    }

                }

                break;
            case MotionEvent.ACTION_MOVE:
                final int xx = (int) event.getX(0);
                final int yy = (int) event.getY(0);
                // Until the first move past the slop, small jitters are ignored. Example with slop
                // 16: a move of (10, 10) is about 14.1 px away and is dropped.
                if (mActivePointerId != -1) {
                    double distance = Math.sqrt(Math.pow(xx - lastX, 2) + Math.pow(yy - lastY, 2));
                    if (distance <= mTouchSlop) {
                        break;
                    }
                }

                mActivePointerId = -1;
                if (listener != null) {
                    listener.onLabelMove(this, xx, yy);
                }
                // lastX/lastY are left as they are on purpose: after the view moves by the offset,
                // the finger is back near the same view-local point, so each offset is measured
                // from the original press.
                dragView(xx - lastX, yy - lastY); //移动梨子标签
                break;
            case MotionEvent.ACTION_UP:
                // Still a tap: the pointer never passed the slop.
                if (-1 != mActivePointerId) { //视为校点击
                    int clickPointerIndex = event.findPointerIndex(mActivePointerId);
                    float x1 = event.getX(clickPointerIndex);
                    float y1 = event.getY(clickPointerIndex);
                    // A tap within the marker's x band flips the label to the other side; any
                    // other tap reports the click, with an empty text for a guide label.
                    if (hitTest(x1, y1)) {
                        changeLabelOrientation();
                        updatePos();
                    } else if (listener != null) {
                        listener.onLabelClicked(getIndex(), isGuideLabel ? "" : getRealLabelText());
                    }
                } else {
                    // A drag has ended, so the final view position is turned into fractional
                    // coordinates before the listener sees the release.
                    updatePos();
                    //本次移动标签的操作触发标签回调
                    if(listener != null){
                        listener.onLabelMoveRelease(this);
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The first touch on a label that is not editable only makes it editable (MODE_NONE). The
     * delete area counts only while editable, and any other touch on an editable label starts a
     * drag.
     */
    public int positionToMode(float x, float y) {
        Log.i(TAG, "xx" + x + "yy" + y);
        if (deleteRect.contains(x, y) && mEditable ) {
            mCurrentMode = MODE_DELETE;
            return MODE_DELETE;
        }

        //第一次点击变为编辑状态，再次点击才可以移动
        if(!mEditable){
            setEditable(true);
            mCurrentMode = MODE_NONE;
            return MODE_NONE;
        }

            mCurrentMode = MODE_DRAG;
            return MODE_DRAG;


    }

    public void setEditable(boolean editable) {
        // requestLayout makes reLayout set or empty deleteRect for the new state.
        mEditable = editable;
        requestLayout();
    }

    public boolean getEditable() {
        return mEditable;
    }

    public void setDragable(boolean drag) {
        mDragable = drag;
    }

    private void changeDirection() {
        if (mLayoutDirection == LEFT) {
            mLayoutDirection = RIGHT;
        } else {
            mLayoutDirection = LEFT;
        }
        // The geometry changes right away, without waiting for the next layout pass.
        reLayout(mLayoutDirection);
    }

    private void reLayout(int direction) {

        /**
         * 调整view的大小
         * Layout里面会调用这个方法
         */
        float centerY = 0;


        // The vertical centre is the pill's half height; the text baseline and the marker are
        // placed from it.
        centerY = mRoundRectRadius;

        if (direction == LEFT) {
            // LEFT puts the pill first and the marker at its right end, so the marker x grows with
            // the text width.
            vTwinkleCircle.value1 = mTwinkleMaxRadius + mLineWidth + mTextsWidth + mRoundRectRadius * 2;
            vTwinkleCircle.value2 = centerY;
            vTwinkleCircle.value3 = mWhiteCircleRadius;

            vWhiteCircle.value1 = mTwinkleMaxRadius + mLineWidth + mTextsWidth + mRoundRectRadius * 2;
            vWhiteCircle.value2 = centerY;
            vWhiteCircle.value3 = mWhiteCircleRadius;

            vLine.value1 = vTwinkleCircle.value1 - mTwinkleMaxRadius;
            vLine.value2 = centerY;
            vLine.value3 = vTwinkleCircle.value1;
            vLine.value4 = centerY;

            mRoundRectPos.set(mTwinkleMaxRadius + mLineWidth + olPadding,
                    0 + olPadding,
                    mTwinkleMaxRadius + mLineWidth + mTextsWidth + mRoundRectRadius * 2 + olPadding,
                    mRoundRectRadius * 2 + olPadding
            );
            mRoundRectPosOut.set(mTwinkleMaxRadius + mLineWidth + 1 + olPadding,
                    0 + 1 + olPadding,
                    mTwinkleMaxRadius + mLineWidth + mTextsWidth + mRoundRectRadius * 2 - 1 + olPadding,
                    mRoundRectRadius * 2 - 1 + olPadding
            );

            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // Centres the text on centerY: top is negative and bottom positive. Example: top -30,
            // bottom 8 gives 36 + 15 - 4 = 47.
            int strY = (int) (centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2);

            vText.value1 = mTwinkleMaxRadius + mLineWidth + mRoundRectRadius;
            vText.value2 = strY;
        } else {
            // RIGHT puts the marker at x 0, the pill to its right shifted down by deleteTagHeight,
            // and the delete icon just past the pill's right edge at the top.
            vTwinkleCircle.value1 = mTwinkleMaxRadius;
            vTwinkleCircle.value2 = centerY;
            vTwinkleCircle.value3 = mWhiteCircleRadius;

            vWhiteCircle.value1 = mTwinkleMaxRadius;
            vWhiteCircle.value2 = centerY;
            vWhiteCircle.value3 = mWhiteCircleRadius;

            vLine.value1 = mTwinkleMaxRadius;
            vLine.value2 = centerY;
            vLine.value3 = mTwinkleMaxRadius;
            vLine.value4 = centerY;

            mRoundRectPos.set(mTwinkleMaxRadius + olPadding,deleteTagHeight+olPadding, mTwinkleMaxRadius + olPadding + mTextsWidth + mRoundRectRadius * 2,deleteTagHeight+ olPadding + mRoundRectRadius*2 );
            mRoundRectPosOut.set(mTwinkleMaxRadius + olPadding + 1,1 + olPadding, mTwinkleMaxRadius + olPadding + mTextsWidth + mRoundRectRadius * 2 - 1,olPadding + mRoundRectRadius*2 -1);
            float deleteRectLeft = mTwinkleMaxRadius + mTextsWidth + mRoundRectRadius * 2 + olPadding;
            if(mEditable){
                // The delete icon is a square of side deleteTagHeight whose top sits 2 * olPadding
                // down.
                deleteRect.set(deleteRectLeft,2 * olPadding, deleteRectLeft + deleteTagHeight, 2 *olPadding + deleteTagHeight);

            }else{
                deleteRect.setEmpty();
            }

            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            int strY = (int) (centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2);

            vText.value1 = mTwinkleMaxRadius + mRoundRectRadius + 10;
            // The baseline is moved down by the same deleteTagHeight as the pill.
            vText.value2 = strY+deleteTagHeight;
        }
    }

    /**
     * Only the x band of the marker's radius is checked; y is ignored.
     */
    public boolean hitTest(float xx, float yy) {
        return xx >= vTwinkleCircle.value1 - mWhiteCircleRadius &&
                xx <= vTwinkleCircle.value1 + mWhiteCircleRadius;
    }

    public int getLeftLength() {
        // The cast happens before the doubling, so value1 is truncated first. Example: value1
        // 172.6 and width 202 give 344 - 202 = 142.
        return (int) vTwinkleCircle.value1 * 2 - getWidth();
    }

    public int getLeftX() {
        return (int) vTwinkleCircle.value1;
    }

    public int getLeftY() {
        return (int) vTwinkleCircle.value2;
    }


    /**
     * The listener may clamp the new top-left. The edges are set directly and keep the current
     * size, so the view moves without a new layout pass.
     */
    private void dragView(int dx, int dy) {
        int left = getLeft();
        int top = getTop();
        int width = getWidth();
        int height = getHeight();
        int nLeft = left + dx;
        int nTop = top + dy;
        if (listener != null) {
            nLeft = listener.onClampLeft(this, nLeft);
            nTop = listener.onClampTop(this, nTop);
        }

        setLeft(nLeft);
        setRight(nLeft + width);
        setTop(nTop);
        setBottom(nTop + height);
    }

    private void updatePos() {
        int mLeft = getLeft();
        int mTop = getTop();

        // The stored position is the view's left/top less the marker offset, in parent pixels.
        // Example: left 400, value1 0, outerWidth 800 gives 0.5.
        float lineLen = mLeft - vTwinkleCircle.value1;
        float startY = mTop - vTwinkleCircle.value2;
        float posX = lineLen ;
        float posY = startY ;

        setLabelPosX(posX / outerWidth);
        setLabelPosY(posY / outerHeight);
    }

    private void changeLabelOrientation() {
        int mLeft = getLeft();
        int mWidget = getWidth();

        // Must be read before changeDirection, because reLayout there replaces
        // vTwinkleCircle.value1, which this uses.
        int lLen = getLeftLength();
        int nLeft = mLeft + lLen;
        if (listener != null) {
            nLeft = listener.onClampLeft(this, nLeft);
        }
        changeDirection();
        setLeft(nLeft);

        setRight(nLeft + mWidget);
    }

    public void updateImageRect(Rect imageRect) {
        rect = imageRect;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example: 11 dp at density 3 gives 33.5, stored
        // as 33.
        return (int) (dpValue * scale + 0.5f);
    }
    private class Values {
        @SuppressWarnings("unused")
        private float value1 = 0f;
        private float value2 = 0f;
        private float value3 = 0f;
        private float value4 = 0f;
    }

    /**
     * Uses screen coordinates and the measured size, and counts the edges as inside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

}
