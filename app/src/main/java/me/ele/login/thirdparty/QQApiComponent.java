/*
 * Assembles the injector that fills a QqLoginManager's dependencies. The builder demands a
 * QqLoginModule, and initialize() turns that module into an Application provider and a LoginBiz
 * provider. Both providers feed one members injector, which inject() applies to each manager
 * passed in. The providers are created once per component, so every inject call on the same
 * component draws from the same module.
 */
package me.ele.login.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.LoginBiz;

public final class QQApiComponent implements QqLoginComponent {
  private Provider<Application> applicationProvider;

  private Provider<LoginBiz> loginManagerProvider;

  private MembersInjector<QqLoginManager> membersInjector;

  private QQApiComponent(QQApiComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static QQApiComponentBuilder builder() {  
    return new QQApiComponentBuilder();
  }

  private void initialize(final QQApiComponentBuilder builder) {  
    this.applicationProvider = QqApplicationFactory.create(builder.qqApiModule);
    this.loginManagerProvider = QqLoginBizFactory.create(builder.qqApiModule);
    // Created after both providers because the injector takes them as arguments.
    this.membersInjector = QqLoginMembersInjector.create(applicationProvider, loginManagerProvider);
  }

  @Override
  public void inject(QqLoginManager qQApi) {  
    membersInjector.injectMembers(qQApi);
  }

  public static final class QQApiComponentBuilder {
    private QqLoginModule qqApiModule;
    
    private QQApiComponentBuilder() {
    }
    
    public QqLoginComponent build() {
      if (qqApiModule == null) {
        throw new IllegalStateException("qQApi_DaggerModule must be set");
      }
      return new QQApiComponent(this);
    }
    
    public QQApiComponentBuilder setQqApiModule(QqLoginModule qqApiModule) {
      if (qqApiModule == null) {
        throw new NullPointerException("qQApi_DaggerModule");
      }
      this.qqApiModule = qqApiModule;
      return this;
    }
  }
}
