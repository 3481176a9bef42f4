/*
 * Declares the push-subscription operations keyed by user ID, scene code and a string map named
 * bookId. Every method returns void, so results reach the caller only through one of the three
 * nested callback interfaces. Subscribe and remove report through the same callback type.
 */
package me.ele.component.push.subpush;

import com.uc.webview.export.annotations.Interface;

import java.util.List;
import java.util.Map;

import me.ele.component.push.subpush.entity.QuerySubscribeResult;
import me.ele.component.push.subpush.entity.SubscribeResult;

@Interface
public interface SubscribePushApi {

    public interface SubscribeCallback {
        void onSubscribeResult(SubscribeResult result);

    }

    public interface AuthorizeCallback {
        void onAuthorized(int type);
    }

    public interface QuerySubscribeCallback {
        void onQueryResult(QuerySubscribeResult result);

    }

    /**
     * Takes a list of scene codes, unlike subscribe and remove, which take one, so one call can
     * query several scenes and report them in a single QuerySubscribeResult.
     */
    void querySubscribeStatusSceneCode(String userId, List<String> sceneCode,
                                       Map<String, String> bookId, QuerySubscribeCallback callback);

    void subscribePushSceneCode(String userId,
                                String sceneCode,
                                Map<String, String> bookId, SubscribeCallback callback);

    /**
     * Reuses SubscribeCallback, so a caller tells removal apart from subscription by which call it
     * made.
     */
    void removeSubscribePushSceneCode(String userId,
                                      String sceneCode,
                                      Map<String, String> bookId, SubscribeCallback callback);

    /**
     * Takes no user ID or scene code, and hands back only an int type through AuthorizeCallback.
     */
    void AuthorizeNotify(Map<String, String> bookId, AuthorizeCallback callback);
}
