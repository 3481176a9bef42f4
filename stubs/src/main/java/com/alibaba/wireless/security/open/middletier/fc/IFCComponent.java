/*
 * Stand-in for the security SDK's flow-control component. Throttling verdicts come from the
 * maker's gateway, which cannot be had here: no response asks for flow-control handling, and a
 * response handed in all the same is let through as a success.
 */
package com.alibaba.wireless.security.open.middletier.fc;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;
import java.util.Map;

public interface IFCComponent {

    enum ResponseHeaderType {
        KVO, KVL
    }

    void setUp(Context context, Map<String, Object> params) throws SecException;

    boolean needFCProcessOrNot(int statusCode, Map<String, ?> headers, ResponseHeaderType type)
            throws SecException;

    void processFCContent(int statusCode, Map<String, ?> headers, IFCActionCallback callback,
                          ResponseHeaderType type) throws SecException;

    String getFCPluginVersion() throws SecException;

    class Local implements IFCComponent {

        @Override
        public void setUp(Context context, Map<String, Object> params) {
        }

        @Override
        public boolean needFCProcessOrNot(int statusCode, Map<String, ?> headers, ResponseHeaderType type) {
            return false;
        }

        @Override
        public void processFCContent(int statusCode, Map<String, ?> headers, IFCActionCallback callback,
                                     ResponseHeaderType type) {
            if (callback != null) {
                callback.onAction(0, FCAction.FCMainAction.SUCCESS, 0, new HashMap<>());
            }
        }

        @Override
        public String getFCPluginVersion() {
            return "0";
        }
    }
}
