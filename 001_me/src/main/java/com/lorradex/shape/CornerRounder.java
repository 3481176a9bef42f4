/*
 * Rounds the sharp corners of a shape path using a radius driven by a keyframe animation, which
 * the constructor registers on the layer and listens to so that each change redraws the drawable.
 * modifyPath walks the input curves once. It copies curved corners as they are and replaces each
 * straight corner with trims of its two edges plus one cubic arc. buildPathBuffer first sizes the
 * output and keeps it in cachedPath for reuse.
 */
package com.lorradex.shape;

import android.graphics.PointF;

import com.lorradex.animation2.AnimationComposition;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.curve.CubicCurve;
import com.lorradex.keyframe.BaseKeyframeAnimation;
import com.lorradex.layer.BaseLayer;
import com.lorradex.model.RoundedCorners;
import com.lorradex.model.ShapeData;

import java.util.ArrayList;
import java.util.List;

@VersionInfo({0, 1, 661, 230})
public class CornerRounder implements ToolbarStyle, BaseKeyframeAnimation.UpdateListener {
    public final String name;
    public final AnimationComposition drawable;
    public final BaseKeyframeAnimation<Float, Float> progress;
    // Reused output: while the segment count stays the same, modifyPath returns this same object,
    // so the next call overwrites a caller's earlier result.
    public ShapeData cachedPath;

    public CornerRounder(AnimationComposition drawable, BaseLayer layer,
                           RoundedCorners roundedCorners) {
        this.drawable = drawable;
        this.name = roundedCorners.getName();
        this.progress = roundedCorners.getRadius().createAnimation();
        layer.addAnimation(progress);
        progress.addUpdateListener(this);
    }

    @Override
    public void onChanged() {
        drawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ComplianceInfoImpl> contentsBefore, List<ComplianceInfoImpl> contentsAfter) {

    }

    public BaseKeyframeAnimation<Float, Float> getProgress() {
        return progress;
    }

    @Override
    public ShapeData modifyPath(ShapeData originalPath) {
        List<CubicCurve> vertices = originalPath.getCurves();
        // With two curves or fewer, the input object itself is returned, not a copy.
        if (vertices.size() <= 2) {
            return originalPath;
        }

        float linearRadius = progress.getValue();
        // A zero radius also returns the input itself and leaves the buffer untouched.
        if (linearRadius == 0f) {
            return originalPath;
        }

        int size = vertices.size();

        // Reuse cached buffer
        ShapeData buffer = buildPathBuffer(originalPath);
        buffer.setInitialPoint(originalPath.getInitialPoint().x, originalPath.getInitialPoint().y);
        List<CubicCurve> bufferVertices = buffer.getCurves();
        boolean isClosed = originalPath.isClosed();

        int bufferIndex = 0;
        for (int i = 0; i < size; i++) {
            CubicCurve vertex = vertices.get(i);
            // Corner i lies at the end of curve i-1, between the edge ending there and curve i;
            // for i = 0 in a 4-curve path, floorMod makes prev curve 3 and prevPrev curve 2.
            CubicCurve prev = vertices.get(floorMod((i - 1), size));
            CubicCurve prevPrev = vertices.get(floorMod((i - 2), size));

            // Corner point
            PointF segStart = (i == 0 && !isClosed) ? originalPath.getInitialPoint() : prev.getVertex();
            // Incoming control handle
            PointF inHandle = (i == 0 && !isClosed) ? segStart : prev.getControlPoint2();
            // Outgoing control handle
            PointF anchor = vertex.getControlPoint1();
            // Next vertex
            PointF outHandle = vertex.getVertex();

            // Check if corner is straight
            boolean isSinglePoint = !originalPath.isClosed() && i == 0 && i == vertices.size() - 1;
            // A corner is rounded only when both of its control handles sit exactly on the corner
            // point.
            boolean isStraightCorner = inHandle.equals(segStart) && anchor.equals(segStart) && !isSinglePoint;

            if (isStraightCorner) {
                // Direction vectors (from prevPrev through segStart to vertex)
                float inVecX = segStart.x - prevPrev.getVertex().x;
                float inVecY = segStart.y - prevPrev.getVertex().y;
                float outVecX = vertex.getVertex().x - segStart.x;
                float outVecY = vertex.getVertex().y - segStart.y;

                float inLength = (float) Math.hypot(inVecX, inVecY);
                float outLength = (float) Math.hypot(outVecX, outVecY);

                float effectiveRadius = linearRadius;
                // Each trim is capped at half its edge so that two corners sharing an edge never
                // cross. With radius 10, a 40-long edge gives 0.25 (trim 10), while a 12-long edge
                // gives 0.83, capped to 0.5 (trim 6).
                float inRatio = Math.min(effectiveRadius / inLength, 0.5f);
                float outRatio = Math.min(effectiveRadius / outLength, 0.5f);

                float inX = segStart.x + (prevPrev.getVertex().x - segStart.x) * inRatio;
                float inY = segStart.y + (prevPrev.getVertex().y - segStart.y) * inRatio;
                float outX = segStart.x + (vertex.getVertex().x - segStart.x) * outRatio;
                float outY = segStart.y + (vertex.getVertex().y - segStart.y) * outRatio;

                // Circular arc control points
                float t = 0.5519f;
                // Each arc handle starts at its trim point and moves 0.5519 of the way to the
                // corner; with the corner at x = 0 and inX = 10, cp1In = 10 - 10 * 0.5519 = 4.481.
                float cp1In = inX - (inX - segStart.x) * t;
                float cp1Out = inY - (inY - segStart.y) * t;
                float cp2In = outX - (outX - segStart.x) * t;
                float cp2Out = outY - (outY - segStart.y) * t;

                // End the incoming segment where the rounding starts
                CubicCurve inSegment = bufferVertices.get(floorMod((bufferIndex - 1), bufferVertices.size()));
                // The previous buffer entry, which wraps to the last entry when bufferIndex is 0,
                // is the segment arriving at this corner; it is cut to end at the incoming trim
                // point.
                CubicCurve inSegmentEnd = bufferVertices.get(bufferIndex);
                inSegment.setControlPoint2(inX, inY);
                inSegment.setVertex(inX, inY);
                if (i == 0) {
                    buffer.setInitialPoint(inX, inY);
                }

                // Write new curved segment: from inX to outX
                inSegmentEnd.setControlPoint1(cp1In, cp1Out);
                bufferIndex++;
                // The following entry starts at the outgoing trim point. Its end is written by the
                // next corner, or, for the last corner, by the first corner through the wrap.
                CubicCurve outSegment = bufferVertices.get(bufferIndex);
                inSegmentEnd.setControlPoint2(cp2In, cp2Out);
                inSegmentEnd.setVertex(outX, outY);
                outSegment.setControlPoint1(outX, outY);
                bufferIndex++;
            } else {
                // Copy the original segment unchanged
                CubicCurve inSegment = bufferVertices.get(floorMod((bufferIndex - 1), bufferVertices.size()));
                // Curved corners keep their original handles and vertex, copied field by field
                // into the reused entries.
                CubicCurve segment = bufferVertices.get(bufferIndex);
                inSegment.setControlPoint2(prev.getControlPoint2().x, prev.getControlPoint2().y);
                inSegment.setVertex(prev.getVertex().x, prev.getVertex().y);
                segment.setControlPoint1(vertex.getControlPoint1().x, vertex.getControlPoint1().y);
                bufferIndex++;
            }
        }

        return buffer;
    }

    // Counts output segments with the same straight-corner test as modifyPath: two per straight
    // corner and one otherwise, so a closed square with four straight corners needs 8. The cache
    // is replaced only when that count changes, while the closed flag is reset on every call.
    private ShapeData buildPathBuffer(ShapeData originalPath) {
        List<CubicCurve> vertices = originalPath.getCurves();
        boolean isClosed = originalPath.isClosed();
        // Straight corners need two segments, all others one
        int bufferCount = 0;
        for (int i = vertices.size() - 1; i >= 0; i--) {
            CubicCurve vertex = vertices.get(i);
            CubicCurve prev = vertices.get(floorMod((i - 1), vertices.size()));
            PointF segStart = (i == 0 && !isClosed) ? originalPath.getInitialPoint() : prev.getVertex();
            PointF inHandle = (i == 0 && !isClosed) ? segStart : prev.getControlPoint2();
            PointF anchor = vertex.getControlPoint1();
            boolean isSinglePoint = !originalPath.isClosed() && i == 0 && i == vertices.size() - 1;
            boolean isStraightCorner = inHandle.equals(segStart) && anchor.equals(segStart) && !isSinglePoint;
            bufferCount += isStraightCorner ? 2 : 1;
        }
        if (cachedPath == null || cachedPath.getCurves().size() != bufferCount) {
            List<CubicCurve> bufferVertices = new ArrayList<>(bufferCount);
            for (int i = 0; i < bufferCount; i++) {
                bufferVertices.add(new CubicCurve());
            }
            cachedPath = new ShapeData(new PointF(), false, bufferVertices);
        }
        cachedPath.setClosed(isClosed);
        return cachedPath;
    }

    // Keeps wrapped indices non-negative: floorMod(-1, 4) = -1 - (-1 * 4) = 3. y must be non-zero,
    // which holds because modifyPath always has at least three curves.
    private static int floorMod(int x, int y) {
        return x - floorDiv(x, y) * y;
    }

    private static int floorDiv(int x, int y) {
        int r = x / y;
        // If the signs are different and modulo not zero, round down
        if (((x ^ y) < 0) && (r * y != x)) {
            r--;
        }
        return r;
    }
}
