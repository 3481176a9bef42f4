/*
 * Draws a page-turn effect between two bitmaps by curling either the top-right or the bottom-right
 * corner of the view toward a touch point. The touch point comes either from a Scroller run by
 * autoStart or from a direct call to setTouchPoint. calcPointsXY turns it into fold geometry
 * stored in shared point fields, and onDraw builds clipping paths from those points to paint three
 * regions in order: A is the unturned front page from bitmap1, C is the back of the curled flap
 * filled with pageBackColor plus a gradient, and B is the revealed next page from bitmap2 plus a
 * shadow. The page images are pre-rendered into view-sized caches in onMeasure and redrawn by
 * setBitmaps. A touch point of (-1,-1) means no turn is in progress, and only the full page A is
 * drawn.
 */
package me.ele.homepage.animation.book;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Op;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;

public class AutoBookPageView extends View {

    /**
     * Each method first asks AndroidInstantRuntime.support whether its numeric key is handled
     * through this static IpChange. If so, the arguments are handed to ipc$dispatch, its result
     * (if any) is returned, and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private Paint textPaint;
    /**
     * Called from computeScroll when the scroller sits at its start or final position.
     */
    private BookPageAnimationListener animationListener;

    /**
     * 拖拽点
     */
    private BizWebClient touchPoint;
    /**
     * 翻页起始的角点
     */
    private BizWebClient dragEndPoint;
    /**
     * 中点
     */
    private BizWebClient midPoint;
    /**
     * 控制点
     */
    private BizWebClient controlPointE, controlPointH;
    /**
     * 控制点
     */
    private BizWebClient controlPointD, controlPointI;
    /**
     * 边缘点
     */
    private BizWebClient edgePointC, edgePointJ;
    /**
     * 与边线的焦点
     */
    private BizWebClient intersectionB, intersectionK;

    /**
     * 右侧圆角 圆中心
     */
    private BizWebClient arcCenter;
    /**
     * 右侧圆角 裁剪矩形起点
     */
    private BizWebClient arcRectStart;
    /**
     * 右侧圆角 裁剪矩形终点
     */
    private BizWebClient arcRectEnd;

    /**
     * Points where the rounded tip of the curl meets its straight sides: the start follows the
     * edge from B and the end leads on toward K. Both are placed rightRadius from the touch point
     * in calcPointsXY and are only used when rightRadius is non-zero.
     */
    private BizWebClient arcStartPoint;
    private BizWebClient arcEndPoint;

    /**
     * Paints used only when pre-rendering the caches. The A and B paints use STROKE style, so just
     * the outline of the full-view rectangle is stroked before the image is drawn over it. The C
     * paint keeps the default fill style.
     */
    private Paint pathAPaint, pathBPaint, pathCPaint;
    private Paint pathCContentPaint;
    private Paint bgPaint;
    private Paint pointPaint;
    /**
     * Reusable paths that the getPath methods reset and rebuild on every call. drawPathBContent
     * and drawPathCContent change the path they receive through op(), so a fresh region A path has
     * to be built before each of them.
     */
    private Path pathA, pathB, pathC;
    /**
     * View-sized caches. The A cache is ARGB_8888 and keeps transparent pixels; the B and C caches
     * are RGB_565 and hold no alpha.
     */
    private Bitmap pathAContentBitmap;
    private Bitmap pathBContentBitmap;
    private Bitmap pathCContentBitmap;
    /**
     * The corner being turned, either STYLE_TOP_RIGHT or STYLE_LOWER_RIGHT. It picks the drawable
     * and side each shadow uses, and which corner computeScroll passes to setTouchPoint.
     */
    private String style;
    // 右侧圆角起始角度
    private double radiusStartAngle = 0f;
    private GradientDrawable drawableLeftTopRight, drawableLeftLowerRight, drawableRightTopRight,
            drawableRightLowerRight, drawableHorizontalLowerRight;
    private GradientDrawable drawableBTopRight, drawableBLowerRight, drawableCTopRight, drawableCLowerRight;
    private Scroller mScroller;
    private Matrix mMatrix;
    /**
     * Perpendicular distances from controlPointD and controlPointI to the lines joining the touch
     * point with controlPointE and with controlPointH. Both are refreshed by every calcPointsXY
     * call.
     */
    float lPathAShadowDis = 0;
    float rPathAShadowDis = 0;
    private float[] mMatrixArray = {0, 0, 0, 0, 0, 0, 0, 0, 1.0f};
    /**
     * Size from the last onMeasure. The corner points, the default rectangle and the B outline are
     * all built from it, so these values are zero until the view has been measured.
     */
    private int viewWidth, viewHeight;
    /**
     * Screen size read in init. measureSize uses it when the parent leaves the size unspecified or
     * only caps it.
     */
    private int defaultWidth, defaultHeight;
    public static final String STYLE_TOP_RIGHT = "STYLE_TOP_RIGHT"; //右上角
    public static final String STYLE_LOWER_RIGHT = "STYLE_LOWER_RIGHT"; //右下角

    /**
     * Source images for the front page (A) and the revealed page (B). Once stored, this view owns
     * them, because release recycles them.
     */
    private Bitmap bitmap1 = null;
    private Bitmap bitmap2 = null;
    private int pageBackColor = Color.parseColor("#DAF7F9");
    /**
     * When true, computeScroll resets to the flat default page as soon as the scroller reaches its
     * final position.
     */
    private boolean cancelAnimationWhenFinish = true;

    /**
     * Multiplier on the view diagonal that gives the length of the shadow strips, so that a
     * rotated strip still spans the whole fold line. For a 1000 by 750 view the diagonal is 1250,
     * so the strips are 2500 long.
     */
    private float shadowRectLengthRate = 2f;

    /**
     * When true, drawPathBContent returns at once and the area behind the curl is left undrawn.
     */
    private boolean transparentMode = false;
    /**
     * rightRadius is the radius of the rounded tip of the curl at the touch point; areaBRadius
     * rounds the top-right corner of region B's outline. Zero gives a sharp corner in both cases.
     */
    private float rightRadius = 0;
    private float areaBRadius = 0;

    public AutoBookPageView(Context context) {
        super(context, null);
        init(context, null);
    }

    public AutoBookPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setTransparentA(boolean transparentA) {
        if (AndroidInstantRuntime.support($ipChange, "44995")) {
            $ipChange.ipc$dispatch("44995", new Object[]{this, new Boolean(transparentA)});
            return;
        }
        // Only recolors the A paint. Caches already drawn with it keep their look until setBitmaps
        // redraws them.
        if (pathAPaint != null) {
            pathAPaint.setColor(transparentA ? Color.TRANSPARENT : Color.WHITE);
        }
    }

    public float getAreaBRadius() {
        if (AndroidInstantRuntime.support($ipChange, "44861")) {
            return ((Float) $ipChange.ipc$dispatch("44861", new Object[]{this})).floatValue();
        }
        return areaBRadius;
    }

    public void setAreaBRadius(float areaBRadius) {
        if (AndroidInstantRuntime.support($ipChange, "44950")) {
            $ipChange.ipc$dispatch("44950", new Object[]{this, new Float(areaBRadius)});
            return;
        }
        this.areaBRadius = areaBRadius;
    }

    /**
     * 设置右侧圆角半径
     */
    public void setRightRadius(float rightRadius) {
        if (AndroidInstantRuntime.support($ipChange, "44983")) {
            $ipChange.ipc$dispatch("44983", new Object[]{this, new Float(rightRadius)});
            return;
        }
        // Read by calcPointsXY and by the top-right A path and the C path, so a new radius shows
        // only after the next setTouchPoint recomputes the arc points.
        this.rightRadius = rightRadius;
    }

    /**
     * 设置透明时候是否不绘制B
     */
    public void setTransparentMode(boolean transparentMode) {
        if (AndroidInstantRuntime.support($ipChange, "45008")) {
            $ipChange.ipc$dispatch("45008", new Object[]{this, new Boolean(transparentMode)});
            return;
        }
        // Takes effect on the next draw, because drawPathBContent checks this flag every frame.
        this.transparentMode = transparentMode;
    }

    /**
     * 设置页面动画监听器
     */
    public void setAnimationListener(BookPageAnimationListener animationListener) {
        if (AndroidInstantRuntime.support($ipChange, "44947")) {
            $ipChange.ipc$dispatch("44947", new Object[]{this, animationListener});
            return;
        }
        this.animationListener = animationListener;
    }

    /**
     * 动画结束时，取消动画绘制 '外面控制'
     */
    public void setCancelAnimationWhenFinish(boolean cancelAnimationWhenFinish) {
        if (AndroidInstantRuntime.support($ipChange, "44970")) {
            $ipChange.ipc$dispatch("44970", new Object[]{this, new Boolean(cancelAnimationWhenFinish)});
            return;
        }
        this.cancelAnimationWhenFinish = cancelAnimationWhenFinish;
    }

    /**
     * 设置默认背景颜色
     */
    public void setPageBackColor(int pageBackColor) {
        if (AndroidInstantRuntime.support($ipChange, "44981")) {
            $ipChange.ipc$dispatch("44981", new Object[]{this, new Integer(pageBackColor)});
            return;
        }
        // Read in drawPathCContent on every frame to fill the back of the flap, so the new color
        // shows on the next draw.
        this.pageBackColor = pageBackColor;
    }

    /**
     * 设置要显示的内容，但内部显示时会进行拉伸处理，只能使用于长宽比一样的图片
     */
    public void setBitmaps(Bitmap bitmap1, Bitmap bitmap2, boolean recycle) {
        if (AndroidInstantRuntime.support($ipChange, "44955")) {
            $ipChange.ipc$dispatch("44955", new Object[]{this, bitmap1, bitmap2, new Boolean(recycle)});
            return;
        }
        // Scales both images to the screen width.
        setBitmaps(bitmap1, bitmap2, recycle, ScreenUtil2.getScreenWidth());
    }

    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "44941")) {
            $ipChange.ipc$dispatch("44941", new Object[]{this});
            return;
        }
        // Stops any running turn, then recycles bitmap1 and bitmap2 and sets them to null so that
        // later cache rendering skips them. Any Throwable is printed and swallowed.
        try {
            if (mScroller != null) {
                mScroller.abortAnimation();
            }
            if (null != bitmap1 && !bitmap1.isRecycled()) {
                bitmap1.recycle();
                bitmap1 = null;
            }
            if (null != bitmap2 && !bitmap2.isRecycled()) {
                bitmap2.recycle();
                bitmap2 = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void destory() {
        if (AndroidInstantRuntime.support($ipChange, "44795")) {
            $ipChange.ipc$dispatch("44795", new Object[]{this});
            return;
        }
        // Releases the source images and then recycles and clears the three caches. onMeasure only
        // creates a cache when its field is null, so a later measure pass builds fresh ones.
        release();
        try {
            if (null != pathAContentBitmap && !pathAContentBitmap.isRecycled()) {
                pathAContentBitmap.recycle();
                pathAContentBitmap = null;
            }

            if (null != pathBContentBitmap && !pathBContentBitmap.isRecycled()) {
                pathBContentBitmap.recycle();
                pathBContentBitmap = null;
            }

            if (null != pathCContentBitmap && !pathCContentBitmap.isRecycled()) {
                pathCContentBitmap.recycle();
                pathCContentBitmap = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置要显示的内容，但内部显示时会进行拉伸处理，只能使用于长宽比一样的图片
     */
    public void setBitmaps(Bitmap bitmap1, Bitmap bitmap2, boolean recycle, int scaleWidth) {
        if (AndroidInstantRuntime.support($ipChange, "44959")) {
            $ipChange.ipc$dispatch("44959", new Object[]{this, bitmap1, bitmap2, new Boolean(recycle), new Integer(scaleWidth)});
            return;
        }
        // Recycles whatever images this view already held. Images handed in by an earlier call
        // must not be used by the caller after this.
        release();

        // If either image is missing, the view keeps no images at all and the caches are left as
        // they were.
        if (bitmap1 == null || bitmap2 == null) {
            return;
        }
        // Scale factor taken from bitmap1's width. For scaleWidth 1080 and a 540-wide bitmap1 the
        // rate is 2, and both outputs become 1080 by twice bitmap1's height; bitmap2 is also sized
        // from bitmap1's dimensions.
        float rate = (scaleWidth * 1.0f) / bitmap1.getWidth();
        if (rate != 1) {
            Bitmap temp1 = Bitmap.createScaledBitmap(bitmap1, (int) (bitmap1.getWidth() * rate),
                    (int) (bitmap1.getHeight() * rate), false);
            Bitmap temp2 = Bitmap.createScaledBitmap(bitmap2, (int) (bitmap1.getWidth() * rate),
                    (int) (bitmap1.getHeight() * rate), false);
            this.bitmap1 = temp1;
            this.bitmap2 = temp2;
            // The originals are recycled only on request. When the rate is exactly 1, the passed
            // images are stored as they are, and a later release recycles them whatever recycle
            // says.
            if (recycle) {
                bitmap1.recycle();
                bitmap2.recycle();
            }
        } else {
            this.bitmap1 = bitmap1;
            this.bitmap2 = bitmap2;
        }

        // The caches exist only after onMeasure. Before that, onMeasure renders them itself from
        // the images stored here.
        if (null != pathAContentBitmap && null != pathBContentBitmap && null != pathCContentBitmap) {
            drawPathAContentBitmap(pathAContentBitmap, pathAPaint);
            drawPathBContentBitmap(pathBContentBitmap, pathBPaint);
            drawPathAContentBitmap(pathCContentBitmap, pathCPaint);
        }
    }

    public void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "44938")) {
            $ipChange.ipc$dispatch("44938", new Object[]{this});
            return;
        }
        invalidate();
    }

    public void start(int startX, int startY) {
        if (AndroidInstantRuntime.support($ipChange, "45014")) {
            $ipChange.ipc$dispatch("45014", new Object[]{this, new Integer(startX), new Integer(startY)});
            return;
        }
        // Puts the turn at the given point against the top-right corner, with no animation.
        setTouchPoint(startX, startY, STYLE_TOP_RIGHT);
    }

    public void autoStart(String style, int delay) {
        if (AndroidInstantRuntime.support($ipChange, "44748")) {
            $ipChange.ipc$dispatch("44748", new Object[]{this, style, new Integer(delay)});
            return;
        }
        // Any other style string does nothing, and the delay argument is used as the scroll
        // duration. For rightTop the scroller runs from (viewWidth, 0) to (-viewWidth,
        // viewHeight), a dx of -2·viewWidth and a dy of viewHeight. For rightBottom it runs from
        // (viewWidth, viewHeight) to (-viewWidth, 0).
        if ("rightTop".equals(style)) {
            this.style = STYLE_TOP_RIGHT;
            autoStart(true, viewWidth, 0, -viewWidth, viewHeight, delay);
        } else if ("rightBottom".equals(style)) {
            this.style = STYLE_LOWER_RIGHT;
            autoStart(true, viewWidth, viewHeight, -viewWidth, 0, delay);
        }
    }

    public void autoStart(boolean cancel, int startX, int startY, int finalX, int finalY, int duration) {
        if (AndroidInstantRuntime.support($ipChange, "44757")) {
            $ipChange.ipc$dispatch("44757", new Object[]{this, new Boolean(cancel), new Integer(startX), new Integer(startY), new Integer(finalX), new Integer(finalY), new Integer(duration)});
            return;
        }
        setCancelAnimationWhenFinish(cancel);
        // The Scroller only records the run. The invalidate from refresh causes computeScroll to
        // be called, which reads each position and moves the turn.
        mScroller.startScroll(startX, startY, finalX - startX, finalY - startY, duration);
        refresh();
    }

    private void init(Context context, AttributeSet attris) {
        if (AndroidInstantRuntime.support($ipChange, "44911")) {
            $ipChange.ipc$dispatch("44911", new Object[]{this, context, attris});
            return;
        }
        defaultWidth = ScreenUtil2.getScreenWidth();
        defaultHeight = ScreenUtil2.getScreenHeight();

        touchPoint = new BizWebClient();
        dragEndPoint = new BizWebClient();
        midPoint = new BizWebClient();
        controlPointE = new BizWebClient();
        controlPointH = new BizWebClient();
        edgePointC = new BizWebClient();
        edgePointJ = new BizWebClient();
        intersectionB = new BizWebClient();
        intersectionK = new BizWebClient();
        controlPointD = new BizWebClient();
        controlPointI = new BizWebClient();
        arcCenter = new BizWebClient();
        arcRectStart = new BizWebClient();
        arcRectEnd = new BizWebClient();
        arcStartPoint = new BizWebClient();
        arcEndPoint = new BizWebClient();

        pathAPaint = new Paint();
        pathAPaint.setColor(Color.TRANSPARENT);
        pathAPaint.setStyle(Style.STROKE);
        pathAPaint.setAntiAlias(true);

        pathBPaint = new Paint();
        pathBPaint.setColor(Color.WHITE);
        pathBPaint.setStyle(Style.STROKE); //空心
        pathBPaint.setAntiAlias(true);

        pathCPaint = new Paint();
        pathCPaint.setColor(Color.WHITE);
        pathCPaint.setAntiAlias(true);

        pathCContentPaint = new Paint();
        pathCContentPaint.setColor(Color.WHITE);
        pathCContentPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setSubpixelText(true);
        textPaint.setTextSize(30);

        pathA = new Path();
        pathB = new Path();
        pathC = new Path();

        style = STYLE_TOP_RIGHT;

        mScroller = new Scroller(context, new AccelerateInterpolator());
        mMatrix = new Matrix();
        createGradientDrawable();
        // (-1,-1) marks the idle state, in which onDraw paints only the full page A.
        touchPoint.x = -1;
        touchPoint.y = -1;
    }

    private void drawPathAContentBitmap(Bitmap bitmap, Paint paint) {
        if (AndroidInstantRuntime.support($ipChange, "44809")) {
            $ipChange.ipc$dispatch("44809", new Object[]{this, bitmap, paint});
            return;
        }
        // Renders into a cache. It strokes the full-view rectangle with the paint, then draws
        // bitmap1 at the origin with the same paint. Both the A and C caches are filled this way,
        // and getPathDefault overwrites the shared pathA.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(getPathDefault(), paint);

        if (bitmap1 != null) {
            canvas.drawBitmap(bitmap1, 0, 0, paint);
        }
    }

    private void drawPathBContentBitmap(Bitmap bitmap, Paint paint) {
        if (AndroidInstantRuntime.support($ipChange, "44827")) {
            $ipChange.ipc$dispatch("44827", new Object[]{this, bitmap, paint});
            return;
        }
        // Same steps as the A cache, but draws bitmap2 into the B cache.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(getPathDefault(), paint);

        if (bitmap2 != null) {
            canvas.drawBitmap(bitmap2, 0, 0, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "44929")) {
            $ipChange.ipc$dispatch("44929", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // super is called first, and its result is then replaced by the sizes from measureSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            int measuredHeight = measureSize(defaultHeight, heightMeasureSpec);
            int measuredWidth = measureSize(defaultWidth, widthMeasureSpec);

            setMeasuredDimension(measuredWidth, measuredHeight);

            viewWidth = measuredWidth;
            viewHeight = measuredHeight;

            // Each cache is created once, at the first measured size. Later measure passes keep it
            // until destory clears it.
            if (null == pathAContentBitmap) {
                pathAContentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.ARGB_8888);
                drawPathAContentBitmap(pathAContentBitmap, pathAPaint);
            }
            if (null == pathBContentBitmap) {
                pathBContentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.RGB_565);
                drawPathBContentBitmap(pathBContentBitmap, pathBPaint);
            }
            if (null == pathCContentBitmap) {
                pathCContentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.RGB_565);
                drawPathAContentBitmap(pathCContentBitmap, pathCPaint);
            }
        } catch (Throwable e) {
            Log.i("AutoBookPageView", "onMeasure error");
            e.printStackTrace();
        }
    }

    private int measureSize(int defaultSize, int measureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "44915")) {
            return ((Integer) $ipChange.ipc$dispatch("44915", new Object[]{this, new Integer(defaultSize), new Integer(measureSpec)})).intValue();
        }
        // EXACTLY takes the parent's size, AT_MOST takes the smaller of the two, and any other
        // mode keeps the default. For a default of 1080: AT_MOST 800 gives 800, EXACTLY 500 gives
        // 500, and UNSPECIFIED gives 1080.
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "44925")) {
            $ipChange.ipc$dispatch("44925", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        try {
            canvas.drawColor(Color.TRANSPARENT);
            // Idle sentinel set by init and setDefaultPath: only the front page is shown.
            if (touchPoint.x == -1 && touchPoint.y == -1) {
                drawPathAContent(canvas, getPathDefault());
            } else {
                // The turned corner is read from dragEndPoint, which setTouchPoint sets; any other
                // value draws nothing. A is drawn first, then C, then B. B is clipped to exclude A
                // and C, and C to exclude A, so the regions do not overlap.
                if (dragEndPoint.x == viewWidth && dragEndPoint.y == 0) {
                    drawPathAContent(canvas, getPathAFromTopRight());
                    drawPathCContent(canvas, getPathAFromTopRight());
                    drawPathBContent(canvas, getPathAFromTopRight());
                } else if (dragEndPoint.x == viewWidth && dragEndPoint.y == viewHeight) {// 右下角
                    // Each region of the bottom-right turn is wrapped in a HomePageTrace section
                    // named after it.
                    beginTrace("drawPathA");
                    drawPathAContent(canvas, getPathAFromLowerRight());
                    endTrace();

                    beginTrace("drawPathC");
                    drawPathCContent(canvas, getPathAFromLowerRight());
                    endTrace();

                    beginTrace("drawPathB");
                    drawPathBContent(canvas, getPathAFromLowerRight());
                    endTrace();
                }
            }
        } catch (Throwable e) {
            Log.i("AutoBookPageView", "onDraw error");
            e.printStackTrace();
        }
    }

    @TargetApi(18)
    private void beginTrace(String tag) {
        if (AndroidInstantRuntime.support($ipChange, "44770")) {
            $ipChange.ipc$dispatch("44770", new Object[]{this, tag});
            return;
        }
        HomePageTrace.begin(tag);
    }

    @TargetApi(18)
    private void endTrace() {
        if (AndroidInstantRuntime.support($ipChange, "44855")) {
            $ipChange.ipc$dispatch("44855", new Object[]{this});
            return;
        }
        HomePageTrace.end();
    }

    @Override
    public void computeScroll() {
        if (AndroidInstantRuntime.support($ipChange, "44787")) {
            $ipChange.ipc$dispatch("44787", new Object[]{this});
            return;
        }
        // computeScrollOffset returns false once the run is over or aborted, so nothing happens
        // then.
        if (mScroller.computeScrollOffset()) {
            float x = mScroller.getCurrX();
            float y = mScroller.getCurrY();
            // Fires onAnimationStart on any step where the position still equals the start point,
            // which is normally the first step.
            if (mScroller.getStartX() == x && mScroller.getStartY() == y) {
                if (null != animationListener) {
                    animationListener.onAnimationStart();
                }
            }
            // Any style other than STYLE_TOP_RIGHT is treated here as the bottom-right corner.
            // setTouchPoint posts an invalidate, and the draw that follows calls computeScroll
            // again, so this loop repeats until the scroller finishes.
            if (style.equals(STYLE_TOP_RIGHT)) {
                setTouchPoint(x, y, STYLE_TOP_RIGHT);
            } else {
                setTouchPoint(x, y, STYLE_LOWER_RIGHT);
            }
            // At the final position the view optionally returns to the flat page, and then the
            // listener is told the turn ended.
            if (mScroller.getFinalX() == x && mScroller.getFinalY() == y) {
                if (cancelAnimationWhenFinish) {
                    setDefaultPath();
                }
                if (null != animationListener) {
                    animationListener.onAnimationEnd();
                }
            }
        }
    }

    /**
     * 设置触摸点的位置
     */
    public void setTouchPoint(float x, float y, String style) {
        if (AndroidInstantRuntime.support($ipChange, "44990")) {
            $ipChange.ipc$dispatch("44990", new Object[]{this, new Float(x), new Float(y), style});
            return;
        }
        // The touch point and style are stored for any style string, but only the two known styles
        // move dragEndPoint, recompute the fold and redraw.
        touchPoint.x = x;
        touchPoint.y = y;
        this.style = style;
        switch (style) {
            case STYLE_TOP_RIGHT:
                dragEndPoint.x = viewWidth;
                dragEndPoint.y = 0;
                calcPointsXY(touchPoint, dragEndPoint);
                postInvalidate();
                break;
            case STYLE_LOWER_RIGHT:
                dragEndPoint.x = viewWidth;
                dragEndPoint.y = viewHeight;
                calcPointsXY(touchPoint, dragEndPoint);
                postInvalidate();
                break;
        }
    }

    /**
     * 设置成默认绘制，A区域 显示最上层的图片
     */
    public void setDefaultPath() {
        if (AndroidInstantRuntime.support($ipChange, "44977")) {
            $ipChange.ipc$dispatch("44977", new Object[]{this});
            return;
        }
        // Restores the idle sentinel and redraws; the scroller itself is not stopped.
        touchPoint.x = -1;
        touchPoint.y = -1;
        postInvalidate();
    }

    private void createGradientDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "44789")) {
            $ipChange.ipc$dispatch("44789", new Object[]{this});
            return;
        }
        int[] color = {0x01333333, 0x33333333};
        drawableLeftTopRight = new GradientDrawable(Orientation.LEFT_RIGHT, color);
        drawableLeftTopRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawableLeftLowerRight = new GradientDrawable(Orientation.RIGHT_LEFT, color);
        drawableLeftLowerRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int[] color2 = {0x22333333, 0x01333333, 0x01333333};
        drawableRightTopRight = new GradientDrawable(Orientation.BOTTOM_TOP, color2);
        drawableRightTopRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawableRightLowerRight = new GradientDrawable(Orientation.TOP_BOTTOM, color2);
        drawableRightLowerRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int[] color3 = {0x01333333, 0x44333333};
        drawableHorizontalLowerRight = new GradientDrawable(Orientation.LEFT_RIGHT, color3);
        drawableHorizontalLowerRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // The B and C drawable pairs differ only in orientation: LEFT_RIGHT for the top-right
        // corner and RIGHT_LEFT for the bottom-right. This keeps each gradient running the same
        // way relative to the fold on either corner.
        int[] color4 = {Color.parseColor("#29005570"), Color.parseColor("#00005570")};
        drawableBTopRight = new GradientDrawable(Orientation.LEFT_RIGHT, color4);
        drawableBTopRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawableBLowerRight = new GradientDrawable(Orientation.RIGHT_LEFT, color4);
        drawableBLowerRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int[] color5 = {Color.parseColor("#00ade8e6"), Color.parseColor("#FFade8e6")};
        drawableCTopRight = new GradientDrawable(Orientation.LEFT_RIGHT, color5);
        drawableCTopRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawableCLowerRight = new GradientDrawable(Orientation.RIGHT_LEFT, color5);
        drawableCLowerRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    private void drawPathAContent(Canvas canvas, Path path) {
        if (AndroidInstantRuntime.support($ipChange, "44803")) {
            $ipChange.ipc$dispatch("44803", new Object[]{this, canvas, path});
            return;
        }
        // Draws nothing until onMeasure has created the A cache.
        if (null == pathAContentBitmap) {
            return;
        }
        canvas.save();
        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.drawBitmap(pathAContentBitmap, 0, 0, null);
        canvas.restore();
    }

    private void drawPathALeftShadow(Canvas canvas, Path pathA) {
        if (AndroidInstantRuntime.support($ipChange, "44814")) {
            $ipChange.ipc$dispatch("44814", new Object[]{this, canvas, pathA});
            return;
        }
        canvas.restore();
        canvas.save();
        int top = (int) (controlPointE.y);
        int bottom = (int) (controlPointE.y + viewHeight);
        int left, right;
        GradientDrawable mDrawable = null;
        if (style.equals(STYLE_TOP_RIGHT)) {
            mDrawable = drawableLeftTopRight;
            left = (int) (controlPointE.x - lPathAShadowDis / 2);
            right = (int) controlPointE.x;
        } else {
            mDrawable = drawableLeftLowerRight;
            left = (int) controlPointE.x;
            right = (int) (controlPointE.x + lPathAShadowDis / 2);
        }
        Path pathAnti = new Path();
        pathAnti.moveTo(touchPoint.x - Math.max(rPathAShadowDis, lPathAShadowDis) / 2, touchPoint.y);
        pathAnti.lineTo(controlPointD.x, controlPointD.y);
        pathAnti.lineTo(controlPointE.x, controlPointE.y);
        pathAnti.lineTo(touchPoint.x, touchPoint.y);
        pathAnti.close();

        canvas.clipPath(pathA);
        canvas.clipPath(pathAnti, Region.Op.INTERSECT);
        canvas.rotate(
                (float) Math.toDegrees(
                        Math.atan2(controlPointE.x - touchPoint.x, touchPoint.y - controlPointE.y)),
                controlPointE.x, controlPointE.y);
        mDrawable.setBounds(left, top, right, bottom);
        mDrawable.draw(canvas);
    }

    private Path getPathDefault() {
        if (AndroidInstantRuntime.support($ipChange, "44900")) {
            return (Path) $ipChange.ipc$dispatch("44900", new Object[]{this});
        }
        // Resetting leaves the pen at (0,0), so this traces the full view rectangle. It reuses
        // pathA, so any earlier region A path is overwritten.
        pathA.reset();
        pathA.lineTo(0, viewHeight);
        pathA.lineTo(viewWidth, viewHeight);
        pathA.lineTo(viewWidth, 0);
        pathA.close();
        return pathA;
    }

    private Path getPathAFromTopRight() {
        if (AndroidInstantRuntime.support($ipChange, "44884")) {
            return (Path) $ipChange.ipc$dispatch("44884", new Object[]{this});
        }
        // Traces the part of the front page still flat. From (0,0) it goes to C on the top edge,
        // curves through E to B, goes to the tip at the touch point, on to K, curves through H to
        // J on the right edge, then to the bottom-right and bottom-left corners.
        pathA.reset();
        pathA.lineTo(edgePointC.x, edgePointC.y);
        pathA.quadTo(controlPointE.x, controlPointE.y, intersectionB.x, intersectionB.y);
        // With a radius set, the sharp tip is replaced by a straight edge to arcStartPoint, a
        // 90-degree counterclockwise arc inside the square from calcPointsXY, and a line from
        // arcEndPoint.
        if (rightRadius == 0) {
            pathA.lineTo(touchPoint.x, touchPoint.y);
        } else {
            pathA.lineTo(arcStartPoint.x, arcStartPoint.y);
            pathA.arcTo(new RectF(arcRectStart.x, arcRectStart.y, arcRectEnd.x, arcRectEnd.y),
                    (float) radiusStartAngle, -90f);
            pathA.lineTo(arcEndPoint.x, arcEndPoint.y);
        }

        pathA.lineTo(intersectionK.x, intersectionK.y);
        pathA.quadTo(controlPointH.x, controlPointH.y, edgePointJ.x, edgePointJ.y);
        pathA.lineTo(viewWidth, viewHeight);
        pathA.lineTo(0, viewHeight);
        pathA.close();
        return pathA;
    }

    private Path getPathAFromLowerRight() {
        if (AndroidInstantRuntime.support($ipChange, "44872")) {
            return (Path) $ipChange.ipc$dispatch("44872", new Object[]{this});
        }
        // Mirror of the top-right trace for the bottom corner. It goes from (0,0) down to
        // (0,viewHeight), along the bottom edge to C, curves to B, to the tip, to K, curves to J
        // on the right edge, then up to (viewWidth,0). This variant always has a sharp tip.
        pathA.reset();
        pathA.lineTo(0, viewHeight);
        pathA.lineTo(edgePointC.x, edgePointC.y);
        pathA.quadTo(controlPointE.x, controlPointE.y, intersectionB.x, intersectionB.y);
        pathA.lineTo(touchPoint.x, touchPoint.y);
        pathA.lineTo(intersectionK.x, intersectionK.y);
        pathA.quadTo(controlPointH.x, controlPointH.y, edgePointJ.x, edgePointJ.y);
        pathA.lineTo(viewWidth, 0);
        pathA.close();
        return pathA;
    }

    private void drawPathBContent(Canvas canvas, Path pathA) {
        if (AndroidInstantRuntime.support($ipChange, "44819")) {
            $ipChange.ipc$dispatch("44819", new Object[]{this, canvas, pathA});
            return;
        }
        if (transparentMode) {
            return;
        }

        if (null == pathBContentBitmap) {
            return;
        }

        canvas.save();
        // Merges A with the flap C, then REVERSE_DIFFERENCE leaves B minus (A ∪ C): the part of
        // the next page that is exposed.
        pathA.op(getPathC(), Path.Op.UNION); // Path.Op.union 合并路径
        pathA.op(getPathB(), Op.REVERSE_DIFFERENCE); // 反向查找路径
        canvas.clipPath(pathA);//裁剪范围
        canvas.drawBitmap(pathBContentBitmap, 0, 0, null);
        // The shadow is drawn while that clip is still active, so it only darkens the exposed
        // page.
        drawPathBShadow(canvas);
        canvas.restore();
    }

    private void drawPathBShadow(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "44834")) {
            $ipChange.ipc$dispatch("44834", new Object[]{this, canvas});
            return;
        }
        int left, right, top, bottom;
        // The shadow width follows how far the corner has been dragged. With the touch point at
        // (600, 300) and the corner at (1000, 0) the size is 500, so the top-right strip spans C.x
        // to C.x + 333 and the bottom-right strip spans C.x − 125 to C.x.
        float shadowSize = (float) Math.hypot(touchPoint.x - dragEndPoint.x, touchPoint.y - dragEndPoint.y);
        float rectLength = shadowRectLengthRate * (float) Math.hypot(viewWidth, viewHeight);
        top = (int) edgePointC.y;
        bottom = (int) (edgePointC.y + rectLength);

        GradientDrawable mDrawable = null;
        if (style.equals(STYLE_TOP_RIGHT)) {
            mDrawable = drawableBTopRight;
            left = (int) edgePointC.x;
            right = (int) (edgePointC.x + shadowSize * 2 / 3);
        } else {
            mDrawable = drawableBLowerRight;
            left = (int) (edgePointC.x - shadowSize / 4);
            right = (int) (edgePointC.x);
        }

        mDrawable.setBounds(left, top, right, bottom);
        // Rotates around C by the angle of the line from the corner toward E and H, so the strip
        // lines up with the fold.
        canvas.rotate(
                (float) Math.toDegrees(Math.atan2(controlPointE.x - dragEndPoint.x,
                        controlPointH.y - dragEndPoint.y)), edgePointC.x, edgePointC.y);
        mDrawable.draw(canvas);
    }

    private Path getPathB() {
        if (AndroidInstantRuntime.support($ipChange, "44888")) {
            return (Path) $ipChange.ipc$dispatch("44888", new Object[]{this});
        }
        // A full-view rectangle whose top-right corner is optionally rounded.
        pathB.reset();
        pathB.lineTo(0, viewHeight);
        pathB.lineTo(viewWidth, viewHeight);
        if (areaBRadius == 0) {
            pathB.lineTo(viewWidth, 0);
        } else {
            pathB.lineTo(viewWidth, areaBRadius);
            // The oval spans (viewWidth − 2r, 0) to (viewWidth, 2r). Starting at 0 degrees and
            // sweeping −90, it runs from (viewWidth, r) to (viewWidth − r, 0).
            pathB.arcTo(new RectF(viewWidth - areaBRadius * 2, 0, viewWidth, areaBRadius * 2), 0, -90f);
            pathB.lineTo(viewWidth - areaBRadius, 0);
        }
        pathB.close();
        return pathB;
    }

    private void drawPathCContent(Canvas canvas, Path pathA) {
        if (AndroidInstantRuntime.support($ipChange, "44843")) {
            $ipChange.ipc$dispatch("44843", new Object[]{this, canvas, pathA});
            return;
        }
        canvas.save();
        // REVERSE_DIFFERENCE leaves C minus A: the part of the flap not covered by the flat page.
        pathA.op(getPathC(), Op.REVERSE_DIFFERENCE);
        canvas.clipPath(pathA);

        canvas.drawColor(pageBackColor);
        drawPathCShadow(canvas);
        canvas.restore();
    }

    private void drawPathCShadow(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "44850")) {
            $ipChange.ipc$dispatch("44850", new Object[]{this, canvas});
            return;
        }
        int left, right, top, bottom;
        GradientDrawable mDrawable = null;
        // The negative width places the flat edge of the strip 30 pixels past C toward the corner:
        // left becomes C.x + 30 for top-right, and right becomes C.x − 30 for bottom-right.
        int backShadowWidth = -30;
        float rectLength = shadowRectLengthRate * (float) Math.hypot(viewWidth, viewHeight);

        // The cast applies before the division, so these are integer halves. With C.x 531.25 and
        // E.x 687.5, midX is 1218 / 2 = 609. With J.y 625 and H.y 416.7, midY is 520. space is
        // then min(78.5, 103.3) = 78.5.
        int midX = (int) (edgePointC.x + controlPointE.x) / 2;
        int midY = (int) (edgePointJ.y + controlPointH.y) / 2;

        float space = Math.min(Math.abs(midX - controlPointE.x), Math.abs(midY - controlPointH.y));
        top = (int) edgePointC.y;
        bottom = (int) (rectLength + edgePointC.y);
        if (style.equals(STYLE_TOP_RIGHT)) {
            mDrawable = drawableCTopRight;
            left = (int) (edgePointC.x - backShadowWidth);
            right = (int) (edgePointC.x + space + 1);
        } else {
            mDrawable = drawableCLowerRight;
            left = (int) (edgePointC.x - space - 1);
            right = (int) (edgePointC.x + backShadowWidth);
        }
        mDrawable.setBounds(left, top, right, bottom);
        canvas.rotate(
                (float) Math.toDegrees(Math.atan2(controlPointE.x - dragEndPoint.x,
                        controlPointH.y - dragEndPoint.y)), edgePointC.x, edgePointC.y);
        mDrawable.draw(canvas);
    }

    private Path getPathC() {
        if (AndroidInstantRuntime.support($ipChange, "44896")) {
            return (Path) $ipChange.ipc$dispatch("44896", new Object[]{this});
        }
        // The flap outline: I, then D, then B, then the tip (sharp or rounded as in region A),
        // then K, closing back to I.
        pathC.reset();
        pathC.moveTo(controlPointI.x, controlPointI.y);
        pathC.lineTo(controlPointD.x, controlPointD.y);
        pathC.lineTo(intersectionB.x, intersectionB.y);
        if (rightRadius == 0) {
            pathC.lineTo(touchPoint.x, touchPoint.y);
        } else {
            pathC.lineTo(arcStartPoint.x, arcStartPoint.y);
            pathC.arcTo(new RectF(arcRectStart.x, arcRectStart.y, arcRectEnd.x, arcRectEnd.y),
                    (float) radiusStartAngle, -90f);
            pathC.lineTo(arcEndPoint.x, arcEndPoint.y);
        }

        pathC.lineTo(intersectionK.x, intersectionK.y);
        pathC.close();
        return pathC;
    }

    /**
     * 计算 各个点
     */
    private void calcPointsXY(BizWebClient pointA, BizWebClient pointB) {
        // Derives every fold point from the touch point pointA and the turned corner pointB,
        // writing them into the shared fields that the path and shadow methods read. setTouchPoint
        // runs this before each redraw. Worked example for the top-right corner (1000, 0) with the
        // touch point at (600, 300): the midpoint is (800, 150).
        if (AndroidInstantRuntime.support($ipChange, "44774")) {
            $ipChange.ipc$dispatch("44774", new Object[]{this, pointA, pointB});
            return;
        }
        // 计算中点位置
        midPoint.x = (pointA.x + pointB.x) / 2;
        midPoint.y = (pointA.y + pointB.y) / 2;

        // 计算垂直线与底部边框线的交点
        controlPointE.x = midPoint.x - (pointB.y - midPoint.y) * (pointB.y - midPoint.y) / (pointB.x - midPoint.x);
        // E lies on the corner's horizontal edge and H on its vertical edge, where the
        // perpendicular bisector of the touch point and the corner crosses them. In the example,
        // E.x = 800 − 150²/200 = 687.5 and H.y = 150 − 200²/(−150) ≈ 416.7.
        controlPointE.y = pointB.y;
        controlPointH.x = pointB.x;
        controlPointH.y = midPoint.y - (pointB.x - midPoint.x) * (pointB.x - midPoint.x) / (pointB.y - midPoint.y);
        // 计算 边缘焦点
        edgePointC.x = (float) (controlPointE.x - (pointB.x - controlPointE.x) / 2);
        // C and J sit farther from the corner than E and H, by half of E's and H's distance from
        // it, along the same edges. C.x = 687.5 − 312.5/2 = 531.25 and J.y = 416.7 + 416.7/2 =
        // 625.
        edgePointC.y = pointB.y;
        edgePointJ.x = pointB.x;
        edgePointJ.y = (float) (controlPointH.y - (pointB.y - controlPointH.y) / 2);
        // 计算与边线的焦点
        intersectionB = getIntersectionPoint(pointA, controlPointE, edgePointC, edgePointJ);
        // B and K are where the line C–J crosses the lines from the touch point to E and to H.
        // getIntersectionPoint returns new objects, so these two fields are replaced rather than
        // updated in place.
        intersectionK = getIntersectionPoint(pointA, controlPointH, edgePointC, edgePointJ);
        // 计算控点
        controlPointD.x = (edgePointC.x + controlPointE.x * 2 + intersectionB.x) / 4;
        controlPointD.y = (controlPointE.y * 2 + edgePointC.y + intersectionB.y) / 4;
        controlPointI.x = (edgePointJ.x + controlPointH.x * 2 + intersectionK.x) / 4;
        controlPointI.y = (controlPointH.y * 2 + edgePointJ.y + intersectionK.y) / 4;
        // 计算阴影区域长度
        float a = pointA.y - controlPointE.y;
        // Writes the line through the touch point and E as a·x + b·y + c = 0 and takes |a·D.x +
        // b·D.y + c| / √(a² + b²), the distance from D to that line. The same is then done with H
        // and I.
        float b = controlPointE.x - pointA.x;
        float c = pointA.x * controlPointE.y - controlPointE.x * pointA.y;
        lPathAShadowDis = Math.abs((a * controlPointD.x + b * controlPointD.y + c) / (float) Math.hypot(a, b));
        a = pointA.y - controlPointH.y;
        b = controlPointH.x - pointA.x;
        c = pointA.x * controlPointH.y - controlPointH.x * pointA.y;
        rPathAShadowDis = Math
                .abs((a * controlPointI.x + b * controlPointI.y + c) / (float) Math.hypot(a, b));

        // 计算右侧圆角的圆心、起始角度及起止点
        float K1 = -1 * ((intersectionB.y - pointA.y) / (intersectionB.x - pointA.x));
        // The arc center sits rightRadius·√2 from the touch point, for example 14.14 for a radius
        // of 10. Its direction is the angle of the edge from the touch point to B, folded into 0
        // to 180 degrees, minus 45. K1 negates the slope because screen y grows downward.
        float arcRadius = (float) Math.hypot(rightRadius, rightRadius);
        double degrees = Math.toDegrees(Math.atan(K1));
        double radiansAngle;
        // An edge angle of 30 degrees gives a direction of −15. An angle of −30 is first moved to
        // 150 and gives 105.
        if (degrees < 0) {
            radiansAngle = 180 - Math.abs(degrees) - 45;
        } else {
            radiansAngle = degrees - 45;
        }
        // When the edge to B is vertical the slope is unusable, so the center is placed
        // rightRadius to the right of and above the touch point, and the arc starts at −180
        // degrees.
        if (intersectionB.x != pointA.x) {
            arcCenter.y = (float) (pointA.y - Math.sin(Math.toRadians(radiansAngle)) * arcRadius);
            arcCenter.x = (float) (pointA.x + Math.cos(Math.toRadians(radiansAngle)) * arcRadius);
            // Start angle handed to arcTo: 30 degrees gives −120, and −30 gives −(270 − 30) =
            // −240.
            radiusStartAngle = degrees > 0 ? -(degrees + 90) : -(270 - Math.abs(degrees));
        } else {
            radiusStartAngle = -180d;
            arcCenter.y = pointA.y - rightRadius;
            arcCenter.x = pointA.x + rightRadius;
        }


        // Square around the arc center with half-side rightRadius, the oval RectF that arcTo
        // needs.
        arcRectStart.x = arcCenter.x - rightRadius;
        arcRectStart.y = arcCenter.y - rightRadius;
        arcRectEnd.x = arcCenter.x + rightRadius;
        arcRectEnd.y = arcCenter.y + rightRadius;

        // Both arc ends are placed rightRadius from the touch point, one on each side of the tip.
        // The formulas are split by the sign of the edge angle.
        if (degrees < 0) {
            arcStartPoint.x = (float) (pointA.x - rightRadius * Math.cos(Math.toRadians(Math.abs(degrees))));
            arcStartPoint.y = (float) (pointA.y - rightRadius * Math.abs(Math.sin(Math.toRadians(Math.abs(degrees)))));
            arcEndPoint.x = (float) (pointA.x + rightRadius * Math
                    .abs(Math.cos(Math.toRadians(90 - Math.abs(degrees)))));
            arcEndPoint.y = (float) (pointA.y - rightRadius * Math.sin(Math.toRadians(90 - Math.abs(degrees))));
        } else {
            arcStartPoint.x = (float) (pointA.x + rightRadius * Math.cos(Math.toRadians(degrees)));
            arcStartPoint.y = (float) (pointA.y - rightRadius * Math.abs(Math.sin(Math.toRadians(degrees))));
            arcEndPoint.x = (float) (pointA.x + rightRadius * Math.abs(Math.cos(Math.toRadians(90 - degrees))));
            arcEndPoint.y = (float) (pointA.y + rightRadius * Math.sin(Math.toRadians(90 - degrees)));
        }
    }

    /**
     * 计算两条直线的交点
     */
    private BizWebClient getIntersectionPoint(BizWebClient p1, BizWebClient p2, BizWebClient p3, BizWebClient p4) {
        // Intersects the infinite lines through p1–p2 and p3–p4 using the determinant form of two
        // line equations. For parallel lines the shared denominator is zero, and float division
        // then gives infinity or NaN instead of throwing.
        if (AndroidInstantRuntime.support($ipChange, "44865")) {
            return (BizWebClient) $ipChange.ipc$dispatch("44865", new Object[]{this, p1, p2, p3, p4});
        }
        float x1 = p1.x;
        float y1 = p1.y;
        float x2 = p2.x;
        float y2 = p2.y;
        float x3 = p3.x;
        float y3 = p3.y;
        float x4 = p4.x;
        float y4 = p4.y;
        BizWebClient point = new BizWebClient();
        point.x = ((x1 - x2) * (x3 * y4 - x4 * y3) - (x3 - x4) * (x1 * y2 - x2 * y1)) / ((y1 - y2) * (x3 - x4)
                - (x1 - x2) * (y3 - y4));
        point.y = ((y1 - y2) * (x3 * y4 - x4 * y3) - (x1 * y2 - x2 * y1) * (y3 - y4)) / ((y1 - y2) * (x3 - x4)
                - (x1 - x2) * (y3 - y4));
        return point;
    }

    public int getViewWidth() {
        if (AndroidInstantRuntime.support($ipChange, "44907")) {
            return ((Integer) $ipChange.ipc$dispatch("44907", new Object[]{this})).intValue();
        }
        // Measured width, or zero before the first measure pass.
        return viewWidth;
    }

    public int getViewHeight() {
        if (AndroidInstantRuntime.support($ipChange, "44905")) {
            return ((Integer) $ipChange.ipc$dispatch("44905", new Object[]{this})).intValue();
        }
        return viewHeight;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (AndroidInstantRuntime.support($ipChange, "44919")) {
            $ipChange.ipc$dispatch("44919", new Object[]{this, newConfig});
            return;
        }
        // Only redraws. The caches keep the size they were created with.
        super.onConfigurationChanged(newConfig);
        refresh();
    }
}
