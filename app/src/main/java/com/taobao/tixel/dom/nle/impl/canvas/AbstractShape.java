/*
 * Adds fill paint, stroke paint and stroke width to a 2D drawing, for the rectangle, circle, text,
 * line and path-shape subclasses that fastjson selects by the "type" key. The three values can be
 * changed in two ways. JSON binding uses the named setters. The numeric property setters handle
 * ids 1, 2 and 4 here and pass any other id up to AbstractDrawing2D. The copy constructor points
 * the copy at the same paint objects as the source shape.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.KindOfDrawing2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

@JSONType(seeAlso = {
        DefaultRectangle2D.class,
        DefaultCircle2D.class,
        DefaultText2D.class,
        DefaultLine2D.class,
        DefaultPathShape2D.class,
},
        typeKey = "type")
public abstract class AbstractShape extends AbstractDrawing2D implements Shape2D {
    private static transient IpChange $ipChange;

    private AbstractPaint2D fillPaint;

    private AbstractPaint2D strokePaint;

    private float strokeWidth;

    static {
        ReportUtil.addClassCallTime(-1984924406);
        ReportUtil.addClassCallTime(404759691);
    }

    protected AbstractShape(@KindOfDrawing2D int kind) {
        super(kind);
    }

    // Copies the parent state first, then the three style fields; the two paints are copied by
    // reference, so both shapes point to the same paint objects.
    protected AbstractShape(AbstractShape other) {
        super(other);
        this.fillPaint = other.fillPaint;
        this.strokePaint = other.strokePaint;
        this.strokeWidth = other.strokeWidth;
    }

    @Override
    @JSONField(name = "fillPaint")
    public AbstractPaint2D getFillPaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179574")) {
            return (AbstractPaint2D) change.ipc$dispatch("179574", new Object[]{this});
        }
        return this.fillPaint;
    }

    @Override
    @JSONField(name = "strokePaint")
    public AbstractPaint2D getStrokePaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179594")) {
            return (AbstractPaint2D) change.ipc$dispatch("179594", new Object[]{this});
        }
        return this.strokePaint;
    }

    @Override
    @JSONField(name = "strokeWidth")
    public float getStrokeWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179616")) {
            return (Float) change.ipc$dispatch("179616", new Object[]{this});
        }
        return this.strokeWidth;
    }

    // Handles only id 4 and stores the value with no range check, so negative or NaN widths are
    // kept as given. Any other id goes to the parent, and its boolean result is returned
    // unchanged.
    @Override
    public boolean setFloatProperty(int property, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179661")) {
            return (Boolean) change.ipc$dispatch("179661", new Object[]{this, property, value});
        }
        switch (property) {
            case 4: // stroke width
                strokeWidth = value;
                return true;
            default:
                return super.setFloatProperty(property, value);
        }
    }

    // Ids 1 and 2 accept null to clear the paint. A non-null value that is not an AbstractPaint2D
    // makes the cast throw ClassCastException before any field changes. Other ids go to the
    // parent.
    @Override
    public boolean setObjectProperty(int property, @Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179677")) {
            return (Boolean) change.ipc$dispatch("179677", new Object[]{this, property, value});
        }
        switch (property) {
            case 1: // stroke paint
                strokePaint = null == value ? null : (AbstractPaint2D) value;
                return true;

            case 2: // fill paint
                fillPaint = null == value ? null : (AbstractPaint2D) value;
                return true;

            default:
                return super.setObjectProperty(property, value);
        }
    }

    // The setters use the same JSON names as the getters above, so a serialized shape keeps these
    // three fields when read back; unlike setObjectProperty they return nothing.
    @JSONField(name = "strokePaint")
    public void setStrokePaint(@Nullable AbstractPaint2D strokePaint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179696")) {
            change.ipc$dispatch("179696", new Object[]{this, strokePaint});
            return;
        }
        this.strokePaint = strokePaint;
    }

    @JSONField(name = "strokeWidth")
    public void setStrokeWidth(float strokeWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179706")) {
            change.ipc$dispatch("179706", new Object[]{this, strokeWidth});
            return;
        }
        this.strokeWidth = strokeWidth;
    }

    @JSONField(name = "fillPaint")
    public void setFillPaint(@Nullable AbstractPaint2D fillPaint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179640")) {
            change.ipc$dispatch("179640", new Object[]{this, fillPaint});
            return;
        }
        this.fillPaint = fillPaint;
    }

}
