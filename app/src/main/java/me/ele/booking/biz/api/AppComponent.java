/*
 * Builds WeChatPay's dependencies from AppModule; inject() fills the members of an existing
 * WeChatPay.
 */
package me.ele.booking.biz.api;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_components", target = WeChatPay.class)
@ComponentScope
@Component(modules = {AppModule.class})
public interface AppComponent {

	void inject(WeChatPay target);

}
