package com.valravel.ebai.look.dbimp;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.valravel.ebai.look.common.EBLogConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 日志存TLog
 */
public class TLogDBImp implements IEBLookToDB {

    private static volatile TLogDBImp instance;

    private TLogDBImp() {
    }

    public static TLogDBImp getInstance() {
        if (instance == null) {
            synchronized (TLogDBImp.class) {
                if (instance == null) {
                    instance = new TLogDBImp();
                }
            }
        }

        return instance;
    }

    @Override
    public void paramsToDB(HashMap<String, Object> body) {
        try {
            AdapterForTLog.logi(EBLogConfig.EBLook, new JSONObject(body).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
