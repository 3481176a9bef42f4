package com.tmall.android.dai.internal.config;

/**
 * DAI's config service: it listens for config updates, applies them and answers for a model's
 * config.
 */
public interface ConfigService {

    void registerConfigUpdate();

    String getModelConfig(String name);

    void setBaseConfigCheckListener(BaseConfigCheckSuccessListener listener);

    void handleMockConfig(String jsonStr);
}
