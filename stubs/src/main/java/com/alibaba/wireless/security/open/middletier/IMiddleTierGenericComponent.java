/*
 * Stand-in for the security SDK's middle-tier component. Its tokens are checked by the maker's
 * servers; none can be made here, so it gives none.
 */
package com.alibaba.wireless.security.open.middletier;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;
import java.util.Map;

public interface IMiddleTierGenericComponent {

    boolean init(Map<String, Object> params) throws SecException;

    HashMap<String, String> getMiniWua(Map<String, Object> params) throws SecException;

    class Local implements IMiddleTierGenericComponent {

        @Override
        public boolean init(Map<String, Object> params) {
            return true;
        }

        @Override
        public HashMap<String, String> getMiniWua(Map<String, Object> params) {
            return new HashMap<>();
        }
    }
}
