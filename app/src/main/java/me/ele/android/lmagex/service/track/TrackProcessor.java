/*
 * Three-stage tracking hooks, onStart, onProcess and onFinish, each taking the same page context,
 * track info, params and callback that Action3.invoke uses.
 */
package me.ele.android.lmagex.service.track;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.loader.ServiceModule;

public interface TrackProcessor extends ServiceModule {

    void onStart(PageContext2 pageContext, Object trackInfo, Map<String, Object> params, Action3.ActionCallback callback);

    void onProcess(PageContext2 pageContext, Object trackInfoo, Map<String, Object> params, Action3.ActionCallback callback);

    void onFinish(PageContext2 pageContext, Object trackInfoo, Map<String, Object> params, Action3.ActionCallback callback);

}
