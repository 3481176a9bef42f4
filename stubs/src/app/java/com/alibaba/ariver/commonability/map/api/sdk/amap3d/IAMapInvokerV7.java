// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.sdk.amap3d): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;

public interface IAMapInvokerV7 {

    void setCustomMapStyle(IAMap map, ICustomMapStyleOptions options);
}
