/*
 * Maps an MTOP response to the caller's type with Gson, decoding the body bytes as UTF-8 into a
 * Response typed by this subclass's generic argument and returning its data.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import me.ele.base.GsonProvider;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class GsonResponseMapper<Out> implements Mapper<MtopResponse, Out> {
  /**
   * A subclass must extend this with a concrete type argument, or this cast fails at construction.
   */
  private Type[] typeArgs =
      ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();

  @Override
  public Out map(MtopResponse o) {
    return parseResponse(o);
  }

  public Out parseResponse(MtopResponse response) {
    byte[] bytes = response.getBytedata();
    // A response with no body yields null without parsing.
    if (bytes == null) return null;

    Out result = parseBytes(bytes);
    return result;
  }

  protected Out parseBytes(@NonNull byte[] bytes) {
    ParameterizedType type = new ParameterizedTypeImpl(typeArgs, null, Response.class);
    // Gson accepts any java.lang.reflect.Type, so fastjson's implementation serves here as well.
    Response result = GsonProvider.getGson().fromJson(new String(bytes, StandardCharsets.UTF_8), type);

    return (Out) result.getData();
  }
}
