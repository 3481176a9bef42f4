/*
 * Looks key up through the context's getComponentByName, and returns null without a lookup when
 * context or key is null; the class cannot be instantiated.
 */
package me.ele.booking.ui.checkout.dynamic.util;

import androidx.annotation.Nullable;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

/**
 * Finds a checkout page component by its key.
 */
public final class ComponentFinder {

    private ComponentFinder() {
    }

    @Nullable
    public static IDMComponent findComponent(@Nullable IDMContext context, String key) {
        return context == null || key == null ? null : context.getComponentByName(key);
    }
}
