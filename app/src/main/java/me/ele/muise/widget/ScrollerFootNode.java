/*
 * Supplies a scroller foot node that lays itself out like a Div, except that its frame starts at x
 * 0 and keeps only the width of the given span, plus a creator that builds it from a node id. Each
 * method first asks AndroidInstantRuntime whether its static $ipChange supports a string key; if
 * so, the call and its arguments go to $ipChange instead of the local body.
 */
package me.ele.muise.widget;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_uikit.widget.div.Div;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Foot of a scroller, laid out after the scroller's content children.
 */
public class ScrollerFootNode extends Div {

  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(367728431);
  }

  public ScrollerFootNode(int nodeId) {
    super(nodeId);
  }

  @Override
  protected void onUpdateLayout(int left, int top, int right, int bottom) {
    IpChange $ipChange = ScrollerFootNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32038")) {
      $ipChange.ipc$dispatch("32038", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
    } else {
      // The horizontal origin is reset to 0 while the width keeps the span, e.g. left 10, right
      // 110 gives x 0 and width 100; top and bottom pass through unchanged.
      getNodeInfo().setFrame(0, top, right - left, bottom);
    }
  }

  public static class ScrollerFootNodeCreator implements UINodeCreator {

    private static transient IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(-1784291433);
      ReportUtil.addClassCallTime(43206167);
    }

    @Override
    public UINode create(MUSDKInstance instance, int nodeId, @Nullable MUSProps styles, @Nullable MUSProps attrs) {
      // Returns the concrete ScrollerFootNode built by the public typed method below.
      return createScrollerFootNode(instance, nodeId, styles, attrs);
    }

    public ScrollerFootNode createScrollerFootNode(MUSDKInstance instance, int nodeId, @Nullable MUSProps styles, @Nullable MUSProps attrs) {
      IpChange $ipChange = ScrollerFootNodeCreator.$ipChange;
      // When built locally, only nodeId is used; instance, styles and attrs are passed on solely
      // in the forwarded call.
      return AndroidInstantRuntime.support($ipChange, "32020") ? (ScrollerFootNode) $ipChange.ipc$dispatch("32020", new Object[]{this, instance, Integer.valueOf(nodeId), styles, attrs}) : new ScrollerFootNode(nodeId);
    }
  }
}
