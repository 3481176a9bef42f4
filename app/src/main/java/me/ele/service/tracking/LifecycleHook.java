package me.ele.service.tracking;

import android.content.Context;

import me.ele.j.reflect.ModuleMarker;

/**
 * Each callback receives a Context; the interface itself holds no state.
 */
@ModuleMarker
public interface LifecycleHook {

  /**
   * @param context 传入Context对象
   */
  void onAttach(Context context);

  /**
   * @param context 传入Context对象
   */
  void onDetach(Context context);
}
