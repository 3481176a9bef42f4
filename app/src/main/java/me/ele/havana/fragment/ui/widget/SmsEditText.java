/*
 * An edit field that intercepts the context-menu paste and paste-as-plain-text actions: when a
 * paste listener is set and the clipboard's first item has non-empty text, it hands that text to
 * the listener and skips the default paste; otherwise the normal paste runs.
 */
package me.ele.havana.fragment.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import p.r.o.x.y.PrivacyApi;
import me.ele.havana.fragment.ui.model.SmsPasteListener;

public class SmsEditText extends AppCompatEditText {

    private SmsPasteListener mListener;

    public SmsEditText(Context context) {
        super(context);
    }

    public SmsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPasteListener(SmsPasteListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Both menu ids are caught here; with no listener set, the widget pastes just as a plain
        // edit text would.
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) &&
                mListener != null) {
            String pasteContent = getClipboardPasteContent();
            // An empty result (no clipboard service, no clip, zero items, a non-text item, or any
            // exception thrown while reading) falls through to the default handler, so returning
            // true only marks a paste the listener actually received.
            if (!TextUtils.isEmpty(pasteContent)) {
                mListener.onPaste(this, pasteContent);
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /*获取剪切板数据，仅文本类型*/
    private String getClipboardPasteContent() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clip = PrivacyApi.getPrimaryClip(clipboard);
                if (clip != null && clip.getItemCount() > 0) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        return item.getText().toString();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
