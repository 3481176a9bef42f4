/*
 * Text shape holding the string to draw and its styling: weight, size, font families, style,
 * alignment, transform and an editable flag. Fields are filled by fastjson through the named
 * setters, by the typed property setters keyed by numeric ids, or field by field from another
 * instance in the copy constructor. Both write paths store into the same fields, and ids this
 * class does not handle are delegated to AbstractShape. Font families are not left null: the
 * setter and setObjectProperty both replace null with a shared empty array.
 */
package com.taobao.tixel.dom.impl.shape;

import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Text2D;
import com.taobao.tixel.dom.text.FontStyle;
import com.taobao.tixel.dom.text.FontWeight;
import com.taobao.tixel.dom.text.TextTransform;

@JSONType(typeName = DefaultText2D.TYPE, serialzeFeatures = SerializerFeature.WriteClassName)
public class DefaultText2D extends AbstractShape implements Text2D {
    private static transient IpChange $ipChange;
    public final static String TYPE = "text";

    static {
        ReportUtil.addClassCallTime(-498991512);
        ReportUtil.addClassCallTime(-2106350830);
    }

    public DefaultText2D() {
        // Passes 2 to AbstractShape.
        super(2);
    }

    public DefaultText2D( DefaultText2D other) {
        // After the parent state, all eight fields this class adds are assigned. The fontFamily
        // array is assigned by reference, so the copy and the source hold the same array object.
        super(other);
        this.textContent = other.textContent;
        this.fontWeight = other.fontWeight;
        this.fontSize = other.fontSize;
        this.fontFamily = other.fontFamily;
        this.fontStyle = other.fontStyle;
        this.editable = other.editable;
        this.textAlign = other.textAlign;
        this.textTransform = other.textTransform;
    }

    @Override
    public final String getTextContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179897")) {
            return (String) change.ipc$dispatch("179897", new Object[]{this});
        }
        return textContent;
    }

    @Override
    public  final int getFontWeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179843")) {
            return (Integer) change.ipc$dispatch("179843", new Object[]{this});
        }
        return fontWeight;
    }

    @Override
    public float getFontSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179812")) {
            return (Float) change.ipc$dispatch("179812", new Object[]{this});
        }
        return fontSize;
    }

    @Override
    public final String[] getFontFamily() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179777")) {
            return (String[]) change.ipc$dispatch("179777", new Object[]{this});
        }
        // Returns the stored array itself rather than a copy, so writing into its elements changes
        // this shape's font families.
        return fontFamily;
    }

    @Override
    public FontStyle getFontStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179823")) {
            return (FontStyle) change.ipc$dispatch("179823", new Object[]{this});
        }
        return fontStyle;
    }

    @Override
    public boolean editable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179775")) {
            return (Boolean) change.ipc$dispatch("179775", new Object[]{this});
        }
        return editable;
    }

    @NonNull
    @Override
    public final Paint.Align getTextAlign() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179879")) {
            return (Paint.Align) change.ipc$dispatch("179879", new Object[]{this});
        }
        // Defaults to CENTER until changed by setTextAlign or setObjectProperty with id 23.
        return textAlign;
    }

    @NonNull
    public TextTransform getTextTransform() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179903")) {
            return (TextTransform) change.ipc$dispatch("179903", new Object[]{this});
        }
        // Defaults to TextTransform.NONE; only setTextTransform and the copy constructor change
        // it.
        return textTransform;
    }

    @Override
    public boolean setObjectProperty(int property, @Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180113")) {
            return (Boolean) change.ipc$dispatch("180113", new Object[]{this, property, value});
        }
        switch (property) {
            case 5: {
                this.textContent = (String) value;
                break;
            }
            case 26: {
                this.fontFamily = value != null ? (String[])value : EMPTY_STRING_ARRAY;
                break;
            }
            case 23: {
                this.textAlign = (Paint.Align) value;
                break;
            }
            default: {
                // Other ids go to AbstractShape, and its result is returned unchanged.
                return super.setObjectProperty(property, value);
            }
        }
        return true;
    }

    @Override
    public boolean setIntegerProperty(final int property, final int value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180057")) {
            return (Boolean) change.ipc$dispatch("180057", new Object[]{this, property, value});
        }
        switch (property) {
            case 22: {
                this.fontWeight = value;
                break;
            }
            default: {
                return super.setIntegerProperty(property, value);
            }
        }
        return true;
    }

    @Override
    public boolean setFloatProperty(int property, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179942")) {
            return (Boolean) change.ipc$dispatch("179942", new Object[]{this, property, value});
        }
        switch (property) {
            case 24: {
                this.fontSize = value;
                break;
            }
            default: {
                return super.setFloatProperty(property, value);
            }
        }
        return true;
    }

    /**
     * Accepts null; setObjectProperty with id 5 writes the same field.
     */
    public final void setTextContent(String textContent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180140")) {
            change.ipc$dispatch("180140", new Object[]{this, textContent});
            return;
        }
        this.textContent = textContent;
    }

    @JSONField(name = "fontWeight")
    public final void setFontWeight(@FontWeight int fontWeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180037")) {
            change.ipc$dispatch("180037", new Object[]{this, fontWeight});
            return;
        }
        this.fontWeight = fontWeight;
    }

    @JSONField(name = "fontSize")
    public void setFontSize(float fontSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179984")) {
            change.ipc$dispatch("179984", new Object[]{this, fontSize});
            return;
        }
        this.fontSize = fontSize;
    }

    @JSONField(name = "fontFamily")
    public void setFontFamily(@Nullable String[] fontFamily) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179969")) {
            change.ipc$dispatch("179969", new Object[]{this, fontFamily});
            return;
        }
        // Null becomes the shared empty array, so getFontFamily does not return null after this
        // call.
        this.fontFamily = fontFamily != null ? fontFamily : EMPTY_STRING_ARRAY;
    }

    @JSONField(name = "fontStyle")
    public void setFontStyle(@NonNull FontStyle fontStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179993")) {
            change.ipc$dispatch("179993", new Object[]{this, fontStyle});
            return;
        }
        this.fontStyle = fontStyle;
    }

    @JSONField(name = "editable")
    public void setEditable(boolean editable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179920")) {
            change.ipc$dispatch("179920", new Object[]{this, editable});
            return;
        }
        this.editable = editable;
    }

    @JSONField(name = "textAlign")
    public final void setTextAlign(@NonNull Paint.Align textAlign) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180131")) {
            change.ipc$dispatch("180131", new Object[]{this, textAlign});
            return;
        }
        this.textAlign = textAlign;
    }

    @JSONField(name = "textTransform")
    public void setTextTransform(@NonNull TextTransform textTransform) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180155")) {
            change.ipc$dispatch("180155", new Object[]{this, textTransform});
            return;
        }
        this.textTransform = textTransform;
    }

    /**
     * One zero-length array shared by every instance with no families; having no elements, it
     * cannot be changed through any holder.
     */
    private final static  String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Starts null until set; getTextContent may therefore return null.
     */
    private String textContent;

    /**
     * Defaults: weight 400, size 0f, no families, normal style, not editable, centered, and no
     * transform.
     */
    private int fontWeight = 400;

    private float fontSize;

    private String[] fontFamily = EMPTY_STRING_ARRAY;

    private FontStyle fontStyle = FontStyle.normal;

    private boolean editable = false;

    private Paint.Align textAlign = Paint.Align.CENTER;

    private TextTransform textTransform = TextTransform.NONE;
}
