/*
 * Shows a still image through a GPU compositor drawing into a TextureView child, and can capture
 * the rendered result as a Bitmap. setCompositor connects the compositor's surface output to the
 * texture view and its bitmap output to a capture callback. setImage and each layout change of the
 * texture view both go through checkedSetBitmap, which gives the bitmap and a crop Rect to the
 * compositor's BitmapExtension. The crop and the measured size follow ratioType and bitmapRatio,
 * which calculateSize derives from the bitmap shape and the aspect ratios TaopaiParams allows.
 * Attaching resumes the compositor; detaching pauses and closes it and recycles the bitmap.
 */
package com.taobao.taopai.business.image.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.graphics.TextureViewSurfaceHolder;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;

public class GpuImageView extends FrameLayout
{
    /**
     * Read at the start of most methods here: when AndroidInstantRuntime.support accepts it for
     * that method's string key, the arguments go to ipc$dispatch and the rest of the body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "GpuImageView";
    private static final int GET_TARGET_SIZE_ERROR_CODE = -1;

    /**
     * When non-null, GpuTextureView ignores its parent's measure specs and takes exactly this
     * width and height.
     */
    public Size mForceSize = null;

    /**
     * Owned by this view once passed to setImage: onDetachedFromWindow recycles it, so callers
     * must not use it after detach.
     */
    private Bitmap mBitmap;
    /**
     * Width divided by height for the whole view; onMeasure divides width by it to get height.
     * Zero means no ratio is applied and measuring falls through to FrameLayout.
     */
    private float mRatio = 0;
    private GpuTextureView mGpuTextureView;
    private Compositor imageCompositor;
    /**
     * Read only when a capture completes, so the callback given to the latest capture call
     * receives the result.
     */
    private GpuImageCallback gpuImageCallback;

    static {
        ReportUtil.addClassCallTime(97355030);
    }

    public GpuImageView(@NonNull Context context)
    {
        super(context);
        init(context, null);
    }

    public GpuImageView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Creates the texture view as the only child and re-pushes the bitmap after every layout of
     * that child, because the crop and the view size can only be used once the child has its final
     * size.
     */
    private void init(Context context, AttributeSet attrs)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134520")) {
            ipChange.ipc$dispatch("134520", new Object[]{this, context, attrs});
            return;
        }
        final GpuImageView imageView = this;
        mGpuTextureView = new GpuTextureView(context);
        this.addView(mGpuTextureView);
        mGpuTextureView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> imageView.onCompositorViewLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    /**
     * Any layout change of the texture view lands here; the coordinates are not used, since
     * checkedSetBitmap reads the child's current and measured sizes itself.
     */
    private void onCompositorViewLayoutChanged(View v,
                                               int left,
                                               int top,
                                               int right,
                                               int bottom,
                                               int oldLeft,
                                               int oldTop,
                                               int oldRight,
                                               int oldBottom)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134531")) {
            ipChange.ipc$dispatch("134531", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
            return;
        }
        checkedSetBitmap();
    }

    /**
     * Must run before setImage, setFilter, crop or capture, which use imageCompositor or session
     * without a null check. The compositor renders into the texture view through
     * TextureViewSurfaceHolder.
     */
    public void setCompositor(SessionClient sessionClient, Compositor compositor)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134566")) {
            ipChange.ipc$dispatch("134566", new Object[]{this, sessionClient, compositor});
            return;
        }
        this.imageCompositor = compositor;
        this.session = sessionClient;
        imageCompositor.getExtension(SurfaceOutputExtension.class)
                       .setSurfaceHolder(new TextureViewSurfaceHolder(mGpuTextureView));
        imageCompositor.getExtension(BitmapOutputExtension.class)
                       .setCaptureCallback(new BitmapOutputExtension.CaptureCallback()
                        {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-931095517);
                                ReportUtil.addClassCallTime(-1562500065);
                            }

                            // Called by BitmapOutputExtension with the captured frame; it is
                            // dropped if no callback is set by then.
                            @Override
                            public void captured(Bitmap bmp)
                            {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "134745")) {
                                    ipChange.ipc$dispatch("134745", new Object[]{this, bmp});
                                    return;
                                }
                                if (gpuImageCallback != null)
                                {
                                    gpuImageCallback.onCaptured(bmp);
                                }

                            }
                        });
    }

    /**
     * Fits the largest box of aspect mRatio inside the offered size, then narrows it to the chosen
     * ratioType. Example: specs 1080 x 1920 with mRatio 0.75 give 1080 / 0.75 = 1440, which is
     * under 1920, so the box is 1080 x 1440.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134550")) {
            ipChange.ipc$dispatch("134550", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }

        if (mRatio != 0)
        {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // If the height the width implies fits, height is cut; otherwise width is cut from the
            // full height, so one side always keeps its offered size.
            if (widthSize / mRatio < heightSize)
            {
                heightSize = Math.round(widthSize / mRatio);
            }
            else
            {
                widthSize = Math.round(heightSize * mRatio);
            }

            // ratioType is 2 for 1:1, 8 for 3:4, 4 for 16:9 and 1 for 9:16; -1 leaves the mRatio
            // box as is. These sizes use integer arithmetic, multiplying before dividing, so
            // results truncate.
            if (ratioType != GET_TARGET_SIZE_ERROR_CODE)
            {
                // Square: both sides become the shorter one, e.g. 1080 x 1440 becomes 1080 x 1080.
                if (ratioType == 2)
                {
                    widthSize = Math.min(widthSize, heightSize);
                    heightSize = widthSize;
                }
                else if (ratioType == 8)
                {
                    // A bitmap wider than 3:4 keeps the height and derives width, e.g. height 1440
                    // gives 1440 * 3 / 4 = 1080; otherwise width is kept and height becomes width
                    // * 4 / 3.
                    if ((bitmapRatio - 0.75) > 0)
                    {
                        widthSize = heightSize * 3 / 4;
                    }
                    else
                    {
                        heightSize = widthSize * 4 / 3;
                    }
                }
                else if (ratioType == 4)
                {
                    // For 16:9, a bitmap wider than 16:9 keeps the height and sets width to height
                    // * 16 / 9; otherwise height becomes width * 9 / 16.
                    if (bitmapRatio - 16.0 / 9.0 > 0)
                    {
                        widthSize = heightSize * 16 / 9;
                    }
                    else
                    {
                        heightSize = widthSize * 9 / 16;
                    }
                }
                else if (ratioType == 1)
                {
                    // For 9:16, a bitmap wider than 9:16 keeps the height and sets width to height
                    // * 9 / 16; otherwise height becomes width * 16 / 9.
                    if ((bitmapRatio - 9.0 / 16.0) > 0)
                    {
                        widthSize = heightSize * 9 / 16;
                    }
                    else
                    {
                        heightSize = widthSize * 16 / 9;
                    }
                }
            }
            // The computed size is passed as EXACTLY so FrameLayout measures itself and the
            // texture view at that size.
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void onResume()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134557")) {
            ipChange.ipc$dispatch("134557", new Object[]{this});
            return;
        }
        if (imageCompositor != null)
            imageCompositor.onResume();
    }

    /**
     * Pausing also closes the compositor, and onDetachedFromWindow calls this.
     */
    public void onPause()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134554")) {
            ipChange.ipc$dispatch("134554", new Object[]{this});
            return;
        }
        if (imageCompositor != null)
        {
            imageCompositor.onPause();
            imageCompositor.close();
        }
    }

    /**
     * Requesting layout on the child also marks this parent for layout, so this view's onMeasure
     * runs again with the new ratio.
     */
    public void setRatio(float ratio)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134580")) {
            ipChange.ipc$dispatch("134580", new Object[]{this, Float.valueOf(ratio)});
            return;
        }
        this.mRatio = ratio;
        mGpuTextureView.requestLayout();
    }

    /**
     * Supplies enablePreCut and the allowed aspect ratios to calculateSize, which reads it without
     * a null check.
     */
    private TaopaiParams mParams;
    public void setParams(TaopaiParams params)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134577")) {
            ipChange.ipc$dispatch("134577", new Object[]{this, params});
            return;
        }
        this.mParams = params;

    }


    private SessionClient session;
    /**
     * The bitmap reaches the compositor at once only if the texture view's size is settled;
     * otherwise the next layout change delivers it.
     */
    public void setImage(Bitmap bitmap)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134573")) {
            ipChange.ipc$dispatch("134573", new Object[]{this, bitmap});
            return;
        }
        this.mBitmap = bitmap;
        checkedSetBitmap();
    }

    /**
     * Shared entry for setImage and layout changes. It pushes only when the child's current size
     * equals its last measured size, so a pending measurement is not combined with an old size; a
     * null bitmap is skipped.
     */
    private  void checkedSetBitmap()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134504")) {
            ipChange.ipc$dispatch("134504", new Object[]{this});
            return;
        }
        if (mGpuTextureView.getWidth() == mGpuTextureView.getMeasuredWidth() && mGpuTextureView.getHeight() == mGpuTextureView.getMeasuredHeight()) {
            if(mBitmap == null)
                return;
            setBitmap();
        }
    }

    /**
     * Builds a crop Rect in bitmap pixels centered on the bitmap with the aspect of ratioType, and
     * gives it to BitmapExtension with the bitmap. A recycled or null bitmap is skipped.
     */
    private void setBitmap()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134560")) {
            ipChange.ipc$dispatch("134560", new Object[]{this});
            return;
        }
        BitmapExtension extension = imageCompositor.getExtension(BitmapExtension.class);
        try
        {
            if (mBitmap != null && !mBitmap.isRecycled())
            {
                final float scale = Math.max(mGpuTextureView.getWidth() / (float) mBitmap.getWidth(),
                        mGpuTextureView.getHeight() / (float) mBitmap.getHeight());

                int bitmapWidth = mBitmap.getWidth();
                int bitmapHeight = mBitmap.getHeight();
                int left = 0;
                int top = 0;
                int right = bitmapWidth;
                int bottom = bitmapHeight;
                // -1 keeps the full bitmap as the crop.
                if (ratioType == GET_TARGET_SIZE_ERROR_CODE)
                {
                    right = bitmapWidth;
                    bottom = bitmapHeight;
                } else if (ratioType == 2)
                {
                    // Square crop centered on the longer side, e.g. 4000 x 3000 gives left = 500,
                    // right = 3500, bottom = 3000.
                    if (bitmapWidth <= bitmapHeight)
                    {
                        top = (bitmapHeight - bitmapWidth) / 2;
                        right = bitmapWidth;
                        bottom = top + bitmapWidth;
                    }
                    else
                    {
                        left = (bitmapWidth - bitmapHeight) / 2;
                        right = left + bitmapHeight;
                        bottom = bitmapHeight;
                    }
                }
                else if (ratioType == 8)
                {
                    // For 3:4 a wider bitmap trims left and right, e.g. 4000 x 3000 gives width
                    // 3000 * 3 / 4 = 2250, left = 875, right = 3125; a narrower one trims top and
                    // bottom to width * 4 / 3.
                    if ((bitmapRatio - 0.75) > 0)
                    {
                        left = (bitmapWidth - bitmapHeight * 3 / 4) / 2;
                        right = left + bitmapHeight * 3 / 4;
                        bottom = bitmapHeight;
                    }
                    else
                    {
                        top = (bitmapHeight - bitmapWidth * 4 / 3) / 2;
                        bottom = top + bitmapWidth * 4 / 3;
                        right = bitmapWidth;
                    }
                }
                else if (ratioType == 4)
                {
                    // For 16:9 a wider bitmap keeps full height with width height * 16 / 9
                    // centered; otherwise full width with height width * 9 / 16 centered.
                    if (bitmapRatio - 16.0 / 9.0 > 0)
                    {
                        left = (bitmapWidth - bitmapHeight * 16 / 9) / 2;
                        right = left + bitmapHeight * 16 / 9;
                        bottom = bitmapHeight;
                    }
                    else
                    {
                        top = (bitmapHeight - bitmapWidth * 9 / 16) / 2;
                        bottom = top + bitmapWidth * 9 / 16;
                        right = bitmapWidth;
                    }
                }
                else if (ratioType == 1)
                {
                    // For 9:16 a wider bitmap keeps full height with width height * 9 / 16
                    // centered; otherwise full width with height width * 16 / 9 centered.
                    if ((bitmapRatio - 9.0 / 16.0) > 0)
                    {
                        left = (bitmapWidth - bitmapHeight * 9 / 16) / 2;
                        right = left + bitmapHeight * 9 / 16;
                        bottom = bitmapHeight;
                    }
                    else
                    {
                        top = (bitmapHeight - bitmapWidth * 16 / 9) / 2;
                        bottom = top + bitmapWidth * 16 / 9;
                        right = bitmapWidth;
                    }
                }

                if(extension != null)
                    extension.setBitmap(mBitmap, new Rect(left, top, right, bottom));

            }
        } catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException from building or applying the crop is printed and not
            // rethrown, so the view keeps running.
            e.printStackTrace();
        }

    }

    /**
     * Replaces the automatic crop with a caller-given Rect in bitmap pixels; there is no null or
     * recycled check on the bitmap here.
     */
    public void crop(int left, int top, int right, int bottom)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134507")) {
            ipChange.ipc$dispatch("134507", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        BitmapExtension extension = imageCompositor.getExtension(BitmapExtension.class);
        extension.setBitmap(mBitmap, new Rect(left, top, right, bottom));
    }

    /**
     * Stores the callback and, if it is non-null, asks the compositor for one frame at the texture
     * view's current pixel size; the frame returns through the CaptureCallback set in
     * setCompositor. Passing null only clears the stored callback.
     */
    public void capture(GpuImageCallback gpuImageCallback)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134408")) {
            ipChange.ipc$dispatch("134408", new Object[]{this, gpuImageCallback});
            return;
        }
        this.gpuImageCallback = gpuImageCallback;
        if (gpuImageCallback != null)
        {
            BitmapOutputExtension extension = imageCompositor.getExtension(BitmapOutputExtension.class);
            extension.setDesiredVideoSize(mGpuTextureView.getWidth(), mGpuTextureView.getHeight());
            extension.setVideoInputSize(mGpuTextureView.getWidth(), mGpuTextureView.getHeight());

            extension.capture();
        }
    }

    /**
     * Writes the filter into the session's project and then notifies the composition so the next
     * frame is drawn with it.
     */
    public void setFilter(FilterRes1 filterRes)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134568")) {
            ipChange.ipc$dispatch("134568", new Object[]{this, filterRes});
            return;
        }
        Project project = session.getProject();
        ProjectCompat.setFilter(project, filterRes);
        imageCompositor.getComposition().notifyContentChanged(project, 1);
    }
    /**
     * Width divided by height of the bitmap, set by calculateSize and compared against 3/4, 16/9
     * and 9/16 by onMeasure and setBitmap.
     */
    double bitmapRatio;
    /**
     * Starts at -1, meaning no crop or size narrowing, until calculateSize sets it.
     */
    int ratioType = GET_TARGET_SIZE_ERROR_CODE;
    /**
     * Needs mParams and mBitmap set. It leaves ratioType unchanged when enablePreCut is off, sets
     * -1 when the bitmap already matches an allowed ratio, and otherwise picks a ratio from the
     * bitmap shape.
     */
    private void calculateSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134401")) {
            ipChange.ipc$dispatch("134401", new Object[]{this});
            return;
        }
        // Pre-cutting is off, so whatever ratioType holds is kept.
        if (!mParams.enablePreCut) {
            return;
        }
        //计算传进图片宽高比
        bitmapRatio = (mBitmap.getWidth() * 1.0) / mBitmap.getHeight();

        //图片比例是1：1
        if(Math.abs(bitmapRatio - 1) < 0.023 && mParams.hasAspectRatio(2)) {
            ratioType = GET_TARGET_SIZE_ERROR_CODE;
            return;
        }
        //图片比例是9:16
        if(Math.abs(bitmapRatio - 9.0 / 16.0) < 0.023 && mParams.hasAspectRatio(1)) {
            ratioType = GET_TARGET_SIZE_ERROR_CODE;
            return;
        }
        //图片比例是16:9
        if(Math.abs(bitmapRatio - 16.0 / 9.0) < 0.023 && mParams.hasAspectRatio(4)) {
            ratioType = GET_TARGET_SIZE_ERROR_CODE;
            return;
        }
        //图片比例是3:4
        if(Math.abs(bitmapRatio - 3.0 / 4.0) < 0.023 && mParams.hasAspectRatio(8)) {
            ratioType = GET_TARGET_SIZE_ERROR_CODE;
            return;
        }

        // Starts at -1, the value getTargetSize returns when a ratio has no side numbers, so such
        // a ratio never wins the loop below.
        float minDiff = GET_TARGET_SIZE_ERROR_CODE;

        // Bands around the four shapes: above 25/18 (about 1.389) is 16:9, above 7/8 is 1:1, above
        // 25/32 (0.78125) is 3:4, and the rest 9:16. Example: 1200 x 1000 gives 1.2, so ratioType
        // becomes 2.
        if (bitmapRatio > 25.0 / 18.0)
        {
            //判断图片是否为16：9比例
            ratioType = 4;
        }
        else if (bitmapRatio > 7.0 / 8.0)
        {
            //判断图片是否为1：1比例
            ratioType = 2;
        }
        else if (bitmapRatio > 25.0 / 32.0)
        {
            //判断图片是否为3：4比例
            ratioType = 8;
        }
        else
        { //判断图片是否为9：16比例
            ratioType = 1;
        }

        // keep the estimated ratio unless a supported ratio gives a larger target size
        int target = ratioType;
        // Each allowed ratio is scored with getTargetSize against the estimate; the highest score
        // wins, a tie keeps the earlier one, and the estimate stays only if no listed ratio is
        // allowed or has side numbers.
        for (int bitRate: VideoRatio.getVideoRatioArray()) {
            float diff = getTargetSize(target, bitRate);
            if (diff > minDiff && mParams.hasAspectRatio(bitRate)) {
                minDiff = diff;
                ratioType = bitRate;
            }
        }
    }

    /**
     * Scales the source ratio's side numbers to the destination's shape while keeping one source
     * side, and returns the resulting area; -1 if either ratio has no numbers.
     */
    private float getTargetSize(int srcRatio, int dstRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134514")) {
            return ((Float) ipChange.ipc$dispatch("134514", new Object[]{this, Integer.valueOf(srcRatio), Integer.valueOf(dstRatio)})).floatValue();
        }
        int srcOri = 0;
        int dstOri = 0;

        int[] srcRatioNum = VideoRatio.getRatioNum(srcRatio);
        int[] dstRatioNum = VideoRatio.getRatioNum(dstRatio);

        if (srcRatioNum == null || dstRatioNum == null) {
            return GET_TARGET_SIZE_ERROR_CODE;
        }

        float[] srcSides = new float[2];

        srcSides[0] = srcRatioNum[0];
        srcSides[1] = srcRatioNum[1];

        // Same ratio: the area of the unchanged sides, e.g. entries 9 and 16 give 144.
        if (srcRatio == dstRatio) {
            return srcSides[0] * srcSides[1];
        }

        // Orientation is 0 when the first entry is smaller and 1 otherwise, so equal entries count
        // as 1.
        srcOri = srcRatioNum[0] < srcRatioNum[1] ? 0 : 1;
        dstOri = dstRatioNum[0] < dstRatioNum[1] ? 0 : 1;

        // Both 0: the second side is kept and the first rescaled, e.g. source 9, 16 and
        // destination 3, 4 give 9 * 4 / 3 = 12, area 192.
        if (srcOri == 0 && dstOri == 0) {
            srcSides[0] = srcSides[0] * dstRatioNum[1] / dstRatioNum[0];
        } else if (srcOri == 1 && dstOri == 1) {
            srcSides[1] = srcSides[1] * dstRatioNum[0] / dstRatioNum[1];
        } else if (srcOri == 0 && dstOri == 1) {
            // Mixed orientation: one side is recomputed from the other, e.g. source 9, 16 with
            // destination 1, 1 gives a second side of 9 and area 81.
            srcSides[1] = srcSides[0] * dstRatioNum[1] / dstRatioNum[0];
        } else if (srcOri == 1 && dstOri == 0) {
            srcSides[0] = srcSides[1] * dstRatioNum[0] / dstRatioNum[1];
        }

        return srcSides[0] * srcSides[1];
    }

    /**
     * Resumes the compositor each time the view is attached.
     */
    @Override
    protected void onAttachedToWindow()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134525")) {
            ipChange.ipc$dispatch("134525", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        onResume();
    }

    /**
     * Pauses and closes the compositor, then recycles and drops the bitmap, so a later attach
     * needs a new setImage before anything is shown.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134548")) {
            ipChange.ipc$dispatch("134548", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        onPause();

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Fixed pixel size read through mForceSize by GpuTextureView.
     */
    public static class Size {
        int width;
        int height;

        static {
            ReportUtil.addClassCallTime(-1366631697);
        }

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The surface the compositor draws into; being an inner class, it reads the outer view's
     * mForceSize while measuring.
     */
    public class GpuTextureView extends TextureView {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(433871746);
        }

        public GpuTextureView(Context context) {
            super(context);
        }

        public GpuTextureView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "134784")) {
                ipChange.ipc$dispatch("134784", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
                return;
            }
            // A forced size replaces whatever specs the parent passed, including the exact size
            // from the outer onMeasure.
            if (mForceSize != null) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mForceSize.width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mForceSize.height, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Receives the frame produced by capture.
     */
    public interface GpuImageCallback
    {
        void onCaptured(Bitmap bitmap);
    }
}
