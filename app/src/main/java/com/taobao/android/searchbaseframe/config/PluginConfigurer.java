/*
 * Offers hooks that receive a newly created datasource, page model, widget model adapter, rcmd
 * object or page widget so a subclass can adjust it. Every method is empty, so only overridden
 * ones take effect.
 */
package com.taobao.android.searchbaseframe.config;

import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

/**
 * 插件配置，供业务动态修改SDK配置使用，请谨慎使用。
 */
public class PluginConfigurer {
    /**
     * 以下回调默认不做任何处理，需要时覆盖这些方法。
     */
    public void onDatasourceCreated(BaseSearchDatasource datasource) {}
    public void onPageModelAdapterCreated(PageModel modelAdapter) {}
    public void onWidgetModuleAdapterCreated(WidgetModelAdapter moduleAdapter) {}
    public void onRcmdModuleCreated(Object rcmd) {}
    public void onSrpPageWidgetCreated(Object widget) {}
}
