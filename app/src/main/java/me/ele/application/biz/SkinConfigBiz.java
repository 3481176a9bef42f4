/*
 * Service interface for loading skin configurations, delivered as a list to a callback.
 */
package me.ele.application.biz;

import java.util.List;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.application.biz.model.SkinConfig;

@ApiService
public interface SkinConfigBiz {

    void fetchSkinConfigs(Callback2<List<SkinConfig>> callback2);

}
