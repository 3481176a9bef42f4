/*
 * Abstract tile provider that hands width and height to RVTileProvider and leaves the
 * ITileOverlayOptions.IBinaryTileProvider contract to subclasses.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class RVBinaryTileProvider extends RVTileProvider implements ITileOverlayOptions.IBinaryTileProvider {

    static {
        ReportUtil.addClassCallTime(84385722);
        ReportUtil.addClassCallTime(1084495956);
    }

    public RVBinaryTileProvider(int width, int height) {
        super(width, height);
    }
}
