package com.taobao.orange.v2.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.google.protobuf.nano.MessageNano;
import com.taobao.orange.proto.nano.OrangeProtoKV;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NamespaceKVManagerTest {

    @Test
    public void aCriticalValueWinsUntilReleaseReachesItsVersion() {
        NamespaceKVManager manager = new NamespaceKVManager();
        assertTrue(manager.updateKV("banner", "critical", 5, 0, 3));
        assertTrue(manager.updateKV("banner", "release", 4, 0, 0));
        assertEquals("critical", manager.getValue("banner", 0).getString());

        assertFalse(manager.updateKV("banner", "older critical", 5, 0, 3));
        assertTrue(manager.updateKV("banner", "release", 5, 0, 0));
        assertEquals("release", manager.getValue("banner", 0).getString());
        assertFalse(manager.removeKeys(Collections.singleton("banner"), 2));
    }

    @Test
    public void aStoredValueReadsBackFromItsBytesAndAJsonArrayParses() throws Exception {
        OrangeProtoKV kv = NamespaceKVManager.buildKV("tabs", "[1,2]", 7, 2, 1);
        OrangeProtoKV read = OrangeProtoKV.parseFrom(MessageNano.toByteArray(kv));
        assertEquals(7, read.version);
        assertEquals("[1,2]", read.getString());

        NamespaceKVManager manager = new NamespaceKVManager();
        manager.restoreKV("tabs", read, 1);
        assertEquals(2, ((JSONArray) manager.getJSON(manager.getValue("tabs", 2), "tabs")).size());
    }
}
