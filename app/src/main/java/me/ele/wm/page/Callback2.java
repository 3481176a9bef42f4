/*
 * Receives a Worker2 paired with a DataMap result through onResult.
 */
package me.ele.wm.page;

import me.ele.progressive.DataMap;
import me.ele.progressive.task.Worker2;

public interface Callback2 {

    void onResult(Worker2 worker, DataMap result);

}
