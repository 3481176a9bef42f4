/*
 * Static lookups that find, in a list of registered listeners of one of four kinds (conversation
 * list, conversation change, group change and group member change), the one registered for a given
 * EIM user id. Each get method returns the first non-null listener whose getEimUserID equals the
 * id. It returns null when the list is null or empty, the id is empty, or nothing matches, and
 * each isHave method only tests that result for null. Because the first match is returned, a list
 * holding two listeners for one user id yields the earlier one. Each method first checks the
 * $ipChange hook and forwards the call when the runtime supports its key.
 */
package me.ele.im.base.conversation.listener;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class ConvListenerManager {
    private static transient IpChange $ipChange;

    public static boolean isHaveConvListListener(List<EIMConvListListener> listeners, String eimUserID) {
        IpChange ipChange = $ipChange;
        // Delegates to getConvListListener, so its null, empty and first-match rules decide the
        // answer.
        return AndroidInstantRuntime.support(ipChange, "21574") ? ((Boolean) ipChange.ipc$dispatch("21574", new Object[]{listeners, eimUserID})).booleanValue() : getConvListListener(listeners, eimUserID) != null;
    }

    public static EIMConvListListener getConvListListener(List<EIMConvListListener> convListListenerList, String eimUserID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21558")) {
            return (EIMConvListListener) ipChange.ipc$dispatch("21558", new Object[]{convListListenerList, eimUserID});
        } else if (convListListenerList == null || convListListenerList.size() == 0 || TextUtils.isEmpty(eimUserID)) {
            return null;
        } else {
            for (EIMConvListListener listener : convListListenerList) {
                // Null entries are skipped. The comparison is eimUserID.equals, so a listener
                // whose own id is null never matches.
                if (listener != null && eimUserID.equals(listener.getEimUserID())) {
                    return listener;
                }
            }
            return null;
        }
    }

    public static boolean isHaveConvChangeListener(List<EIMConvChangeListener> convChangeListenerList, String eimUserID) {
        IpChange ipChange = $ipChange;
        // Same rule as isHaveConvListListener, applied to conversation change listeners.
        return AndroidInstantRuntime.support(ipChange, "21573") ? ((Boolean) ipChange.ipc$dispatch("21573", new Object[]{convChangeListenerList, eimUserID})).booleanValue() : getConvChangeListener(convChangeListenerList, eimUserID) != null;
    }

    public static EIMConvChangeListener getConvChangeListener(List<EIMConvChangeListener> convChangeListenerList, String eimUserID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21554")) {
            return (EIMConvChangeListener) ipChange.ipc$dispatch("21554", new Object[]{convChangeListenerList, eimUserID});
        } else if (convChangeListenerList == null || convChangeListenerList.size() == 0 || TextUtils.isEmpty(eimUserID)) {
            return null;
        } else {
            for (EIMConvChangeListener listener : convChangeListenerList) {
                // First match in list order wins; later listeners with the same id are never
                // returned.
                if (listener != null && eimUserID.equals(listener.getEimUserID())) {
                    return listener;
                }
            }
            return null;
        }
    }

    public static boolean isHaveGroupChangeListener(List<EIMGroupChangeListener> groupChangeListenerList, String eimUserID) {
        IpChange ipChange = $ipChange;
        // Presence test through getEIMGroupChangeListener.
        return AndroidInstantRuntime.support(ipChange, "21576") ? ((Boolean) ipChange.ipc$dispatch("21576", new Object[]{groupChangeListenerList, eimUserID})).booleanValue() : getEIMGroupChangeListener(groupChangeListenerList, eimUserID) != null;
    }

    public static EIMGroupChangeListener getEIMGroupChangeListener(List<EIMGroupChangeListener> groupChangeListenerList, String eimUserID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21562")) {
            return (EIMGroupChangeListener) ipChange.ipc$dispatch("21562", new Object[]{groupChangeListenerList, eimUserID});
        } else if (groupChangeListenerList == null || groupChangeListenerList.size() == 0 || TextUtils.isEmpty(eimUserID)) {
            return null;
        } else {
            for (EIMGroupChangeListener listener : groupChangeListenerList) {
                if (listener != null && eimUserID.equals(listener.getEimUserID())) {
                    return listener;
                }
            }
            return null;
        }
    }

    public static boolean isHaveGroupMemberChangeListener(List<EIMGroupMemberChangeListener> groupMemberChangeListenerList, String eimUserID) {
        IpChange ipChange = $ipChange;
        // Presence test through getEIMGroupMemberChangeListener.
        return AndroidInstantRuntime.support(ipChange, "21577") ? ((Boolean) ipChange.ipc$dispatch("21577", new Object[]{groupMemberChangeListenerList, eimUserID})).booleanValue() : getEIMGroupMemberChangeListener(groupMemberChangeListenerList, eimUserID) != null;
    }

    public static EIMGroupMemberChangeListener getEIMGroupMemberChangeListener(List<EIMGroupMemberChangeListener> groupMemberChangeListenerList, String eimUserID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21568")) {
            return (EIMGroupMemberChangeListener) ipChange.ipc$dispatch("21568", new Object[]{groupMemberChangeListenerList, eimUserID});
        } else if (groupMemberChangeListenerList == null || groupMemberChangeListenerList.size() == 0 || TextUtils.isEmpty(eimUserID)) {
            return null;
        } else {
            for (EIMGroupMemberChangeListener listener : groupMemberChangeListenerList) {
                // Null entries are skipped and the first listener with an equal id is returned.
                if (listener != null && eimUserID.equals(listener.getEimUserID())) {
                    return listener;
                }
            }
            return null;
        }
    }
}
