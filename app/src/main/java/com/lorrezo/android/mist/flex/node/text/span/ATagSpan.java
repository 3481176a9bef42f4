/*
 * Provides a clickable text span that, when tapped, hands its href to a LinkHandler, and that
 * draws link text without an underline.
 */
package com.lorrezo.android.mist.flex.node.text.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ATagSpan extends ClickableSpan {
  private static transient /* synthetic */ IpChange $ipChange;

  public String href;
  public LinkHandler listener;

  public ATagSpan() {
  }

  /**
   * Copies the two references, so both spans share the same listener object.
   */
  public ATagSpan(ATagSpan span) {
    this.href = span.href;
    this.listener = span.listener;
  }

  @Override
  public void onClick(View widget) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80334")) {
      ipChange.ipc$dispatch("80334", new Object[]{this, widget});
      return;
    }
    // With no listener set, a click does nothing.
    if (listener != null) {
      listener.onLinkClick(widget, href);
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80341")) {
      ipChange.ipc$dispatch("80341", new Object[]{this, ds});
      return;
    }
    // Because super is not called, the paint keeps its current colour instead of the link colour
    // ClickableSpan would apply.
    ds.setUnderlineText(false);
  }

  public interface LinkHandler {

    void setInteractive(boolean interactive);

    void onLinkClick(View view, String url);

  }

}
