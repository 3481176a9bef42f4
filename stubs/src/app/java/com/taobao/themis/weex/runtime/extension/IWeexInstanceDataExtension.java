// Stand-in for the mini-app container's weex data extension (com.taobao.themis.weex.runtime.extension.IWeexInstanceDataExtension).
package com.taobao.themis.weex.runtime.extension;

import com.taobao.android.weex.WeexValue;

/** Sets the data that an embedded weex instance starts with, and changes one entry of it later. */
public interface IWeexInstanceDataExtension {
    void setInstanceData(WeexValue data);

    void updateInstanceData(String key, String subKey, WeexValue value);
}
