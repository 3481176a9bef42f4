/*
 * Defines read-only views of a message's payload, one per kind, each reporting its
 * EIMMessage.ContentType through getType. Two branches hang from the root: text content with
 * structured elements, which cards extend, and media content with a URL, size and string extension
 * map, which image, audio, file, video, custom, location and link kinds extend.
 */
package me.ele.im.base.message;

import java.util.List;
import java.util.Map;

import me.ele.im.base.message.content.EIMMsgStructElement;

public interface EIMMessageContent {

    EIMMessage.ContentType getType();

    interface EIMMediaContent extends EIMMessageContent {
        String getUrl();

        long getSize();

        Map<String, String> getExtension();
    }

    interface EIMTextContent extends EIMMessageContent {
        String getContent();

        List<EIMMsgStructElement> getStructElements();

    }

    interface EIMImageContent extends EIMMediaContent {
        int getImgType();

        String getName();

        String getMediaId();

        int getWidth();

        int getHeight();

        int getQuality();

        int getOrientation();

        byte[] getData();

        String getLocalPath();

    }

    interface EIMAudioContent extends EIMMediaContent {
        String getMediaId();

        long getDuration();

        List<Integer> getVolumns();

        byte[] getData();

        String getMimeType();
    }

    /**
     * Extends the file branch, so a video also answers getFileType, getFileName, getUrl and
     * getSize alongside its own dimensions, duration and picture fields.
     */
    interface EIMVideoContent extends EIMFileContent {
        int getWidth();

        int getHeight();

        String getLocalPath();

        String getMediaId();

        long duration();

        int getPicWidth();

        int getPicHeight();

        String picUrl();

    }

    interface EIMFileContent extends EIMMediaContent {
        String getFileType();

        String getFileName();
    }

    interface EIMCustomContent extends EIMMediaContent {
        int customType();
    }

    /**
     * Repeats the image getters without extending EIMImageContent, so an instanceof
     * EIMImageContent check does not match it, unlike EIMLocationContent.
     */
    interface EIMLocationContentNew extends EIMMediaContent {

        int getImgType();

        String getName();


        String getMediaId();

        int getWidth();

        int getHeight();

        int getQuality();

        int getOrientation();

        byte[] getData();
    }

    interface EIMCardContent extends EIMTextContent {
        String getTitle();

        int getCardType();

        String[] getOperation();
    }

    /**
     * Builds on the image branch, adding a place name and coordinates as doubles.
     */
    interface EIMLocationContent extends EIMImageContent {
        String getLocationName();

        double getLatitude();

        double getLongitude();
    }


    interface EIMLinkedContent extends EIMMediaContent {
        String getTitle();

        String getText();

        String getPicUrl();
    }

}
