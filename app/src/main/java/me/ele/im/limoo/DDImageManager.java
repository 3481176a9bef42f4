package me.ele.im.limoo;

import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMImageSizeType;
import com.alibaba.dingpaas.aim.AIMMediaAuthInfo;
import com.alibaba.dingpaas.aim.AIMMediaAuthScene;
import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.dingpaas.aim.AIMMsgMediaAuthInfo;

import me.ele.im.base.EIMClient;

/**
 * Turns an IM media id (a shop or account icon) into an authorised image URL, authorised through
 * a message of the conversation the way message images are (MessageUtils.loadImagePath).
 */
public class DDImageManager {

    private static final DDImageManager INSTANCE = new DDImageManager();

    private DDImageManager() {
    }

    public static DDImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * An http(s) URL is returned as it is. Without a media id or a signed-in IM module the result
     * is null.
     */
    public String transferMediaIdToAuthImageUrl(String userId, String mediaId, String conversationId, String messageId) {
        if (TextUtils.isEmpty(mediaId) || mediaId.startsWith("http")) {
            return mediaId;
        }
        AIMModule aimModule = EIMClient.getAIMModule(userId);
        if (aimModule == null || aimModule.getMediaService() == null) {
            return null;
        }
        AIMMediaAuthInfo authInfo = new AIMMediaAuthInfo();
        authInfo.scene = AIMMediaAuthScene.MAC_MSG;
        authInfo.msgAuth = new AIMMsgMediaAuthInfo(conversationId, messageId);
        return aimModule.getMediaService().transferMediaIdToAuthImageUrl(mediaId, AIMImageSizeType.IST_ORIGIN, authInfo);
    }
}
