/*
 * Permits a model broadcast only if ModelComputeDispatcher holds a key of "DAI_" plus the model
 * name.
 */
package me.ele.android.lwalle;

import com.tmall.android.dai.adapter.BizAdapter;

public class ModelBroadcastAdapter implements BizAdapter {
  ModelBroadcastAdapter() {
  }

  @Override
  public boolean allowModelBroadcast(String modelName) {
    return ModelComputeDispatcher.getInstance().getRegisteredSchemes().contains("DAI_" + modelName);
  }
}
