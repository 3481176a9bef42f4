/*
 * Reads HongbaoInfo from JSON. The status string "3" maps to NEW_USER_WELFARE_ALERT and an
 * unmapped code like "9" maps to UNKNOWN. A missing target link reads as an empty string rather
 * than null.
 */
package me.ele.marketing.biz.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class HongbaoInfoTest {

    @Test
    public void readsTheStatusCodeAndFallsBackToUnknown() {
        Gson gson = new Gson();
        HongbaoInfo welfare = gson.fromJson("{\"status\":\"3\",\"hongbaos\":[{\"amount\":5.5}]}", HongbaoInfo.class);
        assertEquals(HongbaoInfo.Status.NEW_USER_WELFARE_ALERT, welfare.getStatus());
        assertEquals(5.5, welfare.getHongbaos().get(0).getAmount(), 0);
        assertEquals("", welfare.getTargetLink());

        assertEquals(HongbaoInfo.Status.UNKNOWN, gson.fromJson("{\"status\":\"9\"}", HongbaoInfo.class).getStatus());
    }
}
