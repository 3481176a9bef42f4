// Stand-in for the ability framework's type of the same name (com.alibaba.ability.callback): the framework is not had here.
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ExecuteResult;

/** Told each result of an ability call; an asynchronous call may report several. */
public interface IOnCallbackListener {
    void onCallback(ExecuteResult result);
}
