/*
 * Loads a built request body and reports the JSON result through the callback.
 */
package me.ele.im.limoo.brand;

import me.ele.im.base.material.EIMCommonCallBack;
import me.ele.im.base.material.RequestCommonBody;

public interface EIMBrandBottomLoader {
    void load(RequestCommonBody commonBody, EIMCommonCallBack commonCallBack);
}
