package com.lorradex.ipc;

import java.util.List;
import org.json.JSONObject;

/**
 * A data source: its settings, listeners and state. DataSourceWrapper carries it across a Function.
 */
public interface AdItem {
    int getRetryCount();

    int getPriority();

    boolean isEnabled();

    String getName();

    void setVersion(int value);

    ConfigSource getListener();

    String getLabel();

    void setDepth(int value);

    void setLabel(String value);

    int getTimeout();

    String getUrl();

    String getTag();

    long getCreatedAt();

    int getCode();

    Object getOption(String name);

    void setCode(int value);

    int getMaxSize();

    ConfigSource getCallback();

    int getIndex();

    void setIndex(int value);

    void setCallback(ConfigSource obj);

    void setName(String value);

    void setEnabled(boolean value);

    boolean isVisible();

    String getDescription();

    long getTimestamp();

    int getLevel();

    int getOffset();

    String getHost();

    int getLimit();

    int getCount();

    void setLimit(int value);

    ConfigSource getParent();

    List getItems();

    Object getSetting(String name);

    String getTitle();

    void setWidth(int value);

    void setOffset(int value);

    boolean isReady();

    int getMode();

    void setMode(int value);

    int getSize();

    void setPriority(int value);

    void setTag(String value);

    int getRevision();

    float getScale();

    JSONObject getJson();

    void setTimeout(int value);

    void setCreatedAt(long value);

    void setListener(ConfigSource obj);

    void setTitle(String value);

    void setOption(String name, Object item);

    void setItems(List value);

    void setReady(boolean value);

    boolean isLocked();
}
