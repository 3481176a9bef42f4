/*
 * Dagger component built from ThirdPartyModule in FragmentScope. Its one method fills
 * WeiboLoginManager's injected fields, and the registration annotation ties it to that target
 * class.
 */
package me.ele.login.thirdparty;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.rc.ComponentRegistration;

@FragmentScope
@Component(modules = ThirdPartyModule.class)
@ComponentRegistration(group = "ok_components", target = WeiboLoginManager.class)
public interface ThirdPartyComponent {

    void inject(WeiboLoginManager manager);

}
