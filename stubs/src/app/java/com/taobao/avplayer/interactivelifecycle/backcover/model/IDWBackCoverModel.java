// Stand-in for the video SDK's back-cover model interface (com.taobao.avplayer.interactivelifecycle.backcover.model.IDWBackCoverModel):
// the one request its implementation answers.
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.IDWRequestCallback;

import java.util.Map;

public interface IDWBackCoverModel {

    void requestBackCoverData(DWContext dwContext, Map<String, String> queryParams, IDWRequestCallback dwRequestCallback);
}
