/*
 * Registers the same cart services and plugins as XBizCart under the name "wm_cart"; @Keep
 * preserves the class through code shrinking.
 */
package me.ele.android.wmxcart;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class XBizWMCart extends XBizCart {
    public static final String TAG_BIZ_NAME = "wm_cart";

    @NonNull
    @Override
    protected String getBizName() {
        return TAG_BIZ_NAME;
    }
}
