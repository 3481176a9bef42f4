package com.alibaba.triver.kit.api.preload.proxy;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * Extension point whose implementations are handed the app model once AppxNG updates.
 */
public interface AppxNGUpdatePoint extends Extension {
    /**
     * Called when the AppxNG is updated.
     */
    void onAppxNGUpdated(AppModel appModel);
}
