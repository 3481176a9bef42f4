/*
 * Converts AIM SDK callback payloads (conversations, removed conversation ids, group ids and group
 * members) into the app's EIM wrapper objects, tagging each with the EIM user id the listener was
 * built for. Subclasses call parseStoreList first and then parseAIMConvList, which also swaps
 * EIMConvManager's current conversation for the fresh wrapper with the same id. Member parsing
 * reads the current conversation's remote extensions for user profiles and join times, and for
 * extra large groups it uses the SDK member's own fields instead. Each method except the
 * constructor first checks the $ipChange hook and, when the runtime reports support for the
 * method's key, returns the forwarded result instead of running the body.
 */
package me.ele.im.base.conversation.listener;

import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMConversation;
import com.alibaba.dingpaas.aim.AIMGroupMember;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMState;
import me.ele.im.base.constant.EIMGroupMemberRoleEnum;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.conversation.EIMConversationImpl;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.entity.EIMGroupMemberImpl;
import me.ele.im.base.entity.EIMKnightInfo;
import me.ele.im.base.entity.EIMUserProfile;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.group.EIMGroupImpl;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.TransferUtils;

public class BaseConvListener {
    /**
     * Runtime hook checked at the top of each method: when AndroidInstantRuntime.support reports a
     * key as handled, the call goes to ipc$dispatch and the local body is skipped. Subclasses
     * declare their own field of this name, which hides this one.
     */
    private static transient IpChange $ipChange;
    /**
     * EIM user id this listener serves; it is stamped on wrappers built from cid lists and is what
     * ConvListenerManager compares when looking a listener up.
     */
    protected String eimUserID;
    /**
     * Shared state whose notification object receives the parsed results in the subclasses.
     */
    protected EIMState mState;

    public BaseConvListener(String eimUserID, EIMState state) {
        this.eimUserID = eimUserID;
        this.mState = state;
    }

    public String getEimUserID() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "21553") ? ipChange.ipc$dispatch("21553", new Object[]{this}) : this.eimUserID);
    }

    /**
     * Delegates to StoreAIMConversation.parseList with this listener's user id, pairing each SDK
     * conversation with its owning user before parseAIMConvList wraps it.
     */
    protected ArrayList<StoreAIMConversation> parseStoreList(ArrayList<AIMConversation> aimConvs) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21575") ? (ArrayList) ipChange.ipc$dispatch("21575", new Object[]{this, aimConvs}) : StoreAIMConversation.parseList(this.eimUserID, aimConvs);
    }

    protected List<EIMConversation> parseAIMConvList(List<StoreAIMConversation> aimConversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21561")) {
            return (List) ipChange.ipc$dispatch("21561", new Object[]{this, aimConversations});
        }
        // Each non-null stored conversation becomes an EIMConversationImpl carrying the stored
        // user id; null entries are skipped and a null list yields an empty list.
        List<EIMConversation> convs = new ArrayList<>();
        // Read once before the loop. If a new wrapper has the same id as the manager's current
        // conversation, the manager is pointed at that wrapper so holders of the current
        // conversation see the updated SDK data; with several entries of that id, the last one
        // wins.
        EIMConversation currConversation = EIMConvManager.getInstance().getConversation();
        if (aimConversations != null) {
            for (int i = 0; i < aimConversations.size(); i++) {
                StoreAIMConversation aim = aimConversations.get(i);
                if (aim != null) {
                    EIMConversationImpl eim = new EIMConversationImpl(aim.getAimConversation());
                    eim.setEimUserId(aim.getEimUserId());
                    convs.add(eim);
                    if (currConversation != null && currConversation.getId().equals(eim.getId())) {
                        EIMConvManager.getInstance().setConversation(eim);
                    }
                }
            }
        }
        return convs;
    }

    protected List<EIMConversation> parseAIMCidList(List<String> cidList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21559")) {
            return (List) ipChange.ipc$dispatch("21559", new Object[]{this, cidList});
        }
        // Removed conversations arrive as bare ids, so each wrapper holds a new AIMConversation
        // with only cid set and takes this listener's user id. A null list yields an empty list;
        // null cids are still wrapped.
        List<EIMConversation> convs = new ArrayList<>();
        if (cidList != null) {
            for (int i = 0; i < cidList.size(); i++) {
                String cid = cidList.get(i);
                AIMConversation aim = new AIMConversation();
                aim.cid = cid;
                EIMConversationImpl eim = new EIMConversationImpl(aim);
                eim.setEimUserId(this.eimUserID);
                convs.add(eim);
            }
        }
        return convs;
    }

    protected List<EIMGroup> parseIm2Group(String eimUserId, List<String> cids) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21567")) {
            return (List) ipChange.ipc$dispatch("21567", new Object[]{this, eimUserId, cids});
        }
        // One EIMGroupImpl per cid with the given user id; no lookup is done, so each group starts
        // from its id alone.
        List<EIMGroup> groups = new ArrayList<>();
        if (cids != null) {
            for (String cid : cids) {
                EIMGroupImpl eimGroup = new EIMGroupImpl(cid);
                eimGroup.setEimUserId(eimUserId);
                groups.add(eimGroup);
            }
        }
        return groups;
    }

    protected List<EIMGroupMember> parseIm2Member(String eimUserId, List<AIMGroupMember> aimMembers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21570")) {
            return (List) ipChange.ipc$dispatch("21570", new Object[]{this, eimUserId, aimMembers});
        }
        // Profiles and knight join times come from the current conversation's remote extensions as
        // JSON arrays. A syntax error is printed and leaves the empty default list in place.
        List<EIMGroupMember> groupMembers = new ArrayList<>();
        List<EIMUserProfile> eimUserProfiles = new ArrayList<>();
        List<EIMKnightInfo> eimKnightInfos = new ArrayList<>();
        String userProfileJson = null;
        String knightInfoJson = null;
        // Without a current conversation both JSON strings stay null and both parse steps are
        // skipped.
        if (EIMConvManager.getInstance().getConversation() != null) {
            userProfileJson = EIMConvManager.getInstance().getConversation().getRemoteExt("userProfiles", "");
            knightInfoJson = EIMConvManager.getInstance().getConversation().getRemoteExt("knightJoinInInfos", "");
        }
        if (!TextUtils.isEmpty(knightInfoJson)) {
            try {
                eimKnightInfos = (List) GsonUtils.singleton().fromJson(knightInfoJson, new TypeToken<List<EIMKnightInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(userProfileJson)) {
            try {
                eimUserProfiles = (List) GsonUtils.singleton().fromJson(userProfileJson, new TypeToken<List<EIMUserProfile>>() {
                }.getType());
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
            }
        }
        // Extra large groups bypass the profile match and take nickname, role and ids straight
        // from the SDK member in parseGroupMember.
        if (EIMConvManager.getInstance().getConversation().isExtraLargeGroup()) {
            return parseGroupMember(eimUserId, aimMembers);
        }
        // Gson returns null for a JSON null literal, so a null profile list ends the method with
        // an empty result, as does a null member list.
        if (aimMembers == null || eimUserProfiles == null) {
            return groupMembers;
        }
        // Every member is added even when no profile matches; such a member gets only what its
        // constructor sets plus the eimUserId.
        for (int i = 0; i < aimMembers.size(); i++) {
            AIMGroupMember aimMember = aimMembers.get(i);
            EIMGroupMemberImpl eimGroupMember = new EIMGroupMemberImpl(aimMember);
            if (aimMember.uid != null) {
                // Profiles are matched on getUserIdImPaaS2 equal to the member's uid. The loop
                // does not break, so if several profiles match, the last one's values remain.
                for (EIMUserProfile userProfile : eimUserProfiles) {
                    if (userProfile.getUserIdImPaaS2() != null && userProfile.getUserIdImPaaS2().equals(aimMember.uid.getUid())) {
                        eimGroupMember.setAvatar(userProfile.getAvatar());
                        eimGroupMember.setNickName(userProfile.getNickName());
                        // The profile's user type is mapped by TransferUtils to the older role
                        // number before the enum lookup; the unmapped type is also kept as the raw
                        // role value below.
                        eimGroupMember.setRole(EIMGroupMemberRoleEnum.forNumber(TransferUtils.MemberRoleIM2ToIM1(userProfile.getUserType())));
                        // The id is the PaaS2 user id when that is non-empty; otherwise it is the
                        // user type joined with the user id, so type 2 and id "100" give "2100".
                        if (TextUtils.isEmpty(userProfile.getUserIdImPaaS2()) && !TextUtils.isEmpty(userProfile.getUserId())) {
                            eimGroupMember.setId(userProfile.getUserType() + userProfile.getUserId());
                        } else {
                            eimGroupMember.setId(userProfile.getUserIdImPaaS2());
                        }
                        eimGroupMember.setUserId(userProfile.getUserId());
                        // The join time is looked up in the knight list by the same PaaS2 id and
                        // is 0 when there is no entry.
                        eimGroupMember.setJoinTime(getKnightInfoById(eimKnightInfos, userProfile.getUserIdImPaaS2()));
                        eimGroupMember.setRawRoleTypeValue(userProfile.getUserType());
                        // Dispatch models are copied only from a non-empty list, so otherwise the
                        // member keeps its default.
                        if (!(userProfile.getUrlDispatchModels() == null || userProfile.getUrlDispatchModels().isEmpty())) {
                            eimGroupMember.setUrlDispatchModels(userProfile.getUrlDispatchModels());
                        }
                        eimGroupMember.setGroupId(aimMember.getCid());
                    }
                }
            }
            eimGroupMember.setEimUserId(eimUserId);
            groupMembers.add(eimGroupMember);
        }
        return groupMembers;
    }

    /**
     * Linear search for the first knight entry whose id equals knightId, returning its join time.
     * It returns 0 for a list CollectionUtils reports as empty, or when nothing matches.
     */
    private long getKnightInfoById(List<EIMKnightInfo> eimKnightInfos, String knightId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21556")) {
            return ((Long) ipChange.ipc$dispatch("21556", new Object[]{this, eimKnightInfos, knightId})).longValue();
        } else if (CollectionUtils.isEmpty(eimKnightInfos)) {
            return 0;
        } else {
            for (EIMKnightInfo info : eimKnightInfos) {
                if (info.getKnightId().equals(knightId)) {
                    return info.getJoinInTime();
                }
            }
            return 0;
        }
    }

    private List<EIMGroupMember> parseGroupMember(String eimUserId, List<AIMGroupMember> aimMembers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21565")) {
            return (List) ipChange.ipc$dispatch("21565", new Object[]{this, eimUserId, aimMembers});
        }
        // The group nickname becomes the nickname and the custom role gives both the mapped role
        // and the raw value. The SDK uid serves as both user id and id. A null or empty list
        // yields an empty result.
        List<EIMGroupMember> groupMembers = new ArrayList<>();
        if (aimMembers == null || aimMembers.isEmpty()) {
            return groupMembers;
        }
        for (AIMGroupMember aimGroupMember : aimMembers) {
            EIMGroupMemberImpl eimGroupMember = new EIMGroupMemberImpl(aimGroupMember);
            eimGroupMember.setNickName(aimGroupMember.getGroupNick());
            eimGroupMember.setRole(EIMGroupMemberRoleEnum.forNumber(TransferUtils.MemberRoleIM2ToIM1(aimGroupMember.role.customRole)));
            eimGroupMember.setRawRoleTypeValue(aimGroupMember.role.customRole);
            eimGroupMember.setUserId(aimGroupMember.getUid().getUid());
            eimGroupMember.setId(aimGroupMember.getUid().getUid());
            eimGroupMember.setGroupId(aimGroupMember.getCid());
            eimGroupMember.setEimUserId(eimUserId);
            groupMembers.add(eimGroupMember);
        }
        return groupMembers;
    }
}
