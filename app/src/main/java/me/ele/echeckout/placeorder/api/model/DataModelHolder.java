/*
 * Wraps an IDMContext in one final, non-null field, so it travels as a single value whose
 * reference cannot be reassigned.
 */
package me.ele.echeckout.placeorder.api.model;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DataModelHolder {

    static {
        ReportUtil.addClassCallTime(1133227970);
    }

    @NonNull
    public final IDMContext dmContext;

    public DataModelHolder(@NonNull IDMContext dmContext) {
        this.dmContext = dmContext;
    }
}
