/*
 * Pairs a non-null Ultron IDMContext with a refresh flag, both held in final fields that only the
 * constructor sets.
 */
package me.ele.echeckout.ultronage.base;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.datamodel.IDMContext;

public class ContextHolder {

    @NonNull
    public final IDMContext context;

    public final boolean refresh;

    public ContextHolder(@NonNull IDMContext context, boolean refresh) {
        this.context = context;
        this.refresh = refresh;
    }
}
