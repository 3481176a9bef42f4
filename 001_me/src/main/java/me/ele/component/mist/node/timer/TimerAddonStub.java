package me.ele.component.mist.node.timer;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.base.GsonProvider;
import me.ele.base.utils.MainHandler2;

/**
 * 小部件：计时器
 */
public class TimerAddonStub extends AbsAddonStub {
  /**
   * Static hook checked at the start of each method here; when it supports that method's id, the
   * call is forwarded to it with the same arguments and the method body is skipped.
   */
  private static transient IpChange $ipChange;

  public static final String TYPE_NAME = "timer-view";

  private TimerView timerView;

  private DisplayAddonNode addonNode;

  /**
   * Filled by handleAttribute and cleared by destroy; while it is null, no render happens and the
   * default event names are used.
   */
  private TimerConfig config;

  @Override
  public View createView(Context paramContext, DisplayAddonNode paramDisplayAddonNode) {
    if(AndroidInstantRuntime.support($ipChange,"47218")){
      return (android.view.View)$ipChange.ipc$dispatch("47218",new Object[]{this,paramContext,paramDisplayAddonNode})
      ;    }
    timerView = new TimerView(paramContext);
    addonNode = paramDisplayAddonNode;
    // Rendering is posted rather than run here, and it draws nothing until a config exists, so the
    // view can be created before any attribute arrives.
    scheduleRender();
    return timerView;
  }

  @Override
  public void applyAttribute(View paramView, DisplayAddonNode paramDisplayAddonNode) {
    if(AndroidInstantRuntime.support($ipChange,"47215")){
      $ipChange.ipc$dispatch("47215",new Object[]{this,paramView,paramDisplayAddonNode})
      ;      return;
    }
  }

  @Override
  public boolean handleAttribute(String paramString, Object paramObject) {
    if(AndroidInstantRuntime.support($ipChange,"47229")){
      return ((java.lang.Boolean)$ipChange.ipc$dispatch("47229",new Object[]{this,paramString,paramObject})
)
;    }
    // The attribute value, whatever its runtime type, is serialized and parsed back to turn it
    // into a TimerConfig; the attribute name is ignored, so every attribute is read as the full
    // timer config.
    String json = GsonProvider.getGson().toJson(paramObject);
    if (json == null) {
      return false;
    }
    config = GsonProvider.getGson().fromJson(json, TimerConfig.class);

    if(config == null){
      return false;
    }

    // rebase is called only for configs with sync enabled, before the render is queued.
    if (config.getSyncEnable()) {
      config.rebase();
    }
    // Queue a render so the new config reaches an already created view.
    scheduleRender();
    return true;
  }

  @Override
  public boolean handleStyle(String paramString, Object paramObject) {
    if(AndroidInstantRuntime.support($ipChange,"47231")){
      return ((java.lang.Boolean)$ipChange.ipc$dispatch("47231",new Object[]{this,paramString,paramObject})
)
;    }
    return false;
  }

  @Override
  public boolean isReusable(DisplayAddonNode paramDisplayAddonNode) {
    if(AndroidInstantRuntime.support($ipChange,"47234")){
      return ((java.lang.Boolean)$ipChange.ipc$dispatch("47234",new Object[]{this,paramDisplayAddonNode})
)
;    }
    // The view may be reused for any node.
    return true;
  }

  @Override
  public String[] eventNames() {
    if(AndroidInstantRuntime.support($ipChange,"47227")){
      return (java.lang.String[])$ipChange.ipc$dispatch("47227",new Object[]{this})
      ;    }
    if(config==null){
      return super.eventNames();
    }
    // The config's label is reported as the event name, followed by a null entry.
    return new String[]{config.getLabel(),null};
  }

  @Override
  public void destroy(View paramView) {
    if(AndroidInstantRuntime.support($ipChange,"47222")){
      $ipChange.ipc$dispatch("47222",new Object[]{this,paramView})
      ;      return;
    }
    super.destroy(paramView);
    // With the view and config cleared, a render task that is still queued returns without
    // drawing.
    timerView = null;
    config = null;
  }

  private void scheduleRender(){
    if(AndroidInstantRuntime.support($ipChange,"47240")){
      $ipChange.ipc$dispatch("47240",new Object[]{this})
      ;      return;
    }
    // Posting to the main handler runs the render on the UI thread after the current call returns.
    MainHandler2.MAIN_HANDLER.post(new Runnable() {
      private static transient IpChange $ipChange;

      @Override
      public void run() {
        if(AndroidInstantRuntime.support($ipChange,"47203")){
          $ipChange.ipc$dispatch("47203",new Object[]{this})
          ;          return;
        }
        // The fields are copied to locals so the null check and the render see the same values.
        DisplayAddonNode node = addonNode;
        TimerConfig config = TimerAddonStub.this.config;
        TimerView view = timerView;
        if(node == null || config == null || view == null) return;
        view.render(node, config);
      }
    });
  }
}
