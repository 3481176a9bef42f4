package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LineSegment {

    /**
     * Cuts the part of a line that starts beginOffsetDistance metres past the point at beginIndex
     * and runs on for distance metres (or to the line's end). The segment holds the start point,
     * the line's own points passed on the way and the end point; endIndex is the line point just
     * before the end and endOffsetDistance the end's distance past it.
     */
    public static class Builder {
        private int mBeginIndex;
        private double mBeginOffsetDistance;
        private List<RVLatLng> mLine;
        private double mDistance;

        public Builder beginIndex(int beginIndex) {
            mBeginIndex = beginIndex;
            return this;
        }

        public Builder beginOffsetDistance(double beginOffsetDistance) {
            mBeginOffsetDistance = beginOffsetDistance;
            return this;
        }

        public Builder line(List<RVLatLng> line) {
            mLine = line;
            return this;
        }

        public Builder distance(double distance) {
            mDistance = distance;
            return this;
        }

        public LineSegment build() {
            LineSegment result = new LineSegment();
            List<RVLatLng> points = new ArrayList<>();
            result.segment = points;
            result.endIndex = mBeginIndex;
            result.endOffsetDistance = mBeginOffsetDistance;
            int size = mLine == null ? 0 : mLine.size();
            if (mBeginIndex < 0 || mBeginIndex >= size) {
                return result;
            }
            int index = mBeginIndex;
            double offset = mBeginOffsetDistance;
            // Without an offset the start is the line's own point, so callers can match it by reference.
            points.add(offset > 0 && index + 1 < size
                    ? H5MapUtils.getPointOnLine(mLine.get(index), mLine.get(index + 1), offset) : mLine.get(index));
            double remaining = mDistance;
            while (remaining > 0 && index + 1 < size) {
                double toNext = RVAMapUtils.calculateLineDistance(mLine.get(index), mLine.get(index + 1)) - offset;
                if (remaining < toNext) {
                    offset += remaining;
                    points.add(H5MapUtils.getPointOnLine(mLine.get(index), mLine.get(index + 1), offset));
                    break;
                }
                remaining -= toNext;
                index++;
                offset = 0;
                points.add(mLine.get(index));
            }
            result.endIndex = index;
            result.endOffsetDistance = offset;
            return result;
        }
    }

    public int endIndex;

    public Collection<? extends RVLatLng> segment;

    public double endOffsetDistance;
}
