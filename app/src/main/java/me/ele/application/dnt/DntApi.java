/*
 * Contract for sending an integer setting to the server and fetching its current value.
 */
package me.ele.application.dnt;

import me.ele.application.ConfigValue;
import me.ele.base.network.CallbackAdapter;

public interface DntApi {
    void sendValue(int dataValue);

    void fetchValue(final CallbackAdapter<ConfigValue> callback);
}
