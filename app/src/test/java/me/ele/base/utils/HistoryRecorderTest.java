/*
 * Adds 21 entries to the shared recorder and expects only the last 20, p2 to p21, joined by "+" in
 * the order they were added. The null added at the end is ignored, so p21 stays last.
 */
package me.ele.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HistoryRecorderTest {

    @Test
    public void keepsTheLastTwentyEntriesInOrder() {
        HistoryRecorder recorder = HistoryRecorder.getInstance();
        StringBuilder expected = new StringBuilder();
        for (int i = 1; i <= 21; i++) {
            recorder.add("p" + i);
            if (i > 1) {
                expected.append(i > 2 ? "+" : "").append("p").append(i);
            }
        }
        recorder.add(null);

        assertEquals(expected.toString(), recorder.getJoinedHistory());
        assertEquals("p21", recorder.getLast());
    }
}
