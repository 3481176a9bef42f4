/*
 * Supplies IM connection details by fetching a token through the injected ImTokenApi and copying
 * its host, token and user id into an ImInfo.
 */
package me.ele.order.ui.im;

import java.io.IOException;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.im.ImInfoProvider;
import me.ele.order.biz.api.ImTokenApi;
import me.ele.order.biz.model.EfsToken;

public class IMOrderInfoProvider implements ImInfoProvider {
    @Inject
    ImTokenApi orderApi;

    public IMOrderInfoProvider() {
        // orderApi is set only by injection, so the instance must come from this constructor
        // before getImInfo is called.
        ViewInjector.inject(this);
    }

    @Override
    public ImInfo getImInfo() {
        try {
            EfsToken efsToken = (EfsToken) orderApi.getEfsToken()
                    .a().f();
            if (efsToken != null) {
                return new ImInfo(efsToken.getHost(), efsToken.getToken(), efsToken.getUserId());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on a null token or an IOException, so callers get an ImInfo with three empty
        // fields rather than null or an exception.
        return new ImInfo("", "", "");
    }
}
