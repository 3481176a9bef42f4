package com.taobao.taopai.mediafw;

import java.io.Closeable;

/**
 * A node of a media pipeline. The pipeline links its ports to its neighbours' and moves it
 * through LOADED, IDLE and EXECUTING: realize, start, stop and unrealize each return 0 when the
 * step is done, a positive value when it completes later, and a negative one on failure.
 */
public interface MediaNode extends Closeable {

    enum State {
        LOADED,
        LOADED_TO_IDLE,
        IDLE,
        IDLE_TO_EXECUTING,
        EXECUTING,
        EXECUTING_TO_IDLE,
        IDLE_TO_LOADED
    }

    void setSinkPortLink(int id, ProducerPort port);

    ConsumerPort getSinkPort(int id);

    void setSourcePortLink(int id, ConsumerPort port);

    ProducerPort getSourcePort(int id);

    void onHostMessage(int what, int id);

    int realize() throws Throwable;

    int start() throws Throwable;

    int stop() throws Throwable;

    int unrealize() throws Throwable;

    void onNodeMessage(int what, int arg);

    int sendCommand(int command, int arg0, int arg1);
}
