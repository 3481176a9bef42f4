/*
 * Handles the elder supermarket route alias by starting a prefetch of
 * ELEME_RETAIL_SUPERMARKET_ELDER page data, then dispatching to an internal scheme derived from
 * the incoming URL. execute stores the URL in a field that getPageTag later rewrites, so
 * getPageTag depends on execute having run first.
 */
package me.ele.newretail.common.channel;

import android.text.TextUtils;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeDataRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.weex.WeexChannelRouter;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://retail_supermarket_elder")
public class ElderSupermarketChannelTask extends WeexChannelRouter {

    private String url;

    @Override
    public void execute(Request2 request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        PageRequest pageRequest = new PageRequest("ELEME_RETAIL_SUPERMARKET_ELDER", buildParams(request));
        RealTimeDataRepository.getInstance().prefetch(pageRequest);
        SchemeDispatcher.dispatch(request.getContext(), getPageTag());
    }

    @Override
    public String getPageTag() {
        return url.replace("eleme://retail_supermarket_elder", "eleme://retail_market_elder_internal_emagex");
    }

    @Override
    public String getChannel() {
        return "elder_supermarket";
    }
}
