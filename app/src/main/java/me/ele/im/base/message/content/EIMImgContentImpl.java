/*
 * Adapts an AIM SDK image message body to the app's image content interface, forwarding each
 * getter to the wrapped object and returning UNDEF, empty, zero, -1 or null defaults when it is
 * null. Enum-backed fields (image type, orientation, file type) are exposed as their numeric
 * values, with -1 when the enum is absent. Height and width prefer the stored dimensions and, when
 * those are not positive, fall back to guessSizeFromUrl, which pulls a pair of numbers out of the
 * thumbnail or original URL.
 */
package me.ele.im.base.message.content;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.dingpaas.aim.AIMMsgImageContent;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;

public class EIMImgContentImpl implements EIMMessageContent.EIMImageContent {

    private AIMMsgImageContent aimMsgImageContent;

    public EIMImgContentImpl(AIMMsgImageContent aimMsgImageContent) {
        this.aimMsgImageContent = aimMsgImageContent;
    }

    @Override
    public EIMMessage.ContentType getType() {
        if (aimMsgImageContent != null) {
            return EIMMessage.ContentType.IMAGE;
        }
        return EIMMessage.ContentType.UNDEF;
    }

    @Override
    public String getUrl() {
        if (aimMsgImageContent != null) {
            return aimMsgImageContent.originalUrl;
        }
        return "";
    }

    @Override
    public long getSize() {
        if (aimMsgImageContent != null) {
            return aimMsgImageContent.size;
        }
        return 0;
    }

    @Override
    public Map<String, String> getExtension() {
        if (aimMsgImageContent != null) {
            return aimMsgImageContent.extension;
        }
        return Collections.emptyMap();
    }

    @Override
    public String getName() {
        if (aimMsgImageContent != null) {
            return aimMsgImageContent.fileName;
        }
        return "";
    }

    @Override
    public int getImgType() {
        if (aimMsgImageContent != null && aimMsgImageContent.type != null) {
            return (int) aimMsgImageContent.type.getValue();
        }
        return -1;
    }

    /**
     * Returns the stored height if positive, otherwise the first number parsed from a URL, so a
     * thumbnail URL containing 640x480 gives 640; if nothing usable is found, the stored
     * non-positive height is returned as is.
     */
    @Override
    public int getHeight() {
        if (aimMsgImageContent != null) {
            if (aimMsgImageContent.height > 0) {
                return (int) aimMsgImageContent.height;
            }
            Pair<Integer, Integer> pair = guessSizeFromUrl();
            if (pair != null) {
                if (pair.first > 0) {
                    return pair.first;
                }
            }
            return (int) aimMsgImageContent.height;
        }
        return 0;

    }

    // Parses a size such as "100x200" from the thumbnail URL, falling back to the original URL.
    @Nullable
    private Pair<Integer, Integer> guessSizeFromUrl() {
        // Guessing only runs while the stored height is not positive, so getWidth also gets null
        // here whenever a height is set, even if the width is not.
        if (aimMsgImageContent.height <= 0) {
            if (!TextUtils.isEmpty(aimMsgImageContent.thumbnailUrl)) {
                // Matches digits, then X, x or an asterisk, then digits; find() takes the first
                // such run, so in a URL with two matches only the earlier one counts.
                Pattern pattern = Pattern.compile("(\\d+)[Xx*](\\d+)");
                Matcher matcher = pattern.matcher(aimMsgImageContent.thumbnailUrl);
                if (matcher != null && matcher.find()) {
                    // Digit runs too long for an int throw NumberFormatException; the stack trace
                    // is printed and the original URL is tried next.
                    try {
                        return new Pair<>(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Reached when the thumbnail URL gave no usable size; the original URL is only
                // consulted when the thumbnail URL is non-empty.
                matcher = pattern.matcher(aimMsgImageContent.originalUrl);
                if (matcher != null && matcher.find()) {
                    try {
                        return new Pair<>(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return null;
    }

    @Override
    public int getWidth() {

        if (aimMsgImageContent != null) {
            if (aimMsgImageContent.width > 0) {
                return (int) aimMsgImageContent.width;
            }
            // Uses the same guess as getHeight but takes the second number, so 640x480 yields a
            // width of 480.
            Pair<Integer, Integer> pair = guessSizeFromUrl();
            if (pair != null) {
                if (pair.second > 0) {
                    return pair.second;
                }
            }
            return (int) aimMsgImageContent.width;
        }
        return 0;
    }

    @Override
    public int getOrientation() {
        if (aimMsgImageContent != null && aimMsgImageContent.orientation != null) {
            return (int) aimMsgImageContent.orientation.getValue();
        }
        return -1;
    }

    @Override
    public int getQuality() {
        // Quality is reported as the numeric value of the SDK file type enum.
        if (aimMsgImageContent != null && aimMsgImageContent.fileType != null) {
            return (int) aimMsgImageContent.fileType.getValue();
        }
        return -1;
    }

    @Override
    public byte[] getData() {
        if (aimMsgImageContent != null) {
            // Returns the SDK's blurred data bytes rather than full image bytes.
            return aimMsgImageContent.getBlurredData();
        }
        return new byte[0];
    }

    @Override
    public String getMediaId() {
        if (aimMsgImageContent != null) {
            return aimMsgImageContent.mediaId;
        }
        return "";
    }

    @Override
    public String getLocalPath() {
        if (aimMsgImageContent != null) {
            return aimMsgImageContent.getLocalPath();
        }

        return null;
    }
}
