/*
 * Receives a resource's progress as RVResourceModel events at start, response and finish, plus
 * onResourceIntercept with the Resource itself.
 */
package com.alibaba.ariver.tools.core.manager;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.tools.message.RVResourceModel;

public interface IRVToolResource {

    void onResourceStart(RVResourceModel model);

    void onResourceResponse(RVResourceModel model);

    void onResourceFinish(RVResourceModel model);

    void onResourceIntercept(Resource resource);
}
