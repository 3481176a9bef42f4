/*
 * Adds string helpers on top of StringUtils: HALF_UP number, price and percent formatting, email
 * and 11-digit phone checks, blank checks where whitespace-only text counts as empty, clock and
 * duration text, clipboard copying, an MD5 hex digest and asset-path stripping. The blank rule in
 * isEmpty(String) underlies isNotEmpty, anyEmpty, equalsIgnoreNull and defaultIfEmpty, so changing
 * it changes all of them.
 */
package me.ele.base.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtils2 extends StringUtils {

    public static final String CURRENCY_SYMBOL = "¥";
    public static final String ASSET_PREFIX = "asset:///";

    protected StringUtils2() {
    }

    public static String formatNumber(double value) {
        // 0.## keeps at most two decimals and drops trailing zeros, so 3.456 gives 3.46 and 3.0
        // gives 3. DecimalFormat uses the default locale's decimal separator.
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatTwoDecimals(double value) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatPrice(double value) {
        return CURRENCY_SYMBOL + formatNumber(value);
    }

    public static String formatPercent(double value) {
        // The int cast truncates toward zero without rounding, so 12.9 gives 12%.
        return String.format("%d%%", (int) value);
    }

    public static String formatOneDecimal(double value) {
        // At most one decimal: 2.25 rounds HALF_UP to 2.3, and 2.0 gives 2.
        DecimalFormat format = new DecimalFormat("0.#");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static boolean isEmail(String inputEmail) {
        if (isEmpty(inputEmail)) {
            return false;
        }
        return android.util.Patterns.EMAIL_ADDRESS.matcher(inputEmail).matches();
    }

    /**
     * The whole string must be 11 digits starting with 1.
     */
    private static final String PHONE_REGEX = "^1\\d{10}$";

    private static final int PHONE_DIGIT_COUNT = 10;

    public static boolean isPhoneNumber(String inputPhone) {
        if (isEmpty(inputPhone)) {
            return false;
        }
        return Pattern.matches(PHONE_REGEX, inputPhone);
    }

    public static String formatPhoneNumber(String inputPhone) {
        String formattedPhone = inputPhone;
        if (isPhoneNumber(inputPhone)) {
            StringBuilder formatBuilder = new StringBuilder(inputPhone);
            // Inserting from right to left keeps the earlier offsets valid: 12345678901 becomes
            // 1234567 8901, then 123 4567 8901, then gains a leading space. Input that fails
            // isPhoneNumber, null included, comes back unchanged.
            formatBuilder.insert(7, " ");
            formatBuilder.insert(3, " ");
            formatBuilder.insert(0, " ");
            formattedPhone = formatBuilder.toString();
        }
        return formattedPhone;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isEmpty(final String value) {
        // Whitespace-only text, such as spaces or a tab, counts as empty after trim.
        return value == null || value.length() == 0 || value.trim().length() == 0;
    }

    public static boolean anyEmpty(final String... value) {
        // Stops at the first blank item; a call with no arguments returns false.
        for (String item : value) {
            if (isEmpty(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(final CharSequence value) {
        return value == null || isEmpty(value.toString());
    }

    public static boolean isNotEmpty(final CharSequence value) {
        return !isEmpty(value);
    }

    public static String trim(final String value) {
        // null and the empty string are returned as they are, so null stays null.
        return value == null || value.length() == 0 ? value : value.trim();
    }

    private static String padTwoDigits(long number) {
        return number < 10 ? "0" + number : number + "";
    }

    public static String formatClock(long hour, long minute) {
        return padTwoDigits(hour) + ":" + padTwoDigits(minute);
    }

    public static String formatDuration(long durationSeconds) {
        long hours = TimeUnits.SECONDS.toHours(durationSeconds);
        long totalMinutes = TimeUnits.SECONDS.toMinutes(durationSeconds);
        // Subtracting whole hours leaves the minute remainder, and seconds are dropped: hours 25
        // with totalMinutes 1501 gives 25:01.
        long minutes = totalMinutes - hours * MINUTES_PER_HOUR;
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes);
    }

    public static String charsToString(char[] chars) {
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            sb.append(c);
        }
        return sb.toString();
    }

    public static String replaceWhitespaceWithUnderscore(final String param) {
        // Each run of whitespace becomes one underscore, so a, two spaces, b gives a_b. Null or
        // empty input is returned unchanged.
        return !TextUtils.isEmpty(param) ? param.replaceAll("\\s+", "_") : param;
    }

    public static boolean notEquals(String string1, String string2) {
        return !equalsIgnoreNull(string1, string2);
    }

    public static boolean equalsIgnoreNull(String string1, String string2) {
        // Null and blank values compare equal to each other; non-blank values use exact,
        // case-sensitive equals.
        if (isEmpty(string1)) {
            return isEmpty(string2);
        }
        return string1.equals(string2);
    }

    @TargetApi(11)
    public static void copyToClipboard(Context context, String copyingText) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("label", copyingText);
        clipboard.setPrimaryClip(clip);
    }

    public static String md5(String string) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which decides the digest of non-ASCII
            // text. Any failure, including a null input, returns the input itself.
            md.update(string.getBytes());
            return bytesToHex(md.digest());

        } catch (Exception e) {
            e.printStackTrace();
            return string;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift avoids sign extension, so byte 0xAB gives a then b.
            // forDigit yields lowercase, making a 32-character string for MD5.
            result.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
            result.append(Character.forDigit((bytes[i] & 0xf), 16));
        }
        return result.toString();
    }

    public static String defaultIfEmpty(String input, String defaultText) {
        if (isEmpty(input)) {
            return defaultText;
        }
        return input;
    }

    public static String stripAssetPrefix(String path) {
        return path.startsWith(ASSET_PREFIX) ? path.substring(9, path.length()) : path;
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    private static final int MINUTES_PER_HOUR = 60;
}
