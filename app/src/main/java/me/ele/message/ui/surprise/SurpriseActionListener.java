/*
 * Single-method callback; implementers respond through onAction, which takes no arguments.
 */
package me.ele.message.ui.surprise;

public interface SurpriseActionListener {

   void onAction();
}
