/*
 * Stand-in for the security SDK's unified security component. Its factors are device and risk
 * tokens that the maker's servers check; none can be made here, so it gives no factors.
 */
package com.alibaba.wireless.security.open.middletier;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;
import java.util.Map;

public interface IUnifiedSecurityComponent {

    boolean init(Map<String, Object> params) throws SecException;

    HashMap<String, String> getSecurityFactors(Map<String, Object> params) throws SecException;

    class Local implements IUnifiedSecurityComponent {

        @Override
        public boolean init(Map<String, Object> params) {
            return true;
        }

        @Override
        public HashMap<String, String> getSecurityFactors(Map<String, Object> params) {
            return new HashMap<>();
        }
    }
}
