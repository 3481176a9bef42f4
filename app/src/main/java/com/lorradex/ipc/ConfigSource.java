package com.lorradex.ipc;

import org.json.JSONObject;

/**
 * A readable and writable set of configuration values. CallBridge carries its calls across a
 * Function boundary.
 */
public interface ConfigSource {

    int readIndex();

    void writeIndex(int index);

    int readCount();

    void writeCount(int count);

    int readLevel();

    void writeLevel(int level);

    int readOffset();

    void writeOffset(int offset);

    long readTimestamp();

    void writeTimestamp(long timestamp);

    double readRatio();

    void writeWeight(double weight);

    double readScale();

    void writeRatio(double ratio);

    float readFactor();

    void writeFactor(float influence);

    String readTitle();

    void setTag(String tag);

    int[] readBuckets();

    String readTag();

    void setTitle(String title);

    String readHost();

    void setHost(String host);

    String readKey();

    void setPath(String path);

    String readAlias();

    void setAlias(String alias);

    String readPath();

    void setKey(String key);

    int readPriority();

    void writeMode(int mode);

    int readCapacity();

    void writeRate(int rate);

    int readTotal();

    void writeScale(int scale);

    JSONObject readPayload();

    int readSize();

    void writeDelta(int delta);

    int readFlags();

    void writeLimit(int limit);

    boolean isReady();

    boolean isEnabled();

    void writeBucket(int bucket);

    int readVersion();
}
