/*
 * Covers CartTagHelper's static store of cart results per shop. A tagged result is kept under the
 * tag prepended to the shop id, and a separate default entry is kept alongside it.
 */
package me.ele.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartTagHelperTest {

    @Test
    public void taggedAndDefaultResultsAreKeptApartAndClearedTogether() {
        CartTagHelper.putDefaultCartResult("shop1", "default");
        CartTagHelper.putCartResult("shop1", "pindan", "tagged");

        assertEquals("pindanshop1", CartTagHelper.buildCartKey("shop1", "pindan"));
        assertEquals("tagged", CartTagHelper.getCartResult("shop1", "pindan"));
        assertEquals("default", CartTagHelper.getCartResult("shop1"));

        // Removing by shop id returns the default result and also clears the tagged one, so both
        // reads below give null.
        assertEquals("default", CartTagHelper.removeCartResult("shop1"));
        assertNull(CartTagHelper.getCartResult("shop1", "pindan"));
        assertNull(CartTagHelper.getCartResult("shop1"));
    }

    @Test
    public void emptyShopIdIsIgnored() {
        CartTagHelper.putCartResult("", "t", "x");
        CartTagHelper.setBizExt("", "ext");
        // With an empty shop id the puts have no effect and the reads return an empty string,
        // while a real id that was never set returns null.
        assertEquals("", CartTagHelper.getCartResult("", "t"));
        assertEquals("", CartTagHelper.getBizExt(null));
        assertEquals("", CartTagHelper.removeCartResult(""));
        assertNull(CartTagHelper.getBizExt("never-set"));
    }
}
