/*
 * Checks the request parameters and counters of PagingState. A new state asks for 10 rows from
 * offset 0. After setPageCount(5) and setPage(3) it asks for 20 rows at offset 50 and reports 60
 * rows loaded. toLastPage marks the end and brings the limit back to 10.
 */
package me.ele.newretail.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagingStateTest {

    @Test
    public void pagesAfterTheFirstStartBehindItsTenRows() {
        PagingState paging = new PagingState();
        assertEquals(10, (int) paging.getParams().get("limit"));
        assertEquals(0, (int) paging.getParams().get("offset"));

        paging.setPageCount(5);
        paging.setPage(3);
        assertFalse(paging.isLastPage());
        assertEquals(20, (int) paging.getParams().get("limit"));
        assertEquals(50, (int) paging.getParams().get("offset"));
        assertEquals(60, paging.getRowsLoaded());

        paging.toLastPage();
        assertTrue(paging.isLastPage());
        assertEquals(10, (int) paging.getParams().get("limit"));
    }
}
