/*
 * Turns a network response into an object with Gson, overriding both convert methods of d.
 * convert(ResponseBody, Type) reads the whole body into bytes and hands them to convert(byte[],
 * Type), which does the parsing. Both print any exception and return null instead of throwing.
 * Each method first asks InstantFixClassMap for a replacement and, if one is returned, dispatches
 * the call to it instead of running its own body.
 */
package me.ele.star.common.waimaihostutils.task.converter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.ele.android.enet.a.d;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

public class StarGsonConverter<T> extends d {

    public StarGsonConverter() {
        InstantFixClassMap.get(14123, 69998);
    }

    @Override
    public T convert(ResponseBody value, Type type) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14123, 69999);
        if (incrementalChange != null) {
            return (T) incrementalChange._access$dispatch(69999, this, value, type);
        } else {
            T json = null;
            try {
                json = convert(value.bytes(), type);
            } catch (JsonIOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

    }

    @Override
    public T convert(byte[] bytes, Type type) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14123, 70000);
        if (incrementalChange != null) {
            return (T) incrementalChange._access$dispatch(70000, this, bytes, type);
        } else {
            try {
                // The passed type is not used. The target comes from the first type argument of
                // this object's generic superclass, so the converter must be created as a subclass
                // with a concrete argument: new StarGsonConverter<Foo>(){} parses into Foo. A
                // plain new StarGsonConverter() has d as its superclass, so the cast throws
                // ClassCastException and the catch-all returns null.
                ParameterizedType testType = (ParameterizedType) getClass().getGenericSuperclass();
                // Bytes are decoded with the platform default charset.
                T data = new Gson().fromJson(new String(bytes), testType.getActualTypeArguments()[0]);
                return data;
            } catch (JsonIOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }  catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
