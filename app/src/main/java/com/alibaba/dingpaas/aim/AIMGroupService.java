/*
 * Declares a group-management service as an abstract class. Every operation returns void and hands
 * its outcome to a listener object. CppProxy is the one concrete subclass here, and it forwards
 * each call into native code through a non-zero handle that is fixed at construction. Before
 * forwarding, each proxy method reads the shared static $ipChange field and asks
 * AndroidInstantRuntime.support about that method's id string. If support accepts, the receiver
 * and arguments are packed into an Object array for ipc$dispatch and the native call is skipped.
 * Native resources are released once, through djinniPrivateDestroy, which an atomic flag guards
 * and which finalize also reaches.
 */
package com.alibaba.dingpaas.aim;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * group service interface
 */
public abstract class AIMGroupService {
    /**
     * Max group members cursor
     */
    public static final byte AIM_MAX_GROUP_MEMBER_CURSOR = -1;

    /**
     * Like every operation declared below, this returns nothing, so callers learn of success or
     * failure only when the listener is invoked, not when the call returns.
     */
    public abstract void createGroupConversation(AIMGroupCreateGroupConvParam param, AIMGroupCreateGroupConvListener listener);

    public abstract void updateDefaultTitle(AIMGroupUpdateTitle param, AIMGroupUpdateListener listener);

    public abstract void updateIcon(AIMGroupUpdateIcon param, AIMGroupUpdateListener listener);

    /**
     * Unlike leave, which takes a param object, dismiss identifies its target by a bare group id
     * string.
     */
    public abstract void dismiss(String groupId, AIMGroupUpdateListener listener);

    public abstract void leave(AIMGroupLeave param, AIMGroupUpdateListener listener);

    /**
     * Fetches the members named in userIds, whereas listAllMembers takes only the group id and
     * listLocalMembers pages by cursor and size.
     */
    public abstract void getMembers(String groupId, ArrayList<DPSUserId> userIds, AIMGroupGetMembersListener listener);

    public abstract void listAllMembers(String groupId, AIMGroupListAllMemberListener listener);

    /**
     * Both cursor and pageSize are longs; the byte constant AIM_MAX_GROUP_MEMBER_CURSOR widens to
     * the long -1 when passed as cursor.
     */
    public abstract void listLocalMembers(String groupId, long cursor, long pageSize, AIMGroupListLocalMemberListener listener);

    public abstract void addMembers(AIMGroupJoin param, AIMGroupAddMembersListener listener);

    public abstract void removeMembers(AIMGroupKick param, AIMGroupUpdateListener listener);

    public abstract void updateGroupMemberNick(AIMGroupMemberUpdateNick param, AIMGroupMemberNickUpdateListener listener);

    public abstract void updateGroupMemberRole(AIMGroupMemberUpdateRole param, AIMGroupMemberRoleUpdateListener listener);

    /**
     * silenceAll and cancelSilenceAll take the same parameter type, so the param alone does not
     * tell the two operations apart; only the method chosen does.
     */
    public abstract void silenceAll(AIMGroupUpdateSilenceAll param, AIMGroupUpdateListener listener);

    public abstract void cancelSilenceAll(AIMGroupUpdateSilenceAll param, AIMGroupUpdateListener listener);

    /**
     * The whitelist add and remove calls share one param type, as do the blacklist pair below, so
     * callers pick the direction by method.
     */
    public abstract void addSilencedWhitelist(AIMGroupUpdateSilencedWhiteList param, AIMGroupUpdateListener listener);

    public abstract void removeSilencedWhitelist(AIMGroupUpdateSilencedWhiteList param, AIMGroupUpdateListener listener);

    public abstract void addSilencedBlacklist(AIMGroupUpdateSilencedBlackList param, AIMGroupUpdateListener listener);

    public abstract void removeSilencedBlacklist(AIMGroupUpdateSilencedBlackList param, AIMGroupUpdateListener listener);

    /**
     * Keyed by a conversationId string rather than the groupId used by the other lookups in this
     * class.
     */
    public abstract void getSilencedInfo(String conversationId, AIMGroupGetSilencedInfoListener listener);

    /**
     * addAdmins and removeAdmins share AIMGroupUpdateAdmins, so the same param object can be built
     * for either call.
     */
    public abstract void addAdmins(AIMGroupUpdateAdmins param, AIMGroupUpdateListener listener);

    public abstract void setOwner(AIMGroupSetOwner param, AIMGroupUpdateListener listener);

    public abstract void setMemberPermission(AIMGroupSetMemberPermission param, AIMGroupUpdateListener listener);

    public abstract void removeAdmins(AIMGroupUpdateAdmins param, AIMGroupUpdateListener listener);

    public abstract void listAllAdmins(String groupId, AIMGroupListAllAdminsListener listener);

    /**
     * Registration calls take no completion listener. Each kind of change listener has an add, a
     * remove and a remove-all method.
     */
    public abstract void addGroupChangeListener(AIMGroupChangeListener listener);

    public abstract void removeGroupChangeListener(AIMGroupChangeListener listener);

    public abstract void removeAllGroupChangeListener();

    public abstract void addGroupMemberChangeListener(AIMGroupMemberChangeListener listener);

    public abstract void removeGroupMemberChangeListener(AIMGroupMemberChangeListener listener);

    public abstract void removeAllGroupMemberChangeListener();

    /**
     * Reports through AIMSuccessListener instead of the AIMGroupUpdateListener used by most other
     * mutating calls.
     */
    public abstract void updateAnnouncement(AIMGroupUpdateAnnouncement param, AIMSuccessListener listener);

    public abstract void getAnnouncement(String groupId, AIMGroupGetAnnouncementListener listener);

    /**
     * Takes a plain boolean and no listener, so no completion is reported for it.
     */
    public abstract void setUseListAllMembersV2(boolean setV2);

    /**
     * Concrete implementation whose every override follows one pattern: an optional diversion
     * through $ipChange, then a call to a private native method that receives nativeRef first.
     */
    public static final class CppProxy extends AIMGroupService
    {
        /**
         * Static, so one value is shared by every proxy instance; each method reads it into a
         * local before checking it.
         */
        private static transient IpChange $ipChange;
        /**
         * Non-zero for the whole lifetime, because the constructor enforces that and the field is
         * final; it is passed unchanged to every native method, including nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Starts false and is flipped to true by the first completed destroy; getAndSet makes that
         * flip atomic across threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so Java code outside this class cannot build a proxy; the handle must be
         * supplied by whoever can reach this constructor.
         */
        private CppProxy(long nativeRef)
        {
            // Rejecting zero means no object is created at all, so every existing proxy holds a
            // usable non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Receives the same handle the forwarding methods use; in this class it is called only
         * from djinniPrivateDestroy, behind the flag check.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Releases the native side at most once, whether it is called explicitly, from finalize,
         * or both.
         */
        public void djinniPrivateDestroy()
        {
            {
                // Copying the static field into a local means the support check and the dispatch
                // below act on the same object even if the field changes meanwhile.
                IpChange change = $ipChange;
                // When support accepts, the diverted path returns early: the flag is not set and
                // nativeDestroy does not run on this call.
                if(AndroidInstantRuntime.support(change,"247397")) {
                    change.ipc$dispatch("247397",new Object[]{this});
                    return;
                }
            }
            // getAndSet returns the previous value atomically. For example, an explicit call sees
            // false, sets true and destroys, and a later finalize sees true and skips, so
            // nativeDestroy runs once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Ties native cleanup to garbage collection of the proxy, for cases where
         * djinniPrivateDestroy was never called explicitly.
         */
        protected void finalize() throws java.lang.Throwable
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247421")) {
                    // On the diverted path the early return skips both the destroy and
                    // super.finalize.
                    change.ipc$dispatch("247421",new Object[]{this});
                    return;
                }
            }
            // Destroy runs before super.finalize, so the native handle is released even if the
            // superclass step throws.
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void createGroupConversation(AIMGroupCreateGroupConvParam param, AIMGroupCreateGroupConvListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247370")) {
                    // The array holds the receiver first, then the parameters in declaration
                    // order, which is the same order the native call below receives them, after
                    // the handle.
                    change.ipc$dispatch("247370",new Object[]{this, param, listener});
                    return;
                }
            }
            // The handle goes first so the native side can reach its object; the listener is
            // passed through untouched and is the only way the result comes back.
            createGroupConversationNative(this.nativeRef, param, listener);
        }
        private native void createGroupConversationNative(long _nativeRef, AIMGroupCreateGroupConvParam param, AIMGroupCreateGroupConvListener listener);

        @Override
        public void updateDefaultTitle(AIMGroupUpdateTitle param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247756")) {
                    change.ipc$dispatch("247756",new Object[]{this, param, listener});
                    return;
                }
            }
            // Reports through AIMGroupUpdateListener, the listener type shared by most mutating
            // calls on this proxy.
            updateDefaultTitleNative(this.nativeRef, param, listener);
        }
        private native void updateDefaultTitleNative(long _nativeRef, AIMGroupUpdateTitle param, AIMGroupUpdateListener listener);

        @Override
        public void updateIcon(AIMGroupUpdateIcon param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247814")) {
                    change.ipc$dispatch("247814",new Object[]{this, param, listener});
                    return;
                }
            }
            // Same shape as updateDefaultTitle; only the param type, the id string and the native
            // entry differ.
            updateIconNative(this.nativeRef, param, listener);
        }
        private native void updateIconNative(long _nativeRef, AIMGroupUpdateIcon param, AIMGroupUpdateListener listener);

        @Override
        public void dismiss(String groupId, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247384")) {
                    change.ipc$dispatch("247384",new Object[]{this, groupId, listener});
                    return;
                }
            }
            // Only the group id string and listener cross to native code here, with no param
            // object.
            dismissNative(this.nativeRef, groupId, listener);
        }
        private native void dismissNative(long _nativeRef, String groupId, AIMGroupUpdateListener listener);

        @Override
        public void leave(AIMGroupLeave param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247491")) {
                    change.ipc$dispatch("247491",new Object[]{this, param, listener});
                    return;
                }
            }
            // The AIMGroupLeave param reference is forwarded as-is; no validation or copying
            // happens on the Java side.
            leaveNative(this.nativeRef, param, listener);
        }
        private native void leaveNative(long _nativeRef, AIMGroupLeave param, AIMGroupUpdateListener listener);

        @Override
        public void listLocalMembers(String groupId, long cursor, long pageSize, AIMGroupListLocalMemberListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247527")) {
                    // cursor and pageSize are primitive longs, so they are autoboxed to Long
                    // objects to fit in the Object array; the native call below receives them
                    // unboxed.
                    change.ipc$dispatch("247527",new Object[]{this, groupId, cursor, pageSize, listener});
                    return;
                }
            }
            // Paging values are not range-checked in Java; a cursor such as
            // AIM_MAX_GROUP_MEMBER_CURSOR reaches the native side as -1.
            listLocalMembersNative(this.nativeRef, groupId, cursor, pageSize, listener);
        }
        private native void listLocalMembersNative(long _nativeRef, String groupId, long cursor, long pageSize, AIMGroupListLocalMemberListener listener);

        @Override
        public void listAllMembers(String groupId, AIMGroupListAllMemberListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247507")) {
                    change.ipc$dispatch("247507",new Object[]{this, groupId, listener});
                    return;
                }
            }
            // This method passes no V2 flag of its own; the choice made through
            // setUseListAllMembersV2 is held only by native code.
            listAllMembersNative(this.nativeRef, groupId, listener);
        }
        private native void listAllMembersNative(long _nativeRef, String groupId, AIMGroupListAllMemberListener listener);

        @Override
        public void getMembers(String groupId, ArrayList<DPSUserId> userIds, AIMGroupGetMembersListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247441")) {
                    // The userIds list reference itself is placed in the array, so the dispatched
                    // handler sees the caller's list object.
                    change.ipc$dispatch("247441",new Object[]{this, groupId, userIds, listener});
                    return;
                }
            }
            // The same list reference is passed to native code; the proxy neither copies nor
            // checks it for emptiness.
            getMembersNative(this.nativeRef, groupId, userIds, listener);
        }
        private native void getMembersNative(long _nativeRef, String groupId, ArrayList<DPSUserId> userIds, AIMGroupGetMembersListener listener);

        @Override
        public void addMembers(AIMGroupJoin param, AIMGroupAddMembersListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247303")) {
                    change.ipc$dispatch("247303",new Object[]{this, param, listener});
                    return;
                }
            }
            // Uses AIMGroupAddMembersListener rather than the shared update listener, so its
            // callback shape differs from removeMembers.
            addMembersNative(this.nativeRef, param, listener);
        }
        private native void addMembersNative(long _nativeRef, AIMGroupJoin param, AIMGroupAddMembersListener listener);

        @Override
        public void removeMembers(AIMGroupKick param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247621")) {
                    change.ipc$dispatch("247621",new Object[]{this, param, listener});
                    return;
                }
            }
            // Mirrors addMembers, but reports through the shared AIMGroupUpdateListener.
            removeMembersNative(this.nativeRef, param, listener);
        }
        private native void removeMembersNative(long _nativeRef, AIMGroupKick param, AIMGroupUpdateListener listener);

        @Override
        public void updateGroupMemberNick(AIMGroupMemberUpdateNick param, AIMGroupMemberNickUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247797")) {
                    change.ipc$dispatch("247797",new Object[]{this, param, listener});
                    return;
                }
            }
            // Uses a listener type specific to nick updates, while the role update further down
            // has its own type.
            updateGroupMemberNickNative(this.nativeRef, param, listener);
        }
        private native void updateGroupMemberNickNative(long _nativeRef, AIMGroupMemberUpdateNick param, AIMGroupMemberNickUpdateListener listener);

        @Override
        public void silenceAll(AIMGroupUpdateSilenceAll param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247722")) {
                    change.ipc$dispatch("247722",new Object[]{this, param, listener});
                    return;
                }
            }
            // Forwards the same param type that cancelSilenceAll accepts; the native entry chosen
            // is what separates the two.
            silenceAllNative(this.nativeRef, param, listener);
        }
        private native void silenceAllNative(long _nativeRef, AIMGroupUpdateSilenceAll param, AIMGroupUpdateListener listener);

        @Override
        public void cancelSilenceAll(AIMGroupUpdateSilenceAll param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247345")) {
                    change.ipc$dispatch("247345",new Object[]{this, param, listener});
                    return;
                }
            }
            // Shares its param type with silenceAll; only the native method and id string differ.
            cancelSilenceAllNative(this.nativeRef, param, listener);
        }
        private native void cancelSilenceAllNative(long _nativeRef, AIMGroupUpdateSilenceAll param, AIMGroupUpdateListener listener);

        @Override
        public void addSilencedWhitelist(AIMGroupUpdateSilencedWhiteList param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247325")) {
                    change.ipc$dispatch("247325",new Object[]{this, param, listener});
                    return;
                }
            }
            // The whitelist and blacklist methods below are four copies of this pattern, differing
            // only in param type and native entry.
            addSilencedWhitelistNative(this.nativeRef, param, listener);
        }
        private native void addSilencedWhitelistNative(long _nativeRef, AIMGroupUpdateSilencedWhiteList param, AIMGroupUpdateListener listener);

        @Override
        public void removeSilencedWhitelist(AIMGroupUpdateSilencedWhiteList param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247658")) {
                    change.ipc$dispatch("247658",new Object[]{this, param, listener});
                    return;
                }
            }
            // Removal uses the same AIMGroupUpdateSilencedWhiteList type as addition.
            removeSilencedWhitelistNative(this.nativeRef, param, listener);
        }
        private native void removeSilencedWhitelistNative(long _nativeRef, AIMGroupUpdateSilencedWhiteList param, AIMGroupUpdateListener listener);

        @Override
        public void addSilencedBlacklist(AIMGroupUpdateSilencedBlackList param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247313")) {
                    change.ipc$dispatch("247313",new Object[]{this, param, listener});
                    return;
                }
            }
            // Blacklist counterpart of addSilencedWhitelist, again reporting through
            // AIMGroupUpdateListener.
            addSilencedBlacklistNative(this.nativeRef, param, listener);
        }
        private native void addSilencedBlacklistNative(long _nativeRef, AIMGroupUpdateSilencedBlackList param, AIMGroupUpdateListener listener);

        @Override
        public void removeSilencedBlacklist(AIMGroupUpdateSilencedBlackList param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247635")) {
                    change.ipc$dispatch("247635",new Object[]{this, param, listener});
                    return;
                }
            }
            // Takes the same AIMGroupUpdateSilencedBlackList type as addSilencedBlacklist.
            removeSilencedBlacklistNative(this.nativeRef, param, listener);
        }
        private native void removeSilencedBlacklistNative(long _nativeRef, AIMGroupUpdateSilencedBlackList param, AIMGroupUpdateListener listener);

        @Override
        public void getSilencedInfo(String conversationId, AIMGroupGetSilencedInfoListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247468")) {
                    change.ipc$dispatch("247468",new Object[]{this, conversationId, listener});
                    return;
                }
            }
            // The conversationId string is forwarded unchanged; the proxy does not map it to a
            // group id.
            getSilencedInfoNative(this.nativeRef, conversationId, listener);
        }
        private native void getSilencedInfoNative(long _nativeRef, String conversationId, AIMGroupGetSilencedInfoListener listener);

        @Override
        public void addAdmins(AIMGroupUpdateAdmins param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247247")) {
                    change.ipc$dispatch("247247",new Object[]{this, param, listener});
                    return;
                }
            }
            // Shares AIMGroupUpdateAdmins with removeAdmins below.
            addAdminsNative(this.nativeRef, param, listener);
        }
        private native void addAdminsNative(long _nativeRef, AIMGroupUpdateAdmins param, AIMGroupUpdateListener listener);

        @Override
        public void removeAdmins(AIMGroupUpdateAdmins param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247552")) {
                    change.ipc$dispatch("247552",new Object[]{this, param, listener});
                    return;
                }
            }
            // Identical forwarding to addAdmins apart from the native entry and id string.
            removeAdminsNative(this.nativeRef, param, listener);
        }
        private native void removeAdminsNative(long _nativeRef, AIMGroupUpdateAdmins param, AIMGroupUpdateListener listener);

        @Override
        public void listAllAdmins(String groupId, AIMGroupListAllAdminsListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247503")) {
                    change.ipc$dispatch("247503",new Object[]{this, groupId, listener});
                    return;
                }
            }
            // A read that still reports through a listener, not a return value, like every other
            // call here.
            listAllAdminsNative(this.nativeRef, groupId, listener);
        }
        private native void listAllAdminsNative(long _nativeRef, String groupId, AIMGroupListAllAdminsListener listener);

        @Override
        public void setOwner(AIMGroupSetOwner param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247697")) {
                    change.ipc$dispatch("247697",new Object[]{this, param, listener});
                    return;
                }
            }
            // Ownership changes report through the same AIMGroupUpdateListener as title, icon and
            // admin updates.
            setOwnerNative(this.nativeRef, param, listener);
        }
        private native void setOwnerNative(long _nativeRef, AIMGroupSetOwner param, AIMGroupUpdateListener listener);

        @Override
        public void setMemberPermission(AIMGroupSetMemberPermission param, AIMGroupUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247685")) {
                    change.ipc$dispatch("247685",new Object[]{this, param, listener});
                    return;
                }
            }
            // The AIMGroupSetMemberPermission param is forwarded as-is, with no checks on the Java
            // side.
            setMemberPermissionNative(this.nativeRef, param, listener);
        }
        private native void setMemberPermissionNative(long _nativeRef, AIMGroupSetMemberPermission param, AIMGroupUpdateListener listener);

        @Override
        public void addGroupChangeListener(AIMGroupChangeListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247273")) {
                    change.ipc$dispatch("247273",new Object[]{this, listener});
                    return;
                }
            }
            // The proxy keeps no Java-side collection of listeners; registration is left entirely
            // to the native method.
            addGroupChangeListenerNative(this.nativeRef, listener);
        }
        private native void addGroupChangeListenerNative(long _nativeRef, AIMGroupChangeListener listener);

        @Override
        public void removeGroupChangeListener(AIMGroupChangeListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247598")) {
                    change.ipc$dispatch("247598",new Object[]{this, listener});
                    return;
                }
            }
            // Takes the listener object itself, since addGroupChangeListener returns nothing that
            // could identify a registration.
            removeGroupChangeListenerNative(this.nativeRef, listener);
        }
        private native void removeGroupChangeListenerNative(long _nativeRef, AIMGroupChangeListener listener);

        @Override
        public void removeAllGroupChangeListener()
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247575")) {
                    change.ipc$dispatch("247575",new Object[]{this});
                    return;
                }
            }
            // Only the handle is passed; there is no listener argument to match against.
            removeAllGroupChangeListenerNative(this.nativeRef);
        }
        private native void removeAllGroupChangeListenerNative(long _nativeRef);

        @Override
        public void addGroupMemberChangeListener(AIMGroupMemberChangeListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247293")) {
                    change.ipc$dispatch("247293",new Object[]{this, listener});
                    return;
                }
            }
            // Member-change listeners are handled separately from group-change listeners, through
            // their own add, remove and remove-all methods.
            addGroupMemberChangeListenerNative(this.nativeRef, listener);
        }
        private native void addGroupMemberChangeListenerNative(long _nativeRef, AIMGroupMemberChangeListener listener);

        @Override
        public void removeGroupMemberChangeListener(AIMGroupMemberChangeListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247608")) {
                    change.ipc$dispatch("247608",new Object[]{this, listener});
                    return;
                }
            }
            // Counterpart of addGroupMemberChangeListener, taking the listener object itself.
            removeGroupMemberChangeListenerNative(this.nativeRef, listener);
        }
        private native void removeGroupMemberChangeListenerNative(long _nativeRef, AIMGroupMemberChangeListener listener);

        @Override
        public void removeAllGroupMemberChangeListener()
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247589")) {
                    change.ipc$dispatch("247589",new Object[]{this});
                    return;
                }
            }
            // Clears member-change listeners only; removeAllGroupChangeListener handles the
            // group-change ones.
            removeAllGroupMemberChangeListenerNative(this.nativeRef);
        }
        private native void removeAllGroupMemberChangeListenerNative(long _nativeRef);

        @Override
        public void updateGroupMemberRole(AIMGroupMemberUpdateRole param, AIMGroupMemberRoleUpdateListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247806")) {
                    change.ipc$dispatch("247806",new Object[]{this, param, listener});
                    return;
                }
            }
            // Reports through AIMGroupMemberRoleUpdateListener, the role-specific counterpart of
            // the nick listener.
            updateGroupMemberRoleNative(this.nativeRef, param, listener);
        }
        private native void updateGroupMemberRoleNative(long _nativeRef, AIMGroupMemberUpdateRole param, AIMGroupMemberRoleUpdateListener listener);

        @Override
        public void updateAnnouncement(AIMGroupUpdateAnnouncement param, AIMSuccessListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247736")) {
                    change.ipc$dispatch("247736",new Object[]{this, param, listener});
                    return;
                }
            }
            // Hands an AIMSuccessListener to native code, unlike the other updates, which use
            // AIMGroupUpdateListener.
            updateAnnouncementNative(this.nativeRef, param, listener);
        }
        private native void updateAnnouncementNative(long _nativeRef, AIMGroupUpdateAnnouncement param, AIMSuccessListener listener);

        @Override
        public void getAnnouncement(String groupId, AIMGroupGetAnnouncementListener listener)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247429")) {
                    change.ipc$dispatch("247429",new Object[]{this, groupId, listener});
                    return;
                }
            }
            // Read counterpart of updateAnnouncement, with its own listener type for the fetched
            // value.
            getAnnouncementNative(this.nativeRef, groupId, listener);
        }
        private native void getAnnouncementNative(long _nativeRef, String groupId, AIMGroupGetAnnouncementListener listener);

        @Override
        public void setUseListAllMembersV2(boolean setV2)
        {
            {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change,"247707")) {
                    // The primitive boolean is autoboxed to Boolean to fit in the Object array.
                    change.ipc$dispatch("247707",new Object[]{this, setV2});
                    return;
                }
            }
            // No listener is passed, so nothing reports when the native side has applied the
            // setting.
            setUseListAllMembersV2Native(this.nativeRef, setV2);
        }
        private native void setUseListAllMembersV2Native(long _nativeRef, boolean setV2);
    }
}
