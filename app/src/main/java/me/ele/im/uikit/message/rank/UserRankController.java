/*
 * Fetches user rank details for a group's members and caches them in a static map shared by every
 * controller. requestData checks the member ids against the cache, and calls the loader only when
 * at least one valid id is missing. A successful response is written into the cache before the
 * caller's callback runs.
 */
package me.ele.im.uikit.message.rank;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.im.base.rank.EIMUserRankCallBack;
import me.ele.im.base.rank.EIMUserRankLoader;
import me.ele.im.base.rank.RequestUserRankBody;
import me.ele.im.base.rank.UserRankDetail;
import me.ele.im.uikit.MemberInfo;

public class UserRankController {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Keyed by member id and static, so entries outlive any one controller and are shared by all
     * of them; entries are only added or overwritten, never removed here.
     */
    public static final ConcurrentHashMap<String, UserRankDetail> RANK_CACHES = new ConcurrentHashMap<>();

    private EIMUserRankLoader mLoader;
    /**
     * Held weakly so the controller does not keep the activity alive; get() can return null once
     * it is collected.
     */
    private WeakReference<Activity> mActivity;

    public UserRankController(Activity activity, EIMUserRankLoader loader) {
        mActivity = new WeakReference<>(activity);
        mLoader = loader;
    }

    public void requestData(final String groupId, final List<MemberInfo> memberInfos, final UserRankCallBack callBack) {
        // When the patch dispatcher supports this method id, the call is forwarded and the body
        // below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "72123")) {
            $ipChange.ipc$dispatch("72123", new Object[]{this, groupId, memberInfos, callBack});
            return;
        }
        if (groupId == null || mLoader == null || memberInfos == null || memberInfos.isEmpty() || callBack == null) {
            return;
        }
        try {
            // Example: members A (cached), B (not cached) and a null entry give isAllEmpty false
            // and isAllExist false, so a request is sent.
            boolean isAllEmpty = true;
            boolean isAllExist = true;
            for (MemberInfo memberInfo : memberInfos) {
                if (memberInfo == null || TextUtils.isEmpty(memberInfo.id)) {
                    continue;
                }
                isAllEmpty = false;
                isAllExist = isAllExist && RANK_CACHES.containsKey(memberInfo.id);
            }
            // nothing to request when there are no valid members or all are already cached
            if (isAllEmpty || isAllExist) {
                return;
            }
            // The body is built from the activity and group id only; the member list is not passed
            // to the loader.
            RequestUserRankBody body = RequestUserRankBody.createVersionBody(mActivity.get(), groupId);
            mLoader.load("mtop.alsc.impaas.queryUserRankInfoWithAuth", body, new EIMUserRankCallBack() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(Map<String, UserRankDetail> result) {
                    if (AndroidInstantRuntime.support($ipChange, "72150")) {
                        $ipChange.ipc$dispatch("72150", new Object[]{this, result});
                        return;
                    }

                    try {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // Keys that are null or empty are skipped; a null value makes
                        // ConcurrentHashMap.put throw, which the catch absorbs before the caller
                        // is notified.
                        for (Map.Entry<String, UserRankDetail> entry : result.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                RANK_CACHES.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // Reached only after a non-empty result is cached; an empty or null result
                        // never invokes the caller's callback.
                        callBack.onSuccess();
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    // Apart from the patch hook, failures return without notifying the caller.
                    if (AndroidInstantRuntime.support($ipChange, "72140")) {
                        $ipChange.ipc$dispatch("72140", new Object[]{this, code, message});
                        return;
                    }

                }
            }
            );

        } catch (Throwable e) {

        }
    }


}
