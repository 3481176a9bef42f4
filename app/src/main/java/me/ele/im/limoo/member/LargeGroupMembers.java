/*
 * Keeps one shared in-memory cache of group member info, keyed by user id, so that members already
 * fetched are not requested again. Callers change the cache with the update, add and remove
 * methods, each of which returns a new snapshot list, and read it with getMember and
 * getLocalMembers, which never touch the network. The two getMemberAsync overloads return
 * Observables that answer from the cache when they can. Otherwise they call ConversationHelper,
 * write every returned member into the same map, and then emit from the map rather than from the
 * response. mIsLoadSuccess records that a full-member load has returned a non-empty list.
 */
package me.ele.im.limoo.member;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.im.base.constant.EIMGroupMemberRoleEnum;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.conversation.ConversationHelper;

/**
 * 获取到的成员信息缓存在这里，避免重复获取
 */
public class LargeGroupMembers {
    /**
     * Patch hook: in every method, when the runtime reports support for that method's key, the
     * arguments are forwarded here and its result is returned instead of running the body.
     */
    private static transient IpChange $ipChange;
    /**
     * 缓存的成员信息
     */
    private final Map<String, MemberInfo> memberInfos = new ConcurrentHashMap<>();

    /**
     * Set to true only inside the full-list callback after a non-empty response, and never reset
     * here; together with a non-empty map it lets the full-list overload skip the network.
     */
    private final AtomicBoolean mIsLoadSuccess = new AtomicBoolean(false);

    /**
     * The instance is created when Holder is first loaded, so the JVM's class initialisation makes
     * it lazy and single even with concurrent callers.
     */
    public static LargeGroupMembers getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "20825")) {
            return (LargeGroupMembers) $ipChange.ipc$dispatch("20825", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to reach the cache.
     */
    private LargeGroupMembers() {
    }

    /**
     * Only the map is emptied and mIsLoadSuccess stays as it was, but the full-list fast path also
     * needs a non-empty map, so the next full-list call still goes to the network.
     */
    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "20823")) {
            $ipChange.ipc$dispatch("20823", new Object[]{this});
        } else {
            memberInfos.clear();
        }
    }

    /**
     * Returns a copy, so callers may change the list without affecting the cache.
     */
    public ArrayList<MemberInfo> getLocalMembers() {
        if (AndroidInstantRuntime.support($ipChange, "20826")) {
            return (ArrayList) $ipChange.ipc$dispatch("20826", new Object[]{this});
        }
        return new ArrayList<>(memberInfos.values());
    }

    /**
     * Cache-only lookup that returns null on a miss; it does two map reads, and a removal between
     * them also yields null.
     */
    public MemberInfo getMember(String id) {
        MemberInfo bufferMember;
        if (AndroidInstantRuntime.support($ipChange, "20828")) {
            return (MemberInfo) $ipChange.ipc$dispatch("20828", new Object[]{this, id});
        }
        if (isLocalHave(id)) {
            bufferMember = memberInfos.get(id);
        } else {
            bufferMember = null;
        }
        return bufferMember;
    }

    /**
     * Upserts by id, so later entries replace earlier ones with the same id. For example, cache
     * {a} plus [a', b] gives {a', b}. Null elements are skipped, and a null list just returns a
     * snapshot. A member with a null id makes ConcurrentHashMap.put throw NullPointerException.
     */
    public List<MemberInfo> UpdateMemberList(List<MemberInfo> memberInfoList) {
        if (AndroidInstantRuntime.support($ipChange, "20818")) {
            return (List) $ipChange.ipc$dispatch("20818", new Object[]{this, memberInfoList});
        } else if (memberInfoList == null) {
            return new ArrayList<>(memberInfos.values());
        } else {
            for (MemberInfo memberInfo1 : memberInfoList) {
                if (memberInfo1 != null) {
                    this.memberInfos.put(memberInfo1.id, memberInfo1);
                }
            }
            return new ArrayList<>(memberInfos.values());
        }
    }

    /**
     * Removes by id only, and ids that are not cached are ignored; a null id makes
     * ConcurrentHashMap.remove throw NullPointerException.
     */
    public List<MemberInfo> removeMemberList(List<MemberInfo> memberInfoList) {
        if (AndroidInstantRuntime.support($ipChange, "20835")) {
            return (List) $ipChange.ipc$dispatch("20835", new Object[]{this, memberInfoList});
        } else if (memberInfoList == null) {
            return new ArrayList<>(memberInfos.values());
        } else {
            for (MemberInfo memberInfo1 : memberInfoList) {
                if (memberInfo1 != null) {
                    this.memberInfos.remove(memberInfo1.id);
                }
            }
            return new ArrayList<>(memberInfos.values());
        }
    }

    /**
     * Same upsert-by-id behaviour as UpdateMemberList, with the same null handling.
     */
    public List<MemberInfo> addMemberList(List<MemberInfo> memberInfoList) {
        if (AndroidInstantRuntime.support($ipChange, "20821")) {
            return (List) $ipChange.ipc$dispatch("20821", new Object[]{this, memberInfoList});
        } else if (memberInfoList == null) {
            return new ArrayList<>(memberInfos.values());
        } else {
            for (MemberInfo memberInfo1 : memberInfoList) {
                if (memberInfo1 != null) {
                    this.memberInfos.put(memberInfo1.id, memberInfo1);
                }
            }
            return new ArrayList<>(memberInfos.values());
        }
    }

    /**
     * 判断本地记录是否存在该成员信息
     */
    private boolean isLocalHave(String id) {
        if (AndroidInstantRuntime.support($ipChange, "20834")) {
            return ((Boolean) $ipChange.ipc$dispatch("20834", new Object[]{this, id})).booleanValue();
        } else if (memberInfos.get(id) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * synchronized covers only building the Observable; the lookup runs later, on each
     * subscription, and is checked again every time.
     */
    public synchronized Observable<MemberInfo> getMemberAsync(final String curUserId, final String conversationId, final String id) {

        if (AndroidInstantRuntime.support($ipChange, "20830")) {
            return (Observable) $ipChange.ipc$dispatch("20830", new Object[]{this, curUserId, conversationId, id});
        }
        return Observable.create(new ObservableOnSubscribe<MemberInfo>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(final ObservableEmitter<MemberInfo> emitter) throws Exception {
                if (AndroidInstantRuntime.support($ipChange, "20808")) {
                    $ipChange.ipc$dispatch("20808", new Object[]{this, emitter});
                } else if (curUserId == null || conversationId == null || id == null) {
                    emitter.onError(new Exception());
                } else if (isLocalHave(id)) {
                    emitter.onNext(memberInfos.get(id));
                    emitter.onComplete();
                } else {
                    // Only the single requested uid is sent, wrapped in a mutable list.
                    ConversationHelper.listMembersByUids(curUserId, conversationId, new ArrayList<>(Collections.singletonList(id)), new EIMCallback<List<EIMGroupMember>>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onResult(List<EIMGroupMember> members) {
                            if (AndroidInstantRuntime.support($ipChange, "20798")) {
                                $ipChange.ipc$dispatch("20798", new Object[]{this, members});
                                return;
                            }
                            EIMGroupMemberRoleEnum roleEnum;
                            for (EIMGroupMember member : members) {
                                if (member != null) {
                                    // A null or UNDEF role is stored as USER before it is
                                    // converted to RoleType.
                                    if (member.getRole() == null || member.getRole() == EIMGroupMemberRoleEnum.UNDEF) {
                                        roleEnum = EIMGroupMemberRoleEnum.USER;
                                    } else {
                                        roleEnum = member.getRole();
                                    }
                                    // Every returned member is cached, not only the requested one.
                                    memberInfos.put(member.getUserId(),
                                            new MemberInfo(member.getUserId(), member.getEIMUserId().domain, member.getNickName(), member.getAvatar(),
                                                    MemberInfo.RoleType.transformFromValue(roleEnum.getValue()), member.getJoinTime()));
                                }
                            }
                            // Success is decided by the map after the merge: if the reply lacks
                            // the id, the stream errors unless the id is already cached.
                            if (memberInfos.get(id) != null) {
                                emitter.onNext(memberInfos.get(id));
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Exception());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The fast path builds its snapshot when this method is called, not when the Observable is
     * subscribed.
     */
    public synchronized Observable<ArrayList<MemberInfo>> getMemberAsync(final String curUserId, final String conversationId) {
        if (AndroidInstantRuntime.support($ipChange, "20832")) {
            return (Observable) $ipChange.ipc$dispatch("20832", new Object[]{this, curUserId, conversationId});
        } else if (mIsLoadSuccess.get() && memberInfos.size() > 0) {
            return Observable.just(new ArrayList(memberInfos.values()));
        } else {
            return Observable.create(new ObservableOnSubscribe<ArrayList<MemberInfo>>() {
                private static transient IpChange $ipChange;

                @Override
                public void subscribe(final ObservableEmitter<ArrayList<MemberInfo>> emitter) throws Exception {
                    if (AndroidInstantRuntime.support($ipChange, "20839")) {
                        $ipChange.ipc$dispatch("20839", new Object[]{this, emitter});
                        return;
                    }
                    ConversationHelper.listAllMembersByCidWithTimeout(curUserId, conversationId, 1, new EIMCallback<List<EIMGroupMember>>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onResult(List<EIMGroupMember> members) {
                            if (AndroidInstantRuntime.support($ipChange, "20812")) {
                                $ipChange.ipc$dispatch("20812", new Object[]{this, members});
                                return;
                            }
                            // A null or empty response neither sets the flag nor changes the
                            // cache, but it still reaches the map check below.
                            if (members != null && members.size() > 0) {
                                mIsLoadSuccess.set(true);
                                EIMGroupMemberRoleEnum roleEnum;
                                for (EIMGroupMember member : members) {
                                    if (member != null) {
                                        // Only UNDEF is mapped to USER here; other roles pass
                                        // through to RoleType.transformFromValue.
                                        if (member.getRole() == EIMGroupMemberRoleEnum.UNDEF) {
                                            roleEnum = EIMGroupMemberRoleEnum.USER;
                                        } else {
                                            roleEnum = member.getRole();
                                        }
                                        MemberInfo info = new MemberInfo(member.getUserId(), member.getEIMUserId().domain, member.getNickName(), member.getAvatar(),
                                                MemberInfo.RoleType.transformFromValue(roleEnum.getValue()), member.getJoinTime());
                                        memberInfos.put(member.getUserId(), info);
                                    }
                                }
                            }

                            // Emits the whole map, including members cached earlier by single
                            // lookups or add calls. So a failed or empty reply with 3 members
                            // already cached still emits those 3, and only an empty map gives
                            // onError.
                            if (memberInfos.size() > 0) {
                                emitter.onNext(new ArrayList<>(memberInfos.values()));
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Exception());
                            }
                        }
                    }, 1500);
                }
            });
        }
    }

    /**
     * Holds the single instance so that it is built on first use of getInstance.
     */
    public static class Holder {
        private static final LargeGroupMembers INSTANCE = new LargeGroupMembers();
    }
}
