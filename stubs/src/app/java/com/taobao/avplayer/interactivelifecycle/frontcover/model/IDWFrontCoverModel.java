// Stand-in for the video SDK's front-cover model interface (com.taobao.avplayer.interactivelifecycle.frontcover.model.IDWFrontCoverModel):
// the one request its implementation answers.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.IDWRequestCallback;

public interface IDWFrontCoverModel {

    void requestFrontCoverData(DWContext context, IDWRequestCallback callback);
}
