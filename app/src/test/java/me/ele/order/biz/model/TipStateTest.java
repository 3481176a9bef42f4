/*
 * Tests how TipState chooses among its three tip slots and whether a tip has anything to display.
 */
package me.ele.order.biz.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class TipStateTest {

    @Test
    public void firstEnabledTipWinsInPriorityOrder() {
        TipState state = new TipState();
        TipState.TipItem off = new TipState.TipItem(false, "off");
        TipState.TipItem second = new TipState.TipItem(true, "second");
        state.setPrimary(off);
        state.setSecondary(second);
        state.setTertiary(new TipState.TipItem(true, "third"));

        // The primary tip is disabled, so the enabled secondary wins even though the tertiary is
        // enabled too; a state with no tips set gives null.
        assertSame(second, state.getValidItem());
        // Enabled items alone raise no flag; only setShowTertiary makes hasAnyFlag true.
        assertFalse(state.hasAnyFlag());
        state.setShowTertiary(true);
        assertTrue(state.hasAnyFlag());

        assertNull(new TipState().getValidItem());
    }

    @Test
    public void tipShowsContentOnlyWithCashierUrl() {
        CheckoutResult withUrl = new Gson().fromJson(
                "{\"cashierOrder\":{\"nextUrl\":\"eleme://cashier?id=1\"}}", CheckoutResult.class);
        CheckoutResult empty = new Gson().fromJson("{\"cashierOrder\":{}}", CheckoutResult.class);

        // A tip has display content only when its checkout result's cashier order has a next URL;
        // an empty cashier order, or no result at all, gives false.
        assertTrue(new TipState.TipItem(true, "pay", withUrl).hasDisplayContent());
        assertFalse(new TipState.TipItem(true, "pay", empty).hasDisplayContent());
        assertFalse(new TipState.TipItem(true, "pay").hasDisplayContent());
    }
}
