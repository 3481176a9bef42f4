package me.ele.android.lmagex.res.adapter;

/** Records resource manager events for monitoring, with a result code or a download URL. */
public interface Monitor2 {

    void record(String module, String eventId, String argument);

    void record(String module, String eventId, String argument, int resCode);

    void record(String module, String eventId, String argument, String downURL, String msg);
}
