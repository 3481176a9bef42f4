/*
 * Implements Submodule by holding values collected through the nested Builder. Callers pass a
 * Context to the Builder, set name and version, an Initializer and a VersionProvider, then call
 * build(), which checks each value with Preconditions2 before copying them into a new instance.
 * initialize hands its InitParams to the stored Initializer, and the getters return the stored
 * fields. Each method except the two constructors first reads the static $ipChange field. When it
 * is set, the call is forwarded to ipc$dispatch with the receiver and arguments, and that result
 * replaces the local body.
 */
package me.ele.mt.grand;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.mt.grand.util.Preconditions2;

public final class SubmoduleImpl extends Submodule {

  /**
   * Being volatile, a value stored from another thread is seen by the next method call.
   */
  public static transient volatile IpChange $ipChange;

  /**
   * Fields stay public and mutable; each setter returns this for chaining, and only context is
   * fixed at construction.
   */
  public static final class Builder {

    public static transient volatile IpChange $ipChange;
    public final Context context;

    public Initializer initializer;

    public VersionProvider versionProvider;

    public String name;

    public String version;

    static {
      ReportUtil.addClassCallTime(111632864);
    }

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setNameAndVersion(String name, String version) {
      IpChange ipChange$ = $ipChange;
      if (ipChange$ != null && ipChange$ instanceof IpChange) {
        // When the hook is set, this and both strings are passed through, and the returned object
        // is cast back to Builder.
        return (Builder) ipChange$
            .ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)Lme/ele/mt/grand/SubmoduleImpl$Builder;",
                new Object[]{this, name, version});
      } else {
        this.name = name;
        this.version = version;
        return this;
      }
    }

    public Builder setInitializer(Initializer initializer) {
      IpChange ipChange$ = $ipChange;
      if (ipChange$ != null && ipChange$ instanceof IpChange) {
        return (Builder) ipChange$
            .ipc$dispatch("a.(Lme/ele/mt/grand/d;)Lme/ele/mt/grand/SubmoduleImpl$Builder;",
                new Object[]{this, initializer});
      } else {
        this.initializer = initializer;
        return this;
      }
    }

    public Builder setVersionProvider(VersionProvider versionProvider) {
      IpChange ipChange$ = $ipChange;
      if (ipChange$ != null && ipChange$ instanceof IpChange) {
        return (Builder) ipChange$
            .ipc$dispatch("a.(Lme/ele/mt/grand/i;)Lme/ele/mt/grand/SubmoduleImpl$Builder;",
                new Object[]{this, versionProvider});
      } else {
        this.versionProvider = versionProvider;
        return this;
      }
    }

    /**
     * Checks context, name, version, initializer and versionProvider in that order, so the message
     * comes from the first missing value. For example, a builder given only setNameAndVersion
     * fails on "initializer == null".
     */
    public SubmoduleImpl build() {
      IpChange ipChange$ = $ipChange;
      if (ipChange$ != null && ipChange$ instanceof IpChange) {
        return (SubmoduleImpl) ipChange$.ipc$dispatch("a.()Lme/ele/mt/grand/SubmoduleImpl;",
            new Object[]{this});
      } else {
        Preconditions2.checkNotNull(context, "context == null");
        Preconditions2.checkNotNull(name, "name == null");
        Preconditions2.checkNotNull(version, "version == null");
        Preconditions2.checkNotNull(initializer, "initializer == null");
        Preconditions2.checkNotNull(versionProvider, "versionProvider == null");
        return new SubmoduleImpl(this);
      }
    }
  }

  static {
    ReportUtil.addClassCallTime(679257097);
  }

  private Initializer initializer;

  private VersionProvider versionProvider;

  private String name;

  private String version;

  private Context context;

  /**
   * Copies the Builder's fields as they are. The null checks exist only in build(), so a direct
   * caller must pass a Builder with every value set.
   */
  public SubmoduleImpl(Builder builder) {
    this.initializer = builder.initializer;
    this.versionProvider = builder.versionProvider;
    this.name = builder.name;
    this.version = builder.version;
    this.context = builder.context;
  }

  @Override
  public void initialize(@NonNull InitParams param) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ != null && ipChange$ instanceof IpChange) {
      ipChange$
          .ipc$dispatch("a.(Lme/ele/mt/grand/e;)V", new Object[]{this, param});
    } else {
      // Relies on build() having checked that initializer is non-null.
      initializer.initialize(param);
    }
  }

  @NonNull
  @Override
  public VersionProvider getVersionProvider() {
    IpChange ipChange$ = $ipChange;
    // Returns the hook result cast to VersionProvider when the hook is set, otherwise the value
    // copied from the Builder.
    return ipChange$ != null && ipChange$ instanceof IpChange ? (VersionProvider) ipChange$
        .ipc$dispatch("b.()Lme/ele/mt/grand/i;", new Object[]{this}) : versionProvider;
  }

  @NonNull
  @Override
  public String getName() {
    IpChange ipChange$ = $ipChange;
    return ipChange$ != null && ipChange$ instanceof IpChange ? (String) ipChange$
        .ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this}) : name;
  }

  @NonNull
  @Override
  public String getVersion() {
    IpChange ipChange$ = $ipChange;
    return ipChange$ != null && ipChange$ instanceof IpChange ? (String) ipChange$
        .ipc$dispatch("d.()Ljava/lang/String;", new Object[]{this}) : version;
  }

  @Override
  @NonNull
  public Context getContext() {
    IpChange ipChange$ = $ipChange;
    return ipChange$ != null && ipChange$ instanceof IpChange ? (Context) ipChange$
        .ipc$dispatch("e.()Landroid/content/Context;", new Object[]{this}) : context;
  }
}
