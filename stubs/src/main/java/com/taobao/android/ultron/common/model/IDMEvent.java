// Stand-in for the page-model SDK's interface of the same name (com.taobao.android.ultron.common.model): the SDK is not had here; the program's DMEvent implements it.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** An event of a component: its type, fields and the components it concerns. */
public interface IDMEvent {
    String getType();

    JSONObject getFields();

    List<IDMComponent> getComponents();

    void writeFields(String key, Object value);

    void record();

    void rollBack();
}
