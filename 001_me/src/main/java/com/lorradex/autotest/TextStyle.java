/*
 * Copies the styling and content values of an AdRequest into public final fields of an AdRequest
 * subclass. The constructor reads the source request's getters twice: once through a Builder, to
 * produce the SparseArray handed to the superclass, and once to fill the fields. Each overridden
 * getter returns its field unless the static IpChange hook is active for that method's key, in
 * which case the call is routed to the hook instead. The private helper has to be static because
 * it runs inside the super call, before any field exists.
 */
package com.lorradex.autotest;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.AdRequest;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 347, 23})
public class TextStyle extends AdRequest {

    // Shared by every instance and every method of the class. Each method passes it with its own
    // string key to AndroidInstantRuntime.support, and only when that returns true does the method
    // call ipc$dispatch on it instead of running its own body.
    private static transient IpChange $ipChange;

    // Builds the superclass's SparseArray by copying 27 properties of request into a Builder
    // seeded with request.getSource(), then taking values.sparseArray() from the built result. It
    // is static because the constructor calls it inside super(...), where instance methods and
    // fields can't be used yet.
    private static SparseArray<Object> toSparseArray(AdRequest request) {
        // When the hook answers for this key, the argument array holds only request, with no
        // receiver, because the method is static. The dispatched result is cast to SparseArray and
        // returned, so the builder chain below doesn't run.
        if (AndroidInstantRuntime.support(
                $ipChange,
                "194390")) {
            return (SparseArray<Object>) $ipChange.ipc$dispatch("194390",
                    new Object[]{request});
        }
        // The extra value is passed to the builder here, but unlike the other properties it has no
        // field and no getter override in this class.
        return new Builder(request.getSource())
                .setFontFamily(request.getFontFamily())
                .setBackgroundColor(request.getBackgroundColor())
                .setTextColor(request.getTextColor())
                .setHighlightColor(request.getHighlightColor())
                .setBold(request.isBold())
                .setFontSize(request.getFontSize())
                .setLineHeight(request.getLineHeight())
                .setLetterSpacing(request.getLetterSpacing())
                .setMarginScale(request.getMarginScale())
                .setItalic(request.isItalic())
                .setUnderline(request.isUnderline())
                .setMaxLines(request.getMaxLines())
                .setEllipsis(request.getEllipsis())
                .setAlignment(request.getAlignment())
                .setGravity(request.getGravity())
                .setPadding(request.getPadding())
                .setMargins(request.getMargins())
                .setShadowRadius(request.getShadowRadius())
                .setLabel(request.getLabel())
                .setPriority(request.getPriority())
                .setLanguage(request.getLanguage())
                .setHint(request.getHint())
                .setPayload(request.getPayload())
                .setExtra(request.getExtra())
                .setSuffix(request.getSuffix())
                .setMinWidth(request.getMinWidth())
                .setVisible(request.isVisible())
                .build()
                .values
                .sparseArray();
    }
    // These fields are assigned once in the constructor from the source request's getters, and
    // they are what the overridden getters return when no hook is active. Java requires each final
    // field to be assigned exactly once there, so adding a field means adding a constructor line
    // too.
    public final String backgroundColor;
    public final String textColor;
    public final String highlightColor;
    public final boolean bold;
    public final int fontSize;
    public final int lineHeight;
    // letterSpacing and marginScale are the only float fields. They are stored exactly as the
    // source getters return them, with no rounding or range check in this class.
    public final float letterSpacing;
    public final float marginScale;
    public final boolean italic;
    public final boolean underline;
    public final int maxLines;
    public final String ellipsis;
    public final String alignment;
    public final int gravity;
    public final int padding;
    // The constructor stores whatever array request.getMargins() returns without copying it, so
    // its elements stay writable through this field and through getMargins().
    public final int[] margins;
    public final int shadowRadius;
    public final String label;
    public final int priority;
    public final String language;
    public final String hint;
    public final Object payload;
    public final String suffix;
    public final int minWidth;
    public final boolean visible;
    public final String fontFamily;

    // Passing null for request throws NullPointerException whether or not the hook is active for
    // the helper, because request.getSource() is also evaluated as the second super argument.
    public TextStyle(AdRequest request) {
        // Arguments are evaluated left to right, so toSparseArray(request) runs first and then
        // request.getSource(). This means getSource is read once by the helper's builder and once
        // more here.
        super(toSparseArray(request), request.getSource());
        // Field assignments can only start after super(...) returns, so the superclass is set up
        // from the SparseArray before any of these fields holds a value.
        this.fontFamily = request.getFontFamily();
        this.backgroundColor = request.getBackgroundColor();
        this.textColor = request.getTextColor();
        this.highlightColor = request.getHighlightColor();
        this.bold = request.isBold();
        this.fontSize = request.getFontSize();
        this.lineHeight = request.getLineHeight();
        this.letterSpacing = request.getLetterSpacing();
        this.marginScale = request.getMarginScale();
        this.italic = request.isItalic();
        this.underline = request.isUnderline();
        this.maxLines = request.getMaxLines();
        this.ellipsis = request.getEllipsis();
        this.shadowRadius = request.getShadowRadius();
        this.label = request.getLabel();
        this.priority = request.getPriority();
        this.language = request.getLanguage();
        this.hint = request.getHint();
        this.payload = request.getPayload();
        this.suffix = request.getSuffix();
        this.minWidth = request.getMinWidth();
        this.visible = request.isVisible();
        this.margins = request.getMargins();
        this.gravity = request.getGravity();
        this.alignment = request.getAlignment();
        this.padding = request.getPadding();
    }

    // Every getter below follows the same shape. AndroidInstantRuntime.support is asked with
    // $ipChange and the method's own key; a true answer sends {this} to ipc$dispatch and casts its
    // result to the return type, and a false answer returns the field set in the constructor.
    @Override
    public String getFontFamily() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194398")
                ? (String) $ipChange.ipc$dispatch("194398",
                new Object[]{this})
                : fontFamily;
    }

    @Override
    public String getBackgroundColor() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194254")
                ? (String) $ipChange.ipc$dispatch("194254",
                new Object[]{this})
                : backgroundColor;
    }

    @Override
    public String getTextColor() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194370")
                ? (String) $ipChange.ipc$dispatch("194370",
                new Object[]{this})
                : textColor;
    }

    @Override
    public String getHighlightColor() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194192")
                ? (String) $ipChange.ipc$dispatch("194192",
                new Object[]{this})
                : highlightColor;
    }

    // For primitive return types, the dispatched Object is cast to the wrapper class and then
    // unboxed. A null result from the hook would therefore throw NullPointerException here, and
    // the same holds for the int and float getters.
    @Override
    public boolean isBold() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194343")
                ? (Boolean) $ipChange.ipc$dispatch("194343",
                new Object[]{this})
                : bold;
    }

    @Override
    public int getFontSize() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194238")
                ? (Integer) $ipChange.ipc$dispatch("194238",
                new Object[]{this})
                : fontSize;
    }

    @Override
    public int getLineHeight() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194326")
                ? (Integer) $ipChange.ipc$dispatch("194326",
                new Object[]{this})
                : lineHeight;
    }

    // The cast is to Float, not Double, so the hook's result must be a Float instance, otherwise
    // the cast throws ClassCastException.
    @Override
    public float getLetterSpacing() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194354")
                ? (Float) $ipChange.ipc$dispatch("194354",
                new Object[]{this})
                : letterSpacing;
    }

    @Override
    public float getMarginScale() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194185")
                ? (Float) $ipChange.ipc$dispatch("194185",
                new Object[]{this})
                : marginScale;
    }

    @Override
    public boolean isItalic() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194362")
                ? (Boolean) $ipChange.ipc$dispatch("194362",
                new Object[]{this})
                : italic;
    }

    @Override
    public boolean isUnderline() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194159")
                ? (Boolean) $ipChange.ipc$dispatch("194159",
                new Object[]{this})
                : underline;
    }

    @Override
    public int getMaxLines() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194335")
                ? (Integer) $ipChange.ipc$dispatch("194335",
                new Object[]{this})
                : maxLines;
    }

    @Override
    public String getEllipsis() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194201")
                ? (String) $ipChange.ipc$dispatch("194201",
                new Object[]{this})
                : ellipsis;
    }

    // alignment is a String while gravity below is an int; both are returned exactly as copied,
    // with no validation in this class.
    @Override
    public String getAlignment() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194230")
                ? (String) $ipChange.ipc$dispatch("194230",
                new Object[]{this})
                : alignment;
    }

    @Override
    public int getGravity() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194262")
                ? (Integer) $ipChange.ipc$dispatch("194262",
                new Object[]{this})
                : gravity;
    }

    @Override
    public int getPadding() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194281")
                ? (Integer) $ipChange.ipc$dispatch("194281",
                new Object[]{this})
                : padding;
    }

    // Returns the same array reference held in margins, so a caller that writes into it changes
    // this object's margins as well.
    @Override
    public int[] getMargins() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194175")
                ? (int[]) $ipChange.ipc$dispatch("194175",
                new Object[]{this})
                : margins;
    }

    @Override
    public int getShadowRadius() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194217")
                ? (Integer) $ipChange.ipc$dispatch("194217",
                new Object[]{this})
                : shadowRadius;
    }

    @Override
    public String getLabel() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194293")
                ? (String) $ipChange.ipc$dispatch("194293",
                new Object[]{this})
                : label;
    }

    @Override
    public int getPriority() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194402")
                ? (Integer) $ipChange.ipc$dispatch("194402",
                new Object[]{this})
                : priority;
    }

    @Override
    public String getLanguage() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194384")
                ? (String) $ipChange.ipc$dispatch("194384",
                new Object[]{this})
                : language;
    }

    @Override
    public String getHint() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194272")
                ? (String) $ipChange.ipc$dispatch("194272",
                new Object[]{this})
                : hint;
    }

    // The cast to Object in the dispatch branch can't fail, so any value the hook returns,
    // including null, goes straight to the caller.
    @Override
    public Object getPayload() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194299")
                ? (Object) $ipChange.ipc$dispatch("194299",
                new Object[]{this})
                : payload;
    }

    @Override
    public String getSuffix() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194377")
                ? (String) $ipChange.ipc$dispatch("194377",
                new Object[]{this})
                : suffix;
    }

    @Override
    public int getMinWidth() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194142")
                ? (Integer) $ipChange.ipc$dispatch("194142",
                new Object[]{this})
                : minWidth;
    }

    // As with isBold, the dispatch branch unboxes a Boolean, so the hook must return a non-null
    // Boolean for this key.
    @Override
    public boolean isVisible() {
        return AndroidInstantRuntime.support(
                $ipChange,
                "194309")
                ? (Boolean) $ipChange.ipc$dispatch("194309",
                new Object[]{this})
                : visible;
    }
}
