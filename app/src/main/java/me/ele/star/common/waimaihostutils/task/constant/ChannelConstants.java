/*
 * Holds the shared host address and a fixed query fragment that carries a page address;
 * setOnlineHost assigns HOST.
 */
package me.ele.star.common.waimaihostutils.task.constant;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class ChannelConstants {

    /**
     * Public and mutable, so any caller may change it; setOnlineHost writes back the same address
     * it starts with.
     */
    public static String HOST = "https://chosen.example";
    public static final String QUESTION_MARK = "url=https://chosen.example/static/wm2/explain.html?third_party=partner&navType=3";

    public ChannelConstants() {
        InstantFixClassMap.get(14122, 69995);
    }

    public static void setOnlineHost(boolean online) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(14122, 69996);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69996, new Object[]{new Boolean(online)});
        } else {
            HOST = "https://chosen.example";
        }
    }
}
