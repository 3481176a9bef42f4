package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.graphics.SolidColor;

/**
 * <p>
 * <p>
 * as you know, the color value is a mix of by a seperate value of alpha, red, green and blue value.
 * each of the value takes 8 bits, and alpha is the first byte of the color, followed by red, green and blue,
 * All that makes an int value of 32bits;
 * <pre>
 * <code>
 *  {@literal   31-bit    24-bit   16-bit    8-bit      0-bit}
 *  {@literal    [--------][-------][--------][--------]}
 *  {@literal      ALPHA     RED     GREEN     BLUE}
 * </code>
 * </pre>
 */

@JSONType(typeName = DefaultSolidColor.TYPE_NAME, serialzeFeatures = SerializerFeature.WriteClassName)
public class DefaultSolidColor extends AbstractPaint2D implements SolidColor {
    private static transient IpChange $ipChange;
    static final String TYPE_NAME = "solidColor";

    /**
     * Fixed after construction. To change the color, build a new paint.
     */
    private final int color;

    static {
        ReportUtil.addClassCallTime(-737889404);
        ReportUtil.addClassCallTime(-1169763977);
    }

    /**
     * For example, 0x80FF0000 is alpha 0x80 (128, about half opaque), red 255, green 0 and blue 0.
     * Any alpha of 0x80 or more sets the top bit and makes the int negative, so 0xFF000000 is
     * -16777216.
     */
    @JSONCreator
    public DefaultSolidColor(@JSONField(name = "color") int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179535")) {
            return (Integer) change.ipc$dispatch("179535", new Object[]{this});
        }
        return this.color;
    }
}
