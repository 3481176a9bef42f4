package me.ele.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartResultStoreTest {

    @Test
    public void taggedResultsAreKeptApartAndGoWithTheirShop() {
        CartResultStore.putCartResult("shop1", "{\"count\":1}");
        CartResultStore.putCartResult("shop1", "group_", "{\"count\":2}");
        CartResultStore.putCartResult("shop2", "group_", "{\"count\":3}");

        assertEquals("{\"count\":1}", CartResultStore.getCartResult("shop1"));
        assertEquals("{\"count\":2}", CartResultStore.getCartResult("shop1", "group_"));

        assertEquals("{\"count\":1}", CartResultStore.removeCartResult("shop1"));
        assertNull(CartResultStore.getCartResult("shop1", "group_"));
        assertNull(CartResultStore.getCartResult("shop1"));
        assertEquals("{\"count\":3}", CartResultStore.getCartResult("shop2", "group_"));
        assertEquals("", CartResultStore.getCartResult(""));
    }
}
