package me.ele.shopping.ui.shops.filter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FilterParamsTest {

    @Test
    public void repeatsListKeysForEachValueAndKeepsPriceBoundsPlain() {
        FilterParams params = new FilterParams();
        params.addItems("support_ids", "7", "9");
        params.addItems("cost_from", "20");
        params.setCategoryIds(Arrays.asList("241", "242"));

        Map<String, Object> built = params.buildParams(FilterParams.FLAG_SPECIAL | FilterParams.FLAG_CATEGORY);

        assertEquals(Arrays.asList("7", "9"), valuesOf(built, "support_ids[]"));
        assertEquals(Collections.singletonList("20"), valuesOf(built, "cost_from"));
        assertEquals(Arrays.asList("241", "242"), valuesOf(built, "restaurant_category_ids[]"));
        assertEquals(5, built.size());
    }

    @Test
    public void checkingAFilterReplacesItsValueAndUncheckingDropsTheKey() {
        FilterParams params = new FilterParams();
        params.updateFilter("sort", "order_by", 5, true);
        params.updateFilter("sort", "order_by", 6, true);
        assertEquals(6, params.buildParams(FilterParams.FLAG_FILTERS).get("order_by"));

        params.updateFilter("sort", "order_by", 6, false);
        assertEquals(0, params.buildParams(FilterParams.FLAG_FILTERS).size());
    }

    private static List<Object> valuesOf(Map<String, Object> built, String key) {
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> entry : built.entrySet()) {
            if (entry.getKey().equals(key)) {
                values.add(entry.getValue());
            }
        }
        Collections.sort(values, (a, b) -> a.toString().compareTo(b.toString()));
        return values;
    }
}
