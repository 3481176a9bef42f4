/*
 * Checks that the list turns away an element equal to one it already holds, and any element whose
 * isAvailable is false. The check is made through add, indexed add and addAll alike.
 */
package me.ele.shopping.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DedupListTest {

    /**
     * Equality and hash use the id alone, so two cells with the same id count as repeats whatever
     * their availability.
     */
    private static final class Cell implements Selectable {
        final String id;
        final boolean available;

        Cell(String id, boolean available) {
            this.id = id;
            this.available = available;
        }

        @Override
        public boolean isAvailable() {
            return available;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    @Test
    public void repeatsAndUnavailableCellsAreDropped() {
        DedupList<Cell> list = new DedupList<>();
        assertTrue(list.add(new Cell("a", true)));
        // The second "a" is a repeat, so add returns false and the list is unchanged.
        assertFalse(list.add(new Cell("a", true)));
        // "b" is new but unavailable, so it is still rejected.
        assertFalse(list.add(new Cell("b", false)));
        list.add(0, new Cell("a", true));
        list.addAll(Arrays.asList(new Cell("a", true), new Cell("c", true), new Cell("d", false)));

        // Only "a" and "c" remain, in insertion order: the indexed "a" and the batch "a" were
        // repeats, and "d" was unavailable.
        assertEquals(Arrays.asList(new Cell("a", true), new Cell("c", true)), list.toArrayList());
    }
}
