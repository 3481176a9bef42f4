/*
 * Wraps a single non-null Ultron data model context so it can be passed around as one value.
 */
package me.ele.echeckout.placeorder.api.result;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.datamodel.IDMContext;

public class DmContextHolder {
    @NonNull
    public final IDMContext dmContext;

    public DmContextHolder(@NonNull IDMContext dmContext) {
        this.dmContext = dmContext;
    }
}
