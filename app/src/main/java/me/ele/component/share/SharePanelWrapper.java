/*
 * Presents a DefaultSharePanelView through ShareCardPanel, which takes a cancel listener besides
 * the share listener. The constructor passes the business id, entrance text, inner SharePanel and
 * copy flag straight to the view. getView returns that same view, so the sizes and both listeners
 * are read from or set on the object the caller displays. Each method first offers the call to the
 * $ipChange dispatcher under its own key and uses the panel only when
 * AndroidInstantRuntime.support declines.
 */
package me.ele.component.share;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.share.api.ShareCardPanel;
import me.ele.component.share.api.SharePanel;
import me.ele.component.share.api.TriggerListener;
import me.ele.component.web.ShareItem;

public class SharePanelWrapper implements ShareCardPanel {
  private static transient IpChange $ipChange;

  @NonNull
  private final DefaultSharePanelView panel;

  static {
    ReportUtil.addClassCallTime(1864637628);
    ReportUtil.addClassCallTime(1185402713);
  }

  /**
   * bizId and entrance may be null, while context and sharePanel must not be; showCopy is handed
   * over unchanged.
   */
  public SharePanelWrapper(@NonNull Context context, @Nullable String bizId, @Nullable CharSequence entrance, @NonNull SharePanel sharePanel, boolean showCopy) {
    panel = new DefaultSharePanelView(context, bizId, entrance, sharePanel, showCopy);
  }

  @NonNull
  @Override
  public View getView() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50407")) {
      return (View) ipChange.ipc$dispatch("50407", new Object[]{this});
    }
    return panel;
  }

  @Override
  public int widthPx() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50428")) {
      return ((Integer) ipChange.ipc$dispatch("50428", new Object[]{this})).intValue();
    }
    return panel.widthPx();
  }

  @Override
  public int heightPx() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50417")) {
      // As with the width, the dispatcher's boxed Integer is unboxed, so a null result would throw
      // NullPointerException.
      return ((Integer) ipChange.ipc$dispatch("50417", new Object[]{this})).intValue();
    }
    return panel.heightPx();
  }

  @Override
  public void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50427")) {
      ipChange.ipc$dispatch("50427", new Object[]{this, listener});
      return;
    }
    panel.setOnTriggerShareListener(listener);
  }

  @Override
  public void setOnTriggerCancelListener(@NonNull TriggerListener<Void> listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50422")) {
      // Returning here means a dispatched call never also registers the listener on the panel, so
      // it is set at most once per call.
      ipChange.ipc$dispatch("50422", new Object[]{this, listener});
      return;
    }
    panel.setOnTriggerCancelListener(listener);
  }

}
