/*
 * Channel search configuration that replaces the inherited suggest scene and middle-page scene
 * with its own constant keys, and keeps all other behaviour from ChannelSearchConfig.
 */
package me.ele.search.xsearch.pages.special;

import android.content.Context;

import me.ele.search.xsearch.config2.ChannelSearchConfig;

public class FoodSuggestPage extends ChannelSearchConfig {

  public FoodSuggestPage(int channelId, Context context) {
    super(channelId, context);
  }

  /**
   * Each call returns the same literal key, whatever channelId or context the page was built with.
   */
  @Override
  public String getSuggestScene() {
    return "APP_FOOD_SUGGEST";
  }

  @Override
  public String getMiddlePageScene() {
    return "APP_FOOD_MIDDLE_PAGE";
  }
}
