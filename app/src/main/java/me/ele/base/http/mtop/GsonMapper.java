/*
 * Maps an MtopResponse to its typed payload with Gson, following the same steps as the fastjson
 * mapper. It implements the raw Mapper, so map takes an Object and casts it to MtopResponse, and
 * any other argument type throws ClassCastException. convert decodes the body bytes as UTF-8 and
 * parses them with the shared Gson from GsonProvider into Response<Out>, built from the subclass's
 * captured type arguments. It then returns the wrapper's data. A subclass must supply concrete
 * type arguments.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import me.ele.base.GsonProvider;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class GsonMapper<Out> implements Mapper {

    private static transient IpChange $ipChange;

    private Type[] typeArgs;

    static {
        ReportUtil.addClassCallTime(1436104994);
        ReportUtil.addClassCallTime(-871759721);
    }

    public GsonMapper() {
        // Throws ClassCastException when the superclass is not parameterized, for example when a
        // subclass extends the raw GsonMapper.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        this.typeArgs = type.getActualTypeArguments();
    }

    @Override
    public Object map(Object response) {
        return convert((MtopResponse) response);
    }

    public Out convert(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67619")) {
            return (Out) ipChange.ipc$dispatch("67619", new Object[]{this, response});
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
        if (AndroidInstantRuntime.support(ipChange, "67637")) {
            return (Out) ipChange.ipc$dispatch("67637", new Object[]{this, bytes});
        }
        // Gson accepts this fastjson ParameterizedType because it reads only the standard
        // java.lang.reflect interface.
        ParameterizedType type = new ParameterizedTypeImpl(typeArgs, null, Response.class);
        // The body is decoded as UTF-8 before parsing, so bytes in any other charset give wrong
        // text.
        Response<Out> res = GsonProvider.getGson().fromJson(new String(bytes, StandardCharsets.UTF_8),
                type);
        return res.getData();
    }
}
