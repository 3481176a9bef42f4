/*
 * Gives record-conditioned compositor supplies a base in which the image, text and playback
 * methods it overrides do nothing unless a runtime patch claims them. Each method checks its own
 * key against the static $ipChange hook and dispatches there if supported, or else returns
 * nothing, null or 0. Keys differ from those of AbstractImageSupply even for methods with the same
 * name, so each class is patched on its own.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;

@ProviderCondition(conditon = ProviderCondition.Condition.RECORD)
public abstract class AbstractRecordSupply implements CompositorSupply {
  // Patch hook; when the runtime supports a key, the call is dispatched to the patch instead.
  private static transient IpChange $ipChange;

  static {
    // Runs once at class load; the second id matches the one recorded by AbstractImageSupply.
    ReportUtil.addClassCallTime(-1459721872);
    ReportUtil.addClassCallTime(323301086);
  }

  @Override
  @Deprecated
  public void audioTrackChange() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139198")) {
      change.ipc$dispatch("139198", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public void primaryAudioTrackChange() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139372")) {
      change.ipc$dispatch("139372", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public void textTrackChange() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139406")) {
      change.ipc$dispatch("139406", new Object[]{this});
    }
  }


  @Override
  @Deprecated
  public void getMergeBitmap(int position, ImageMergeCallback mergeCallback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139331")) {
      // Without a patch mergeCallback is never called, so a caller waiting on it gets no result.
      change.ipc$dispatch("139331", new Object[]{this, position, mergeCallback});
    }
  }

  @Override
  @Deprecated
  public int getImageSize() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139303")) {
      return (Integer) change.ipc$dispatch("139303", new Object[]{this});
    }
    // Reports 0 images without a patch, so a loop from 0 to this count does not run.
    return 0;
  }

  @Override
  @Deprecated
  public String getImagePath(int position) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139270")) {
      // Position is not bounds-checked here; any index yields null without a patch.
      return (String) change.ipc$dispatch("139270", new Object[]{this, position});
    }
    return null;
  }

  @Override
  @Deprecated
  public void setImagePath(int position, String path) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139382")) {
      // The path is not stored, so getImagePath keeps returning null for that position.
      change.ipc$dispatch("139382", new Object[]{this, position, path});
    }
  }

  @Override
  @Deprecated
  public int maskCompare(int position) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139345")) {
      return (Integer) change.ipc$dispatch("139345", new Object[]{this, position});
    }
    return 0;
  }

  @Override
  @Deprecated
  public int getImageWidth() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139310")) {
      // Width and height both fall back to 0, so a caller dividing by either must guard against
      // zero.
      return (Integer) change.ipc$dispatch("139310", new Object[]{this});
    }
    return 0;
  }

  @Override
  @Deprecated
  public int getImageHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139265")) {
      return (Integer) change.ipc$dispatch("139265", new Object[]{this});
    }
    return 0;
  }

  @Override
  @Deprecated
  public void videoCut() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139417")) {
      change.ipc$dispatch("139417", new Object[]{this});
    }
  }

  @Override
  @Deprecated
  public String getCurrentImageState() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139226")) {
      return (String) change.ipc$dispatch("139226", new Object[]{this});
    }
    return null;
  }

  @Override
  @Deprecated
  public int getCurrentImagePage() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139216")) {
      // Page 0 is returned without a patch, the same value as getImageSize, so an empty list and a
      // first page look alike.
      return (Integer) change.ipc$dispatch("139216", new Object[]{this});
    }
    return 0;
  }

  @Override
  public void dataOperationChange(Project project) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139212")) {
      change.ipc$dispatch("139212", new Object[]{this, project});
    }
  }

  @Override
  @Deprecated
  public void play(boolean play) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139357")) {
      // The play flag goes only to a patch; with none, playback state is unchanged.
      change.ipc$dispatch("139357", new Object[]{this, play});
    }
  }
}
