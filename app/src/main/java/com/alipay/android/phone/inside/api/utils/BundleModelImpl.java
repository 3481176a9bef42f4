/*
 * Builds an Android Bundle from an object's fields by reflection, storing each non-null value as a
 * string under its field name.
 */
package com.alipay.android.phone.inside.api.utils;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class BundleModelImpl implements IBundleModel {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-464765191);
        ReportUtil.addClassCallTime(1992799340);
    }

    @Override
    public Bundle toBundle() {
        IpChange change = $ipChange;
        // When the runtime supports this change, the dispatched result is returned and the
        // reflective copy is skipped.
        if (AndroidInstantRuntime.support(change, "159650")) {
            return (Bundle) change.ipc$dispatch("159650", new Object[]{this});
        }
        try {
            Bundle bundle = new Bundle();
            Class<?> clazz = this.getClass();
            Field[] fields;
            // Walk the class hierarchy and copy every non-null field as a string
            do {
                fields = clazz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Field f = fields[i];
                    // Static fields are copied as well; for example, int count = 5 is stored as
                    // "5".
                    f.setAccessible(true);
                    Object obj = f.get(this);
                    String type = f.getType().toString();
                    LoggerFactory.getTraceLogger().debug("BundleModelImpl", type + ":" + f.getName() + ":" + obj);
                    if (obj != null) {
                        // A superclass field with the same name overwrites the subclass value,
                        // because superclasses are visited later.
                        bundle.putString(f.getName(), String.valueOf(obj));
                    }
                }
                clazz = clazz.getSuperclass();
            } while (clazz != Object.class);
            return bundle;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(BaseModel.class.getName(), t);
        }

        // Any failure is logged, and null is returned instead of a partly filled bundle.
        return null;
    }
}
