/*
 * Turns an MTOP response body into the data field of a JSON envelope using fastjson. A subclass
 * fixes Out; the constructor captures its type arguments, and map hands the raw bytes to
 * parseBytes, which parses them as Response parameterized with those arguments and returns
 * getData.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MtopFastjsonMapper<Out> implements Mapper<MtopResponse, Out> {

    private Type[] dataTypes;

    /**
     * The subclass must extend this class with a concrete argument, e.g. new
     * MtopFastjsonMapper<User>(){} records [User]; a raw subclass makes the cast fail.
     */
    @SuppressWarnings("unchecked")
    public MtopFastjsonMapper() {
        this.dataTypes = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Out map(MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "85972")) {
            return (Out) $ipChange.ipc$dispatch("85972", new Object[]{this, mtopResponse});
        }
        byte[] rawBytes = mtopResponse.getBytedata();
        // A response without a body maps to null with no parsing.
        if (rawBytes == null) {
            return null;
        }
        return parseBytes(rawBytes);
    }

    protected Out parseBytes(@NonNull byte[] rawBytes) {
        if (AndroidInstantRuntime.support($ipChange, "85986")) {
            return (Out) $ipChange.ipc$dispatch("85986", new Object[]{this, rawBytes});
        }
        return JSON.<Response<Out>>parseObject(rawBytes, new ParameterizedTypeImpl(dataTypes, null, Response.class))
                .getData();
    }

    private static transient IpChange $ipChange;
}
