/*
 * Renders a saved graffiti DrawingTrack into a new ARGB_8888 bitmap of the requested size and
 * hands that bitmap to the merge callback. It also creates the overlay fragment and stores the
 * owning group for that fragment to use. Data that is not a DrawingTrack produces no bitmap and no
 * callback.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

public class GraffitiOverlayModule extends CustomModule {

    private GraffitiModuleGroup mModuleGroup;


    @Override
    protected CustomFragment createFragment() {
        return new GraffitiOverlayFragment();
    }

    public void setModuleGroup(GraffitiModuleGroup moduleGroup) {
        this.mModuleGroup = moduleGroup;
    }

    public GraffitiModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    @Override
    public void merge(int page, Context context, int width, int height, Object data, ImageMergeCallback callback) {

        if (data!=null && data instanceof DrawingTrack) {
            Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);

            NodeList list = ((DrawingTrack)data).getChildNodes();

            // One Paint is shared by all strokes. It starts red with a 12-pixel round stroke, and
            // a node whose stroke paint is not a SolidColor keeps the color set by the previous
            // node.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(12);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);

            // Only PathShape2D nodes with a non-null path are drawn; all other nodes are skipped.
            for (Node node : (NodeList<Node>) list) {
                if (!(node instanceof PathShape2D)) {
                    continue;
                }

                PathShape2D path2D = (PathShape2D)node;
                Path2D path = path2D.getPath();
                if (path == null) {
                    continue;
                }

                Paint2D strokePaint = path2D.getStrokePaint();
                if (strokePaint instanceof SolidColor) {
                    paint.setColor(((SolidColor)strokePaint).getColor());
                }

                // 点坐标数组，每个点占3个float
                float[] points = (float[])path.getObjectProperty(256);
                Path renderPath = new Path();

                if (points!=null && points.length>0) {
                    // Only x and y from each triple are used, and the division drops any trailing
                    // floats. For example, 7 floats give 2 points: a moveTo at (p[0],p[1]) and a
                    // lineTo at (p[3],p[4]).
                    for (int i = 0; i<points.length/3; i++) {
                        if (i == 0) {
                            renderPath.moveTo(points[3*i],points[3*i+1]);
                        } else {
                            renderPath.lineTo(points[3*i],points[3*i+1]);
                        }
                    }
                    canvas.drawPath(renderPath,paint);
                }
            }

            // The bitmap is built even when the callback is null; in that case it is simply not
            // delivered.
            if (callback!=null) {
                callback.onMerged(outBitmap);
            }
        }

    }
}
