/*
 * File content that wraps no SDK data: every getter returns a constant, with UNDEF as type, empty
 * strings for name, file type and URL, zero size and an empty extension map.
 */
package me.ele.im.base.message.content;

import java.util.Collections;
import java.util.Map;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;

public class EIMFileContentImpl implements EIMMessageContent.EIMFileContent {

    @Override
    public EIMMessage.ContentType getType() {
        return EIMMessage.ContentType.UNDEF;
    }

    @Override
    public Map<String, String> getExtension() {
        return Collections.emptyMap();
    }

    @Override
    public String getFileName() {
        return "";
    }

    @Override
    public String getFileType() {
        return "";
    }

    @Override
    public long getSize() {
        return 0L;
    }

    @Override
    public String getUrl() {
        return "";
    }
}
