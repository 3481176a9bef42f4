package com.taobao.share.clipboard;

import android.content.ClipboardManager;

import me.ele.share.epwd.EpwdClipboardUtils;

/**
 * Clipboard access of the share back-flow: reads the text that may hold a code word, and empties
 * the clipboard once the code word has been handled so that it is not read again.
 */
public class ShareClipboardManager {

    /**
     * The clipboard's text, or null when it is empty or was written by this app.
     */
    public static String getClickBoardText(ClipboardManager cm) {
        return cm == null ? null : EpwdClipboardUtils.getText(cm);
    }

    /**
     * Replaces the clipboard's content with an empty clip.
     */
    public static void setPrimaryClip(ClipboardManager cm) {
        if (cm != null) {
            EpwdClipboardUtils.clear(cm);
        }
    }
}
