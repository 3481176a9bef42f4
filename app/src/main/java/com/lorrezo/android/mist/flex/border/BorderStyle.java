/*
 * Lists the border line styles, each with its string name, and builds the dash effect used to
 * stroke that style at a given scale.
 */
package com.lorrezo.android.mist.flex.border;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

import androidx.annotation.Nullable;

public enum BorderStyle {

    SOLID("solid"),

    DASHED("dashed"),

    DOTTED("dotted")
    ;

    public final String nativeString;

    BorderStyle(String native_value){
        this.nativeString = native_value;
    }

    @Nullable
    public PathEffect getPathEffect(float scale) {
        switch (this) {
            case DASHED:
                return new DashPathEffect(
                        new float[] {3 * scale, 3 * scale, 3 * scale, 3 * scale},
                        0);
            case DOTTED:
                return new DashPathEffect(
                        new float[] {1 * scale, 1 * scale, 1 * scale, 1 * scale},
                        0);

            case SOLID:
                return null;
            default:
                return null;
        }
    }
}
