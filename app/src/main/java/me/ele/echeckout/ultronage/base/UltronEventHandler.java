/*
 * Base class for event listeners that each answer one event name, supplied by the subclass through
 * getEventName. The final invoke logs every call through the host's logger and then passes the
 * same arguments to onEvent. The null-to-empty helpers keep the log tag and the logged component
 * key non-null. Subclasses implement only getEventName and onEvent, and use the logI/logW/logE
 * helpers and their _r variants to write under the event name as tag.
 */
package me.ele.echeckout.ultronage.base;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.event.EventListener2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.util.JsonUtils2;

public abstract class UltronEventHandler implements EventListener2 {

  @NonNull
  protected UltronPageHost alscUltronPresenter;

  public UltronEventHandler(@NonNull final UltronPageHost alscUltronPresenter) {
    this.alscUltronPresenter = alscUltronPresenter;
  }


  @Override
  public final boolean availableForEvent(String eventName) {
    // TextUtils.equals counts two nulls as equal, so a subclass returning null matches a null
    // event name.
    return TextUtils.equals(eventName, getEventName());
  }

  @Override
  public final void invoke(EventCenter.EventHost callback,
      View sender,
      String eventName,
      BaseModel2 data,
      JSONObject params
  ) {
    // Runs before onEvent on every call, so each dispatch is recorded even if the subclass then
    // does nothing.
    logI_r("EventHandler invoke"
        + " eventName=" + eventName
        + " componentKey=" + componentKeyFromModel(data)
        + " data=" + JsonUtils2.toJsonString(params));
    onEvent(callback, sender, eventName, data, params);
  }

  protected abstract String getEventName();

  protected abstract void onEvent(EventCenter.EventHost callback,
      View sender,
      String eventName,
      BaseModel2 data,
      JSONObject params);

  @NonNull
  public UltronPageHost getAlscUltronPresenter() {
    return alscUltronPresenter;
  }

  @NonNull
  protected static String fixNullString(String text) {
    return text == null ? "" : text;
  }

  @NonNull
  protected static String componentKeyFromModel(BaseModel2 model) {
    // Yields "" when the model, its idmComponent or the key is null, so string concatenation never
    // prints "null".
    return fixNullString(model != null && model.idmComponent != null && model.idmComponent.getKey() != null ? model.idmComponent.getKey() : null);
  }

  /**
   * A null event name gives an empty tag rather than a null one.
   */
  protected String logTag() {
    return fixNullString(getEventName());
  }

  protected void logI(final String log) {
    alscUltronPresenter.getLogger().logDebug(logTag(), log);
  }

  protected void logW(final String log) {
    alscUltronPresenter.getLogger().logWarn(logTag(), log);
  }

  protected void logE(final String log) {
    alscUltronPresenter.getLogger().logAlarm(logTag(), log);
  }

  /**
   * The _r variants route to logEvent, logMonitor and logTrace instead of the debug, warn and
   * alarm channels.
   */
  protected void logI_r(final String log) {
    alscUltronPresenter.getLogger().logEvent(logTag(), log);
  }

  protected void logW_r(final String log) {
    alscUltronPresenter.getLogger().logMonitor(logTag(), log);
  }

  protected void logE_r(final String log) {
    alscUltronPresenter.getLogger().logTrace(logTag(), log);
  }
}
