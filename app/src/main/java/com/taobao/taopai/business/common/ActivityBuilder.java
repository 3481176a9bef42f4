/*
 * Builds an Intent that starts the given Activity class with the stored TaopaiParams under the
 * "taopai_enter_param" extra; subclasses can override fill to add more.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.common.model.TaopaiParams;

abstract public class ActivityBuilder {

  private final Class<? extends Activity> clazz;

  private TaopaiParams params;

  public ActivityBuilder(Class<? extends Activity> clazz){
    this.clazz = clazz;
  }

  public ActivityBuilder setParams(TaopaiParams p){
    params = p;
    return this;
  }

  public Intent get(@NonNull Context context){
    return fill(new Intent(context, clazz));
  }

  /**
   * If setParams was never called, the extra holds null.
   */
  protected Intent fill(Intent i){
    return i.putExtra("taopai_enter_param", params);
  }

}
