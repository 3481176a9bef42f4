/*
 * Builds server cart items from JSON and checks that describeFoodSpecs joins the spec values and
 * then the attribute values with " / ". The names of the specs and attributes do not appear in the
 * result.
 */
package me.ele.booking.ui.checkout.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import me.ele.service.shopping.model.ServerCartFoodItem;

public class FoodSummaryFormatterTest {

    private static ServerCartFoodItem item(String json) {
        return new Gson().fromJson(json, ServerCartFoodItem.class);
    }

    @Test
    public void specsThenAttrsAreJoinedFromServerItem() {
        ServerCartFoodItem food = item("{\"name\":\"Noodles\","
                + "\"new_specs\":[{\"name\":\"size\",\"value\":\"Large\"},{\"name\":\"base\",\"value\":\"Rice\"}],"
                + "\"attrs\":[{\"name\":\"taste\",\"value\":\"Spicy\"}]}");
        assertEquals("Large / Rice / Spicy", FoodSummaryFormatter.describeFoodSpecs(food));
    }

    @Test
    public void noItemOrNoValuesGivesEmptyText() {
        assertEquals("", FoodSummaryFormatter.describeFoodSpecs(null));
        // A null item and an item with neither list both give an empty string, not null.
        assertEquals("", FoodSummaryFormatter.describeFoodSpecs(item("{\"name\":\"Tea\"}")));
    }
}
