/*
 * Defines one callback through which callers pass a URL string to an implementation.
 */
package com.taobao.avplayer.common;

public interface IDWEventAdapter {

  void openUrl(String url);

}
