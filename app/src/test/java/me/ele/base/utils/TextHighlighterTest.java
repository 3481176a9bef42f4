/*
 * Checks that TextHighlighter colours keyword matches in a TextView with ForegroundColorSpans and
 * returns whether anything was coloured. A list of keywords is matched across the whole text. An
 * empty keyword, a keyword that does not occur, or a null keyword leaves the text without spans.
 */
package me.ele.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextHighlighterTest {

    @Test
    public void coloursEveryMatchOfEachKeywordWithoutOverlap() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // In "aaa pizza" the key "aa" could match at 0 and at 1, yet only one span is expected for
        // it, so a match that starts inside an earlier match is skipped.
        assertTrue(TextHighlighter.highlight(tv, "aaa pizza", Arrays.asList("aa", "pizza"), Color.RED));

        Spanned text = (Spanned) tv.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        for (ForegroundColorSpan span : spans) {
            assertEquals(Color.RED, span.getForegroundColor());
        }
        // "aa" is coloured once at 0..2 in "aaa"; "pizza" at 4..9.
        int first = text.getSpanStart(spans[0]) == 0 ? 0 : 1;
        assertEquals(2, text.getSpanEnd(spans[first]));
        assertEquals(4, text.getSpanStart(spans[1 - first]));
        assertEquals(9, text.getSpanEnd(spans[1 - first]));
    }

    @Test
    public void anEmptyOrAbsentKeywordLeavesTheTextPlain() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        assertFalse(TextHighlighter.highlight(tv, "noodles", "", Color.RED));
        assertFalse(TextHighlighter.highlight(tv, "noodles", "rice", Color.RED));
        // A false result leaves the view showing the plain text "noodles".
        assertEquals("noodles", tv.getText().toString());

        Spanned plain = TextHighlighter.highlightText("noodles", null, Color.RED);
        assertEquals(0, plain.getSpans(0, plain.length(), ForegroundColorSpan.class).length);
    }
}
