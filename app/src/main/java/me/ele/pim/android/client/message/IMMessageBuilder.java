/*
 * Builds outgoing messages of each kind: every public factory first calls initSendMessage for a
 * message with a fresh id, sending state and a conversation for the target. It then sets the type
 * code, the content text and, for media and location, an attachment. Invalid input such as a null
 * file, null target or zero coordinates is logged but never stops construction, so callers get a
 * message in every case.
 */
package me.ele.pim.android.client.message;

import java.io.File;
import java.util.UUID;

import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.constant.IMMsgDirectionEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.message.body.IMAudioAttachment;
import me.ele.pim.android.client.message.body.IMFileAttachment;
import me.ele.pim.android.client.message.body.IMImageAttachment;
import me.ele.pim.android.client.message.body.IMLocationAttachment;
import me.ele.pim.android.client.message.body.IMVideoAttachment;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class IMMessageBuilder {
    
    private static final String TAG = "IMMessageBuilder";
    
    /**
     * Private constructor; the class is used only through its static factories.
     */
    private IMMessageBuilder() {}
    
    /**
     *  生成Text消息
     *  
     *  @param toId 会话对象ID
     *  @param chatType 会话类型
     *  @param content 文本内容
     *  @return 消息对象
     */
    public static IMMessage createTextMessage(String toId, IMConversationTypeEnum chatType,
                                   String content) {
        IMMessageImpl msg = initSendMessage(toId, chatType);
        // Text messages carry the string itself as content and have no attachment.
        msg.setType(IMMsgTypeEnum.TEXT.getValue());
        msg.setContent(content);
        return msg;
    }
    
    /**
     *  生成本地tips消息
     *  
     *  @param toId 会话对象ID
     *  @param chatType 会话类型
     *  @param content 本地生成的提示消息，如 “你已经和xxx是好友，可以聊天了”
     *  @return 消息对象
     */
    public static IMMessage createTipMessage(String toId, IMConversationTypeEnum chatType,
                                            String content) {
        IMMessageImpl msg = initSendMessage(toId, chatType);
        // Tips are built through the same outgoing path as sent messages, only with the TIP type
        // code.
        msg.setType(IMMsgTypeEnum.TIP.getValue());
        msg.setContent(content);
        return msg;
    }
    
    /**
     *  生成图片消息
     *  
     *  @param toId 会话对象ID
     *  @param chatType 会话类型
     *  @param file 图片文件对象
     *  @param displayName 文件展示名
     *  @return 消息对象
     */
    public static IMMessage createImgMessage(String toId, IMConversationTypeEnum chatType,
                                      File file, String displayName) {
        IMMessageImpl msg = initSendMessage(toId, chatType);
        IMImageAttachment attach = new IMImageAttachment();
        // The file is kept on the attachment and, when present, its absolute path is also stored
        // on the message.
        attach.setFile(file);
        attach.setDisplayName(displayName);
        msg.setAttachment(attach);
        if (file != null) {
            msg.setAttachmentPath(file.getAbsolutePath());
        } else {
            // A null file is only logged; the message is still returned, with no attachment path.
            PIMLogUtil.e(TAG, "消息构建错误[图片消息]:File参数为NULL!");
        }
        msg.setType(IMMsgTypeEnum.IMAGE.getValue());
        // The display name doubles as the message content for image messages.
        msg.setContent(displayName);
        return msg;
    }
      
    /**
     *  生成录音消息
     *  
     *  @param toId 会话对象ID
     *  @param chatType 会话类型
     *  @param file 语音文件对象
     *  @param duration 语音持续时间
     *  @return 消息对象
     */
    public static IMMessage createAudioMessage(String toId, IMConversationTypeEnum chatType,
                                        File file, long duration) {
        IMMessageImpl msg = initSendMessage(toId, chatType);
        IMAudioAttachment attach = new IMAudioAttachment();
        attach.setFile(file);
        attach.setDuration(duration);
        msg.setAttachment(attach);
        if (file != null) {
            msg.setAttachmentPath(file.getAbsolutePath());
        } else {
            PIMLogUtil.e(TAG, "消息构建错误[语音消息]:File参数为NULL!");
        }
        msg.setType(IMMsgTypeEnum.AUDIO.getValue());
        // Audio and video use a fixed word as content instead of a caller-supplied text.
        msg.setContent("语音");
        return msg;
    }
    
    /**
     *  生成视频消息
     *  
     *  @param toId 会话对象ID
     *  @param chatType 会话类型
     *  @param file 视频文件对象
     *  @param duration 视频持续时长
     *  @param width 视频宽度
     *  @param height 视频高度
     *  @param displayName 视频展示名
     *  @return 消息对象
     */
    public static IMMessage createVideoMessage(String toId, IMConversationTypeEnum chatType,
                                        File file, long duration, int width, int height, String displayName) {
        IMMessageImpl msg = initSendMessage(toId, chatType);
        IMVideoAttachment attach = new IMVideoAttachment();
        attach.setFile(file);
        attach.setDuration(duration);
        // Width, height and duration are copied onto the attachment as given, with no range check.
        attach.setWidth(width);
        attach.setHeight(height);
        attach.setDisplayName(displayName);
        msg.setAttachment(attach);
        if (file != null) {
            msg.setAttachmentPath(file.getAbsolutePath());
        } else {
            PIMLogUtil.e(TAG, "消息构建错误[视频消息]:File参数为NULL!");
        }
        msg.setType(IMMsgTypeEnum.VIDEO.getValue());
        msg.setContent("视频");
        return msg;
    }
    
    /**
     *  生成文件消息
     *  
     *  @param toId 会话对象ID
     *  @param chatType 会话类型
     *  @param file 文件对象
     *  @param name 文件展示名
     *  @return 消息对象
     */
    public static IMMessage createFileMessage(String toId, IMConversationTypeEnum chatType,
                                       File file, String name) {
        IMMessageImpl msg = initSendMessage(toId, chatType);
        IMFileAttachment attach = new IMFileAttachment();
        attach.setFile(file);
        attach.setName(name);
        msg.setAttachment(attach);
        if (file != null) {
            msg.setAttachmentPath(file.getAbsolutePath());
        } else {
            PIMLogUtil.e(TAG, "消息构建错误[文件消息]:File参数为NULL!");
        }
        msg.setType(IMMsgTypeEnum.FILE.getValue());
        // File messages use the display name as content, as image messages do.
        msg.setContent(name);
        return msg;
    }
    
    /**
     * 生成地理位置消息
     * 
     * @param toId 会话对象ID
     * @param chatType 会话类型
     * @param lat 纬度
     * @param lng 经度
     * @param addressDesc 位置信息描述
     * @return 消息对象
     */
    public static IMMessage createLocationMessage(String toId, IMConversationTypeEnum chatType,
                                           double lat, double lng, String addressDesc) {
        IMMessageImpl msg = initSendMessage(toId, chatType);
        // Either coordinate being exactly zero is logged, e.g. lat 31.2 with lng 0 triggers the
        // log, yet the message is still built with those values.
        if (lat == 0 || lng == 0.0) {
            PIMLogUtil.e(TAG, "消息构建错误[位置消息]:经纬度为0!");
        }
        IMLocationAttachment attach = new IMLocationAttachment();
        attach.setLat(lat);
        attach.setLng(lng);
        attach.setAddressDesc(addressDesc);
        msg.setAttachment(attach);
        msg.setType(IMMsgTypeEnum.LOCATION.getValue());
        // Location content is the address description, so a null addressDesc leaves content null.
        msg.setContent(addressDesc);
        return msg;
    }
    
    /**
     *  生成自定义消息
     *  
     *  @param toId 会话对象ID
     *  @param chatType 会话类型
     *  @param content 自定义消息内容
     *  @return 消息对象
     */
    public static IMMessage createCustomMessage(String toId, IMConversationTypeEnum chatType,
                                          String content) {
        IMMessageImpl msg = initSendMessage(toId, chatType);
        msg.setContent(content);
        msg.setType(IMMsgTypeEnum.CUSTOM.getValue());
        return msg;
    }
    
    /**
     *  初始化消息创建
     *  
     *  @param toId 会话对象ID
     *  @param chatType 会话类型
     *  @return 消息对象
     */
    private static IMMessageImpl initSendMessage(String toId, IMConversationTypeEnum chatType) {
        // Null arguments are only logged; a null toId or chatType is still placed on the
        // conversation below.
        if (toId == null) {
            PIMLogUtil.e(TAG, "消息构建错误:会话ID为NULL!");
        }
        if (chatType == null) {
            PIMLogUtil.e(TAG, "消息构建错误:会话类型为NULL!");
        }
        IMMessageImpl msgImpl = new IMMessageImpl();
        // A random UUID gives each built message its own id, which the log line below prints.
        msgImpl.setId(UUID.randomUUID().toString());
        // New messages start in the SENDING state with SEND direction, as they are outgoing.
        msgImpl.setStatus(IMMsgStateEnum.SENDING);
        msgImpl.setDirection(IMMsgDirectionEnum.SEND);
        // A fresh conversation object is created per message and linked both ways, message to
        // conversation and conversation to this message, so either can reach the other.
        IMConversationImpl sessionImpl = new IMConversationImpl();
        sessionImpl.setId(toId);
        sessionImpl.setType(chatType);
        sessionImpl.setMessage(msgImpl);
        msgImpl.setConversation(sessionImpl);
        PIMLogUtil.i(TAG, "消息构建完成:id为:" + msgImpl.getId());
        return msgImpl;
    }

}
