/*
 * Wires the checkout activity's injection graph from one CheckoutActivity3_DaggerModule. The
 * Builder requires the module, and the private constructor runs initialize. initialize creates the
 * Activity provider, then four String providers that each read the activity through it, then a
 * members injector built from those four. inject hands a CheckoutActivity3 to that injector, which
 * writes its extraInfo, buyParam, cartTransmit and supportPreRequest fields. The providers are
 * plain factories, so each inject recomputes every value through the module.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;

public final class DaggerCheckoutActivity3_DaggerComponent implements CheckoutActivity3_DaggerComponent {
  public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(292073951);
        ReportUtil.addClassCallTime(2036979081);
    }

  /**
   * This is the activity source shared by the four String providers.
   */
  private Provider<Activity> provideActivityProvider;

  private Provider<String> provide5a6cf5d272d85927ca7f4d4f1e40c517Provider;

  private Provider<String> providee2dc0743763a19e49b42d6cb2b133556Provider;

  private Provider<String> provide3073e578f1504b7bdf9c90040a8e6840Provider;

  private Provider<String> provide14603d4a633a28f176cc4bfd285f60c3Provider;

  private MembersInjector<CheckoutActivity3> checkoutActivity3MembersInjector;

  private DaggerCheckoutActivity3_DaggerComponent(Builder builder) {
    // All provider fields are set here, so they exist before any inject call can use them.
    initialize(builder);
  }

  public static Builder builder() {
      IpChange ipChange = $ipChange;
      return ipChange instanceof IpChange ? (Builder) ipChange.ipc$dispatch("cd2c17dd", new Object[0]) : new Builder();
  }

  private void initialize(final Builder builder) {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("856bd214", new Object[]{this, builder});
          return;
      }
    // This must be created before the four String factories below, because they capture this
    // field's current value; if it were created after them, they would hold null and fail on
    // get().
    this.provideActivityProvider =
        CheckoutActivity3_DaggerModule_ProvideActivityFactory.create(builder.checkoutActivity3_DaggerModule);

    this.provide5a6cf5d272d85927ca7f4d4f1e40c517Provider =
        CheckoutActivity3_DaggerModule_Provide5a6cf5d272d85927ca7f4d4f1e40c517Factory.create(builder.checkoutActivity3_DaggerModule, provideActivityProvider);

    this.providee2dc0743763a19e49b42d6cb2b133556Provider =
        CheckoutActivity3_DaggerModule_Providee2dc0743763a19e49b42d6cb2b133556Factory.create(builder.checkoutActivity3_DaggerModule, provideActivityProvider);

    this.provide3073e578f1504b7bdf9c90040a8e6840Provider =
        CheckoutActivity3_DaggerModule_Provide3073e578f1504b7bdf9c90040a8e6840Factory.create(builder.checkoutActivity3_DaggerModule, provideActivityProvider);

    this.provide14603d4a633a28f176cc4bfd285f60c3Provider =
        CheckoutActivity3_DaggerModule_Provide14603d4a633a28f176cc4bfd285f60c3Factory.create(builder.checkoutActivity3_DaggerModule, provideActivityProvider);

    // The String providers are passed in the injector's parameter order: extraInfo from
    // provide5a6cf5d272d85927ca7f4d4f1e40c517, buyParam from
    // providee2dc0743763a19e49b42d6cb2b133556, cartTransmit from
    // provide3073e578f1504b7bdf9c90040a8e6840, and supportPreRequest from
    // provide14603d4a633a28f176cc4bfd285f60c3. Because all of them are Provider<String>, swapping
    // two would still compile but would write the wrong value into a field.
    this.checkoutActivity3MembersInjector =
        CheckoutActivity3_MembersInjector.create(
            MembersInjectors.<ContentLoadingActivity>noOp(),
            provide5a6cf5d272d85927ca7f4d4f1e40c517Provider,
            providee2dc0743763a19e49b42d6cb2b133556Provider,
            provide3073e578f1504b7bdf9c90040a8e6840Provider,
            provide14603d4a633a28f176cc4bfd285f60c3Provider);
  }

  @Override
  public void inject(CheckoutActivity3 activity) {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("e022cff4", new Object[]{this, activity});
          return;
      }
    // The call only delegates, so the field values come from the injector built in initialize.
    checkoutActivity3MembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    public static transient volatile IpChange $ipChange;

      static {
          ReportUtil.addClassCallTime(-1368704586);
      }

    private CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule;

    private Builder() {
    }

    public CheckoutActivity3_DaggerComponent build() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((CheckoutActivity3_DaggerComponent) ipChange.ipc$dispatch("3543b07d", new Object[]{this}));
      // build refuses to run without a module and throws IllegalStateException, because every
      // factory reads from it.
      if (checkoutActivity3_DaggerModule == null) {
        throw new IllegalStateException("checkoutActivity3_DaggerModule must be set");
      }
      return new DaggerCheckoutActivity3_DaggerComponent(this);
    }

    public Builder checkoutActivity3_DaggerModule(CheckoutActivity3_DaggerModule checkoutActivity3_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return ((Builder) ipChange.ipc$dispatch("9b213e88", new Object[]{this, checkoutActivity3_DaggerModule}));
      // A null module is rejected here with NullPointerException, so build sees the module as
      // unset only when this method was never called.
      if (checkoutActivity3_DaggerModule == null) {
        throw new NullPointerException("checkoutActivity3_DaggerModule");
      }
      this.checkoutActivity3_DaggerModule = checkoutActivity3_DaggerModule;
      return this;
    }
  }
}
