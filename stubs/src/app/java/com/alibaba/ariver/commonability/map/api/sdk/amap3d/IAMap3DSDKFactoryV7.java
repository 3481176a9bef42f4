// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.amap3d): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;

public interface IAMap3DSDKFactoryV7 {

    ICustomMapStyleOptions newCustomMapStyleOptions();

    IAMapInvokerV7 getMapInvoker();
}
