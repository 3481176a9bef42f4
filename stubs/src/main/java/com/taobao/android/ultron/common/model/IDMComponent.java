// Stand-in for the page-model SDK's interface of the same name (com.taobao.android.ultron.common.model): the SDK is not had here; the program's DMComponent implements it.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** One component of a server-driven page: its fields, container, events and children. */
public interface IDMComponent {
    String getKey();

    String getId();

    String getTag();

    String getType();

    int getStatus();

    String getPosition();

    JSONObject getFields();

    JSONObject getData();

    JSONObject getContainerInfo();

    Map<String, Object> getExtMap();

    Map<String, List<IDMEvent>> getEventMap();

    List<IDMComponent> getChildren();

    void writeFields(String key, Object value);

    void writeBackFields(JSONObject fields, boolean replace);

    void updateModifiedCount();

    void record();

    void rollBack();
}
