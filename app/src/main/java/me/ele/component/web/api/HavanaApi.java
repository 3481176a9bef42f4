package me.ele.component.web.api;

import java.util.Map;

/**
 * Gives the web page the Havana (Taobao account) information of the user.
 */
public interface HavanaApi {

    Map<String, Object> getHavanaInfo();
}
