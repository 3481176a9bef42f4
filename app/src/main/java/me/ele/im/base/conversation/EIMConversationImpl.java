/*
 * Wraps one AIMConversation and presents it as an EIMConversation. The AIMConversation constructor
 * sets the SDK version to SDK_2_0 and then parses the conversation's remote extension map once,
 * caching these values in fields: order id and type, group type, reply flags, chat type, shop
 * info, knight name and icon, AI icon, and the group member list. The remaining getters read the
 * wrapped conversation live on every call, and return a fixed default such as "", 0, -1 or false
 * when it is null. The cid-only constructor leaves the wrapped conversation null, so only getId
 * and a few defaults give meaningful values. Every non-constructor method first asks
 * AndroidInstantRuntime.support whether $ipChange handles that method's key; if so, it returns
 * ipc$dispatch's result instead of running its own body.
 */
package me.ele.im.base.conversation;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.dingpaas.aim.AIMConversation;
import com.alibaba.dingpaas.aim.AIMGroupSilencedStatus;
import com.alibaba.dingpaas.aim.AIMMessage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMGroupMemberRoleEnum;
import me.ele.im.base.constant.EIMMsgToReplyStatus;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.entity.EIMGroupMemberImpl;
import me.ele.im.base.entity.EIMKnightInfo;
import me.ele.im.base.entity.EIMUserProfile;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageImpl;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.EIMDefaultAvatar;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.TransferUtils;
import me.ele.im.base.utils.Utils;
import me.ele.im.base.utils.model.Command;
import me.ele.im.base.utils.model.CommandParam;

public class EIMConversationImpl implements EIMConversation {

    /**
     * Shared by all instances and checked at the top of every method; while support returns false
     * for a key, the method's own body runs.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "EIMConversationImpl";

    /**
     * Must equal the first path segment of a command schema URI for getKeyboardOperation to use
     * that command.
     */
    private static final String MODULE = "command";

    /**
     * Must equal the last path segment of the same URI; together with MODULE, it selects which
     * command supplies the keyboard operation.
     */
    private static final String METHOD = "keyboardOperation";

    private static final long serialVersionUID = -5603837670512011475L;

    /**
     * Null when the object was built from a cid alone, which is why nearly every getter guards
     * against null before reading it.
     */
    private AIMConversation aimConversation;

    /**
     * Filled once during parsing: the "conversation_type" extension value, or a value derived from
     * business data when that is blank.
     */
    private String chatType;

    /**
     * Set to SDK_2_0 by the AIMConversation constructor and null after the cid constructor, in
     * which case getImVersion still reports SDK_2_0.
     */
    private EIMSdkVer imVersion;

    /**
     * Only the cid constructor sets this; getId prefers it over the wrapped conversation's cid.
     */
    private String id;

    private String orderId;

    private String orderType;

    private EIMBizGroupType groupType;

    /**
     * Parsed from "hasMsgToReply" with NO_REPLY as the default; hasMsgToReply() is true only for
     * REPLYED.
     */
    private EIMMsgToReplyStatus hasMsgToReply;

    /**
     * Raw "needToReply" string, default "0"; only the exact value "1" makes hasNeedToReply() true.
     */
    private String hasNeedToReply;

    private String eimUserId;

    private String aiIcon;

    private String conversationType;

    /**
     * Holds "shop_name" and "shop_icon" from the merchant member's profile; empty when no merchant
     * is found, and null after the cid constructor.
     */
    private HashMap<String, String> shopInfo;

    /**
     * Taken from the horseman member's avatar after default-avatar replacement; getKnightIcon
     * hides null and the literal text "null".
     */
    private String knightIcon;

    private String knightName;

    /**
     * 会话扩展中解析出的群成员，超大群不解析，为空
     */
    List<EIMGroupMember> eimGroupMembers;

    /**
     * Sets only the id. Parsing does not run, so shopInfo and the member list stay null and
     * orderType stays null (getOrderType then reports "1").
     */
    public EIMConversationImpl(String cid) {
        this.id = cid;
    }

    /**
     * The conversation must be assigned before parseConversationExtension runs, because every
     * getRemoteExt call inside it reads this field.
     */
    public EIMConversationImpl(AIMConversation aimConversation) {
        this.aimConversation = aimConversation;
        this.imVersion = EIMSdkVer.SDK_2_0;
        parseConversationExtension();
    }

    @Override
    public String getEimUserId() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21449")) {
            return (String) ipChange$.ipc$dispatch("21449", new Object[]{this});
        } else {
            return eimUserId;
        }
    }

    /**
     * Plain setter; nothing in this class derives eimUserId from the conversation.
     */
    public void setEimUserId(String eimUserId) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21497")) {
            ipChange$.ipc$dispatch("21497", new Object[]{this, eimUserId});
        } else {
            this.eimUserId = eimUserId;
        }
    }

    /**
     * 解析会话的扩展
     */
    private void parseConversationExtension() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21496")) {
            ipChange$.ipc$dispatch("21496", new Object[]{this});
            return;
        }
        // getRemoteExt returns the default when a key is missing or holds only whitespace, so
        // these fields are never left null by an absent key.
        orderId = getRemoteExt("orderId", "");
        orderType = getRemoteExt("orderType", "1");
        groupType = EIMBizGroupType.forType(getRemoteExt("groupType", String.valueOf(EIMBizGroupType.UR.type)));
        hasMsgToReply = EIMMsgToReplyStatus.forStatus(getRemoteExt("hasMsgToReply", EIMMsgToReplyStatus.NO_REPLY.status));
        hasNeedToReply = getRemoteExt("needToReply", "0");
        // New containers are created before any early return below, so a conversation without
        // member data still has an empty map and an empty list rather than null.
        shopInfo = new HashMap<>();
        eimGroupMembers = new ArrayList<>();
        List<EIMUserProfile> eimUserProfiles = new ArrayList<>();
        String userProfiles = null;
        String knightJoinInInfos = null;
        List<EIMKnightInfo> eimKnightInfos = new ArrayList<>();

        // Profiles and knight join data are read only while EIMConvManager's singleton reports a
        // current conversation; otherwise both stay null, and no members, shop info, knight data
        // or join times are parsed.
        if (EIMConvManager.getInstance().getConversation() != null) {
            userProfiles = getRemoteExt("userProfiles", "");
            knightJoinInInfos = getRemoteExt("knightJoinInInfos", "");
        }

        if (!TextUtils.isEmpty(knightJoinInInfos)) {
            try {
                // Malformed JSON is only printed; eimKnightInfos keeps its empty list, so every
                // member join time becomes 0.
                eimKnightInfos = GsonUtils.singleton().fromJson(knightJoinInInfos, new TypeToken<List<EIMKnightInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        //获取会话类型，为空时从业务扩展中获取
        conversationType = getRemoteExt("conversation_type", "");
        // chatType starts as the raw conversation_type value, and the business-derived fallback
        // runs only when that is empty. The fallback receives this object after the order and
        // group fields are set but before any member data is parsed.
        this.chatType = this.conversationType;
        if (TextUtils.isEmpty(this.chatType)) {
            this.chatType = Utils.getConversationTypeFromBusiness(this);
        }

        //超级大群不需要解析member信息
        if (isExtraLargeGroup()) {
            return;
        }

        //普通群 和 小组群需要解析member信息
        if (!TextUtils.isEmpty(userProfiles)) {
            try {
                // On bad JSON, a counted error is logged with the message, cid, raw profile text
                // and SDK version. eimUserProfiles keeps its empty list, so the emptiness check
                // below returns.
                eimUserProfiles = GsonUtils.singleton().fromJson(userProfiles, new TypeToken<List<EIMUserProfile>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                // userProfiles is assigned twice and so is not effectively final; the anonymous
                // map initializer needs this final copy to capture it.
                final String finalUserProfiles = userProfiles;
                Apf2Utils.logCountError("ParseConvExtensionFail", null, new HashMap<String, Object>() {
                    {
                        put("msg", e.getMessage());
                        put("cid", getId());
                        put("extension", finalUserProfiles);
                        put("version", EIMSdkVer.SDK_2_0.version);
                    }
                });
                e.printStackTrace();
            }

            // Also stops when the JSON parsed to an empty list, leaving the member list empty.
            if (CollectionUtils.isEmpty(eimUserProfiles)) {
                return;
            }

            for (EIMUserProfile userProfile : eimUserProfiles) {
                // Normalizes a missing userType to userTypeCode, or -1 when both are absent. Later
                // code unboxes it (the == 95 test and the id concatenation), so it must not stay
                // null.
                if (userProfile.getUserType() == null) {
                    if (userProfile.getUserTypeCode() != null) {
                        userProfile.setUserType(userProfile.getUserTypeCode());
                    } else {
                        userProfile.setUserType(-1);
                    }
                }

                // 让getUserIdImPaaS2()统一返回im2格式的uid
                if (TextUtils.isEmpty(userProfile.getUserIdImPaaS2())) {
                    // Falls back to getImPaaS2Uid so that later id and join-time lookups use one
                    // field; it may still be empty if both are empty.
                    userProfile.setUserIdImPaaS2(userProfile.getImPaaS2Uid());
                }

                // Each profile is mapped to its IM1 role. A merchant fills shopInfo and a horseman
                // fills the knight fields; with several matches, the last profile processed
                // overwrites earlier ones.
                if (TransferUtils.MemberRoleIM2ToIM1(userProfile.getUserType()) == EIMGroupMemberRoleEnum.MERCHANT.getValue()) {
                    shopInfo.put("shop_name", userProfile.getNickName());
                    shopInfo.put("shop_icon", userProfile.getAvatar());
                } else if (TransferUtils.MemberRoleIM2ToIM1(userProfile.getUserType()) == EIMGroupMemberRoleEnum.HORSEMAN.getValue()) {
                    knightIcon = EIMDefaultAvatar.replaceDefaultAvatar(userProfile.getAvatar());
                    knightName = userProfile.getNickName();
                }

                // industryType is re-read for every profile. The avatar of a profile with user
                // type 95 in an "AI_COMMON" conversation becomes aiIcon, and the last such profile
                // wins.
                String industryType = getRemoteExt("industryType", "");
                if ("AI_COMMON".equals(industryType) && userProfile.getUserType() == 95) {
                    aiIcon = userProfile.getAvatar();
                }

                EIMGroupMemberImpl groupMember = new EIMGroupMemberImpl();
                groupMember.setAvatar(userProfile.getAvatar());
                groupMember.setNickName(userProfile.getNickName());
                // Role is the IM1 enum built from the mapped number, while the unmapped IM2 type
                // is kept separately as the raw role value.
                groupMember.setRole(EIMGroupMemberRoleEnum.forNumber(TransferUtils.MemberRoleIM2ToIM1(userProfile.getUserType())));
                groupMember.setRawRoleTypeValue(userProfile.getUserType());
                groupMember.setUserId(userProfile.getUserId());

                // 没有im2的uid时，用用户类型加userId作为成员id
                if (TextUtils.isEmpty(userProfile.getUserIdImPaaS2()) && !TextUtils.isEmpty(userProfile.getUserId())) {
                    groupMember.setId(userProfile.getUserType() + userProfile.getUserId());
                } else {
                    groupMember.setId(userProfile.getUserIdImPaaS2());
                }

                // Join time comes from the knight list matched by IM2 uid, and is 0 when there is
                // no match.
                groupMember.setJoinTime(getKnightInfoById(eimKnightInfos, userProfile.getUserIdImPaaS2()));
                if (userProfile.getUrlDispatchModels() != null && !userProfile.getUrlDispatchModels().isEmpty()) {
                    groupMember.setUrlDispatchModels(userProfile.getUrlDispatchModels());
                }
                //群id取会话的cid
                if (aimConversation != null && !TextUtils.isEmpty(aimConversation.cid)) {
                    groupMember.setGroupId(aimConversation.cid);
                }
                eimGroupMembers.add(groupMember);
            }
        }
    }

    /**
     * Linear scan that returns the joinInTime of the first entry whose knight id equals knightId.
     * It returns 0 for an empty list, no match, or a null knightId, and skips entries with a null
     * id.
     */
    private long getKnightInfoById(List<EIMKnightInfo> knightInfos, String knightId) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21466")) {
            return (Long) ipChange$.ipc$dispatch("21466", new Object[]{this, knightInfos, knightId});
        } else if (CollectionUtils.isEmpty(knightInfos)) {
            return 0;
        } else {
            for (EIMKnightInfo info : knightInfos) {
                if (info.getKnightId() != null && info.getKnightId().equals(knightId)) {
                    return info.getJoinInTime();
                }
            }
            return 0;
        }
    }

    @Override
    public List<EIMGroupMember> getEimGroupMembers() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21448")) {
            return (List<EIMGroupMember>) ipChange$.ipc$dispatch("21448", new Object[]{this});
        } else if (eimGroupMembers == null) {
            return Collections.emptyList();
        } else {
            return eimGroupMembers;
        }
    }

    public void setImVersion(EIMSdkVer imVersion) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21498")) {
            ipChange$.ipc$dispatch("21498", new Object[]{this, imVersion});
        } else {
            this.imVersion = imVersion;
        }
    }

    @Override
    public AIMConversation getAimConversation() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21442")) {
            return (AIMConversation) ipChange$.ipc$dispatch("21442", new Object[]{this});
        } else {
            return aimConversation;
        }
    }

    @Override
    public String getId() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21460")) {
            return (String) ipChange$.ipc$dispatch("21460", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.id)) {
            return id;
        } else {
            if (aimConversation != null) {
                return aimConversation.getCid();
            } else {
                return "";
            }

        }
    }

    @Override
    public String getName() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21472")) {
            return (String) ipChange$.ipc$dispatch("21472", new Object[]{this});
        } else if (aimConversation != null && aimConversation.getTitle() != null) {
            return aimConversation.getTitle().replaceAll("\"", "");
        } else {
            return "";
        }
    }

    @Override
    public EIMConversationTypeEnum getType() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21484")) {
            return (EIMConversationTypeEnum) ipChange$.ipc$dispatch("21484", new Object[]{this});
        } else if (aimConversation != null) {
            return EIMConversationTypeEnum.forConvType(aimConversation.type);
        } else {
            return EIMConversationTypeEnum.UNDEF;
        }
    }

    @Override
    public String getLastMessageId() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21469")) {
            return (String) ipChange$.ipc$dispatch("21469", new Object[]{this});
        } else {
            EIMMessage eimMessage = getLastMessage();
            if (eimMessage != null) {
                return eimMessage.getId();
            } else {
                return null;
            }
        }
    }

    @Override
    public EIMMessage getLastMessage() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21468")) {
            return (EIMMessage) ipChange$.ipc$dispatch("21468", new Object[]{this});
        } else {
            EIMMessageImpl eimMessage = null;
            if (aimConversation != null) {
                AIMMessage aimMessage = aimConversation.getLastMsg();
                if (aimMessage != null && aimConversation.hasLastMsg) {
                    eimMessage = new EIMMessageImpl(aimMessage);
                }
            }
            return eimMessage;
        }
    }

    @Override
    public long getTopRank() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21483")) {
            return (Long) ipChange$.ipc$dispatch("21483", new Object[]{this});
        } else if (aimConversation != null) {
            return aimConversation.getTopRank();
        } else {
            return 0;
        }
    }

    @Override
    public int getUnReadCount() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21485")) {
            return (Integer) ipChange$.ipc$dispatch("21485", new Object[]{this});
        } else if (aimConversation != null) {
            return aimConversation.getRedPoint();
        } else {
            return 0;
        }
    }

    @Override
    public long getCreateTime() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21446")) {
            return (Long) ipChange$.ipc$dispatch("21446", new Object[]{this});
        } else if (aimConversation != null) {
            return aimConversation.getCreatedAt();
        } else {
            return 0;
        }
    }

    @Override
    public long getUpdateTime() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21486")) {
            return (Long) ipChange$.ipc$dispatch("21486", new Object[]{this});
        } else if (aimConversation != null) {
            return aimConversation.getModifyTime();
        } else {
            return 0;
        }
    }

    @Override
    public String getDraft() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21447")) {
            return (String) ipChange$.ipc$dispatch("21447", new Object[]{this});
        } else if (aimConversation != null) {
            return aimConversation.getDraft();
        } else {
            return "";
        }
    }

    @Override
    public String getRemoteExt(String key, String defaultValue) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21477")) {
            return (String) ipChange$.ipc$dispatch("21477", new Object[]{this, key, defaultValue});
        } else {
            String value = "";
            HashMap<String, String> extMap;
            if (aimConversation == null || (extMap = aimConversation.getExtension()) == null) {
                return defaultValue;
            }

            value = extMap.get(key);
            if (value != null && !"".equals(value.trim())) {
                return value;
            } else {
                return defaultValue;
            }
        }
    }

    @Override
    public String getRemoteExtFromBussiness(String defaultValue) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21478")) {
            return (String) ipChange$.ipc$dispatch("21478", new Object[]{this, defaultValue});
        } else {
            String value = "";
            HashMap<String, String> extMap;
            if (aimConversation == null || (extMap = aimConversation.getExtension()) == null) {
                return defaultValue;
            }

            value = extMap.get("bussiness_ext");
            if (value != null && !"".equals(value.trim())) {
                return value;
            } else {
                return defaultValue;
            }
        }
    }

    @Override
    public String getRemotePrivateExt(String key, String defaultValue) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21479")) {
            return (String) ipChange$.ipc$dispatch("21479", new Object[]{this, key, defaultValue});
        } else {
            String value = "";
            HashMap<String, String> extMap;
            if (aimConversation == null || (extMap = aimConversation.getUserExtension()) == null) {
                return defaultValue;
            }

            value = extMap.get(key);
            if (value != null && !"".equals(value.trim())) {
                return value;
            } else {
                return defaultValue;
            }
        }
    }

    @Override
    public String getLocalExt(String key, String defaultValue) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21470")) {
            return (String) ipChange$.ipc$dispatch("21470", new Object[]{this, key, defaultValue});
        } else {
            String value = "";
            HashMap<String, String> extMap;
            if (aimConversation == null || (extMap = aimConversation.getLocalExtension()) == null) {
                return defaultValue;
            }

            value = extMap.get(key);
            if (value != null && !"".equals(value.trim())) {
                return value;
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Overrides the parsed value only; nothing re-parses the extension afterward.
     */
    public void setOrderId(String orderId) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21499")) {
            ipChange$.ipc$dispatch("21499", new Object[]{this, orderId});
        } else {
            this.orderId = orderId;
        }
    }

    @Override
    public String getOrderId() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21473")) {
            return (String) ipChange$.ipc$dispatch("21473", new Object[]{this});
        } else {
            return orderId;
        }
    }

    public void setOrderType(String orderType) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21500")) {
            ipChange$.ipc$dispatch("21500", new Object[]{this, orderType});
        } else {
            this.orderType = orderType;
        }
    }

    @Override
    public HashMap<String, String> getShopInfo() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21481")) {
            return (HashMap) ipChange$.ipc$dispatch("21481", new Object[]{this});
        } else {
            return shopInfo;
        }
    }

    @Override
    public int totalMembers() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21501")) {
            return (Integer) ipChange$.ipc$dispatch("21501", new Object[]{this});
        } else if (aimConversation != null) {
            return aimConversation.getMemberCount();
        } else {
            return -1;
        }
    }

    @Override
    public String getOwnerId() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21475")) {
            return (String) ipChange$.ipc$dispatch("21475", new Object[]{this});
        } else if (aimConversation != null && aimConversation.getOwnerUid() != null) {
            return aimConversation.getOwnerUid().getUid();
        } else {
            return "";
        }
    }

    @Override
    public boolean isAiChat() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21490")) {
            return (Boolean) ipChange$.ipc$dispatch("21490", new Object[]{this});
        } else {
            String industryType = getRemoteExt("industryType", "");
            if ("AI_COMMON".equals(industryType)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean isFansGroup() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21492")) {
            return (Boolean) ipChange$.ipc$dispatch("21492", new Object[]{this});
        } else {
            String industryType = getRemoteExt("industryType", "");
            if ("FANS_TAKEOUT".equals(industryType)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public String getConversationType() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21445")) {
            return (String) ipChange$.ipc$dispatch("21445", new Object[]{this});
        } else {
            return getRemoteExt("conversation_type", "");
        }
    }

    /**
     * Returns the value cached at construction, including the business fallback; it is null after
     * the cid constructor.
     */
    @Override
    public String getChatType() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21444")) {
            return (String) ipChange$.ipc$dispatch("21444", new Object[]{this});
        } else {
            return chatType;
        }
    }

    @Override
    public long getJoinTime() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21463")) {
            return (Long) ipChange$.ipc$dispatch("21463", new Object[]{this});
        } else if (aimConversation != null) {
            return aimConversation.joinTime;
        } else {
            return -1;
        }
    }

    @Override
    public String getOrderType() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21474")) {
            return (String) ipChange$.ipc$dispatch("21474", new Object[]{this});
        } else if (TextUtils.isEmpty(orderType)) {
            return "1";
        } else {
            return orderType;
        }
    }

    @Override
    public String getKnightName() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21467")) {
            return (String) ipChange$.ipc$dispatch("21467", new Object[]{this});
        } else if (knightName != null && !(knightName.trim().equals("null") || knightName.trim().equals("NULL"))) {
            return knightName;
        } else {
            return "";
        }
    }

    @Override
    public String getKnightIcon() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21465")) {
            return (String) ipChange$.ipc$dispatch("21465", new Object[]{this});
        } else if (knightIcon != null && !(knightIcon.trim().equals("null") || knightIcon.trim().equals("NULL"))) {
            return knightIcon;
        } else {
            return "";
        }
    }

    @Override
    public EIMSdkVer getImVersion() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21462")) {
            return (EIMSdkVer) ipChange$.ipc$dispatch("21462", new Object[]{this});
        } else if (imVersion == null) {
            return EIMSdkVer.SDK_2_0;
        } else {
            return imVersion;
        }
    }

    @Override
    public EIMBizGroupType getGroupType() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21458")) {
            return (EIMBizGroupType) ipChange$.ipc$dispatch("21458", new Object[]{this});
        } else if (groupType == null) {
            return EIMBizGroupType.UR;
        } else {
            return groupType;
        }
    }

    @Override
    public String getUserAvatar() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21487")) {
            return (String) ipChange$.ipc$dispatch("21487", new Object[]{this});
        } else if (aimConversation != null) {
            for (EIMGroupMember eimGroupMember : getEimGroupMembers()) {
                if (eimGroupMember.getRole() == EIMGroupMemberRoleEnum.USER) {
                    return Utils.getUrlFromHash(eimGroupMember.getAvatar());
                }
            }
            return "";
        } else {
            return "";
        }
    }

    @Override
    public String getAIIcon() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21441")) {
            return (String) ipChange$.ipc$dispatch("21441", new Object[]{this});
        } else if (aiIcon != null && !aiIcon.trim().equalsIgnoreCase("null")) {
            return aiIcon;
        } else {
            return "";
        }
    }

    @Override
    public boolean hasMsgToReply() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21488")) {
            return (Boolean) ipChange$.ipc$dispatch("21488", new Object[]{this});
        } else if (aimConversation != null) {
            return EIMMsgToReplyStatus.REPLYED == hasMsgToReply ? true : false;
        }
        return false;
    }

    @Override
    public boolean hasNeedToReply() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21489")) {
            return (Boolean) ipChange$.ipc$dispatch("21489", new Object[]{this});
        } else if (aimConversation == null || TextUtils.isEmpty(hasNeedToReply)) {
            return false;
        } else {
            return "1".equals(hasNeedToReply) ? true : false;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21440")) {
            return (Boolean) ipChange$.ipc$dispatch("21440", new Object[]{this, obj});
        } else if (obj instanceof EIMConversationImpl == false) {
            return false;
        } else if (getId() != null && ((EIMConversationImpl) obj).getId() != null) {
            return getId().equals(((EIMConversationImpl) obj).getId());
        } else {
            return false;
        }
    }

    @Override
    public String getKeyboardOperation() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21464")) {
            return (String) ipChange$.ipc$dispatch("21464", new Object[]{this});
        } else {
            String commandsJson = getRemoteExt("commands", null);
            if (TextUtils.isEmpty(commandsJson)) {
                return null;
            } else {
                try {
                    List<Command> commandList = GsonUtils.singleton().fromJson(commandsJson, new TypeToken<List<Command>>() {
                    }.getType());

                    // An empty or JSON-null command list means there is no keyboard operation.
                    if (CollectionUtils.isEmpty(commandList)) {
                        return null;
                    } else {
                        for (Command command : commandList) {
                            if (command == null) {
                                continue;
                            }
                            String schema = command.getSchema();
                            if (TextUtils.isEmpty(schema)) {
                                continue;
                            }

                            Uri uri = Uri.parse(schema);
                            // Schemas without path segments are skipped; a one-segment path such
                            // as "command" can never match, because its first and last segments
                            // are the same.
                            if (uri == null || CollectionUtils.isEmpty(uri.getPathSegments())) {
                                continue;
                            }

                            String module = uri.getPathSegments().get(0);
                            String method = uri.getLastPathSegment();
                            if (MODULE.equals(module) && METHOD.equals(method)) {
                                String paramJson = uri.getQueryParameter("params");
                                // A matching command with no params does not end the search; later
                                // commands are still examined.
                                if (!TextUtils.isEmpty(paramJson)) {
                                    CommandParam param = GsonUtils.singleton().fromJson(paramJson, CommandParam.class);
                                    if (param != null) {
                                        return param.getOperate();
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any failure, including bad JSON in "commands" or in params, is logged and
                    // ends in the null below.
                    EIMLogUtil.e(TAG, e.getMessage());
                }

                return null;
            }
        }
    }

    @Override
    public boolean isExtraLargeGroup() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21491")) {
            return (Boolean) ipChange$.ipc$dispatch("21491", new Object[]{this});
        } else {
            String groupLevel = getRemoteExt("alsc_im_group_type", "");
            if (TextUtils.isEmpty(groupLevel)) {
                return false;
            } else {
                return "bigGroup".equals(groupLevel) ? true : false;
            }
        }
    }

    @Override
    public int getGroupStatus() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21455")) {
            return (Integer) ipChange$.ipc$dispatch("21455", new Object[]{this});
        } else if (aimConversation != null && aimConversation.getStatus() != null) {
            return aimConversation.getStatus().getValue();
        } else {
            return -1;
        }
    }

    @Override
    public boolean getMuteNotification() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21471")) {
            return (Boolean) ipChange$.ipc$dispatch("21471", new Object[]{this});
        } else if (aimConversation == null) {
            return false;
        } else {
            return aimConversation.getMuteNotification();
        }
    }

    @Override
    public String getGroupTag() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21457")) {
            return (String) ipChange$.ipc$dispatch("21457", new Object[]{this});
        }
        String remoteExt = getRemoteExt("groupTag", "");
        return TextUtils.isEmpty(remoteExt) ? null : remoteExt;
    }

    @Override
    public boolean getSilenceAll() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21482")) {
            return (Boolean) ipChange$.ipc$dispatch("21482", new Object[]{this});
        } else if (aimConversation == null) {
            return false;
        } else {
            return aimConversation.getSilenceAll();
        }
    }

    @Override
    public boolean isSilenceInBalck() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21494")) {
            return (Boolean) ipChange$.ipc$dispatch("21494", new Object[]{this});
        } else if (aimConversation == null) {
            return false;
        } else if (aimConversation.getSilencedStatus() != AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_BLACKLIST) {
            return false;
        } else {
            return System.currentTimeMillis() < aimConversation.getSilencedEndtime();
        }
    }

    @Override
    public boolean isSilenceInWhite() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21495")) {
            return (Boolean) ipChange$.ipc$dispatch("21495", new Object[]{this});
        } else if (aimConversation == null) {
            return false;
        } else if (aimConversation.getSilencedStatus() != AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_WHITELIST) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getRobotInfo() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21480")) {
            return (String) ipChange$.ipc$dispatch("21480", new Object[]{this});
        }
        String remoteExt = getRemoteExt("big_group_robots", "");
        return TextUtils.isEmpty(remoteExt) ? null : remoteExt;
    }

    @Override
    public String getRawIcon() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21476")) {
            return (String) ipChange$.ipc$dispatch("21476", new Object[]{this});
        } else if (aimConversation == null) {
            return "";
        }

        return EIMDefaultAvatar.replaceDefaultAvatar(aimConversation.getIcon());
    }

    @Override
    public String getGroupIcon() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21452")) {
            return (String) ipChange$.ipc$dispatch("21452", new Object[]{this});
        }
        if (aimConversation == null) {
            return "";
        }
        String remoteExt = getRemoteExt("groupIcon", "");
        if (!TextUtils.isEmpty(remoteExt)) {
            return getFinalUrl(EIMDefaultAvatar.replaceDefaultAvatar(remoteExt));
        }
        return remoteExt;
    }

    private String getFinalUrl(String originUrl) {
        // Text that does not start with "file:", "http:" or "https:" (case-sensitive) is treated
        // as an image hash and turned into an 80 by 80 URL. For example, a bare hash goes through
        // getUrlFromHash(hash, 80, 80), while an "https:" address is returned unchanged.
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21450")) {
            return (String) ipChange$.ipc$dispatch("21450", new Object[]{this, originUrl});
        } else if (!TextUtils.isEmpty(originUrl) && !originUrl.startsWith("file:") && !originUrl.startsWith("http:") && !originUrl.startsWith("https:")) {
            return Utils.getUrlFromHash(originUrl, 80, 80);
        } else {
            return originUrl;
        }
    }

    @Override
    public boolean isHadAtMe() {
        IpChange ipChange$ = EIMConversationImpl.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "21493")) {
            return (Boolean) ipChange$.ipc$dispatch("21493", new Object[]{this});
        }
        return false;
    }
}
