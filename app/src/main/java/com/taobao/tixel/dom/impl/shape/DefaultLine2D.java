/*
 * Line shape that adds an end point, toX and toY, each paired with an int unit code starting at 1.
 * Values arrive through the JSON setters, through setFloatProperty with ids 17 and 18, or through
 * the copy constructor. getProperty reads them back into a caller's UnitFloat together with their
 * unit. Only the copy constructor writes the unit codes, so the other write paths change the
 * number but keep the stored unit.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Line2D;
import com.taobao.tixel.dom.value.UnitFloat;

@JSONType(typeName = DefaultLine2D.TYPE, serialzeFeatures = SerializerFeature.WriteClassName)
public class DefaultLine2D extends AbstractShape implements Line2D {
    private static transient IpChange $ipChange;
    final static String TYPE = "line";

    static {
        ReportUtil.addClassCallTime(-724642961);
        ReportUtil.addClassCallTime(1962965017);
    }

    public DefaultLine2D() {
        // Passes 6 to AbstractShape, a value distinct from the other shape classes here.
        super(6);
    }

    public DefaultLine2D(DefaultLine2D other) {
        // Copies both coordinates and both unit codes, so the copy fills a UnitFloat from
        // getProperty exactly as the source does.
        super(other);
        this.toX = other.toX;
        this.toXUnit = other.toXUnit;
        this.toY = other.toY;
        this.toYUnit = other.toYUnit;
    }

    @Override
    public final float getToX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179786")) {
            return (Float) change.ipc$dispatch("179786", new Object[]{this});
        }
        return toX;
    }

    @Override
    public final float getToY() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179803")) {
            return (Float) change.ipc$dispatch("179803", new Object[]{this});
        }
        return toY;
    }

    @Override
    public boolean getProperty(int propertyId, UnitFloat unitFloat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179773")) {
            return (Boolean) change.ipc$dispatch("179773", new Object[]{this, propertyId, unitFloat});
        }
        switch (propertyId) {
            case 17: {
                unitFloat.value = toX;
                unitFloat.type = toXUnit;
                return true;
            }
            case 18 : {
                unitFloat.value = toY;
                unitFloat.type = toYUnit;
                return true;
            }
            default: {
                // Any other id is answered by AbstractShape, which fills unitFloat or returns its
                // own result.
                return super.getProperty(propertyId, unitFloat);
            }
        }
    }

    @Override
    public boolean setFloatProperty(int property, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179807")) {
            return (Boolean) change.ipc$dispatch("179807", new Object[]{this, property, value});
        }
        switch (property) {
            case 17:
                this.toX = value;
                break;
            case 18:
                this.toY = value;
                break;
            default:
                return super.setFloatProperty(property, value);
        }
        return true;
    }

    @JSONField(name = "toX")
    public final void setToX(float toX) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179844")) {
            change.ipc$dispatch("179844", new Object[]{this, toX});
            return;
        }
        this.toX = toX;
    }

    @JSONField(name = "toY")
    public final void setToY(float toY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179868")) {
            change.ipc$dispatch("179868", new Object[]{this, toY});
            return;
        }
        this.toY = toY;
    }

    /**
     * End point coordinates start at 0f.
     */
    private float toX;

    /**
     * Unit code for toX; it starts at 1, and in this class only the copy constructor changes it.
     */
    private int toXUnit = 1;

    private float toY;

    /**
     * Unit code for toY, handled the same way as toXUnit.
     */
    private int toYUnit = 1;
}
