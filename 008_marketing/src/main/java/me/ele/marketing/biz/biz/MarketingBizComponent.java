/*
 * Dagger component for the marketing service, registered under ok_components for
 * MarketingBizServiceImpl. MarketingBizComponentImpl implements its single inject method.
 */
package me.ele.marketing.biz.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        key = "ok_components",
        target = MarketingBizServiceImpl.class
)
@ComponentScope
@Component(modules = MarketingBizModule.class)
public interface MarketingBizComponent {
    void inject(MarketingBizServiceImpl marketingService);
}
