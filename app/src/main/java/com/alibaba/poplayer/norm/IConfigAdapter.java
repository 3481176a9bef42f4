/* Stand-in for the PopLayer SDK: where pop configs are read from. */
package com.alibaba.poplayer.norm;

import android.content.Context;

public interface IConfigAdapter {
    /** The config stored under the key, as JSON; null when there is none. */
    String getConfigItemByKey(Context context, String key);
}
