/* Stand-in for the PopLayer SDK: told whether the server lets a pop show. */
package com.alibaba.poplayer.norm;

import java.util.Map;

public interface IUserCheckRequestListener {
    void onFinished(boolean pop, String message, Map<String, Object> extra);
}
