/*
 * Builds the CPM ad request. The ad ids, the user id (null becomes empty) and the app version are
 * set directly. Then each ext entry whose key matches a public field of the request, by Java name
 * or by its JSONField name, is written into that field and removed from the map. Only the leftover
 * entries are attached as the request's ext, so a key that filled a field is not sent twice.
 */
package com.o2o.ad.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.o2o.ad.global.Global;
import com.o2o.ad.net.pojo.request.O2OCpmAdGetRequest;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequestHelper {

    public static O2OCpmAdGetRequest getO2OCpmAdGetRequest(String userId, String[] epids, Map<String, String> ext) {
        O2OCpmAdGetRequest request = new O2OCpmAdGetRequest();
        // Arrays.asList returns a fixed-size list view backed by the caller's epids array.
        request.epids = Arrays.asList(epids);
        request.userId = userId == null ? "" : userId;
        request.app_version = Global.getVersionName();
        // This removes entries from the caller's ext map, so the isEmpty check below sees only the
        // leftovers.
        request = (O2OCpmAdGetRequest) consumeExInfoOnRequestDo(request, ext);
        if (!ext.isEmpty()) {
            request.ext = ext;
        }

        return request;
    }

    // Moves entries whose key matches a public field (or its JSONField name) onto the request object
    private static IMTOPDataObject consumeExInfoOnRequestDo(IMTOPDataObject object, Map<String, String> extraInfo) {
        if (extraInfo == null || extraInfo.isEmpty()) {
            return object;
        }

        Class<?> cls = object.getClass();

        try {
            Field[] fields = cls.getFields();
            for (Field f : fields) {
                String name = f.getName();

                JSONField annotation = f.getAnnotation(JSONField.class);
                // A non-empty JSONField name replaces the Java field name as the lookup key, so
                // ext must use the serialized name.
                if (annotation != null && !TextUtils.isEmpty(annotation.name())) {
                    name = annotation.name();
                }

                String value = extraInfo.get(name);
                if (value != null) {
                    try {
                        // Setting a String only works on String-typed fields; for other types the
                        // exception is swallowed and the entry stays in the map, ending up in ext.
                        f.set(object, value);
                        extraInfo.remove(name);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }

        return object;
    }

}
