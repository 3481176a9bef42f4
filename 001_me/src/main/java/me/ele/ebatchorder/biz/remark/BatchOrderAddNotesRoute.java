/*
 * Handles the batch order add-notes route by reading the component key, the hint and a URL-encoded
 * JSON argument from the scheme's query. It turns them into RemarkParams (description, hint,
 * non-empty tags, store id) and opens the remark sub-page through the presenter found for this
 * scheme. When that page returns, it writes the remark text into the named component under
 * "orderRemark" and then adjusts that component. decodeString falls back to a default for empty or
 * undecodable input, so the JSON parse always receives some text.
 */
package me.ele.ebatchorder.biz.remark;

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
import me.ele.echeckout.common.JsonUtils;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.PresenterLocator;
import me.ele.echeckout.placeorder.api.presenter.AlscPlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkParams;
import me.ele.router.AutoRoute;
import me.ele.router.Route;
import me.ele.router.RouteHandler;
import me.ele.router.Scheme;

/**
 * Opens the order remark page and writes the entered remark back to the component
 * named by the scheme.
 */
@AutoRoute
@Route(value = "eleme://batch_order_addNotes")
public class BatchOrderAddNotesRoute implements RouteHandler {
    private static final String TAG = "BatchOrderAddNotesRoute";

    /**
     * Compile-time switch; while true, each execute call logs the full scheme at debug level.
     */
    private static final boolean LOG = true;

    private static final String PARAM_ORDER_NOTE_HINT = "orderNoteHint";

    @Override
    public void execute(Scheme scheme) {
        if (LOG) {
            CheckoutLog.debug(TAG, "execute scheme=" + scheme);
        }
        // Without a context the remark page cannot be opened, so the route does nothing.
        if (scheme == null || scheme.getContext() == null) {
            CheckoutLog.warn(TAG, "execute null pointer scheme=" + scheme);
            return;
        }

        String remakeComponentKey = scheme.getQueryParameter("dynamicComponentKey");
        String hintText = scheme.getQueryParameter(PARAM_ORDER_NOTE_HINT);
        String jsonArgStrFromNative = scheme.getQueryParameter("dynamicOpenUrlParams");

        // The presenter is looked up from the scheme itself, so the route only works when launched
        // from a page that has a place-order presenter.
        final AlscPlaceOrderPresenter alscPlaceOrderPresenter = PresenterLocator.locate(scheme);
        if (alscPlaceOrderPresenter == null) {
            CheckoutLog.warn(TAG, "execute null pointer alscPlaceOrderPresenter");
            return;
        }

        // Empty hint becomes "", and a missing JSON argument becomes "{}" so parsing yields an
        // empty object rather than failing; description, store id and tags then come back empty.
        hintText = decodeString(hintText, "");
        jsonArgStrFromNative = decodeString(jsonArgStrFromNative, "{}");
        JSONObject jsonArg = JsonUtils.parseObject(jsonArgStrFromNative);
        String remakeDesc = JsonUtils.getString(jsonArg, "remarkDescription");
        String storeId = JsonUtils.getString(jsonArg, "storeId");
        JSONArray jsonArray = JsonUtils.getJSONArray(jsonArg, "remarkTags");

        List<String> tagList = new ArrayList<>();
        // Blank entries are skipped, so a tag array ["a", "", "b"] yields the tag list [a, b].
        for (int i = 0, len = CollectionUtils.size(jsonArray); i < len; i += 1) {
            String tag = JsonUtils.getStringAt(jsonArray, i);
            if (!TextUtils.isEmpty(tag)) {
                tagList.add(tag);
            }
        }

        RemarkParams remark = new RemarkParams(remakeDesc, hintText, tagList, storeId);
        // The key is captured by the callback below, which runs later, after the user leaves the
        // remark page.
        final String finalRemakeCompKey = remakeComponentKey;

        // Writes the returned remark into the component, then re-adjusts it
        alscPlaceOrderPresenter.getSubPageNavigator()
            .openRemarkPage(scheme.getContext(), remark, (String arg) -> {
                // The writeback must come first so that the adjust sent for the same key carries
                // the new remark.
                alscPlaceOrderPresenter.getWritebacker()
                    .writebackComponent(finalRemakeCompKey, new HashMap<String, Object>(){
                        {
                            put("orderRemark", arg);
                        }
                    });
                alscPlaceOrderPresenter.getWritebacker()
                    .adjust(finalRemakeCompKey);
        });
    }

    @Nullable
    private static String decodeString(@Nullable String input, @NonNull String defStr) {
        if (TextUtils.isEmpty(input)) {
            return defStr;
        }
        try {
            return URLDecoder.decode(input, Charset.defaultCharset().name());
        } catch (UnsupportedEncodingException e) {
            CheckoutLog.error(TAG, "---[decodeString]---error---" + e);
            return defStr;
        }
    }

}
