/*
 * Contract for a task that loads or refreshes DATA, manages listeners, and exposes its loader.
 */
package me.ele.epreloaderx;

public interface ITask<DATA, COMMAND> {

  void load();

  void refresh();

  void listen(AbstractDataListener<DATA> listener);

  void remove(AbstractDataListener<DATA> listener);

  void destroy();

  AbstractDataLoader<DATA, COMMAND> getLoader();
}
