/*
 * Segment record: its RVLatLng points, an end index and an end offset distance; the nested Builder
 * has no members.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import java.util.Collection;

public class LineSegment {

    public static class Builder {
    }

    public int endIndex;

    public Collection<? extends RVLatLng> segment;

    public double endOffsetDistance;
}
