/*
 * Supplies the Dagger graph for PindanBizImpl with an Application, a Prism, a PindanApi, an
 * AddressService and a ConfigProvider2, each obtained through the application scope of one
 * OKProvider. The provider methods chain: the Application feeds the Prism method, whose Prism
 * feeds the PindanApi method, while the two service methods need no inputs. The factory classes in
 * this package call these methods, so they all share this module and its oKProvider.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.base.api.ApiCreator;
import me.ele.booking.biz.api.PindanApi;
import me.ele.ok.reflect.ReflectiveMethod;
import me.ele.component2.OKProvider;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

import retrofit2.Prism;

@Module
public class PindanBizImpl_DaggerModule {
    // Hot-patch hook: when set, calls are redirected to the installed patch.
    public static transient volatile IpChange $ipChange;

    /**
     * Set once from the constructor's Application; every provider method reaches its objects
     * through toApplicationScope() on it.
     */
    public final OKProvider oKProvider;

    static {
        ReportUtil.addClassCallTime(1103615380);
    }

    /**
     * The Application is only used to get the OKProvider and is not kept; provideApplication asks
     * the scope instead.
     */
    public PindanBizImpl_DaggerModule(Application application) {
        oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public Application provideApplication() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Application) change.ipc$dispatch("provideApplication.()Landroid/app/Application;",
                    new Object[]{this});
        }
        // Returns the scope's Application, cast, not the object passed to the constructor.
        return (Application) oKProvider.toApplicationScope().getScope();
    }

    @Provides
    public Prism provide83048987136e3636f30af088f7bc65ef(Application application) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Prism) change.ipc$dispatch("provide83048987136e3636f30af088f7bc65ef.(Landroid/app/Application;)Lretrofit2/v;",
                    new Object[]{this, application});
        }
        // The Prism is not built here: the scope gets the key "retrofit2.Prism" and a Factory, and
        // createPrism runs only when that Factory's get is called.
        return oKProvider.toApplicationScope().getSingletonWith("retrofit2.Prism", new Factory<Prism>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Prism get() {
                IpChange innerChange = $ipChange;
                if (innerChange != null) {
                    return (Prism) innerChange.ipc$dispatch("get.()Lretrofit2/v;", new Object[]{this});
                }
                return ApiCreator.createPrism(application);
            }
        });
    }

    @Provides
    public PindanApi provide538930ae7867723cf33a3637d71bd03b(Prism prism) {
        IpChange change = $ipChange;
        if (change != null) {
            return (PindanApi) change.ipc$dispatch("provide538930ae7867723cf33a3637d71bd03b.(Lretrofit2/v;)Lme/ele/booking/biz/api/l;",
                    new Object[]{this, prism});
        }
        // Built on every call, outside the factory, so the factory's get captures this
        // ReflectiveMethod together with the prism argument.
        final ReflectiveMethod field = ReflectiveMethod.of(this, new Class[]{Prism.class});
        return oKProvider.toApplicationScope().createAndInject(new Factory<PindanApi>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public PindanApi get() {
                IpChange innerChange = $ipChange;
                if (innerChange != null) {
                    return (PindanApi) innerChange.ipc$dispatch("get.()Lme/ele/booking/biz/api/l;", new Object[]{this});
                }
                // Passes the captured prism and ReflectiveMethod to ApiCreator.createApi and casts
                // its result.
                return (PindanApi) ApiCreator.createApi(field, prism);
            }
        });
    }

    @Provides
    public AddressService provideAddressService() {
        IpChange change = $ipChange;
        if (change != null) {
            return (AddressService) change.ipc$dispatch("provideAddressService.()Lme/ele/service/b/a;",
                    new Object[]{this});
        }
        // The AddressService lookup uses findService, while ConfigProvider2 below uses getService.
        return oKProvider.toApplicationScope().createInstance(AddressService.class);
    }

    /**
     * Fetched by class with the scope's getSingleton, whereas provideAddressService uses
     * createInstance.
     */
    @Provides
    public ConfigProvider2 provideOrangeService() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ConfigProvider2) change.ipc$dispatch("provideOrangeService.()Lme/ele/service/b/f;", new Object[]{this});
        }
        return oKProvider.toApplicationScope().getSingleton(ConfigProvider2.class);
    }
}
