/*
 * Hands out the arguments of a call by position, with typed getters for an object, function,
 * string or integer. An index at or past the end of the list gives null instead of an exception.
 * The function and integer getters delete a Deletable argument that isn't of the wanted type.
 */
package com.taobao.pha.core.appworker.jsi;

import com.alibaba.jsi.standard.js.Deletable;
import com.taobao.pha.core.appworker.IJSFunction;
import com.taobao.pha.core.appworker.IParams;

import java.util.ArrayList;

public class ParamsWrapperImpl implements IParams {
  /**
   * Kept as given, not copied, so getParams returns this same list and any change to it shows in
   * every getter.
   */
  ArrayList<Object> params;

  ParamsWrapperImpl(ArrayList<Object> params) {
    this.params = params;
  }

  @Override
  public int getCount() {
    return params.size();
  }

  @Override
  public Object getObject(int index) {
    if (getCount() > index) {
      return params.get(index);
    } else {
      return null;
    }
  }

  @Override
  public ArrayList<Object> getParams() {
    return params;
  }

  @Override
  public IJSFunction getFunction(int index) {
    if (getCount() > index) {
      Object object = params.get(index);
      if (object instanceof IJSFunction) {
        return (IJSFunction)object;
      } else if (object instanceof Deletable) {
        ((Deletable)object).delete();
      }
    }
    return null;
  }

  @Override
  public String getString(int index) {
    if (getCount() > index) {
      Object object = params.get(index);
      if (object instanceof String) { // already a java String
        return (String)object;
      } else if (object != null) { // try return from toString
        return object.toString();
      } else if (object instanceof Deletable) {
        ((Deletable)object).delete();
      }
    }
    return null;
  }

  @Override
  public Integer getInteger(int index) {
    if (getCount() > index) {
      Object object = params.get(index);
      // Nothing is converted, so a Long or the string "5" gives null.
      if (object instanceof Integer) {
        return (Integer)object;
      } else if (object instanceof Deletable) {
        ((Deletable)object).delete();
      }
    }
    return null;
  }
}
