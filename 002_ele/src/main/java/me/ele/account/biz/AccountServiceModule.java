/*
 * Builds every dependency AccountServiceImpl needs: the Application, the two user services and
 * eight remote API interfaces, all obtained through a ServiceLocator made from the Application.
 * Each API provider wraps its creation in a Factory handed to the registry's getOrCreate, building
 * the interface from a MethodLookup and the shared retrofit2.aa instance. That instance is itself
 * registered under the "retrofit2.Prism" key and made from the Application that provideApplication
 * returns, so the API providers depend on provideRetrofit, which depends on provideApplication.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.account.biz.api.MessageApi;
import me.ele.account.biz.api.PasswordResetApi;
import me.ele.account.biz.api.ReferApi;
import me.ele.account.biz.api.SendCodeApi;
import me.ele.account.biz.api.ShakeFeedbackApi;
import me.ele.account.biz.api.SnsBindApi;
import me.ele.account.biz.api.UserInfoBatch;
import me.ele.account.biz.api.UserProfileApi;

@Module
public class AccountServiceModule {

    /**
     * One locator per module instance, shared by all provide methods.
     */
    protected final ServiceLocator serviceRegistry;

    public AccountServiceModule(Application application) {
        this.serviceRegistry = ServiceLocator.create(application);
    }

    @Provides
    public Application provideApplication() {
        // The registry's application is cast to Application; a different runtime type would throw
        // ClassCastException here.
        return (Application) serviceRegistry.getRegistry().getApplication();
    }

    @Provides
    public UserService provideAppInfo() {
        // UserService comes from getInstance while UserService2 below comes from getService; keep
        // each on its current lookup when editing.
        return serviceRegistry.getRegistry().getInstance(UserService.class);
    }

    @Provides
    public UserService2 provideLocationHelper() {
        return serviceRegistry.getRegistry().getService(UserService2.class);
    }

    @Provides
    public SnsBindApi provideLoginApi(retrofit2.aa retrofit) {
        // The lookup is built from this module and the retrofit2.aa class on every provide call,
        // before the registry is consulted.
        final MethodLookup lookup = MethodLookup.of(this, retrofit2.aa.class);
        // The registry decides when to call the factory; the factory only builds the API from the
        // captured lookup and retrofit2.aa value.
        return serviceRegistry.getRegistry().getOrCreate(new Factory<SnsBindApi>() {
            @Override
            public SnsBindApi get() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public UserProfileApi provideUserInfoApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, retrofit2.aa.class);
        // Same pattern as above; the interface type parameter is what selects UserProfileApi.
        return serviceRegistry.getRegistry().getOrCreate(new Factory<UserProfileApi>() {
            @Override
            public UserProfileApi get() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public SendCodeApi provideVipApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, retrofit2.aa.class);
        // Same pattern, yielding SendCodeApi.
        return serviceRegistry.getRegistry().getOrCreate(new Factory<SendCodeApi>() {
            @Override
            public SendCodeApi get() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public ShakeFeedbackApi provideUploadApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, retrofit2.aa.class);
        // Same pattern, yielding ShakeFeedbackApi.
        return serviceRegistry.getRegistry().getOrCreate(new Factory<ShakeFeedbackApi>() {
            @Override
            public ShakeFeedbackApi get() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public PasswordResetApi provideRegisterApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, retrofit2.aa.class);
        // Same pattern, yielding PasswordResetApi.
        return serviceRegistry.getRegistry().getOrCreate(new Factory<PasswordResetApi>() {
            @Override
            public PasswordResetApi get() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public MessageApi provideWalletApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, retrofit2.aa.class);
        // Same pattern, yielding MessageApi.
        return serviceRegistry.getRegistry().getOrCreate(new Factory<MessageApi>() {
            @Override
            public MessageApi get() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public ReferApi provideBalanceApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, retrofit2.aa.class);
        // Same pattern, yielding ReferApi.
        return serviceRegistry.getRegistry().getOrCreate(new Factory<ReferApi>() {
            @Override
            public ReferApi get() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public UserInfoBatch provideBatchApi(retrofit2.aa retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, retrofit2.aa.class);
        return serviceRegistry.getRegistry().getOrCreate(new Factory<UserInfoBatch>() {
            @Override
            public UserInfoBatch get() {
                // 与其他接口不同，批量接口使用 createBatchApi 创建
                return PrismHelper.createBatchApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        // Unlike the API providers, this call passes an explicit key, so the retrofit2.aa instance
        // is registered under "retrofit2.Prism".
        return serviceRegistry.getRegistry().getOrCreate("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                // The application comes from provideApplication in this same module.
                return PrismHelper.createRetrofit(application);
            }
        });
    }

}
