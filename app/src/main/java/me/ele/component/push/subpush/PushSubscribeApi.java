/*
 * Declares push-subscription operations keyed by scene codes: authorizing notifications,
 * subscribing, querying and removing subscriptions. None of them returns a value. Each reports
 * through a callback: an int code for authorization, a SubscribeResult for subscribe and remove,
 * and a QueryPushResponse for status queries.
 */
package me.ele.component.push.subpush;

import com.uc.webview.export.annotations.Interface;

import java.util.List;
import java.util.Map;

import me.ele.component.push.subpush.entity.QueryPushResponse;
import me.ele.component.push.subpush.entity.SubscribeResult;

@Interface
public interface PushSubscribeApi {

    public void AuthorizeNotify(Map<String, String> params, AuthorizeCallback authorizeCallback);


    public void subscribePushSceneCode(String authorCode, String sceneCode, Map<String, String> params, SubscribeResultCallback subscribeCallback);


    public void querySubscribeStatusSceneCode(String authorCode, List<String> sceneCodes, Map<String, String> params, SceneStatusCallback callback);


    public void removeSubscribePushSceneCode(String authorCode, String sceneCode, Map<String, String> params, SubscribeResultCallback subscribeCallback);


    /**
     * This overload takes bizParam first and authorCode third, while the four-argument overload
     * takes authorCode first, so callers must match the String positions carefully.
     */
    public void subscribePushSceneCode(String bizParam, String sceneCode, String authorCode, Map<String, String> params, SubscribeResultCallback subscribeCallback);

    interface AuthorizeCallback {
        void onAuthorizeCode(int code);
    }

    interface SubscribeResultCallback {
        void onSubscribeResult(SubscribeResult result);
    }

    interface SceneStatusCallback {
        void onSceneStatus(QueryPushResponse status);
    }
}
