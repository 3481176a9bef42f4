// Stand-in for the open-platform core's IStrategiestService: the host's remote rules for open-platform pages.
package com.taobao.wopccore.service;

import java.util.List;
import java.util.Map;

/** Registered with WopcServiceManager by the host; each answer is null when the host has none. */
public interface IStrategiestService {
    List<String> getH5UrlRules();

    List<String> getWeexUrlRules();

    List<String> getCustomizedUrlRules();

    Map<String, String> getH5DefaultLicense();

    Map<String, String> getWeexDefaultLicense();

    List<String> getComponentWhiteList();
}
