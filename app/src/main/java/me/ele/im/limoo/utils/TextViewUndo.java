/*
 * A TextWatcher added in the constructor records each edit, newest first, as its start offset, the
 * text it removed and the text it inserted. At most 100 edits are kept. undo() pops the newest
 * edit and replaces the inserted span with the removed text. The undoing flag stops the watcher
 * from recording that replacement.
 */
package me.ele.im.limoo.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Records each change of an editable TextView's text, so that undo() takes back the latest one
 * (such as the last emoji inserted) and puts the cursor at its end.
 */
public class TextViewUndo {

    /**
     * Once a 101st edit is recorded, the oldest one is dropped.
     */
    private static final int MAX_HISTORY = 100;

    private final TextView textView;
    private final Deque<Edit> history = new ArrayDeque<>();
    private boolean undoing;

    public TextViewUndo(TextView textView) {
        this.textView = textView;
        textView.addTextChangedListener(new TextWatcher() {
            private CharSequence removed;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!undoing) {
                    // Captured here because the removed characters are already gone by
                    // onTextChanged.
                    removed = s.subSequence(start, start + count).toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (undoing) {
                    return;
                }
                // Example: typing "b" after "a" records start 1, removed "" and inserted "b". Undo
                // then replaces [1, 2) with "" and puts the cursor at 1.
                history.push(new Edit(start, removed, s.subSequence(start, start + count).toString()));
                if (history.size() > MAX_HISTORY) {
                    history.removeLast();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void undo() {
        Edit edit = history.poll();
        Editable text = textView.getEditableText();
        if (edit == null || text == null) {
            return;
        }
        int end = edit.start + edit.inserted.length();
        // If the recorded span no longer fits the current text, the popped edit is discarded and
        // the text is left unchanged.
        if (end > text.length()) {
            return;
        }
        // The watcher's callbacks run inside replace, so the flag must be set first. finally
        // resets it even if replace throws.
        undoing = true;
        try {
            text.replace(edit.start, end, edit.removed);
            Selection.setSelection(text, edit.start + edit.removed.length());
        } finally {
            undoing = false;
        }
    }

    private static final class Edit {
        final int start;
        final CharSequence removed;
        final CharSequence inserted;

        Edit(int start, CharSequence removed, CharSequence inserted) {
            this.start = start;
            // Null becomes empty, so undo's replace and its cursor arithmetic always have text to
            // work with.
            this.removed = removed == null ? "" : removed;
            this.inserted = inserted;
        }
    }
}
