/*
 * Immutable pair of a non-null IDMContext and a flag, both set once in the constructor.
 */
package me.ele.echeckout.ultronage.base;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.datamodel.IDMContext;

public class DMContextHolder {
    @NonNull
    public final IDMContext dmContext;
    /**
     * Public and final, so the flag cannot change after the holder is created.
     */
    public final boolean enabled;

    public DMContextHolder(@NonNull IDMContext dmContext, boolean enabled) {
        this.dmContext = dmContext;
        this.enabled = enabled;
    }
}
