package com.taobao.wopccore.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IStrategiestService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5DefaultLicenseTest {

    public static class RemoteRules implements IStrategiestService {
        @Override public List<String> getH5UrlRules() { return null; }
        @Override public List<String> getWeexUrlRules() { return null; }
        @Override public List<String> getCustomizedUrlRules() { return null; }
        @Override public Map<String, String> getWeexDefaultLicense() { return null; }
        @Override public List<String> getComponentWhiteList() { return null; }

        @Override
        public Map<String, String> getH5DefaultLicense() {
            Map<String, String> rules = new HashMap<>();
            rules.put("WVNative.openWindow", "true");
            rules.put("Custom.api", "yes");
            return rules;
        }
    }

    @Test
    public void remoteRulesOverrideBuiltInsAndOnlyTrueAsksTheUser() {
        WopcServiceManager.register(IStrategiestService.class, RemoteRules.class);
        H5DefaultLicense license = H5DefaultLicense.getInstance();

        assertTrue(license.needUserAuth("WVNative.openWindow"));
        assertTrue(license.containsLicense("Custom.api"));
        assertFalse(license.needUserAuth("Custom.api"));
        assertFalse(license.containsLicense("Unknown.api"));
        assertFalse(license.needUserAuth("Unknown.api"));

        license.addDefaultLicense("WVNative.openWindow");
        assertFalse(license.needUserAuth("WVNative.openWindow"));
    }
}
