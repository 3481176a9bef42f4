/*
 * Receives a dispatched Message2 together with a PageContext2.
 */
package me.ele.android.lmagex.message;

import me.ele.android.lmagex.PageContext2;

public interface MessageListener {
  void onMessage(PageContext2 card, Message2 message);
}
