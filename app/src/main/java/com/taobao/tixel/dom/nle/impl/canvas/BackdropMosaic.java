/*
 * Describes a backdrop mosaic paint by one immutable mosaic type, serialized under the type name
 * "backdrop_mosaic".
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@JSONType(typeName = BackdropMosaic.TYPE_NAME, serialzeFeatures = SerializerFeature.WriteClassName)
public class BackdropMosaic extends AbstractPaint2D {
    private static transient IpChange $ipChange;
    static final String TYPE_NAME = "backdrop_mosaic";

    private final int mosaicType;

    static {
        ReportUtil.addClassCallTime(1715352949);
    }

    /**
     * Sets the mosaic type to 0; DefaultCanvasMake creates its mosaics through this constructor.
     */
    public BackdropMosaic() {
        this(0);
    }

    /**
     * fastjson builds instances through this constructor and passes in the "mosaicType" value from
     * JSON. The field is final and has no setter, so the value cannot change after creation.
     */
    @JSONCreator
    public BackdropMosaic(@JSONField(name = "mosaicType") int mosaicType) {
        this.mosaicType = mosaicType;
    }

    public int getMosaicType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179532")) {
            return (Integer) change.ipc$dispatch("179532", new Object[]{this});
        }
        return mosaicType;
    }
}
