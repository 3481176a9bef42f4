/*
 * Gives empty bodies to onModelResult, onSceneResult and onReadyChanged, so an instance is a
 * ModelCallback that ignores every notification it receives.
 */
package me.ele.android.lwalle.strategy;

import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIScene;

import java.util.Map;

public class NoopStrategyListener implements ModelCallback {

  @Override
  public void onModelResult(DAIModel model, Map<String, Object> properties, String newModelName) {
  }

  @Override
  public void onSceneResult(DAIScene dScene, String newBucketId) {
  }

  @Override
  public void onReadyChanged(boolean daiEnabled) {
  }
}
