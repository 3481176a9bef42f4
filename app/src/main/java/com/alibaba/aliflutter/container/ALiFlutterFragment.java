/*
 * Defines a FlutterFragment subclass that adds no behavior of its own, plus a builder that gives
 * its class to the parent new-engine builder, so built fragments are instances of this subclass.
 */
package com.alibaba.aliflutter.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.containers.FlutterFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ALiFlutterFragment extends FlutterFragment {
  public static transient volatile IpChange $ipChange;

  private static final String TAG = "ALiFlutterFragment";

  static {
    ReportUtil.addClassCallTime(1634065612);
  }

  public ALiFlutterFragment() {
    super();
  }

  public static class Builder extends FlutterFragment.NewEngineFragmentBuilder {
    public static transient volatile IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(788080547);
    }

    public Builder() {
      // Passing this class tells the parent builder which fragment type to create.
      super(ALiFlutterFragment.class);
    }

  }
}
