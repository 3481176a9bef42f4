/*
 * Binds a brace-delimited attribute string against a data map through
 * XmlAttributeParser.parseContent, then reads the bound values from getBindAttributeMap.
 */
package com.lorrezo.android.mist.core.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlAttributeParserTest {

    @Test
    public void bindsPlainValuesDataLookupsNestedMapsAndConcatenation() {
        Map<String, Object> shop = new HashMap<>();
        shop.put("name", "Noodles");
        Map<String, Object> data = new HashMap<>();
        data.put("shop", shop);
        data.put("count", 3);
        data.put("open", true);

        XmlAttributeParser parser = new XmlAttributeParser(data);
        // Trace: title stays the literal menu. $shop.name walks into the nested shop map. The
        // inner braces become a map in which size keeps the Integer 3. $!open negates true to
        // false. ^ joins the quoted 'n:' with $count to give "n:3". empty= has no value, so it
        // leaves no key.
        parser.parseContent("{title=menu,name=$shop.name,style={color=red,size=$count},closed=$!open,label=^'n:'+$count,empty=}");

        HashMap<String, Object> attrs = parser.getBindAttributeMap();
        assertEquals("menu", attrs.get("title"));
        assertEquals("Noodles", attrs.get("name"));
        Map<?, ?> style = (Map<?, ?>) attrs.get("style");
        assertEquals("red", style.get("color"));
        assertEquals(3, style.get("size"));
        assertEquals(false, attrs.get("closed"));
        assertEquals("n:3", attrs.get("label"));
        assertFalse(attrs.containsKey("empty"));
    }
}
