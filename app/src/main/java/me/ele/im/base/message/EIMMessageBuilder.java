/*
 * Builds outgoing IM messages for the AIM SDK and wraps them as EIMMessage objects. Most public
 * create methods return null unless EIMClient.useIm2() is true; otherwise they pass their
 * arguments to a private build method. That method fills one AIMMsgContent of a single type (text
 * or at-mention, image, audio, video, custom), puts it in an AIMMsgSendMessage, and getEMsg wraps
 * the result. All build paths read the shared static isNeedSetReceiver switch and set groupShare.
 * Every static method first asks AndroidInstantRuntime whether its string key is supported; if so,
 * it returns whatever ipc$dispatch returns and skips its own body.
 */
package me.ele.im.base.message;

import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMMsgAudioContent;
import com.alibaba.dingpaas.aim.AIMMsgAudioType;
import com.alibaba.dingpaas.aim.AIMMsgContent;
import com.alibaba.dingpaas.aim.AIMMsgContentType;
import com.alibaba.dingpaas.aim.AIMMsgCustomContent;
import com.alibaba.dingpaas.aim.AIMMsgGeoContent;
import com.alibaba.dingpaas.aim.AIMMsgImageCompressType;
import com.alibaba.dingpaas.aim.AIMMsgImageContent;
import com.alibaba.dingpaas.aim.AIMMsgImageFileType;
import com.alibaba.dingpaas.aim.AIMMsgOrientation;
import com.alibaba.dingpaas.aim.AIMMsgSendMessage;
import com.alibaba.dingpaas.aim.AIMMsgStructContent;
import com.alibaba.dingpaas.aim.AIMMsgStructElement;
import com.alibaba.dingpaas.aim.AIMMsgStructElementAt;
import com.alibaba.dingpaas.aim.AIMMsgStructElementType;
import com.alibaba.dingpaas.aim.AIMMsgStructElementUid;
import com.alibaba.dingpaas.aim.AIMMsgTextContent;
import com.alibaba.dingpaas.aim.AIMMsgVideoContent;
import com.alibaba.dingpaas.base.DPSUserId;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.FileSizeUtil;

/**
 * Static-only helper; the private constructor below keeps it from being instantiated.
 */
public class EIMMessageBuilder {

    /**
     * Static dispatch hook read at the top of every static method; while it gives no support for a
     * method's key, the method runs its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "EIMMessageBuilder";

    /**
     * Global, mutable switch shared by every build method. When false, receivers are never
     * attached, even if the caller passes a non-empty list. Because it is a public static field,
     * changing it affects all later messages built anywhere in the process.
     */
    public static boolean isNeedSetReceiver = true;

    private EIMMessageBuilder() {
    }

    /**
     * Wraps a prepared AIMMsgSendMessage in a new EIMMessageImpl. Each create method that builds a
     * message ends here, so the caller gets the EIMMessage type instead of the SDK object.
     */
    public static EIMMessageImpl getEMsg(AIMMsgSendMessage message) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22021")
            ? (EIMMessageImpl) ipChange.ipc$dispatch("22021", new Object[]{message})
            : new EIMMessageImpl(message);
    }

    /**
     * Text message for a given conversation. The conversationType argument is only forwarded to
     * dispatch; the build path does not use it. The result is null when useIm2() is false. atUsers
     * decides whether a plain text or an at-mention structure is built.
     */
    public static EIMMessage createTextMessage(
        String cid,
        EIMConversationTypeEnum conversationType,
        String text,
        Map<EIMUserId, String> atUsers,
        Map<String, String> extension,
        ArrayList<DPSUserId> receivers
    ) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22012")
            ? (EIMMessage) ipChange.ipc$dispatch("22012", new Object[]{cid, conversationType, text, atUsers,
                                                                       extension, receivers})
            : EIMClient.useIm2() ? getEMsg(buildTextMessage(text, cid, extension, atUsers, receivers)) : null;
    }

    /**
     * Chooses between plain text and an at-structure, then adds cid, receivers, groupShare and a
     * copy of the extension map. cid is used exactly as given, with no fallback to the current
     * conversation.
     */
    private static AIMMsgSendMessage buildTextMessage(
        String text,
        String cid,
        Map<String, String> extension,
        Map<EIMUserId, String> atUsers,
        ArrayList<DPSUserId> receivers
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21984")) {
            return (AIMMsgSendMessage) ipChange.ipc$dispatch("21984", new Object[]{text, cid, extension,
                                                                                   atUsers, receivers});
        }
        AIMMsgContent content = new AIMMsgContent();
        // Plain text is used when no users are mentioned or when the gray-config flag
        // EIMGrayConfig.sendAtStructMessage is off. For example, a non-empty atUsers with the flag
        // false still yields CONTENT_TYPE_TEXT, and the mentions are dropped.
        if (CollectionUtils.isEmpty(atUsers) || !EIMGrayConfig.sendAtStructMessage) {
            content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
            getTextContent(text, extension, content);
        } else {
            try {
                content.contentType = AIMMsgContentType.CONTENT_TYPE_AT;
                content.structContent = new AIMMsgStructContent();
                ArrayList<AIMMsgStructElement> elements = new ArrayList<>();
                // One AT element is added per mentioned user, in the key-set order of the passed
                // map, so the order follows that map's iteration order.
                Set<EIMUserId> atUids = atUsers.keySet();
                for (EIMUserId atUid : atUids) {
                    String showName = atUsers.get(atUid);
                    // Each element gets its own text content from getTextContent. That call also
                    // replaces content.textContent, so after the loop content holds the object
                    // made by the last call. The uid element carries the user id, domain and
                    // display name.
                    AIMMsgStructElement em = new AIMMsgStructElement(
                        AIMMsgStructElementType.ELEMENT_TYPE_AT,
                        getTextContent(text, extension, content),
                        new AIMMsgStructElementUid(new DPSUserId(atUid.uid, atUid.domain), showName, ""),
                        "所有人".equals(showName) && TextUtils.isEmpty(atUid.uid)
                        ? new AIMMsgStructElementAt(true, new DPSUserId(atUid.uid, atUid.domain), showName)
                        : new AIMMsgStructElementAt(false, new DPSUserId(atUid.uid, atUid.domain), showName));
                    elements.add(em);
                }
                // A trailing TEXT element carrying the full text, with no uid or at data, is
                // appended after all AT elements.
                AIMMsgStructElement em = new AIMMsgStructElement(
                    AIMMsgStructElementType.ELEMENT_TYPE_TEXT,
                    getTextContent(text, extension, content),
                    null,
                    null
                );
                elements.add(em);
                // Elements are set on structContent only after the loop finishes. If an exception
                // is thrown inside the loop, this assignment is skipped and structContent keeps a
                // null element list.
                content.structContent.elements = elements;
            } catch (Exception e) {
                // Any failure while building the structure is only printed. Building continues,
                // and the message is still sent with the content type already set to AT.
                e.printStackTrace();
            }
        }

        // The send envelope is common to both branches: cid as passed, the content built above,
        // and optional receivers.
        AIMMsgSendMessage sendMsg = new AIMMsgSendMessage();
        sendMsg.cid = cid;
        sendMsg.content = content;
        // Receivers are attached only when the global switch is on and the list is non-null and
        // non-empty. An empty list leaves the receivers field untouched.
        if (isNeedSetReceiver && receivers != null && receivers.size() > 0) {
            sendMsg.receivers = receivers;
        }
        sendMsg.groupShare = true;
        // The extension map is copied into a new HashMap, so later changes to the caller's map do
        // not reach the message. A null extension leaves the field unset.
        if (extension != null) {
            sendMsg.extension = new HashMap<>(extension);
        }
        return sendMsg;
    }

    /**
     * Creates a fresh AIMMsgTextContent and stores it on content as well as returning it. The text
     * is stored as given, even null, and the extension is copied only when non-null.
     */
    private static AIMMsgTextContent getTextContent(String text, Map<String, String> extension, AIMMsgContent content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22029")) {
            return (AIMMsgTextContent) ipChange.ipc$dispatch("22029", new Object[]{text, extension, content});
        }
        content.textContent = new AIMMsgTextContent();
        content.textContent.text = text;
        if (extension != null) {
            content.textContent.extension = new HashMap<>(extension);
        }
        return content.textContent;
    }

    /**
     * Image message without a cid, so buildImageMessage falls back to the current conversation id.
     * Passing -2 as orientation keeps orientation unset, and null is passed for reserved.
     */
    public static EIMMessage createImgMessage(String localPath,
                                              String fileName,
                                              int width,
                                              int height,
                                              long size,
                                              Map<String, String> extension,
                                              ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21991") ? (EIMMessage) ipChange.ipc$dispatch(
            "21991",
            new Object[]{localPath, fileName, width, height, size, extension, receivers}) :
               EIMClient.useIm2()
               ? getEMsg(buildImageMessage(null, localPath, fileName, width, height, size, null, -2, extension, receivers))
               : null;
    }

    /**
     * Like createImgMessage but with an explicit cid. Size is always 0 here, so the image size
     * field is never set on this path.
     */
    public static EIMMessage createImgMessageEx(String cid,
                                                String localPath,
                                                String fileName,
                                                int width,
                                                int height,
                                                Map<String, String> extension,
                                                ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21994") ? (EIMMessage) ipChange.ipc$dispatch(
            "21994",
            new Object[]{cid, localPath, fileName, width, height, extension, receivers}) :
               EIMClient.useIm2()
               ? getEMsg(buildImageMessage(cid, localPath, fileName, width, height, 0, null, -2, extension, receivers))
               : null;
    }

    /**
     * Image message with an explicit cid and an int file size. The int is widened to long for
     * buildImageMessage, and a size of 0 or less leaves the field unset.
     */
    public static EIMMessage createImgMessageEx2(String cid,
                                                 String localPath,
                                                 String fileName,
                                                 int width,
                                                 int height,
                                                 int fileSize,
                                                 Map<String, String> extension,
                                                 ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21995") ? (EIMMessage) ipChange.ipc$dispatch(
            "21995", new Object[]{cid, localPath, fileName, width, height, fileSize, extension, receivers}) :
               EIMClient.useIm2()
               ? getEMsg(buildImageMessage(cid, localPath, fileName, width, height, fileSize, null, -2, extension,
                                           receivers)
               )
               : null;
    }

    /**
     * Fills image content, leaving width, height, size and orientation at their defaults when the
     * inputs are out of range. The reserved argument is not read here. The content always reports
     * itself as an original, uncompressed JPEG, whatever the file at localPath is.
     */
    private static AIMMsgSendMessage buildImageMessage(String cid,
                                                       String localPath,
                                                       String fileName,
                                                       int width,
                                                       int height,
                                                       long size,
                                                       String reserved,
                                                       int orientation,
                                                       Map<String, String> extension,
                                                       ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21982")) {
            return (AIMMsgSendMessage) ipChange.ipc$dispatch("21982",
                                                             new Object[]{cid, localPath, fileName, width, height, size,
                                                                          reserved, orientation, extension, receivers});
        }
        AIMMsgImageContent imageContent = new AIMMsgImageContent();

        imageContent.localPath = localPath;
        imageContent.fileName = fileName;
        // 尺寸
        if (width > 0) {
            // Only positive dimensions are stored; 0 or negative values leave the SDK default in
            // place.
            imageContent.width = width;
        }
        if (height > 0) {
            imageContent.height = height;
        }
        // 文件大小
        if (size > 0) {
            // Size is narrowed from long to int. A value above Integer.MAX_VALUE wraps, for
            // example 3,000,000,000 becomes a negative int.
            imageContent.size = (int) size;
        }
        if (extension != null) {
            imageContent.extension = new HashMap<>(extension);
        }
        // -2 acts as "no orientation": every create method in this class passes -2, so forValue is
        // never reached from them. Only values of -1 and above are converted.
        if (orientation > -2) {
            imageContent.orientation = AIMMsgOrientation.forValue(orientation);
        }

        // Compression type, file type and MIME type are fixed constants and are not derived from
        // fileName or localPath.
        imageContent.type = AIMMsgImageCompressType.IMAGE_COMPRESS_TYPE_ORIGINAL;
        imageContent.fileType = AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG;
        imageContent.mimeType = "image/jpeg";
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_IMAGE;
        content.imageContent = imageContent;

        AIMMsgSendMessage sendMsg = new AIMMsgSendMessage();
        // An empty or null cid falls back to the conversation id held by EIMConvManager, so a call
        // with null cid targets whatever conversation is current at build time.
        if (TextUtils.isEmpty(cid)) {
            sendMsg.cid = EIMConvManager.getInstance().getCid();
        } else {
            sendMsg.cid = cid;
        }
        sendMsg.content = content;
        if (isNeedSetReceiver && receivers != null && receivers.size() > 0) {
            sendMsg.receivers = receivers;
        }
        sendMsg.groupShare = true;
        return sendMsg;
    }

    /**
     * Builds and wraps a geo message directly, without checking useIm2(), so it never returns null
     * on the non-dispatch path. Note the argument order: height comes before width.
     */
    public static EIMMessage getLocationMessage(String picLocalPath,
                                                int picHeight,
                                                int picWidth,
                                                double latitude,
                                                double longitude,
                                                String locationName,
                                                ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22024")) {
            return (EIMMessage) ipChange.ipc$dispatch(
                "22024", new Object[]{picLocalPath, picHeight, picWidth, latitude, longitude, locationName, receivers});
        }
        // The picture file type is PNG while the MIME type below is image/jpeg. Both are fixed and
        // are not read from the picture file.
        AIMMsgGeoContent geoContent = new AIMMsgGeoContent();
        geoContent.picLocalPath = picLocalPath;
        geoContent.picFileType = AIMMsgImageFileType.IMAGE_FILE_TYPE_PNG;
        if (picWidth > 0) {
            geoContent.picWidth = picWidth;
        }
        if (picHeight > 0) {
            geoContent.picHeight = picHeight;
        }
        // Latitude and longitude are stored without range checks, including 0.0 values.
        geoContent.latitude = latitude;
        geoContent.longitude = longitude;
        geoContent.mimeType = "image/jpeg";
        geoContent.locationName = locationName;

        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_GEO;
        content.geoContent = geoContent;

        AIMMsgSendMessage sendMsg = new AIMMsgSendMessage();
        // The cid always comes from EIMConvManager; this method has no cid parameter.
        sendMsg.cid = EIMConvManager.getInstance().getCid();
        sendMsg.content = content;
        if (isNeedSetReceiver && receivers != null && receivers.size() > 0) {
            sendMsg.receivers = receivers;
        }
        sendMsg.groupShare = true;
        // Receivers and groupShare are set the same way as in the other builders, but no extension
        // map is attached.
        return getEMsg(sendMsg);
    }

    /**
     * Audio content with a fixed AMR type. The cid always comes from EIMConvManager, so the
     * message goes to the current conversation.
     */
    private static AIMMsgSendMessage buildAudioMessage(String localPath,
                                                       long duration,
                                                       ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21977")) {
            return (AIMMsgSendMessage) ipChange.ipc$dispatch("21977", new Object[]{localPath, duration, receivers});
        }
        AIMMsgAudioContent audioContent = new AIMMsgAudioContent();
        audioContent.localPath = localPath;
        // A duration of 0 or less leaves the SDK default in place. Its unit is whatever the caller
        // passes; it is not converted here.
        if (duration > 0) {
            audioContent.duration = duration;
        }
        audioContent.mimeType = "audio/amr";
        audioContent.audioType = AIMMsgAudioType.AUDIO_TYPE_AMR;

        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_AUDIO;
        content.audioContent = audioContent;

        AIMMsgSendMessage sendMsg = new AIMMsgSendMessage();
        sendMsg.cid = EIMConvManager.getInstance().getCid();
        sendMsg.content = content;
        if (isNeedSetReceiver && receivers != null && receivers.size() > 0) {
            sendMsg.receivers = receivers;
        }
        sendMsg.groupShare = true;
        return sendMsg;
    }

    /**
     * volumeSamples is only forwarded to dispatch; the build path ignores it. The result is null
     * when useIm2() is false.
     */
    public static EIMMessage createAudioMessage(String localPath,
                                                long duration,
                                                List<Integer> volumeSamples,
                                                ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21987") ? (EIMMessage) ipChange.ipc$dispatch(
            "21987", new Object[]{localPath, duration, volumeSamples, receivers}) :
               EIMClient.useIm2() ? getEMsg(buildAudioMessage(localPath, duration, receivers)) : null;
    }

    /**
     * Video message with a null cid, so buildVideoMessage uses the current conversation id.
     */
    public static EIMMessage createVideoMessage(String localPath,
                                                String fileName,
                                                int width,
                                                int height,
                                                String coverLocalPath,
                                                long duration,
                                                ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22015")
               ? (EIMMessage) ipChange.ipc$dispatch(
                "22015", new Object[]{localPath, fileName, width, height, coverLocalPath, duration, receivers})
               : EIMClient.useIm2()
                 ? getEMsg(
                buildVideoMessage(null, localPath, fileName, width, height, coverLocalPath, duration, receivers))
                 : null;
    }

    /**
     * Fills video content with fixed MP4 and JPEG-cover types. Unlike the image builder, duration
     * is stored without a positivity check, and no extension map is accepted.
     */
    private static AIMMsgSendMessage buildVideoMessage(String cid,
                                                       String localPath,
                                                       String fileName,
                                                       int width,
                                                       int height,
                                                       String coverLocalPath,
                                                       long duration,
                                                       ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21986")) {
            return (AIMMsgSendMessage) ipChange.ipc$dispatch(
                "21986",
                new Object[]{cid, localPath, fileName, width, height, coverLocalPath, duration, receivers});
        }
        // Duration is set unconditionally, so 0 or negative values pass through unchanged.
        AIMMsgVideoContent videoContent = new AIMMsgVideoContent();
        videoContent.duration = duration;
        videoContent.localPath = localPath;
        videoContent.mimeType = "video/mp4";
        videoContent.fileType = ".mp4";
        videoContent.fileName = fileName;
        if (width > 0) {
            videoContent.width = width;
        }
        if (height > 0) {
            videoContent.height = height;
        }
        // The file size is read from localPath when the message is built, not taken from the
        // caller, and the returned value is cast to long.
        videoContent.fileSize = (long) FileSizeUtil.getFileOrFilesSize(localPath, 1);
        videoContent.coverLocalPath = coverLocalPath;
        videoContent.coverFileType = AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG;
        videoContent.coverMimeType = "image/jpeg";

        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_VIDEO;
        content.videoContent = videoContent;

        AIMMsgSendMessage sendMsg = new AIMMsgSendMessage();
        // The cid fallback is the same as for images: empty or null uses EIMConvManager's current
        // cid.
        if (TextUtils.isEmpty(cid)) {
            sendMsg.cid = EIMConvManager.getInstance().getCid();
        } else {
            sendMsg.cid = cid;
        }
        sendMsg.content = content;
        if (isNeedSetReceiver && receivers != null && receivers.size() > 0) {
            sendMsg.receivers = receivers;
        }
        sendMsg.groupShare = true;
        return sendMsg;
    }

    /**
     * When not dispatched and useIm2() is true, this wraps an empty AIMMsgSendMessage. None of the
     * text, link, summary, thumbnail or extension arguments are used on that path.
     */
    public static EIMMessage createLinkedMessage(String text,
                                                 String link,
                                                 String summary,
                                                 String thumbLocalPath,
                                                 Map<String, String> extension) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21997") ? (EIMMessage) ipChange.ipc$dispatch(
            "21997", new Object[]{text, link, summary, thumbLocalPath, extension}) :
               EIMClient.useIm2() ? getEMsg(new AIMMsgSendMessage()) : null;
    }

    /**
     * Custom message carrying a type and a JSON payload. It is built through buildCustomMessage,
     * and the result is null when useIm2() is false.
     */
    public static EIMMessage createCustomMessage(String cid,
                                                 int type,
                                                 String jsonContent,
                                                 Map<String, String> extension,
                                                 ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21988") ? (EIMMessage) ipChange.ipc$dispatch(
            "21988", new Object[]{cid, type, jsonContent, extension, receivers}) :
               EIMClient.useIm2() ? getEMsg(buildCustomMessage(cid, type, jsonContent, extension, receivers)) : null;
    }

    /**
     * This overload passes appId where buildCustomMessage expects the type, and an empty string as
     * the payload. The type, jsonContent and timestamp arguments reach only the dispatch path.
     */
    public static EIMMessage createCustomMessage(String cid, int appId, int type, String jsonContent, long timestamp,
                                                 Map<String, String> extension,
                                                 ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "21989") ? (EIMMessage) ipChange.ipc$dispatch(
            "21989", new Object[]{cid, appId, type, jsonContent, timestamp, extension, receivers}) :
               EIMClient.useIm2() ? getEMsg(buildCustomMessage(cid, appId, "", extension, receivers)) : null;
    }

    /**
     * Public so that callers can get the raw SDK message without wrapping. cid is used as given,
     * with no fallback.
     */
    public static AIMMsgSendMessage buildCustomMessage(String cid,
                                                       int type,
                                                       String jsonContent,
                                                       Map<String, String> extension,
                                                       ArrayList<DPSUserId> receivers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21979")) {
            return (AIMMsgSendMessage) ipChange.ipc$dispatch("21979",
                                                             new Object[]{cid, type, jsonContent, extension, receivers});
        }
        AIMMsgCustomContent customContent = new AIMMsgCustomContent();
        customContent.type = type;
        // The payload is encoded with String.getBytes(), which uses the platform default charset.
        // A null jsonContent leaves binaryData unset, while an empty string produces a zero-length
        // array.
        if (jsonContent != null) {
            customContent.binaryData = jsonContent.getBytes();
        }
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM;
        content.customContent = customContent;
        AIMMsgSendMessage sendMsg = new AIMMsgSendMessage();
        sendMsg.cid = cid;
        sendMsg.content = content;

        if (isNeedSetReceiver && receivers != null && receivers.size() > 0) {
            sendMsg.receivers = receivers;
        }
        sendMsg.groupShare = true;
        if (extension != null) {
            sendMsg.extension = new HashMap<>(extension);
        }
        return sendMsg;
    }

    /**
     * Without dispatch support this always returns null; no location content is built here.
     */
    public static EIMMessage createLocationMessage(String cid,
                                                   double lat,
                                                   double lng,
                                                   String address) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22000") ? (EIMMessage) ipChange.ipc$dispatch(
            "22000", new Object[]{cid, lat, lng, address}) : null;
    }

    /**
     * Returns null unless the dispatch hook supports this key.
     */
    public static EIMMessage createTextMessage(String text) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22004") ? (EIMMessage) ipChange.ipc$dispatch(
            "22004", new Object[]{text}) : null;
    }

    /**
     * Returns null unless the dispatch hook supports this key; the name map is only forwarded to
     * dispatch.
     */
    public static EIMMessage createTextMessage(String text, Map<Long, String> userNamesWithUserIds) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22007")
               ? (EIMMessage) ipChange.ipc$dispatch("22007", new Object[]{text, userNamesWithUserIds})
               : null;
    }

    /**
     * Returns null unless dispatched; use the overload with atUsers, extension and receivers to
     * build a text message.
     */
    public static EIMMessage createTextMessage(String cid, EIMConversationTypeEnum conversationType, String text) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22010")
               ? (EIMMessage) ipChange.ipc$dispatch("22010", new Object[]{cid, conversationType, text})
               : null;
    }
}
