/*
 * Opens the remark page for a batch order when the batch_order_addNotes route fires, then writes
 * the note the user enters back into a page component. execute reads three values from the
 * request: the target component key, a URL-encoded note hint and a URL-encoded JSON blob with a
 * description and tags. It decodes both strings through decodeString and passes a RemarkTemplate
 * to the presenter's subpage API. The page's callback carries the new note into writeNote, which
 * writes it under "note" into the same component key and then calls adjust on that key.
 */
package me.ele.ebatchorder.biz.addnotes;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.echeckout.placeorder.api.AlscPlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkTemplate;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.router.RouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://batch_order_addNotes")
public class BatchOrderAddNotesRoute implements RouteHandler {

    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "BatchOrderAddNotesRoute";

    private static final boolean enabled = true;

    /**
     * NoteHint字段名
     */
    private static final String NOTE_HINT_KEY = "orderNoteHint";

    static {
        ReportUtil.addClassCallTime(-1216432832);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest request) {
        // When the runtime reports a replacement for this method, the call goes to it with the
        // same arguments and the body below is skipped; the other two methods of this class start
        // with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "13183")) {
            $ipChange.ipc$dispatch("13183", new Object[]{this, request});
            return;
        }
        LogUtils2.d2(LOG_TAG, "execute scheme=" + request);
        // Without a request and its Context there is nothing to open the page on, so the route
        // stops after a tracked error log.
        if (request == null || request.getContext() == null) {
            LogUtils2.errorTracked(LOG_TAG, "execute null pointer scheme=" + request);
            return;
        }
        String componentKey = request.getString("dynamicComponentKey");
        String noteHint = request.getString(NOTE_HINT_KEY);

        final String dynamicOpenUrlParams = request.getString("dynamicOpenUrlParams");

        // The presenter is looked up from the request itself; when none is found no page opens and
        // only an error is logged.
        final PlaceOrderApi alscPlaceOrderPresenter = AlscPlaceOrderLauncher.getPresenter(request);

        if (alscPlaceOrderPresenter != null) {
            // Both strings arrive URL-encoded; an absent or empty value becomes "" rather than
            // null.
            String decodedNoteHint = decodeString(noteHint, "");
            JSONObject jsonObject = JsonUtils2.parseObject(decodeString(dynamicOpenUrlParams, ""));
            String description = JsonUtils2.getString(jsonObject, "remarkDescription");

            JSONArray remarkTagsArray = JsonUtils2.getJsonArray(jsonObject, "remarkTags");
            List<String> remarkTags = new ArrayList<>();
            // Only non-empty tags are kept, so a remarkTags array of ["spicy", "", "no onion"]
            // yields the list ["spicy", "no onion"].
            for (int i = 0; i < CollectionUtils2.size(remarkTagsArray); i++) {
                String tag = JsonUtils2.getString(remarkTagsArray, i);
                if (!TextUtils.isEmpty(tag)) {
                    remarkTags.add(tag);
                }
            }
            // The lambda captures componentKey, so whenever the remark page reports a new note it
            // is written back to the component named by this route.
            alscPlaceOrderPresenter.getSubpageApi().openRemarkPage(request.getContext(), new RemarkTemplate(description, decodedNoteHint, remarkTags), newNote -> writeNote(alscPlaceOrderPresenter, componentKey, newNote));
        } else {
            LogUtils2.errorTracked(LOG_TAG, "execute null pointer alscPlaceOrderPresenter");
        }
    }

    private void writeNote(PlaceOrderApi alscPlaceOrderPresenter, String componentKey, final String note) {
        if (AndroidInstantRuntime.support($ipChange, "13192")) {
            $ipChange.ipc$dispatch("13192", new Object[]{this, alscPlaceOrderPresenter, componentKey, note});
            return;
        }
        // Writes a one-entry map {"note": note} into the component, and only after that write
        // calls adjust on the same key.
        alscPlaceOrderPresenter.getWritebacker().writebackComponent(componentKey, new HashMap<String, Object>() {
            static {
                ReportUtil.addClassCallTime(-760845875);
            }

            {
                put("note", note);
            }
        });
        alscPlaceOrderPresenter.getWritebacker().adjust(componentKey);
    }

    @Nullable
    private static String decodeString(@Nullable String str, @NonNull String def) {
        if (AndroidInstantRuntime.support($ipChange, "13173")) {
            return (String) $ipChange.ipc$dispatch("13173", new Object[]{str, def});
        }
        if (TextUtils.isEmpty(str)) return def;
        try {
            return URLDecoder.decode(str, Charset.defaultCharset().name());
        } catch (UnsupportedEncodingException e) {
            LogUtils2.w(LOG_TAG, "---[decodeString]---error---" + e);
            return def;
        }
    }
}
