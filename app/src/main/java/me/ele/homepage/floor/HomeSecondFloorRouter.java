package me.ele.homepage.floor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.repository.preprocessor.DataHolderProcessor;
import me.ele.homepage.utils.Log;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@RouteAlias("eleme://homeSecondFloor")
public class HomeSecondFloorRouter implements Action3 {
    private static final String TAG = "FloorRouter";

    @Override
    public void execute(Request2 request) throws Exception {
        Log.i(TAG, "url: %s", request);

        // The event stays empty when the URI is null or has no query, and the pair is still
        // posted.
        JSONObject event = new JSONObject();
        Uri uri = request.getUri();
        if (uri != null) {
            Set<String> parameterNames = uri.getQueryParameterNames();
            if (CollectionUtils2.isNotEmpty(parameterNames)) {
                for (String name : parameterNames) {
                    if (!TextUtils.isEmpty(name)) {
                        // For a repeated name, getQueryParameter returns only the first value, so
                        // later values are dropped.
                        event.put(name, uri.getQueryParameter(name));
                    }
                }
            }
        }

        // navigate to the home page
        SchemeDispatcher.dispatch(request.getContext(), "eleme://home");

        Pair<Boolean, JSONObject> pair = new Pair<>(true, event);
        // postValue hands the value to the main thread later, so observers run after this method
        // returns and may see only the latest pair.
        DataHolderProcessor.supplyStateLiveData.postValue(pair);
    }

}
