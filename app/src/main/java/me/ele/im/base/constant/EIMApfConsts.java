/*
 * Holds string codes for looking up errors, grouped by area: init, login, conversation, message,
 * network, location, Limoo and voice. Each is a compile-time constant, so Java inlines its value
 * into every class compiled against it. Those classes must be rebuilt when a value changes.
 */
package me.ele.im.base.constant;

/**
 * apfConsts , Searching Error Code
 */
public class EIMApfConsts {
    //Init
    public static final String INIT_ERROR = "InitError";

    //Login
    public static final String LOGIN_FAIL = "LoginFail";
    public static final String LOGOUT_FAIL = "LogoutFail";
    /**
     * Names a login status rather than a failure, unlike its neighbours.
     */
    public static final String LOGIN_STATUS = "IMLoginStatus";

    //Conversation
    public static final String LIST_ALL_MEMBERS_FAIL = "ListAllMembersFail";
    public static final String LIST_LOCAL_MEMBERS_FAIL = "ListLocalMembersFail";
    /**
     * Conversation codes shorten Conversation to Conv in their values, so searches must use the
     * short form.
     */
    public static final String LOAD_CONVERSATION_FAIL = "LoadConvFail";
    public static final String LOAD_CONVERSATION_LIST_FAIL = "LoadConvListFail";
    public static final String LOAD_CONVERSATION_LIST_FAIL_WITH_IDS = "LoadConvListFailWithIds";
    public static final String LOAD_CONVERSATION_MEMBER_FAIL = "LoadConvMemberFail";
    public static final String LOAD_CONVERSATION_ANN_FAIL = "LoadConvAnnFail";
    public static final String REMOVE_CONVERSATION_FAIL = "RemoveConvFail";
    public static final String LEAVE_CONVERSATION_FAIL = "LeaveConvFail";
    public static final String DELETE_CONVERSATION_FAIL = "DeleteConvFail";
    /**
     * The value spells out Extension even though the constant's name shortens it.
     */
    public static final String PARSE_CONV_EXT_FAIL = "ParseConvExtensionFail";
    public static final String MUTE_CONVERSATION_FAIL = "MuteConvFail";
    /**
     * This value begins in lowercase, unlike the other conversation codes, so lookups must match
     * its case exactly.
     */
    public static final String CLEAR_CONV_UNREADOUNT_FAIL = "clearConvUnReadCountFail";

    //Message
    public static final String SEND_SHOP_FAIL = "EIMSendShopFail";
    /**
     * The shop, template text, multi text and location send codes carry an EIM prefix, while the
     * remind and generic send codes do not.
     */
    public static final String SEND_TEMPLATETEXT_FAIL = "EIMSendTemplateTextFail";
    public static final String SEND_MULTI_TEXT_FAIL = "EIMSendMultiTextFail";
    public static final String SEND_LOCATION_FAIL = "EIMSendLocationFail";
    public static final String SEND_REMIND_FAIL = "SendRemindFail";
    public static final String SEND_MESSAGE_FAIL = "SendMessageFail";
    public static final String RESEND_MESSAGE_FAIL = "ResendMessageFail";
    public static final String UPDATE_MESSAGE_FAIL = "UpdateMessageFail";
    public static final String LOAD_MESSAGE_LIST_FAIL = "LoadMessageListFail";
    public static final String LOAD_MESSAGE_NEXT_LIST_FAIL = "LoadMessageNextListFail";
    public static final String SAVE_LOCAL_MESSAGE_FAIL = "SaveLocalMessageFail";
    public static final String MEDIA_DOWNLOAD_FAIL = "MediaDownloadFail";
    /**
     * Values are matched exactly as written, including the spelling Unknow.
     */
    public static final String MESSAGE_UNKNOW = "MessageUnknow";
    public static final String MESSAGE_UNKNOW_ERROR = "MessageUnknowError";
    public static final String DTCOMMON_ERROR = "DTCommonError";
    public static final String IMV2_COMMON_ERROR = "IMV2CommonError";

    //Network
    public static final String REQUEST_NETWORK_ERROR = "EIMRequestError";
    /**
     * Names a request timing measurement rather than an error.
     */
    public static final String REQUEST_NETWORK_TIME = "EIMRequestTime";

    //Location
    public static final String ERROR_NETWORK = "EIMErrorNetwork";
    public static final String ERROR_GET_LOCATION = "EIMGetLocationError";
    public static final String ERROR_SEARCH_LOCATION = "EIMSearchLocationError";
    public static final String ERROR_CAPTURE_LOCATION = "EIMCaptureLocationError";

    // Limoo
    public static final String LIMOO_ERROR_REPORT = "limoo_error_report";
    /**
     * Limoo codes use lowercase with underscores, unlike the CamelCase codes above, so any
     * case-sensitive match must keep that form.
     */
    public static final String LIMOO_RENDER_PV = "limoo_render_pv";
    public static final String LIMOO_RENDER_EPV = "limoo_render_epv";
    public static final String LIMOO_MESSAGE_SEND = "limoo_message_send";
    public static final String LIMOO_LOGIN = "limoo_login";
    /**
     * Kept separate from LIMOO_LOGIN so the token step has its own code.
     */
    public static final String LIMOO_LOGIN_TOKEN = "limoo_login_token";

    //Voice
    public static final String VOICE_RECORD_PLAY_ERROR = "VoiceRecordAndPlayError";

}
