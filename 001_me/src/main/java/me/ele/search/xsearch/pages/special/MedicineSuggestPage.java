/*
 * Channel search configuration that always reports auto search as on and returns its own constant
 * keys for the suggest scene and the middle-page scene. Everything else comes from
 * ChannelSearchConfig.
 */
package me.ele.search.xsearch.pages.special;

import android.content.Context;

import me.ele.search.xsearch.config2.ChannelSearchConfig;

public class MedicineSuggestPage extends ChannelSearchConfig {

  public MedicineSuggestPage(int channelId, Context context) {
    super(channelId, context);
  }


  /**
   * Returns true unconditionally, regardless of channelId or context.
   */
  @Override
  public boolean isAutoSearch() {
    return true;
  }

  @Override
  public String getSuggestScene() {
    return "APP_MEDICINE_SUGGEST";
  }

  @Override
  public String getMiddlePageScene() {
    return "APP_MEDICINE_MIDDLE_PAGE";
  }
}
