/*
 * Base for customizing a media capture page: the page wires in the recorder model and editor
 * session, then asks getModule for named modules, which are built once by the subclass's
 * onCreateModule and cached. One module at a time is marked as shown, through a weak reference.
 * Activity results, state updates and record completion go only to that shown module. Subclasses
 * react through hooks for page enter, show, mode and state changes, and destroy.
 */
package com.taobao.taopai.custom.api.record;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 1，页面初始化时
 * 2，录制完成时
 * 3，录制页面模式切换
 * 4，录制state更新时
 * 处理页面事件，提供页面的模块
 */
public abstract class MediaCaptureCustomizer extends TaopaiCustomizer {

  public static final String NAME_HUB = "customizer_hub";

  //页面各个模块
  protected final HashMap<String, IMediaCaptureModule> mModules = new HashMap<>();

  //当前显示的模块
  private WeakReference<IMediaCaptureModule> mCurrentShowModule;

  //全局录制控制器
  protected RecorderModel mRecorderModel;

  //编辑session
  protected MediaEditorSession mMediaEditorSession;

  public MediaCaptureCustomizer() {

  }

  public final void setReocrdModule(RecorderModel module) {
    this.mRecorderModel = module;
  }

  public final void setMediaEditorSession(MediaEditorSession session) {
    this.mMediaEditorSession = session;
  }

  @Deprecated
  public final void pageEnter() {
    onPageEnter();
  }

  protected abstract void onPageEnter();

  /**
   * The shown reference is dropped only when the name matches the shown module's name; the module
   * itself is neither destroyed nor removed from mModules. For example, closeModule("a") while "b"
   * is shown changes nothing.
   */
  public final void closeModule(String name) {
    if (!TextUtils.isEmpty(name) && mCurrentShowModule != null) {
      //只允许关闭当前模块
      IMediaCaptureModule module = mCurrentShowModule.get();
      // If the shown module has already been garbage collected, this returns and leaves the stale
      // reference in place.
      if (module == null) {
        return;
      }
      if (TextUtils.equals(name, module.getModuleName())) {
        mCurrentShowModule = null;
      }
    }
  }

  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mCurrentShowModule != null) {
      IMediaCaptureModule module = mCurrentShowModule.get();
      if (module != null) {
        module.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  /**
   * The weak reference does not keep the module alive; modules obtained through getModule stay
   * reachable through the strong reference in mModules.
   */
  public final void showModule(IMediaCaptureModule module) {
    this.mCurrentShowModule = new WeakReference<>(module);
    onShowModule(module);
  }

  protected void onShowModule(IMediaCaptureModule module) {

  }

  @Deprecated
  public final void updateCaptureState(String key, Object data) {
    if (mCurrentShowModule != null) {
      IMediaCaptureModule module = mCurrentShowModule.get();
      if (module != null) {
        module.updateState(key, data);
      }
    }
    // The subclass hook runs even when no module is shown or the shown one has been collected.
    onCaptureStateChanged(key, data);
  }

  protected void onCaptureStateChanged(String key, Object data) {

  }

  @Deprecated
  public final void changeCaptureMode(String mode) {
    onCaptureModeChanged(mode);
  }

  protected void onCaptureModeChanged(String mode) {

  }

  @Deprecated
  public final void recordComplete(SequenceBuilder builder) {
    if (mCurrentShowModule != null) {
      IMediaCaptureModule module = mCurrentShowModule.get();
      if (module != null) {
        module.complete(builder);
      }
    }
  }

  /**
   * 获取模块
   */
  public final IMediaCaptureModule getModule(String name) {

    if (TextUtils.isEmpty(name)) {
      return null;
    }

    // A null from onCreateModule is not cached, so a later call with the same name asks the
    // subclass again.
    if (!mModules.containsKey(name)) {
      IMediaCaptureModule module = onCreateModule(name);
      if (module != null) {
        mModules.put(name, module);
      }
      return module;
    } else {
      return mModules.get(name);
    }
  }

  public abstract IMediaCaptureModule onCreateModule(String name);

  @Override
  public int getTargetFeature() {
    return 1;
  }

  public abstract List<IPlugin> getCustomPlugins();

  /**
   * Only modules cached by getModule are destroyed. The map is emptied before onDestroy runs, so
   * the subclass sees no modules there.
   */
  public void destroy() {
    for (IMediaCaptureModule module : mModules.values()) {
      module.destroy();
    }
    mModules.clear();
    onDestroy();
  }

  protected void onDestroy() {

  }

}
