/*
 * Carries only a state flag: STATE_INIT at creation, set to STATE_RUNNING by the manager.
 */
package me.ele.warlock.walle.biz.embing.task;

public class EmbeddingTask {

  static final int STATE_INIT = 0;
  static final int STATE_RUNNING = 1;
  private int state = STATE_INIT;


  EmbeddingTask() {

  }

  void setState(int state) {
    this.state = state;
  }

  int getState() {
    return this.state;
  }


}
