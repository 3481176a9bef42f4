/*
 * Abstract base for font resolvers that also accept font registrations; it returns the Typeface
 * for a list of family names, or null when none can be resolved.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.font.FontRegistrar;

public abstract class TypefaceResolver implements FontRegistrar {
    static {
        ReportUtil.addClassCallTime(-829691031);
        ReportUtil.addClassCallTime(-649746325);
    }

    /**
     * Implementations receive the names in preference order; DefaultTypefaceResolver returns the
     * first one that loads.
     */
    @Nullable
    public abstract Typeface getTypeface(
            @NonNull String[] fontFamilyNames
    );

}
