package me.ele.android.lwalle.common.match;

import java.util.regex.Pattern;

import me.ele.android.lwalle.util.WalleLog;

/**
 * Standard implementation based on {@link Pattern}.
 * It is not used on oppo devices from API level 35.
 */
public class StandardMatcher extends PatternMatcher {

    private static final String LABEL = "Standard";

    public StandardMatcher() {
        WalleLog.debug(LABEL, LABEL + "<init>");
    }

    /**
     * Recompiles the pattern on every call, and the whole input must match. An invalid pattern
     * throws PatternSyntaxException.
     */
    @Override
    public boolean matches(String pattern, String input) {
        return Pattern.matches(pattern, input);
    }
}
