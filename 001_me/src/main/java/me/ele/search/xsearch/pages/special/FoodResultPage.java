/*
 * Channel search configuration whose only change from ChannelSearchConfig is that isFixed always
 * returns true.
 */
package me.ele.search.xsearch.pages.special;

import android.content.Context;

import me.ele.search.xsearch.config2.ChannelSearchConfig;

public class FoodResultPage extends ChannelSearchConfig {

  public FoodResultPage(int channelId, Context context) {
    super(channelId, context);
  }


  @Override
  public boolean isFixed() {
    return true;
  }
}
