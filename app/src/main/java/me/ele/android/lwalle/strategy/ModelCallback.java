package me.ele.android.lwalle.strategy;

import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIScene;

import java.util.Map;

/**
 * Receives readiness changes and the per-task scene and model results.
 */
public interface ModelCallback {
    void onReadyChanged(boolean ready);

    void onSceneResult(DAIScene scene, String taskName);

    /**
     * 模型结果回调
     *
     * @param model    模型对象
     * @param output   模型结果
     * @param taskName Task 名称
     */
    void onModelResult(DAIModel model, Map<String, Object> output, String taskName);
}
