/*
 * Abstract tile provider that hands width and height to RVTileProvider and leaves the
 * ITileOverlayOptions.IUrlTileProvider contract to subclasses.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class RVUrlTileProvider extends RVTileProvider implements ITileOverlayOptions.IUrlTileProvider  {
    static {
        ReportUtil.addClassCallTime(246824372);
        ReportUtil.addClassCallTime(498867034);
    }

    public RVUrlTileProvider(int width, int height) {
        super(width, height);
    }
}
