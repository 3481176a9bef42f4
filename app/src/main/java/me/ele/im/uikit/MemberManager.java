/*
 * Keeps the member roster of one conversation in a single shared instance and answers lookups
 * against it. Callers first supply the user and conversation through setData and set the
 * large-group and fans-group flags. For large groups most queries and edits go to
 * LargeGroupMembers. Otherwise members are fetched from the conversation service by
 * getRawGroupMember, turned into an id-keyed map by getStringMemberInfoMap, and cached in
 * memberInfos. The refresh and fetch Observables replace that cache when they emit, while the
 * synchronous getters read what is cached and fall back to null, empty or a default when nothing
 * is loaded; robot members come separately from a JSON string given to setRobots.
 */
package me.ele.im.uikit;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.constant.EIMGroupMemberRoleEnum;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.limoo.member.LargeGroupMembers;

/**
 * Reached only through INT(), because the constructor is private and Holder holds the one
 * instance, so the roster, flags and ids below are shared by every caller in the process.
 */
public class MemberManager {

    /**
     * When the runtime reports support for a method's key, the method passes its arguments to
     * ipc$dispatch and returns that result instead of running its own body. The same guard opens
     * the methods here and the anonymous callbacks below, each with its own field.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Cached roster for a normal group, keyed by member id. Null means nothing has been loaded
     * since start or since the last clear, and the getters treat that differently from an empty
     * map.
     */
    private Map<String, MemberInfo> memberInfos;

    /**
     * Returns the shared instance created by Holder.
     */
    public static MemberManager INT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18121")) {
            return (MemberManager) ipChange.ipc$dispatch("18121", new Object[0]);
        } else {
            return Holder.INSTANCE;
        }
    }

    private MemberManager() {
    }

    /**
     * Read by the fetch and refresh methods; set only by setData and left unchanged by clear.
     */
    private String conversationId;
    private String currentUserId;
    /**
     * Compared with currentUserId in isOwner; clear resets it to an empty string.
     */
    private String ownerId;
    /**
     * When true, most queries and edits are forwarded to LargeGroupMembers and memberInfos is not
     * read.
     */
    private boolean isLargeGroup = false;
    private boolean isFansGroup = false;
    /**
     * Robot members built by setRobots; stays null until setRobots is first called.
     */
    private List<MemberInfo> robotsInfos;

    /**
     * Call this before the refresh and fetch methods, which pass these two fields to
     * getMemberInfo.
     */
    public void setData(String currentUserId, String conversationId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18544")) {
            ipChange.ipc$dispatch("18544", new Object[]{this, currentUserId, conversationId});
            return;
        }
        this.currentUserId = currentUserId;
        this.conversationId = conversationId;
    }

    public boolean isOwner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18438")) {
            return ((Boolean) ipChange.ipc$dispatch("18438", new Object[]{this})).booleanValue();
        }
        // A null currentUserId makes equals throw, which is caught and reported as not the owner;
        // a null ownerId simply compares unequal.
        try {
            return currentUserId.equals(ownerId);
        } catch (Exception e) {
            return false;
        }
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18132")) {
            ipChange.ipc$dispatch("18132", new Object[]{this});
            return;
        }
        // Setting the map to null rather than emptying it makes getMemberInfos fetch again on its
        // next call.
        memberInfos = null;
        robotsInfos = null;
        isLargeGroup = false;
        isFansGroup = false;
        ownerId = "";
        // The large-group store is reset here too, so both rosters are cleared together.
        LargeGroupMembers.getInstance().clear();
    }

    public boolean isLargeGroup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18406")) {
            return ((Boolean) ipChange.ipc$dispatch("18406", new Object[]{this})).booleanValue();
        }
        return isLargeGroup;
    }

    public boolean isFansGroup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18344")) {
            return ((Boolean) ipChange.ipc$dispatch("18344", new Object[]{this})).booleanValue();
        }
        return isFansGroup;
    }


    /**
     * For a large group this wraps the locally held members, read when this method is called
     * rather than on subscribe, and makes no request. Otherwise it fetches the full roster, stores
     * it in memberInfos, and emits its values as a new list.
     */
    public Observable<ArrayList<MemberInfo>> refreshMemberInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18462")) {
            return (Observable) ipChange.ipc$dispatch("18462", new Object[]{this});
        }
        if (isLargeGroup) {
            return Observable.just(LargeGroupMembers.getInstance().getLocalMembers());
        } else {
            return getMemberInfo(currentUserId, conversationId).doOnNext(new Consumer<Map<String, MemberInfo>>() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void accept(Map<String, MemberInfo> map) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17841")) {
                        ipChange.ipc$dispatch("17841", new Object[]{this, map});
                        return;
                    }
                    // Replaces the whole cache rather than merging into it, so members absent from
                    // the new result disappear from memberInfos.
                    if (map != null) {
                        memberInfos = map;
                    }
                }
            }).map(new io.reactivex.functions.Function<Map<String, MemberInfo>, ArrayList<MemberInfo>>() {
                private static transient /* synthetic */ IpChange $ipChange;

                public ArrayList<MemberInfo> apply(@NonNull Map<String, MemberInfo> map) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17889")) {
                        return (ArrayList) ipChange.ipc$dispatch("17889", new Object[]{this, map});
                    }
                    if (map != null) {
                        // Copies the values so later edits to the cache through addMemberList or
                        // removeMemberList do not change the emitted list.
                        return new ArrayList(map.values());
                    }
                    return new ArrayList();
                }
            });
        }
    }
    /**
     * Same as refreshMemberInfos for a normal group. For a large group it asks LargeGroupMembers
     * to load members asynchronously instead of returning its local copy.
     */
    public Observable<ArrayList<MemberInfo>> refreshMemberList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18486")) {
            return (Observable) ipChange.ipc$dispatch("18486", new Object[]{this});
        }
        if (isLargeGroup) {
            return LargeGroupMembers.getInstance().getMemberAsync(currentUserId, conversationId);
        } else {
            return getMemberInfo(currentUserId, conversationId).doOnNext(new Consumer<Map<String, MemberInfo>>() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void accept(Map<String, MemberInfo> map) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17696")) {
                        ipChange.ipc$dispatch("17696", new Object[]{this, map});
                        return;
                    }
                    if (map != null) {
                        memberInfos = map;
                    }
                }
            }).map(new io.reactivex.functions.Function<Map<String, MemberInfo>, ArrayList<MemberInfo>>() {
                private static transient /* synthetic */ IpChange $ipChange;

                public ArrayList<MemberInfo> apply(@NonNull Map<String, MemberInfo> map) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17872")) {
                        return (ArrayList) ipChange.ipc$dispatch("17872", new Object[]{this, map});
                    }
                    if (map != null) {
                        return new ArrayList(map.values());
                    }
                    return new ArrayList();
                }
            });
        }
    }
    /**
     * Cache-first read. A large group fails with a Throwable whose message is "large group". A
     * loaded cache is emitted at once as a copied list. Only an unloaded cache triggers a fetch,
     * which then fills memberInfos.
     */
    public Observable<ArrayList<MemberInfo>> getMemberInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18244")) {
            return (Observable) ipChange.ipc$dispatch("18244", new Object[]{this});
        }
        if (isLargeGroup) {
            return Observable.error(new Throwable("large group"));
        }
        if (memberInfos != null) {
            return Observable.just(new ArrayList<>(memberInfos.values()));
        }
        return getMemberInfo(currentUserId, conversationId).doOnNext(new Consumer<Map<String, MemberInfo>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void accept(Map<String, MemberInfo> map) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19380")) {
                    ipChange.ipc$dispatch("19380", new Object[]{this, map});
                    return;
                }
                if (map != null) {
                    memberInfos = map;
                }
            }
        }).map(new io.reactivex.functions.Function<Map<String, MemberInfo>, ArrayList<MemberInfo>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            public ArrayList<MemberInfo> apply(@NonNull Map<String, MemberInfo> map) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17638")) {
                    return (ArrayList) ipChange.ipc$dispatch("17638", new Object[]{this, map});
                }
                if (map != null) {
                    return new ArrayList(map.values());
                }
                return new ArrayList();
            }
        });
    }

    public String getCurrentUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18147")) {
            return (String) ipChange.ipc$dispatch("18147", new Object[]{this});
        }
        return currentUserId;
    }

    /**
     * Looks up one member by id. Large groups are delegated. Otherwise nothing runs until
     * subscribe: a cache hit emits and completes immediately, and a miss fetches the whole roster.
     */
    public Observable<MemberInfo> getMemberAsync(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18179")) {
            return (Observable) ipChange.ipc$dispatch("18179", new Object[]{this, id});
        }
        EIMLogUtil.d(EIMManager.TAG, "MemberManager getMemberAsync ...");
        if (isLargeGroup) {
            return LargeGroupMembers.getInstance().getMemberAsync(currentUserId, conversationId, id);
        } else {
            return Observable.create(new ObservableOnSubscribe<MemberInfo>() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void subscribe(final ObservableEmitter<MemberInfo> emitter) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16732")) {
                        ipChange.ipc$dispatch("16732", new Object[]{this, emitter});
                        return;
                    }
                    // memberInfos is read at subscribe time, so a cache filled between creating
                    // and subscribing is still used.
                    if (memberInfos != null && memberInfos.get(id) != null) {
                        emitter.onNext(memberInfos.get(id));
                        emitter.onComplete();
                    } else {
                        // Subscribing on Schedulers.io() means the callbacks below run on an io
                        // thread, and the outer emitter forwards their results from there.
                        getMemberInfo(currentUserId, conversationId)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<Map<String, MemberInfo>>() {
                                private static transient /* synthetic */ IpChange $ipChange;

                                public void onSubscribe(Disposable d) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "16705")) {
                                        ipChange.ipc$dispatch("16705", new Object[]{this, d});
                                    }
                                }

                                public void onNext(Map<String, MemberInfo> map) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "16699")) {
                                        ipChange.ipc$dispatch("16699", new Object[]{this, map});
                                        return;
                                    }
                                    // The fetched map replaces the cache before the lookup, so
                                    // even a miss leaves the refreshed roster stored. An id absent
                                    // from it ends the stream with an Exception that has no
                                    // message.
                                    memberInfos = map;
                                    if (memberInfos != null && memberInfos.get(id) != null) {
                                        emitter.onNext(memberInfos.get(id));
                                        emitter.onComplete();
                                    } else {
                                        emitter.onError(new Exception());
                                    }
                                }

                                public void onError(Throwable e) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "16697")) {
                                        ipChange.ipc$dispatch("16697", new Object[]{this, e});
                                        return;
                                    }
                                    // Fetch errors, such as an empty conversation id or a failed
                                    // query, reach the caller unchanged.
                                    emitter.onError(e);
                                }

                                public void onComplete() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "16694")) {
                                        ipChange.ipc$dispatch("16694", new Object[]{this});
                                    }
                                }
                            });
                    }
                }
            });
        }
    }

    /**
     * Synchronous lookup that never fetches. In either group mode, an unknown id or an unloaded
     * cache yields MemberInfo.DEFAULT_INFO instead of null.
     */
    public MemberInfo getMember(String memberId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18170")) {
            return (MemberInfo) ipChange.ipc$dispatch("18170", new Object[]{this, memberId});
        }
        if (isLargeGroup) {
            MemberInfo memberInfo = LargeGroupMembers.getInstance().getMember(memberId);
            if (memberInfo != null) {
                return memberInfo;
            } else {
                return MemberInfo.DEFAULT_INFO;
            }
        }
        if (memberInfos == null || memberInfos.get(memberId) == null) {
            return MemberInfo.DEFAULT_INFO;
        }
        return memberInfos.get(memberId);
    }

    public boolean isHaveOtherMember() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18365")) {
            return ((Boolean) ipChange.ipc$dispatch("18365", new Object[]{this})).booleanValue();
        }
        // A large group is always reported as having other members, without looking at the roster.
        if (isLargeGroup) {
            return true;
        }
        boolean isHasOther = false;
        List<MemberInfo> members = getMemberList();
        if (members != null) {
            for (MemberInfo memberInfo : members) {
                // A member counts only if its id is non-empty and starts with none of "95", "1" or
                // "3". For example "20abc" makes the result true, while "10abc" and "95x" are
                // skipped. An unloaded cache or no such member gives false.
                if (memberInfo != null && !TextUtils.isEmpty(memberInfo.id) && !memberInfo.id.startsWith("95")
                        && !memberInfo.id.startsWith("1") && !memberInfo.id.startsWith("3")) {
                    isHasOther = true;
                    break;
                }
            }
        }
        return isHasOther;
    }

    /**
     * Matches on the id prefix, not on a role field. It returns the first member whose id starts
     * with roleId, in the order the HashMap yields its values, so with several matches the choice
     * does not follow insertion order. A large group always gives null.
     */
    public MemberInfo getRoleInfo(String roleId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18328")) {
            return (MemberInfo) ipChange.ipc$dispatch("18328", new Object[]{this, roleId});
        }
        if (isLargeGroup) {
            return null;
        }
        MemberInfo resultMemberInfo = null;
        List<MemberInfo> members = getMemberList();
        if (members != null) {
            for (MemberInfo memberInfo : members) {
                if (memberInfo != null && !TextUtils.isEmpty(memberInfo.id) && memberInfo.id.startsWith(roleId)) {
                    resultMemberInfo = memberInfo;
                    break;
                }
            }
        }
        return resultMemberInfo;
    }

    /**
     * Returns the id of the first cached member whose id starts with "30". A large group, an
     * unloaded cache or no match gives an empty string, never null.
     */
    public String getImShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18167")) {
            return (String) ipChange.ipc$dispatch("18167", new Object[]{this});
        }
        if (isLargeGroup) {
            return "";
        }
        String shopId = "";
        List<MemberInfo> members = getMemberList();
        if (members != null) {
            for (MemberInfo memberInfo : members) {
                if (memberInfo != null && !TextUtils.isEmpty(memberInfo.id) && memberInfo.id.startsWith("30")) {
                    shopId = memberInfo.id;
                    break;
                }
            }
        }
        return shopId;
    }

    /**
     * Exact, case-sensitive match on the member name. Unlike the id-prefix lookups, this also runs
     * for large groups, through the local members that getMemberList returns.
     */
    public MemberInfo getMemberByRoleName(String roleName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18187")) {
            return (MemberInfo) ipChange.ipc$dispatch("18187", new Object[]{this, roleName});
        }
        if (TextUtils.isEmpty(roleName)) {
            return null;
        }
        List<MemberInfo> members = getMemberList();
        if (members != null) {
            for (MemberInfo memberInfo : members) {
                if (memberInfo != null && !TextUtils.isEmpty(memberInfo.name) && roleName.equals(memberInfo.name)) {
                    return memberInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns null only for an empty currentUserId. Otherwise it goes through getMember, which
     * substitutes DEFAULT_INFO for unknown ids.
     */
    public MemberInfo getCurrentMemberInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18139")) {
            return (MemberInfo) ipChange.ipc$dispatch("18139", new Object[]{this});
        }
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        } else {
            return getMember(currentUserId);
        }
    }

    public boolean isInGroup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18382")) {
            return ((Boolean) ipChange.ipc$dispatch("18382", new Object[]{this})).booleanValue();
        }
        // This is false only when getCurrentMemberInfo returns null. For a non-empty currentUserId
        // that depends on getMember's DEFAULT_INFO fallback, not on whether the user is in the
        // roster.
        MemberInfo currentMemberInfo = getCurrentMemberInfo();
        return (currentMemberInfo != null) ? true : false;
    }

    /**
     * Merges by id, so a member already cached is replaced by the new entry, and null entries are
     * skipped. If the cache was never loaded, the additions are discarded and an empty list is
     * returned, because there is no map to put them in. For a normal group the result is a fresh
     * copy.
     */
    public List<MemberInfo> addMemberList(List<MemberInfo> memberList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18130")) {
            return (List) ipChange.ipc$dispatch("18130", new Object[]{this, memberList});
        }
        if (isLargeGroup) {
            return LargeGroupMembers.getInstance().addMemberList(memberList);
        }
        if (memberInfos != null && memberList != null) {
            for (MemberInfo member : memberList) {
                if (member != null) {
                    memberInfos.put(member.id, member);
                }
            }
            return new ArrayList(memberInfos.values());
        } else if (memberInfos != null) {
            return new ArrayList(memberInfos.values());
        } else {
            return new ArrayList();
        }
    }

    /**
     * Only large groups support updates. For a normal group this changes nothing and returns an
     * empty list.
     */
    public List<MemberInfo> UpdateMemberList(List<MemberInfo> memberList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18124")) {
            return (List) ipChange.ipc$dispatch("18124", new Object[]{this, memberList});
        }
        if (isLargeGroup) {
            return LargeGroupMembers.getInstance().UpdateMemberList(memberList);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Removes by id only, so any passed member with a cached id is removed whatever its other
     * fields, and ids not in the cache are ignored. Without a loaded cache it returns an empty
     * list.
     */
    public List<MemberInfo> removeMemberList(List<MemberInfo> memberList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18510")) {
            return (List) ipChange.ipc$dispatch("18510", new Object[]{this, memberList});
        }
        if (isLargeGroup) {
            return LargeGroupMembers.getInstance().removeMemberList(memberList);
        }
        if (memberInfos != null && memberList != null) {
            for (MemberInfo member : memberList) {
                if (member != null) {
                    memberInfos.remove(member.id);
                }
            }
            return new ArrayList(memberInfos.values());
        } else if (memberInfos != null) {
            return new ArrayList(memberInfos.values());
        } else {
            return new ArrayList();
        }
    }

    /**
     * Returns null, not an empty list, when a normal group has not been loaded, and copies the
     * cached values on each call. Several getters above and below depend on this null check.
     */
    public List<MemberInfo> getMemberList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18248")) {
            return (List) ipChange.ipc$dispatch("18248", new Object[]{this});
        }
        if (isLargeGroup) {
            return LargeGroupMembers.getInstance().getLocalMembers();
        }
        if (memberInfos != null) {
            return new ArrayList<>(memberInfos.values());
        }
        return null;
    }

    /**
     * Synchronous: fromIterable followed by blockingGet runs on the calling thread and returns the
     * finished list. Each cached member becomes a DPSUserId made from its id and a fixed domain
     * string, with an empty id for a null entry. A large group or an unloaded cache gives an
     * empty, immutable list.
     */
    public List<DPSUserId> getGroupAIMUserIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18163")) {
            return (List) ipChange.ipc$dispatch("18163", new Object[]{this});
        }
        if (isLargeGroup) {
            return Collections.emptyList();
        }
        if (memberInfos == null) {
            return Collections.emptyList();
        }
        return Observable.fromIterable(new ArrayList<>(memberInfos.values()))
            .map(new io.reactivex.functions.Function<MemberInfo, DPSUserId>() {
                private static transient /* synthetic */ IpChange $ipChange;

                public DPSUserId apply(MemberInfo memberInfo) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17682")) {
                        return (DPSUserId) ipChange.ipc$dispatch("17682", new Object[]{this, memberInfo});
                    }
                    return new DPSUserId(memberInfo != null ? memberInfo.id : "", "eleme");
                }
            }).toList().blockingGet();
    }

    /**
     * Returns the first member, in list order, whose id starts with "10", or null if there is none
     * or nothing is loaded.
     */
    public MemberInfo getCustomerInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18154")) {
            return (MemberInfo) ipChange.ipc$dispatch("18154", new Object[]{this});
        }
        List<MemberInfo> members = getMemberList();
        if (members != null) {
            for (MemberInfo memberInfo : members) {
                if (memberInfo.id != null && memberInfo.id.startsWith("10")) {
                    return memberInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, and null until setRobots has run.
     */
    public List<MemberInfo> getRobotsMembers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18315")) {
            return (List) ipChange.ipc$dispatch("18315", new Object[]{this});
        }
        return robotsInfos;
    }

    /**
     * Filters against EIMUserManager's current user id rather than the currentUserId field. It
     * returns null when getMemberList does, and sizes the result for the full roster.
     */
    public List<MemberInfo> getMemberListWithoutMine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18260")) {
            return (List) ipChange.ipc$dispatch("18260", new Object[]{this});
        }
        List<MemberInfo> members = getMemberList();
        if (members != null) {
            List<MemberInfo> result = new ArrayList<>(members.size());
            for (MemberInfo memberInfo : members) {
                if (memberInfo != null && !EIMUserManager.INT().getCurrentUserId().equals(memberInfo.id)) {
                    result.add(memberInfo);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Fetches the raw members for a conversation id and converts them to an id-keyed map. Nothing
     * here writes memberInfos, so caching is left to the callers' doOnNext steps, and fetch errors
     * reach subscribers unchanged.
     */
    public Observable<Map<String, MemberInfo>> getMemberInfo(final String currentUserId, final String conversationId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18205")) {
            return (Observable) ipChange.ipc$dispatch("18205", new Object[]{this, currentUserId, conversationId});
        }

        return getRawGroupMember(currentUserId, conversationId).flatMap(new io.reactivex.functions.Function<List<EIMGroupMember>, ObservableSource<Map<String, MemberInfo>>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @SuppressLint("WrongConstant")
            public ObservableSource<Map<String, MemberInfo>> apply(List<EIMGroupMember> datas) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17739")) {
                    return (ObservableSource) ipChange.ipc$dispatch("17739", new Object[]{this, datas});
                }
                return Observable.just(getStringMemberInfoMap(datas, conversationId));
            }
        });
    }

    /**
     * Same conversion for a conversation object. Its fetch path turns a failed query into an empty
     * list, so subscribers receive an empty map instead of an error. Here conversationId is the
     * field, since this overload has no parameter of that name.
     */
    public Observable<Map<String, MemberInfo>> getMemberInfo(final String currentUserId, final EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18211")) {
            return (Observable) ipChange.ipc$dispatch("18211", new Object[]{this, currentUserId, conversation});
        }
        EIMLogUtil.d(EIMManager.TAG, "start getMemberInfo ...");
        return getRawGroupMember(currentUserId, conversation)
            .flatMap(new io.reactivex.functions.Function<List<EIMGroupMember>, ObservableSource<Map<String, MemberInfo>>>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @SuppressLint("WrongConstant")
                public ObservableSource<Map<String, MemberInfo>> apply(List<EIMGroupMember> datas) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18107")) {
                        return (ObservableSource) ipChange.ipc$dispatch("18107", new Object[]{this, datas});
                    }
                    return Observable.just(getStringMemberInfoMap(datas, conversationId));
                }
            });
    }

    /**
     * Builds a new HashMap from the raw members and skips null entries. A later member with the
     * same id replaces an earlier one, and a null or empty input gives an empty map. A null role
     * becomes RoleType.UNKNOWN; otherwise its int value is mapped through transformFromValue.
     */
    @NonNull
    private Map<String, MemberInfo> getStringMemberInfoMap(List<EIMGroupMember> datas, String cid) throws SDKNotInitException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18336")) {
            return (Map) ipChange.ipc$dispatch("18336", new Object[]{this, datas, cid});
        }
        Map<String, MemberInfo> resultMap = new HashMap<>(0);
        if (datas != null && datas.size() > 0) {
            for (EIMGroupMember member : datas) {
                if (member == null) {
                    continue;
                }

                EIMGroupMemberRoleEnum role = member.getRole();
                String id = member.getId();
                MemberInfo memberInfo = new MemberInfo(
                    member.getId(),
                    member.getEIMUserId().domain,
                    member.getNickName(),
                    member.getAvatar(),
                    role == null ? MemberInfo.RoleType.UNKNOWN : MemberInfo.RoleType.transformFromValue(member.getRole().getValue()),
                    member.getJoinTime());
                // Keyed by getId(), which is also the first value given to the MemberInfo.
                resultMap.put(id, memberInfo);
            }

        }
        return resultMap;
    }

    /**
     * List form of the same conversion, for callers that already hold raw members. An
     * SDKNotInitException is printed and gives an empty, immutable list.
     */
    @SuppressLint("CheckResult")
    public List<MemberInfo> getMemberInfoList(List<EIMGroupMember> datas, String cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18233")) {
            return (List) ipChange.ipc$dispatch("18233", new Object[]{this, datas, cid});
        }
        try {
            Map<String, MemberInfo> stringMemberInfoMap = getStringMemberInfoMap(datas, cid);
            return new ArrayList(stringMemberInfoMap.values());
        } catch (SDKNotInitException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Wraps the callback-based member query in an Observable that starts a new request on each
     * subscription.
     */
    private Observable<List<EIMGroupMember>> getRawGroupMember(final String currentUserId, final EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18283")) {
            return (Observable) ipChange.ipc$dispatch("18283", new Object[]{this, currentUserId, conversation});
        }
        EIMLogUtil.d("conversation", "begin getRawGroupMember : " + (conversation == null ? "" : conversation.getId()));

        return Observable.create(new ObservableOnSubscribe<List<EIMGroupMember>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void subscribe(ObservableEmitter<List<EIMGroupMember>> emitter) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18018")) {
                    ipChange.ipc$dispatch("18018", new Object[]{this, emitter});
                    return;
                }
                // A null conversation fails at once and logs an error entry. The log text uses the
                // conversationId field, because the conversation itself is absent.
                if (conversation == null) {
                    emitter.onError(new Exception("conversation is null"));
                    LogMsg.buildMsg("getRawGroupMember group member id is null :" + conversationId).e().submit();
                    return;
                }
                try {
                    EIMClient.getConversationService()
                        .getGroupMembers(currentUserId, conversation, 0, Integer.MAX_VALUE, new EIMRequestCallback<List<EIMGroupMember>>() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public void onSuccess(List<EIMGroupMember> datas) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16714")) {
                                    ipChange.ipc$dispatch("16714", new Object[]{this, datas});
                                    return;
                                }
                                // A successful but null result is treated as an error rather than
                                // as an empty roster.
                                if (datas != null) {
                                    emitter.onNext(datas);
                                    emitter.onComplete();
                                } else {
                                    emitter.onError(new Exception("group member null"));
                                }
                            }

                            @Override
                            public void onFailed(final String errCode, final String err) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16711")) {
                                    ipChange.ipc$dispatch("16711", new Object[]{this, errCode, err});
                                    return;
                                }
                                // On failure this path completes normally with an empty list. It
                                // also counts the failure with a message, the conversation id, and
                                // the error code and text. Downstream code therefore sees an empty
                                // roster, not an error.
                                emitter.onNext(new ArrayList<>());
                                emitter.onComplete();
                                Apf2Utils.logCountError("LoadConvMemberFail", null, new HashMap<String, Object>() {
                                    {
                                        put("msg", "query member list failed");
                                        put("convId", String.valueOf(conversationId));
                                        put("exception", "errorCode: " + errCode + ", errorMsg: " + err);
                                    }
                                });
                            }
                        });
                } catch (Exception e) {
                    // An exception thrown while getting or calling the service ends the stream
                    // with that exception.
                    emitter.onError(e);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Static, id-based counterpart. Unlike the conversation overload, a failed query ends the
     * stream with an error, and only SDKNotInitException is caught here.
     */
    private static Observable<List<EIMGroupMember>> getRawGroupMember(final String currentUserId, final String cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18304")) {
            return (Observable) ipChange.ipc$dispatch("18304", new Object[]{currentUserId, cid});
        }
        EIMLogUtil.d("conversation", "begin getRawGroupMember : " + cid);

        return Observable.create(new ObservableOnSubscribe<List<EIMGroupMember>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void subscribe(ObservableEmitter<List<EIMGroupMember>> emitter) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17221")) {
                    ipChange.ipc$dispatch("17221", new Object[]{this, emitter});
                    return;
                }
                // An empty or null cid fails before any request, with an empty message.
                if (TextUtils.isEmpty(cid)) {
                    emitter.onError(new Exception(""));
                    return;
                }
                try {
                    EIMClient.getConversationService()
                        .getGroupMembers(currentUserId, cid, 0, Integer.MAX_VALUE, new EIMRequestCallback<List<EIMGroupMember>>() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public void onSuccess(List<EIMGroupMember> datas) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "19331")) {
                                    ipChange.ipc$dispatch("19331", new Object[]{this, datas});
                                    return;
                                }
                                if (datas != null) {
                                    emitter.onNext(datas);
                                    emitter.onComplete();
                                } else {
                                    emitter.onError(new Exception("group member null"));
                                }
                            }

                            @Override
                            public void onFailed(String errCode, String errMsg) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "19325")) {
                                    ipChange.ipc$dispatch("19325", new Object[]{this, errCode, errMsg});
                                    return;
                                }
                                // The service's error code and message are not carried into this
                                // exception.
                                emitter.onError(new Exception("query member list failed"));
                            }
                        });
                } catch (SDKNotInitException e) {
                    // Other exceptions thrown in subscribe are not caught here; Observable.create
                    // routes them to onError.
                    emitter.onError(e);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Flipping this flag changes which store later calls read. memberInfos is not cleared when it
     * changes, so clear is what resets both.
     */
    public void setLargeGroup(boolean isLargeGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18586")) {
            ipChange.ipc$dispatch("18586", new Object[]{this, isLargeGroup});
            return;
        }
        this.isLargeGroup = isLargeGroup;
    }

    public void setFansGroup(boolean isFansGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18576")) {
            ipChange.ipc$dispatch("18576", new Object[]{this, isFansGroup});
            return;
        }
        this.isFansGroup = isFansGroup;
    }

    /**
     * Read back by isOwner and getOwnerId; a null value makes isOwner return false.
     */
    public void setOwner(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18602")) {
            ipChange.ipc$dispatch("18602", new Object[]{this, userId});
            return;
        }
        this.ownerId = userId;
    }

    public String getOwnerId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18273")) {
            return (String) ipChange.ipc$dispatch("18273", new Object[]{this});
        }
        return ownerId;
    }

    /**
     * Gson target for one entry of the robot JSON array. It holds top-level joinTime, nick and
     * role strings, and a nested user with displayName and a uid holding appUid and domain.
     * setRobots reads only nick, user.displayName and user.uid.
     */
    public class RobotData {
        public String joinTime;
        public String nick;
        public String role;
        public User user;

        public class Uid {
            public String appUid;
            public String domain;

            public Uid() {
            }
        }

        public class User {
            public String displayName;
            public Uid uid;

            public User() {
            }
        }

        public RobotData() {
        }
    }

    /**
     * Rebuilds the robot list on each call. Old entries are dropped before parsing, so an empty or
     * unparsable string leaves an empty list rather than the previous robots.
     */
    public void setRobots(String robots) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18613")) {
            ipChange.ipc$dispatch("18613", new Object[]{this, robots});
            return;
        }
        if (robotsInfos == null) {
            robotsInfos = new ArrayList<>();
        } else {
            robotsInfos.clear();
        }

        List<RobotData> data = parseRobot(robots);
        if (data != null && data.size() != 0) {
            for (RobotData robotData : data) {
                // Entries without a user or uid are skipped, because the member id and domain come
                // from uid.
                if (robotData == null || robotData.user == null || robotData.user.uid == null) {
                    continue;
                }
                // The user's displayName wins, nick is the fallback, and an entry with neither is
                // dropped. For example, an entry with nick "a" and an empty displayName becomes a
                // robot named "a".
                String nick = robotData.user.displayName;
                if (TextUtils.isEmpty(nick)) {
                    nick = robotData.nick;
                }
                if (TextUtils.isEmpty(nick)) {
                    continue;
                }

                // Robots get an empty avatar and RoleType.SYSTEM. They are kept apart from
                // memberInfos, so the roster getters and counts do not include them.
                MemberInfo memberInfo = new MemberInfo(robotData.user.uid.appUid, robotData.user.uid.domain, nick,
                        "", MemberInfo.RoleType.SYSTEM);
                robotsInfos.add(memberInfo);
            }
        }

    }

    /**
     * Returns null for an empty string or malformed JSON, after printing the exception. Otherwise
     * it returns the list Gson builds, which may hold null entries for JSON nulls; setRobots skips
     * those.
     */
    private static List<RobotData> parseRobot(String robots) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18443")) {
            return (List) ipChange.ipc$dispatch("18443", new Object[]{robots});
        }
        if (TextUtils.isEmpty(robots)) {
            return null;
        }
        List<RobotData> data = null;
        try {
            data = GsonUtils.singleton().fromJson(robots, new TypeToken<List<RobotData>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Checks the roles of raw members, not the cache, and returns true as soon as one member has
     * the MERCHANT or EBAI_MERCHANT role value. A null or empty list, null members and null roles
     * count as no merchant, and any Throwable also yields false.
     */
    public boolean isMerchantAdded(List<EIMGroupMember> memberIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18423")) {
            return ((Boolean) ipChange.ipc$dispatch("18423", new Object[]{this, memberIds})).booleanValue();
        }
        try {
            if (memberIds != null && !memberIds.isEmpty()) {
                final int merchant = EIMGroupMemberRoleEnum.MERCHANT.getValue();
                final int ebaiMerchant = EIMGroupMemberRoleEnum.EBAI_MERCHANT.getValue();

                for (EIMGroupMember memberId : memberIds) {
                    if (memberId != null) {
                        if (memberId.getRole() != null && (merchant == memberId.getRole().getValue()
                                || ebaiMerchant == memberId.getRole().getValue())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts roster members whose id is longer than three characters and starts with "10", "20" or
     * "30". For example, ids "10123", "20987" and "301" give 2, since "301" has only three
     * characters. The local memberInfos shadows the field and holds getMemberList's copy. A
     * Throwable is printed and the count so far is returned.
     */
    public int getMemberCountExcludeRobot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18191")) {
            return ((Integer) ipChange.ipc$dispatch("18191", new Object[]{this})).intValue();
        }
        int count = 0;
        try {
            List<MemberInfo> memberInfos = getMemberList();
            if (memberInfos != null && memberInfos.size() > 0) {
                for (MemberInfo data : memberInfos) {
                    String userId = data != null ? data.id : "";
                    if (TextUtils.isEmpty(userId) || userId.length() <= 3) {
                        continue;
                    }
                    if (userId.startsWith("10")
                            || userId.startsWith("20")
                            || userId.startsWith("30")) {
                        count++;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The instance is created when Holder is first initialized, which happens on the first INT()
     * call. Class initialization guarantees it is built only once, even across threads.
     */
    public static class Holder {
        private static final MemberManager INSTANCE = new MemberManager();
    }
}
