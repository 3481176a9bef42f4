/*
 * Reads the goods cards that come back in an Intent as a JSON array string extra and decodes them
 * into GoodCard objects with fastjson; it also exposes a startActivity entry point.
 */
package com.taobao.taopai.business.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.msgcenter.GoodCard;

import java.util.List;

public class MessageCenterSupport {


    private static transient  com.android.alibaba.ip.runtime.IpChange $ipChange;
static {
        ReportUtil.addClassCallTime(-1519609972);
    }

    @Nullable
    public static List<GoodCard> getShareGoodsList(@Nullable Intent intent) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = MessageCenterSupport.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137478")) {
            return (List<GoodCard>) $ipChange.ipc$dispatch("137478", new Object[]{intent});
        } else {
            // Every failure gives null instead of an exception: a null intent, a missing or empty
            // extra, or any exception thrown while parsing. Callers must null-check the result.
            if (null == intent) {
                return null;
            }
            String arg = intent.getStringExtra("msg_return_share_good_card");
            if (TextUtils.isEmpty(arg)) {
                return null;
            }
            try {
                // An extra of "[]" parses to an empty list rather than null, so a returned empty
                // list and having no data can be told apart.
                List<GoodCard> result = JSON.parseArray(arg, GoodCard.class);
                return result;
            } catch (Exception e) {
                return null;
            }
        }
    }


    public static void startActivity(Activity context, int viewCode, int maxItem, String sourceType) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = MessageCenterSupport.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137491")) {
            $ipChange.ipc$dispatch("137491", new Object[]{context, viewCode, maxItem, sourceType});
        }
    }
}
