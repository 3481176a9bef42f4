/*
 * Reports to web pages whether the account uses Havana, as a map with a single useHavana entry.
 */
package me.ele.component.web.api.impl;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.web.api.HavanaApi;
import me.ele.service.account.AccountFacade;

public class HavanaApiImpl implements HavanaApi {
    protected AccountFacade account;

    public HavanaApiImpl(AccountFacade account) {
        this.account = account;
    }

    @Override
    public Map<String, Object> getHavanaInfo() {
        Map<String, Object> objectMap = new HashMap<>();
        // Without an account, the flag is reported as false rather than left out.
        if (account == null) {
            objectMap.put("useHavana", false);
        } else {
            objectMap.put("useHavana", account.isUseHavana());
        }

        return objectMap;
    }
}
