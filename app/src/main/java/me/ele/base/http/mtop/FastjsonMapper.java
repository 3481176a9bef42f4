/*
 * Maps an MtopResponse to its typed payload with fastjson. The constructor reads the subclass's
 * generic type arguments. parse uses them to build a Response<Out> type, reads the raw body bytes
 * into that wrapper, and returns only its data. A subclass must name a concrete parameterized
 * superclass, as in new FastjsonMapper<Foo>() {}, or the cast in the constructor fails.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class FastjsonMapper<Out> implements Mapper<MtopResponse, Out> {

    private static transient IpChange $ipChange;

    /**
     * Captured once at construction; for a subclass of FastjsonMapper<List<Foo>> it holds the
     * single entry List<Foo>.
     */
    private Type[] typeArgs;

    static {
        ReportUtil.addClassCallTime(846564479);
        ReportUtil.addClassCallTime(-871759721);
    }

    public FastjsonMapper() {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        this.typeArgs = type.getActualTypeArguments();
    }

    @Override
    public Out map(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67653")) {
            return (Out) ipChange.ipc$dispatch("67653", new Object[]{this, response});
        }
        byte[] bytes = response.getBytedata();
        // A response with no body gives null without any parsing.
        if (bytes == null) {
            return null;
        }
        return parse(bytes);
    }

    @SuppressWarnings("unchecked")
    protected Out parse(@NonNull byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67666")) {
            return (Out) ipChange.ipc$dispatch("67666", new Object[]{this, bytes});
        }
        // Wraps the captured arguments in Response; with typeArgs [Foo] this is Response<Foo>,
        // with no owner type.
        ParameterizedType type = new ParameterizedTypeImpl(typeArgs, null, Response.class);
        Response<Out> res = JSON.parseObject(bytes, type);
        // Only the wrapper's data field reaches the caller; the other fields of the parsed
        // Response are dropped.
        return res.getData();
    }
}
