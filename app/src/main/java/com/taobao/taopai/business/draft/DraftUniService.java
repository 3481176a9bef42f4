/*
 * Handles a started-service request carrying a JSON parameter string under DRAFT_PARAM. For the
 * delete action it copies the string entries of the "drafts" array and passes them, with the
 * business scene, to NewDraftExecutor.deleteDrafts on the calling thread.
 */
package com.taobao.taopai.business.draft;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class DraftUniService extends Service {

    public DraftUniService() { }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getAction();
        // Without an action, the parameters are not parsed.
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }
        JSONObject draftParams = JSONObject.parseObject(intent.getStringExtra(DraftUniContants.DRAFT_PARAM));
        String bizScene = draftParams.getString(DraftUniContants.BIZ_SCENE);
        switch (action) {
        case DraftUniContants.ACTION_DRAFT_DELETE:
            JSONArray draftJSONArray = draftParams.getJSONArray("drafts");
            // A missing "drafts" array makes the delete a no-op.
            if (draftJSONArray == null) {
                break;
            }
            ArrayList<String> drafts = new ArrayList<>();
            for (int i = 0; i < draftJSONArray.size(); i++) {
                drafts.add(draftJSONArray.getString(i));
            }
            NewDraftExecutor.deleteDrafts(getApplicationContext(), bizScene, drafts);
            break;
        default:
            break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is reached only through startService.
        return null;
    }
}
