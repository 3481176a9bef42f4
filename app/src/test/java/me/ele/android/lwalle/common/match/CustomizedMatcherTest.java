/*
 * Compares CustomizedMatcher.matches with String.matches for four fixed percent-sign patterns,
 * over every pattern and input pair. It also checks that any other pattern matches nothing.
 */
package me.ele.android.lwalle.common.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomizedMatcherTest {

    /**
     * The four patterns have the shapes %x%y%, %x%, %x and x%, where x and y are each one or more
     * non-whitespace characters.
     */
    private static final String[] PATTERNS = {"^%\\S+%\\S+%$", "^%\\S+%$", "^%\\S+$", "^\\S+%$"};
    /**
     * The inputs include an inner space, doubled, single and trailing percent signs, and no
     * percent sign at all.
     */
    private static final String[] INPUTS = {"%a%b%", "%a%b%c%", "%abcd%", "%ab", "ab%", "%a b%", "%%", "%", "ab", "%a%%", "a%b"};

    @Test
    public void agreesWithTheRegularExpressionsItReplaces() {
        CustomizedMatcher matcher = new CustomizedMatcher();
        for (String pattern : PATTERNS) {
            for (String input : INPUTS) {
                assertEquals(pattern + " on " + input, input.matches(pattern), matcher.matches(pattern, input));
            }
        }
    }

    @Test
    public void anyOtherPatternMatchesNothing() {
        // ^\S+$ would match abc as a regex, but since it is not one of the four patterns it gives
        // false, as does the empty pattern.
        assertFalse(new CustomizedMatcher().matches("^\\S+$", "abc"));
        assertFalse(new CustomizedMatcher().matches("", "abc"));
    }
}
