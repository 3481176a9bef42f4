package com.tmall.android.dai.adapter;

import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIScene;

import java.util.Map;

/**
 * The host's A/B strategy: it may replace a scene's bucket or redirect a model to another one.
 */
public interface BucketStrategy {

    /** The bucket to use for the scene; null keeps the original bucket. */
    String overrideBucketId(DAIScene scene);

    /** The name of the model to run instead; null keeps the model. */
    String redirectModel(DAIModel model, Map<String, Object> properties);

    /** Told when parsing of the strategies has ended. */
    void endParseStrategy(boolean success);
}
