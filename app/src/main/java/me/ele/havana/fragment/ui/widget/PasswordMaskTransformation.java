/*
 * Password transformation that displays every character of the field's text as an asterisk, shared
 * as a single stateless instance.
 */
package me.ele.havana.fragment.ui.widget;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {

    private static PasswordMaskTransformation INSTANCE = new PasswordMaskTransformation();

    private PasswordMaskTransformation() {}

    public static PasswordTransformationMethod getInstance() {
        return INSTANCE;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A new wrapper per call takes its length from the current text, so the mask tracks edits
        // one character at a time; for example, "abc" shows as "***".
        return new MaskedCharSequence(source);
    }

    // Masked char sequence
    public static class MaskedCharSequence implements CharSequence {

        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }

        @Override
        public char charAt(int index) {
            // Ignores both the index and the source character.
            return '*';
        }
    }
}
