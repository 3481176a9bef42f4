/*
 * Process-wide singleton that caches the latest status list for each user id and forwards every
 * update to one registered listener. Updates are pushed in through notifyMemberStatus and read
 * back with getStatus, and setStatusListener replaces any earlier listener. Entries are never
 * removed, so the map keeps the last list for each id.
 */
package me.ele.im.uikit;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单例模式
 */
public class MemberStatusManager {
    private static MemberStatusManager instance;
    /**
     * Stores the caller's list reference keyed by user id; a later update for the same id replaces
     * it.
     */
    private Map<String, List<EIMemberStatusListener.Status>> mStatusMap = new HashMap<>();
    private IInnerMemberStatusListener statusListener;
    
    private MemberStatusManager() {

    }

    /**
     * Creates the instance lazily on first call, checking again inside the class lock so that two
     * racing callers build only one.
     */
    public static MemberStatusManager getInstance() {
        if (instance == null) {
            synchronized (MemberStatusManager.class) {
                if (instance == null)
                    instance = new MemberStatusManager();
            }
        }
        return instance;
    }

    /**
     * 提供外界监听入口
     */
    public void setStatusListener(IInnerMemberStatusListener listener) {
        statusListener = listener;
    }

    /**
     * 通知监听者，以及记住用户状态
     */
    public void notifyMemberStatus(String userId, List<EIMemberStatusListener.Status> statuses) {
        // The listener runs first, and it runs even for an empty id or a null list, which are then
        // not cached; during the callback, getStatus still returns the previous value.
        if (statusListener != null) {
            statusListener.onStatusChanged(userId, statuses);
        }

        if (!TextUtils.isEmpty(userId) && statuses != null) {
            mStatusMap.put(userId, statuses);
        }
    }

    /**
     * 获取用户状态
     */
    public List<EIMemberStatusListener.Status> getStatus(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        if (mStatusMap == null) {
            return null;
        }

        // An id that was never cached gives null, the same result as an empty id.
        if (mStatusMap.containsKey(userId)) {
            return mStatusMap.get(userId);
        } else {
            return null;
        }
    }

    public interface IInnerMemberStatusListener {
        void onStatusChanged(String userId, List<EIMemberStatusListener.Status> statuses);
    }
}
