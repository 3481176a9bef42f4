/*
 * Registers, for AccountServiceImpl, a factory that turns a weak reference to the application into
 * a ComponentBuilder. Each build() makes a new AccountServiceModule and a new
 * AccountBizComponentImpl around it.
 */
package me.ele.account.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(key="ok_component_builders", target=AccountServiceImpl.class)
public class AccountComponentBuilderFactory implements ComponentBuilderFactory<Application, AccountServiceComponent, AccountServiceModule> {
  public ComponentBuilder newComponentBuilder(final WeakReference<Application> reference) {
    return new ComponentBuilder<AccountServiceComponent, AccountServiceModule>() {
      @Override
      public AccountServiceComponent build() {
        return AccountBizComponentImpl.builder().setModule(createModule()).build();
      }

      @Override
      public AccountServiceModule createModule() {
        // The reference is read only when the module is created; if the application has been
        // collected, get() yields null and that null goes to the module constructor.
        return new AccountServiceModule((Application) reference.get());
      }
    };
  }
}
