/*
 * Builds a favorite-status check by writing its API name onto the given params; unlike adding, it
 * does not set the login flag.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class CheckFavorClient extends AbstractFavorClient {

    public CheckFavorClient(FavorOptParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
        params.api = "mtop.taobao.miniapp.is.my.favor";
    }
}
