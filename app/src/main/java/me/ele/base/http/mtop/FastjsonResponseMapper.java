/*
 * Maps an MTOP response to the caller's type with fastjson: the body bytes are parsed as a
 * Response whose type argument is this subclass's own, and the inner data is returned.
 */
package me.ele.base.http.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class FastjsonResponseMapper<Out> implements Mapper<MtopResponse, Out> {
  /**
   * Needs a subclass that directly supplies a concrete type argument; otherwise the cast fails
   * when the mapper is constructed.
   */
  private Type[] typeArgs =
      ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();

  @Override
  public Out map(MtopResponse response) {
    byte[] bytes = response.getBytedata();
    if (bytes == null) return null;

    Out result = parseBytes(bytes);
    return result;
  }

  protected Out parseBytes(@NonNull byte[] bytes) {
    ParameterizedType type = new ParameterizedTypeImpl(typeArgs, null, Response.class);
    Response result = JSON.parseObject(bytes, type);

    return (Out) result.getData();
  }
}
