package me.ele.ebatchorder.biz.addnote;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.placeorder.api.PresenterFinder;
import me.ele.echeckout.placeorder.api.presenter.AlscPlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.subpage.remark.AddNoteParams;
import me.ele.echeckout.utils.JsonUtils;
import me.ele.router.RouteEntry;
import me.ele.router.RouteHandler;
import me.ele.router.RouteRequest;
import me.ele.router.Scheme;

@RouteEntry
@Scheme(value = "eleme://batch_order_addNotes")
public class AddNotesRoute implements RouteHandler {
    private static final String LOG_TAG = "BatchOrderAddNotesRoute";

    private static final String NOTE_HINT_KEY = "orderNoteHint";

    private static final boolean ENABLED = true;

    @Override
    public void execute(RouteRequest scheme) {
        CheckoutLogger.debug(LOG_TAG, "execute scheme=" + scheme);
        if (scheme == null || scheme.getContext() == null) {
            CheckoutLogger.error(LOG_TAG, "execute null pointer scheme=" + scheme);
            return;
        }
        // The component key is captured here and passed into the remark callback, so the note
        // returned later is written to the component that opened the page.
        final String dynamicComponentKey = scheme.getString("dynamicComponentKey");
        final String orderNoteHint = scheme.getString(NOTE_HINT_KEY);
        final String dynamicOpenUrlParams = scheme.getString("dynamicOpenUrlParams");
        // The presenter is resolved from the request before any decoding, so a route with no
        // presenter logs an error and never opens the remark page.
        final AlscPlaceOrderPresenter alscPlaceOrderPresenter = PresenterFinder.find(scheme);
        if (alscPlaceOrderPresenter == null) {
            CheckoutLogger.error(LOG_TAG, "execute null pointer alscPlaceOrderPresenter");
            return;
        }
        // 字符串解码
        String hint = decodeParam(orderNoteHint, "");
        JSONObject controlData = JsonUtils.parseObject(decodeParam(dynamicOpenUrlParams, "{}"));
        // 组装参数
        String description = JsonUtils.getString(controlData, "remarkDescription");
        JSONArray tags = JsonUtils.getJSONArray(controlData, "remarkTags");
        List<String> remarkTags = new ArrayList<>();
        // Tags that are null or empty are dropped, so remarkTags ["a", "", "b"] yield the list [a,
        // b].
        for (int i = 0; i < CollectionUtils.size(tags); i++) {
            String remarkLabel = JsonUtils.getString(tags, i);
            if (!TextUtils.isEmpty(remarkLabel)) {
                remarkTags.add(remarkLabel);
            }
        }
        AddNoteParams addNoteParams = new AddNoteParams(description, hint, remarkTags);
        // The callback runs only when the remark page delivers input; it writes back through the
        // same presenter instance that opened the page.
        alscPlaceOrderPresenter.getSubPageOpener().openRemark(scheme.getContext(), addNoteParams, (input) -> writeBackNote(alscPlaceOrderPresenter, dynamicComponentKey, input));
    }

    /**
     * The note is written first and adjust is called after it, so the adjustment sees the new
     * "note" field.
     */
    private void writeBackNote(AlscPlaceOrderPresenter presenter, String dynamicComponentKey, String note) {
        // 写回note
        presenter.getWritebacker().writebackComponent(dynamicComponentKey, new HashMap<String, Object>() {{
            put("note", note);
        }});
        presenter.getWritebacker().adjust(dynamicComponentKey);
    }

    @Nullable
    private static String decodeParam(@Nullable String param, @NonNull String defaultVal) {
        if (TextUtils.isEmpty(param)) {
            return defaultVal;
        }
        try {
            return URLDecoder.decode(param, Charset.defaultCharset().name());
        } catch (UnsupportedEncodingException e) {
            CheckoutLogger.warn(LOG_TAG, "---[decodeString]---error---" + e);
        }
        return defaultVal;
    }

}
