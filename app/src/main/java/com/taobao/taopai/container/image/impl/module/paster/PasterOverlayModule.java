/*
 * Module for image paster overlays: it supplies a PasterOverlayFragment, holds a
 * PasterModuleGroup, and merges PasterTrack layers into one bitmap. merge allocates an ARGB_8888
 * canvas the size of the target, loads each track's image asynchronously through ImageSupport, and
 * draws each layer with scale, rotation and a translation partly computed by drawRect. A lock
 * shared by the loop and every load callback serialises drawing on the one canvas. An
 * AtomicInteger counts finished layers, and the callback gets the bitmap when the last one
 * completes.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;

public class PasterOverlayModule extends CustomModule {
    /**
     * Set through setModuleGroup and null until then.
     */
    private PasterModuleGroup mModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        return new PasterOverlayFragment();
    }

    public void setModuleGroup(PasterModuleGroup moduleGroup){
        mModuleGroup = moduleGroup;
    }

    public PasterModuleGroup getModuleGroup(){
        return mModuleGroup;
    }

    @Override
    public void merge(int taskId, Context context, int canvasWidth, int canvasHeight, Object details, ImageMergeCallback callback) {
        // This one lock object is captured by each image callback, so layers that load on other
        // threads draw onto the canvas one at a time.
        Object lock = new Object();
        synchronized (lock) {
            if (details instanceof List) {
                List data = (List) details;
                if (data.size() > 0) {
                    Object object = data.get(0);
                    if (object instanceof PasterTrack) {

                        //1. 获取画布 Canvas
                        Bitmap canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(canvasBitmap);

                        // Only the smaller of the two icon sizes is used; drawRect receives them
                        // as screen dimensions and offsets the matrix by half of each.
                        Drawable delete = context.getResources().getDrawable(R.drawable.taopai_icon_delete);
                        Drawable rotate = context.getResources().getDrawable(R.drawable.taopai_icon_scale);
                        int width = Math.min(delete.getIntrinsicWidth(), rotate.getIntrinsicWidth());
                        int height = Math.min(delete.getIntrinsicHeight(), rotate.getIntrinsicHeight());

                        // Counts completed layers, so completion is detected whatever order the
                        // images arrive in.
                        AtomicInteger runNum = new AtomicInteger();

                        //2. 遍历图层，依次叠加
                        for (PasterTrack track : (List<PasterTrack>)details){
                            ImageOptions.Builder builder = new ImageOptions.Builder();
                            ImageOptions options = builder.build();

                            //2.1 获取图层图片
                            ImageSupport.getImageBitmap(track.getSourceUri(), options).subscribe(drawable -> {
                                // For each layer: save the canvas, build the matrix, let drawRect
                                // append a centring translation, move the canvas to the track
                                // position minus half the rotated box and a further 35, draw, then
                                // restore.
                                synchronized (lock) {
                                    //2.2 保存画布状态
                                    canvas.save();
                                    //2.3 参数准备
                                    Matrix matrix = new Matrix();
                                    // Scale is applied first, then rotation modulo 360, so 450
                                    // degrees becomes 90.
                                    matrix.setScale(track.getScale(), track.getScale());
                                    // The pivot is the centre of the scaled bitmap; for a
                                    // 200-pixel-wide bitmap at scale 0.5 it is x = 50.
                                    matrix.postRotate(track.getRotationZValue() % 360,
                                            drawable.getBitmap().getWidth()*track.getScale() / 2f, drawable.getBitmap().getHeight()*track.getScale() / 2f);
                                    //2.4 计算排版位置信息
                                    Point rectPoint = drawRect(-10,-10,
                                            (int)(drawable.getBitmap().getWidth()*track.getScale()) + 10,
                                            (int)(drawable.getBitmap().getHeight()*track.getScale()) + 10,
                                            track.getRotationZValue(),width, height, matrix);
                                    //2.5 画布偏移到当前图层位置
                                    canvas.translate(track.getPosition().x - rectPoint.x / 2 - 35,
                                            track.getPosition().y - rectPoint.y / 2 - 35);

                                    //2.6 画图层入画布
                                    canvas.drawBitmap(drawable.getBitmap(), matrix, null);
                                    //2.7 画布位移-恢复
                                    canvas.restore();

                                    //3. 所有图层完成，则回调生图成功
                                    int nowRunNum = runNum.getAndIncrement();
                                    // getAndIncrement returns the count before this layer, so with
                                    // 3 tracks the third completion sees 2 and triggers the
                                    // callback.
                                    if (nowRunNum == data.size() - 1) {
                                        // With a null callback the merged bitmap is built and then
                                        // dropped.
                                        if (callback != null) {
                                            callback.onMerged(canvasBitmap);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Rotates the rectangle's four corners about its centre with SinglePointTouchView.roationPoint
     * and takes their axis-aligned bounds; it returns the bounds' width and height and
     * post-translates the matrix by the offset from the bounds' centre plus half the given
     * dimensions.
     */
    private Point drawRect(int left, int top, int right, int bottom , float rotateAngle,
                           int screenWidth, int screenHeight, Matrix matrix) {
        // 原始的 四个点
        Point leftTop = new Point(left, top);
        Point rightTop = new Point(right, top);
        Point rightBottom = new Point(right, bottom);
        Point leftBottom = new Point(left, bottom);

        // 获得 中心点
        Point centerPoint = new Point((left + right) /2 , (top + bottom) / 2);

        // 获得旋转之后 四个点的 坐标
        Point roationLeftTop = SinglePointTouchView.roationPoint(centerPoint, leftTop, rotateAngle);
        Point roationRightTop = SinglePointTouchView.roationPoint(centerPoint, rightTop, rotateAngle);
        Point roationRightBottom = SinglePointTouchView.roationPoint(centerPoint, rightBottom, rotateAngle);
        Point roationLeftBottom = SinglePointTouchView.roationPoint(centerPoint, leftBottom, rotateAngle);

        // 计算旋转之后的 宽高
        int minX = getMinValue(roationLeftTop.x,roationRightTop.x,roationRightBottom.x,roationLeftBottom.x);
        int maxX = getMaxValue(roationLeftTop.x,roationRightTop.x,roationRightBottom.x,roationLeftBottom.x);
        int rectWidth = maxX - minX;

        int minY = getMinValue(roationLeftTop.y,roationRightTop.y,roationRightBottom.y,roationLeftBottom.y);
        int maxY = getMaxValue(roationLeftTop.y,roationRightTop.y,roationRightBottom.y,roationLeftBottom.y);
        int rectHeight = maxY - minY;

        // 旋转之后 边界的 中心点
        Point startPoint = new Point((maxX + minX) / 2 , (maxY + minY) / 2);
        // 计算 边界点 与 布局容器 的 偏移 量
        int translateX = rectWidth / 2 - startPoint.x;
        int translateY = rectHeight / 2 - startPoint.y;
        // 画面居中 移动
        matrix.postTranslate(translateX + screenWidth / 2,
                translateY + screenHeight / 2);

        return new Point(rectWidth, rectHeight);
    }

    /**
     * Sorts the varargs array in place through the Arrays.asList view and returns the last
     * element; an empty call would fail on get(-1).
     */
    public int getMaxValue(Integer ... values) {
        List<Integer> list = Arrays.asList(values);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    /**
     * Same in-place sort as getMaxValue, returning the first element instead.
     */
    public int getMinValue(Integer ... values) {
        List<Integer> list = Arrays.asList(values);
        Collections.sort(list);
        return list.get(0);
    }
}
