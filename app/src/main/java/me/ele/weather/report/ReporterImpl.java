/*
 * Implements TrackProvider with empty bodies, so page, event, custom and error reports are
 * accepted and dropped without being recorded or sent.
 */
package me.ele.weather.report;

import java.util.HashMap;

public class ReporterImpl implements TrackProvider {

  @Override
  public void trackPage(String pageName) {
  }

  @Override
  public void trackEvent(String eventId, String arg) {
  }

  /**
   * None of the three maps, pvId or urlEncode are read, so passing null or empty values changes
   * nothing here.
   */
  @Override
  public void trackCustom(String nameSpace, HashMap<String, Number> num, HashMap<String, String> keyValues, HashMap<String, Object> objects, String pvId, boolean urlEncode) {
  }

  @Override
  public void trackError(String key, String message) {
  }
}
