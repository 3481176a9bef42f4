/*
 * Static helpers used when showing dialogs and text: setting up a dialog window, filling numbered
 * placeholders while keeping text styling, styling lists of strings, and looking up the current
 * locale. The private constructor prevents instances.
 */
package com.huawei.ohos.localability.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.LocaleList;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LocalAbilityUtils {
    /**
     * Matches placeholders such as %2$s. Group 1 captures the 1-based argument number.
     */
    private static final Pattern TEXT_PATTERN = Pattern.compile("%([0-9]+)\\$s");
    private static final int ARG_POSITION_GROUP = 1;
    private static final int PERMISION_REG_POSITION_1 = 1;
    private static final int PERMISION_REG_POSITION_2 = 2;
    private static final int PERMISION_REG_POSITION_3 = 3;
    private static final int PERMISION_REG_POSITION_4 = 4;
    private static final int PERMISION_REG_POSITION_5 = 5;
    private static final int PERMISION_REG_POSITION_6 = 6;
    private static final int PERMISION_REG_POSITION_7 = 7;
    private static final int PERMISION_REG_POSITION_8 = 8;
    private static final int PERMISION_REG_POSITION_9 = 9;
    private static final int PERMISION_REG_POSITION_10 = 10;
    private static final int PERMISION_REG_POSITION_11 = 11;

    private LocalAbilityUtils () { }

    /**
     * Adjusts the popup window position
     */
    static void adjustDialogPosition(Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // requestFeature only works before the dialog's content view is set, where Android
        // otherwise throws an exception, so this must be called before the dialog is shown or
        // given its layout.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The window stays not focusable while it is being shown. The show listener then clears
        // that flag, so after showing, the dialog can take focus and input.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // setOnShowListener replaces any listener set earlier on this dialog, and a later call
        // would replace this one.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface i) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });
    }

    /**
     * Builds one styled copy per input string, in input order. An empty input list gives an empty
     * result.
     */
    private static List<SpannableStringBuilder> getSpanPermissionList(List<String> stringList,
        TypefaceSpan typefaceSpan, ForegroundColorSpan colorSpan) {
        List<SpannableStringBuilder> permissionList = new ArrayList<>();
        for (String item : stringList) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item);
            setTextviewContentSpan(spannableStringBuilder, typefaceSpan, colorSpan);
            permissionList.add(spannableStringBuilder);
        }
        return permissionList;
    }

    private static void setTextviewContentSpan(SpannableStringBuilder spannableStringBuilder,
        TypefaceSpan typefaceSpan, ForegroundColorSpan colorSpan) {
        // CharacterStyle.wrap makes a new wrapper each time, so the same span objects can style
        // many builders; one span instance can be attached only once per Spannable.
        spannableStringBuilder.setSpan(CharacterStyle.wrap(typefaceSpan), 0,
            spannableStringBuilder.length(), 33);
        spannableStringBuilder.setSpan(CharacterStyle.wrap(colorSpan), 0,
            spannableStringBuilder.length(), 33);
    }

    /**
     * Replaces each %N$s with args[N-1] inside a SpannableStringBuilder, so spans in both source
     * and arguments are kept. For example, "%2$s and %1$s" with ("a", "b") gives "b and a". N of
     * 0, or N above args.length, throws ArrayIndexOutOfBoundsException. An argument that is not a
     * CharSequence throws ClassCastException.
     */
    static SpannableStringBuilder format(CharSequence source, Object... args) {
        SpannableStringBuilder result = new SpannableStringBuilder(source);
        int start;
        CharSequence cs;
        // The next search starts right after the inserted text, so placeholders that appear inside
        // an argument are not expanded.
        for(int next = 0; next < result.length(); next = start + cs.length()) {
            // A new matcher is made on every pass because replace has changed the text the
            // previous matcher was reading.
            Matcher template = TEXT_PATTERN.matcher(result);
            if (!template.find(next)) {
                break;
            }

            start = template.start();
            int end = template.end();
            Object arg = args[Integer.parseInt(template.group(ARG_POSITION_GROUP)) - ARG_POSITION_GROUP];
            cs = arg instanceof SpannableStringBuilder ? (SpannableStringBuilder)arg : (CharSequence)arg;
            result.replace(start, end, cs);
        }

        return result;
    }

    /**
     * A null context falls back to Locale.getDefault(). On API 24 and above the first entry of the
     * default LocaleList is used; older levels read the locale from the context's configuration.
     */
    public static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }
}
