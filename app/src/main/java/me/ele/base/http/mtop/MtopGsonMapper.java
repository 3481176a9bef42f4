/*
 * Does the same envelope mapping as the fastjson mapper, but decodes the body as UTF-8 text and
 * parses it with the app's shared Gson instance. It implements the raw Mapper type, so map takes
 * any Object and casts it to MtopResponse; parseResponse returns null for a missing body, and
 * parseBytes builds Response<Out> from the type arguments captured in the constructor.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import me.ele.base.GsonProvider;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MtopGsonMapper<Out> implements Mapper {

    private static transient IpChange $ipChange;

    private Type[] dataTypes;

    @SuppressWarnings("unchecked")
    public MtopGsonMapper() {
        this.dataTypes = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object map(Object mtopResponse) {
        return parseResponse((MtopResponse) mtopResponse);
    }

    public Out parseResponse(MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "86233")) {
            return (Out) $ipChange.ipc$dispatch("86233", new Object[]{this, mtopResponse});
        }
        byte[] rawBytes = mtopResponse.getBytedata();
        if (rawBytes == null) {
            return null;
        }
        return parseBytes(rawBytes);
    }

    protected Out parseBytes(@NonNull byte[] rawBytes) {
        if (AndroidInstantRuntime.support($ipChange, "86244")) {
            return (Out) $ipChange.ipc$dispatch("86244", new Object[]{this, rawBytes});
        }
        // The fastjson ParameterizedTypeImpl is handed to Gson only as a plain reflection Type
        // describing Response with the captured arguments.
        Type dataType = new ParameterizedTypeImpl(dataTypes, null, Response.class);
        String json = new String(rawBytes, StandardCharsets.UTF_8);
        Response<Out> response = GsonProvider.getGson().fromJson(json, dataType);
        return response.getData();
    }

}
