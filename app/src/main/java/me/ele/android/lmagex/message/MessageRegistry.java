package me.ele.android.lmagex.message;

/**
 * A registry of listeners keyed by message name, which can dispatch messages to them and clear
 * them.
 */
public interface MessageRegistry {

  /**
   * add a listener with the message name
   *
   * @param name message name
   * @param listener observer
   */
  void addListener(String name, MessageListener listener);

  /**
   * remove a listener with the message name
   *
   * @param name message name
   * @param listener observer
   */
  void removeListener(String name, MessageListener listener);

  /**
   * trigger a message to notify all the observers
   *
   * @param msg the message to notify
   */
  void dispatch(Message2 msg);


  /**
   * clear all the observers
   */
  void clear();
}
