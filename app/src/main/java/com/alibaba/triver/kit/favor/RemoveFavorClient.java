/*
 * Builds a favorite-removal request by passing the parameter and listener to the base client, then
 * setting the remove-favorite API name and requiring login.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RemoveFavorClient extends AbstractFavorClient {
    static {
        ReportUtil.addClassCallTime(480256005);
    }

    public RemoveFavorClient(RemoveFavorOptParam removeFavorOptParam, CommonListener<Boolean, Boolean> commonListener) {
        super(removeFavorOptParam, commonListener);
        // These fields are set after the super call, so the base constructor runs before they hold
        // these values.
        removeFavorOptParam.api = "mtop.taobao.miniapp.user.remove.favorite";
        removeFavorOptParam.needLogin = true;
    }
}
