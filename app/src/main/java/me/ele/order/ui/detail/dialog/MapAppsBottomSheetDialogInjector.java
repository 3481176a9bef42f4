/*
 * Creates and applies an injector that gives a MapAppsBottomSheetDialog an AccountFacade provider,
 * built from an AccountModule. The builder stores the module, build checks it is present, and the
 * private constructor calls initialize to turn it into a provider and a members injector. inject
 * then passes each dialog to that injector. As in every method here, a hot-patch hook may take
 * over a call before its body runs.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class MapAppsBottomSheetDialogInjector implements MapAppsBottomSheetDialogComponent {
    static {
        ReportUtil.addClassCallTime(-1655400729);
        ReportUtil.addClassCallTime(950547837);
    }

    // hot-patch hook, set by the instant runtime
    private static transient IpChange $ipChange;
   /**
    * Holds the inverse of the class's assertion status; when assertions are disabled, the
    * constructor skips its null check on the builder.
    */
   private static final boolean assertionsOff = !MapAppsBottomSheetDialogInjector.class.desiredAssertionStatus();
  
   private Provider<AccountFacade> accountServiceProvider;
  
   private MembersInjector<MapAppsBottomSheetDialog> dialogInjector;
  
   public static MapAppsBottomSheetDialogBuilder builder()
   {
       IpChange change = $ipChange;
       // When the runtime reports support for this key, the patched version builds and returns the
       // builder instead.
       if (AndroidInstantRuntime.support(change, "40574")) {
           return (MapAppsBottomSheetDialogBuilder) change.ipc$dispatch("40574", new Object[0]);
       }
     return new MapAppsBottomSheetDialogBuilder();
   }
  
   /**
    * Reached only through build, so the module is known to be set before initialize reads it.
    */
   private MapAppsBottomSheetDialogInjector(MapAppsBottomSheetDialogBuilder builder)
   {
     if (!assertionsOff && builder == null) {
       throw new AssertionError();
     }

     initialize(builder);
   }
  
   private void initialize(MapAppsBottomSheetDialogBuilder builder) {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40575")) {
           change.ipc$dispatch("40575", new Object[]{this, builder});
           return;
       }
       // AccountServiceFactory wraps the builder's module; this field must be set first because
       // the following line passes it on.
       this.accountServiceProvider = AccountServiceFactory.create(builder.module);
       // The first argument is a no-op injector, and the stored provider is the only dependency
       // supplied.
       this.dialogInjector = MapAppsBottomSheetDialogMembersInjector.create(MembersInjectors.noOp(), this.accountServiceProvider);
   }
  
   @Override
   public void inject(MapAppsBottomSheetDialog target)
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40584")) {
           change.ipc$dispatch("40584", new Object[]{this, target});
           return;
       }
     // Delegates to the injector set up in initialize; repeated calls share the one provider.
     this.dialogInjector.injectMembers(target);
   }

    public static final class MapAppsBottomSheetDialogBuilder
    {
        static {
            ReportUtil.addClassCallTime(-121268546);
        }
        private static transient IpChange $ipChange;
        private AccountModule module;

        public MapAppsBottomSheetDialogComponent build()
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40717")) {
                return (MapAppsBottomSheetDialogComponent) change.ipc$dispatch("40717", new Object[]{this});
            }
            // Guards against building without setModule, which would otherwise leave initialize
            // with a null module.
            if (module == null) {
                throw new IllegalStateException("mapAppsBottomSheetDialog_DaggerModule must be set");
            }
            return new MapAppsBottomSheetDialogInjector(this);
        }

        private MapAppsBottomSheetDialogBuilder() {
        }

        public MapAppsBottomSheetDialogBuilder setModule(AccountModule module)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40734")) {
                return (MapAppsBottomSheetDialogBuilder) change.ipc$dispatch("40734", new Object[]{this, module});
            }
            // Throws at once on null instead of deferring the failure to build; calling again
            // overwrites the module, and the builder is returned for chaining.
            if (module == null) {
                throw new NullPointerException("mapAppsBottomSheetDialog_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
