package com.taobao.wopccore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.wopccore.service.IStrategiestService;
import com.taobao.wopccore.wopcsdk.h5.JaeJsPreprocessor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JaeJsPreprocessorTest {

    public static class JaeRules implements IStrategiestService {
        @Override public List<String> getH5UrlRules() { return Collections.singletonList("jae.shop.example/h5"); }
        @Override public List<String> getWeexUrlRules() { return null; }
        @Override public List<String> getCustomizedUrlRules() { return null; }
        @Override public Map<String, String> getWeexDefaultLicense() { return null; }
        @Override public List<String> getComponentWhiteList() { return null; }
        @Override public Map<String, String> getH5DefaultLicense() { return null; }
    }

    @Before
    @After
    public void forgetServices() {
        WopcServiceManager.serviceMap.clear();
    }

    @Test
    public void pagesUnderAJaeRuleMayCallOnlyTheOpenPlatformApi() {
        WopcServiceManager.register(IStrategiestService.class, JaeRules.class);
        JaeJsPreprocessor check = new JaeJsPreprocessor();
        String jaePage = "https://m.jae.shop.example/h5/store?id=7";

        assertFalse(check.apiAuthCheck(jaePage, "WVCamera", "takePhoto", "{}"));
        assertTrue(check.apiAuthCheck(jaePage, "wopc", "doAuth", "{}"));
        assertTrue(check.apiAuthCheck(jaePage, "WVDevelopTool", "log", "{}"));
        assertTrue(check.apiAuthCheck("https://m.jae.shop.example/other", "WVCamera", "takePhoto", "{}"));
        assertTrue(check.apiAuthCheck("https://www.shop.example/h5/store", "WVCamera", "takePhoto", "{}"));
    }
}
