/*
 * Holds one homepage response and the state derived from it. MtopResponseMapper turns a raw
 * MtopResponse into a PageEntity: it always returns an entity, with code CODE_FAIL_DATA_ERROR
 * unless the body carries a usable page. assignTsfm splits the "data" object into the tsfm fields,
 * location and tracking args; preprocess runs the fixed list of processors over the entity;
 * collectTsfm writes the tsfm fields back into mtopData. Only code, geoHash, hasRecommendAd,
 * fromShadow, existTabCode, responseCode and mtopData take part in JSON serialisation, so changes
 * made to tsfm fields reach a serialised copy only after collectTsfm. generateErrorView builds the
 * failure UI from code.
 */
package me.ele.homepage.repository;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.Mapper;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.StateCallbacks;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.repository.processor.AddressProcessor;
import me.ele.homepage.repository.processor.AdProcessor;
import me.ele.homepage.repository.processor.BottomBarProcessor;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.repository.processor.EmbeddingProcessor;
import me.ele.homepage.repository.processor.Processor2;
import me.ele.homepage.repository.processor.TitleProcessor;
import me.ele.homepage.repository.processor.TrafficMechanismProcessor;
import me.ele.homepage.repository.processor.UserTrackProcessor;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.Log;

import mtopsdk.mtop.domain.MtopResponse;

public class PageEntity implements Serializable, StateCallbacks.StateListener {

    public static String TAG = "PageEntity";

    /**
     * Values of state, set locally; code, by contrast, comes from parsing.
     */
    public static final int STATE_LOADING = 10;
    public static final int STATE_FAIL = 0;
    public static final int STATE_SUCCESS = 1;

    public static final int CODE_FAIL = 0;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL_DATA_ERROR = -10;
    public static final int CODE_FAIL_FLOW_ERROR = -11;
    public static final int CODE_FAIL_NETWORK_ERROR = -12;
    public static final int CODE_FAIL_NOT_LOGIN = -13;

    /**
     * Source-only retention, so these markers are dropped at compile time and enforce nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageStateHint {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageCodeHint {
    }

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "geoHash")
    public String geoHash;

    @JSONField(name = "hasRecommendAd")
    public boolean hasRecommendAd;

    @JSONField(deserialize = false, serialize = false)
    public boolean preset;

    @JSONField(deserialize = false, serialize = false)
    public boolean preload;

    @JSONField(name = "fromShadow")
    public boolean fromShadow;

    /**
     * Stays true when the JSON has no such key.
     */
    @JSONField(name = "existTabCode")
    public boolean existTabCode = true;

    @JSONField(deserialize = false, serialize = false)
    public boolean isCache;

    @JSONField(deserialize = false, serialize = false)
    public int state;

    @JSONField(deserialize = false, serialize = false)
    public MtopRetCode ret;

    /**
     * Has no JSONField annotation, so fastjson's default handling of a public field applies.
     */
    public int responseCode;

    @JSONField(deserialize = false, serialize = false)
    public Map<String, List<String>> headers;

    @JSONField(deserialize = false, serialize = false)
    public String textBody;

    @JSONField(name = "data")
    public JSONObject mtopData;

    /**
     * Parts of mtopData split out by assignTsfm and put back by collectTsfm.
     */
    @JSONField(deserialize = false, serialize = false)
    public JSONObject tsfmData, tsfmExt, tsfmPageInfo, tsfmTemplate;

    @JSONField(deserialize = false, serialize = false)
    public JSONArray tsfmStructure;

    @JSONField(deserialize = false, serialize = false)
    public LocationBundle location;

    @JSONField(deserialize = false, serialize = false)
    public Map<String, String> utArgs;

    /**
     * 入参
     */
    @JSONField(deserialize = false, serialize = false)
    public HomepageRequestParams params;

    /**
     * 初始化的状态，0: 失败; 10: 加载中; 其他为正常实体状态;
     */
    public static PageEntity newInstance(@PageStateHint int state) {
        PageEntity instance = new PageEntity();
        instance.state = state;
        return instance;
    }

    @Override
    public int getState() {
        return state;
    }

    public boolean isSuccess() {
        // True for any code of 1 or more, so every failure constant, all 0 or negative, gives
        // false. setStateByCode instead tests for exactly CODE_SUCCESS.
        return code > CODE_SUCCESS - 1;
    }

    /**
     * 服务端假死
     */
    public boolean isUnreachable() {
        if (CollectionUtils2.isMapEmpty(tsfmExt)) {
            return false;
        }
        // getBooleanValue gives false for a missing key, so no flag means reachable.
        return tsfmExt.getBooleanValue("isUnreachable");
    }

    public JSONObject getElectricFenceDesc() {
        if (CollectionUtils2.isMapEmpty(tsfmExt)) {
            return null;
        }
        JSONObject object = null;
        // Errors from a value that cannot be read as an object are caught, and null is returned as
        // for a missing key.
        try {
            object = tsfmExt.getJSONObject("electricFenceDesc");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Filled once, in a fixed order, and shared by all instances; preprocess runs them in this
     * order.
     */
    private static final List<Processor2> processors = new ArrayList<>();

    static {
        processors.add(new UserTrackProcessor());
        processors.add(new TitleProcessor());
        processors.add(new AddressProcessor());
        processors.add(new BottomBarProcessor());
        processors.add(new DataHolderProcessor());
        processors.add(new TrafficMechanismProcessor());
        processors.add(new AdProcessor());
        processors.add(new EmbeddingProcessor());
    }

    public static class MtopResponseMapper implements Mapper {
        @Override
        public Object map(Object data) {
            return parseResponse((MtopResponse) data);
        }

        /**
         * Builds a fallback entity first, with the failure code, headers, body and return code,
         * and returns it at each point where the body falls short. Only when data, structure.root
         * and template are all present does it return a separate entity with CODE_SUCCESS.
         */
        public PageEntity parseResponse(MtopResponse response) {
            Map<String, List<String>> headers = response.getHeaderFields();
            byte[] data = response.getBytedata();
            String body = null;
            MtopRetCode retCode = null;

            if (data != null) {
                body = new String(data, StandardCharsets.UTF_8);
            }

            PageEntity pageEntity = new PageEntity();
            pageEntity.responseCode = response.getResponseCode();
            pageEntity.headers = headers;
            pageEntity.ret = new MtopRetCode("", "");
            pageEntity.code = CODE_FAIL_DATA_ERROR;
            pageEntity.textBody = body;

            if (CollectionUtils2.isMapNotEmpty(headers)) {
                // The header value serves as both parts of the return code; a "ret" entry in the
                // body replaces it below.
                List<String> x_retcode = headers.get("x-retcode");
                if (CollectionUtils2.isCollectionNotEmpty(x_retcode)) {
                    retCode = new MtopRetCode(x_retcode.get(0), x_retcode.get(0));
                    pageEntity.ret = retCode;
                }
            }

            if (TextUtils.isEmpty(body)) {
                return pageEntity;
            }

            JSONObject jo = JSON.parseObject(body);
            if (CollectionUtils2.isMapEmpty(jo)) {
                return pageEntity;
            }

            JSONArray ret = jo.getJSONArray("ret");
            if (CollectionUtils2.isCollectionNotEmpty(ret)) {
                String msg = ret.getString(0);
                if (!TextUtils.isEmpty(msg)) {
                    // A message such as "A::B" gives code A and message B; a message without "::"
                    // leaves the earlier return code in place.
                    String[] spliced = msg.split("::");
                    if (spliced.length > 1) {
                        retCode = new MtopRetCode(spliced[0], spliced[1]);
                        pageEntity.ret = retCode;
                    }
                }
            }

            JSONObject mtopData = jo.getJSONObject("data");
            if (CollectionUtils2.isMapEmpty(mtopData)) {
                return pageEntity;
            }

            PageEntity result = new PageEntity();
            result.responseCode = response.getResponseCode();
            result.headers = headers;
            // Can be null here, when neither the header nor the body gave a return code; the
            // fallback entity instead starts with an empty one.
            result.ret = retCode;
            result.code = CODE_SUCCESS;
            result.textBody = body;
            result.mtopData = mtopData;
            result.assignTsfm();

            // A page needs all three parts; if any is missing the fallback entity is returned and
            // the parsed data is dropped.
            if (CollectionUtils2.isMapEmpty(result.tsfmData) || CollectionUtils2.isCollectionEmpty(result.tsfmStructure)
                    || CollectionUtils2.isMapEmpty(result.tsfmTemplate)) {
                Log.e(TAG, "tsfm data is invalid.");
                return pageEntity;
            }

            return result;
        }
    }

    public void setStateByCode() {
        if (code != CODE_SUCCESS) {
            state = STATE_FAIL;
        } else {
            state = STATE_SUCCESS;
        }
    }

    /**
     * Does nothing when mtopData is empty, leaving earlier tsfm fields as they were.
     */
    public void assignTsfm() {
        long startMs = System.currentTimeMillis();

        HomePageTrace.begin("PageEntity#assignTsfm");

        if (CollectionUtils2.isMapNotEmpty(mtopData)) {
            tsfmData = mtopData.getJSONObject("data");
            tsfmExt = mtopData.getJSONObject("ext");
            tsfmPageInfo = mtopData.getJSONObject("pageInfo");

            JSONObject structure = mtopData.getJSONObject("structure");
            if (CollectionUtils2.isMapNotEmpty(structure)) {
                tsfmStructure = structure.getJSONArray("root");
            }

            tsfmTemplate = mtopData.getJSONObject("template");

            if (CollectionUtils2.isMapNotEmpty(tsfmExt)) {
                location = LocationBundle.parse(tsfmExt);
            }

            // buildUtArgs
            try {
                Map<String, String> utArgsMap = new HashMap<>();
                // Any error in building the args, including a null ext, is caught and logged, and
                // utArgs keeps its earlier value.
                String abstData = tsfmExt.getString("abUserTrackData");
                if (abstData != null) {
                    // The AB-test data is URL-encoded as UTF-8 before it goes into the tracking
                    // args.
                    utArgsMap.put("_alsc_abtest_info", URLEncoder.encode(abstData, "utf-8"));
                }

                if (tsfmPageInfo != null) {
                    utArgsMap.put("tsfm_pageInfo", tsfmPageInfo.toJSONString());
                }

                utArgs = utArgsMap;
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", TAG, e, "buildUtArgs");
            }
        }

        HomePageTrace.end();

        long used = LegacyHelper.consume(startMs);
        AppLogger.logInfoFormat("HomePage", TAG, "PageEntity, assignTsfm: %s", used);
    }

    /**
     * The inverse of assignTsfm: the current tsfm fields, null ones included, replace the matching
     * keys in mtopData.
     */
    public void collectTsfm() {
        long startMs = System.currentTimeMillis();

        HomePageTrace.begin("PageEntity#collectTsfm");

        if (CollectionUtils2.isMapNotEmpty(mtopData)) {
            mtopData.put("data", tsfmData);
            mtopData.put("ext", tsfmExt);
            mtopData.put("pageInfo", tsfmPageInfo);

            JSONObject structure = mtopData.getJSONObject("structure");
            // Other keys of an existing structure object are kept; only root is replaced.
            if (CollectionUtils2.isMapEmpty(structure)) {
                structure = new JSONObject();
            }
            structure.put("root", tsfmStructure);
            mtopData.put("structure", structure);

            mtopData.put("template", tsfmTemplate);
        }

        HomePageTrace.end();

        long used = LegacyHelper.consume(startMs);
        AppLogger.logInfoFormat("HomePage", TAG, "PageEntity, collectTsfm: %s", used);
    }

    public void preprocess() {
        if (CollectionUtils2.isCollectionEmpty(processors)) {
            return;
        }

        long startMs = System.currentTimeMillis();

        HomePageTrace.begin("PageEntity#preprocess");

        for (Processor2 processor : processors) {
            // A failure in one processor is logged, and the processors after it still run.
            try {
                processor.process2(this);
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", TAG, e);
            }
        }

        HomePageTrace.end();

        long used = LegacyHelper.consume(startMs);
        AppLogger.logInfoFormat("HomePage", TAG, "PageEntity, preprocess: %s", used);
    }

    @Override
    public String toString() {
        // Both branches report the same fields; debug builds emit them as JSON.
        if (DebugConfig.DEBUG) {
            JSONObject jo = new JSONObject();
            jo.put("state", state);
            jo.put("code", code);
            jo.put("preload", preload);
            jo.put("preset", preset);
            jo.put("isCache", isCache);
            jo.put("fromShadow", fromShadow);
            jo.put("geoHash", geoHash);
            jo.put("existTabCode", existTabCode);
            jo.put("params", params);
            return jo.toJSONString();
        } else {
            return String.format("{state: %s, code: %s, preload: %s, preset: %s, isCache: %s, fromShadow: %s, geoHash: %s, existTabCode: %s, params: %s}", state, code, preload, preset, isCache, fromShadow, geoHash, existTabCode, params);
        }
    }

    /**
     * Returns null only for CODE_SUCCESS; every other code gets a full-size white container with
     * the error view centred in it.
     */
    public View generateErrorView(Context context, Runnable onRetry) {
        EleErrorView errorView = new EleErrorView(context);
        if (code == CODE_SUCCESS) {
            return null;
        }
        // Each known failure code selects its own error type, and any other code falls back to the
        // default type.
        switch (code) {
            case CODE_FAIL_FLOW_ERROR:
                errorView.setErrorType(12);
                break;
            case CODE_FAIL_NETWORK_ERROR:
                errorView.setErrorType(102);
                // For a network error only the positive, retry button is offered.
                errorView.setNegativeButtonEnable(false);
                break;
            case CODE_FAIL_NOT_LOGIN:
                errorView.setErrorType(103);
                errorView.setErrorTitle(context.getString(R.string.sp_not_login_tips));
                // Not-logged-in shows the app's own title and button text with no subtitle.
                errorView.setErrorSubtitle(null);
                errorView.setPositiveButtonText(context.getString(R.string.sp_not_login_button));
                break;
            default:
                errorView.setErrorType(0);
                break;
        }

        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button does nothing when no retry action was given.
                if (onRetry != null) {
                    onRetry.run();
                }
            }
        });

        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        container.setBackgroundColor(Color.WHITE);

        // 防止穿透
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        container.addView(errorView, params);

        return container;
    }
}
