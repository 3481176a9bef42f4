/*
 * Runs feature lookups against a local table store. createAndCheckFeatureTables first builds the
 * DAO on the LTracker thread pool, then runs the configured statements together with trimming by
 * row count and by age. The query methods pass the request to a new PUFSQuery, but only once that
 * DAO exists; before then they return an empty string.
 */
package com.ralrolia.android.feature.query;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.dao.PUFSDao;
import com.ralrolia.android.feature.data.QueryInfo;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.ArrayList;
import java.util.List;

public class PUFS implements IFeature {
    private PUFSDao pufsDao;

    public void createAndCheckFeatureTables(final JSONArray pufsTablesConfig){
        LTracker.getThreadService().execute(new Runnable() {
            @Override
            public void run() {
                // The DAO is assigned before the config is checked, so queries work even when the
                // config is null or empty.
                pufsDao = new PUFSDao();

                if(pufsTablesConfig == null || pufsTablesConfig.isEmpty()){
                    return;
                }

                // All statements are joined into one string, each ending with ";", and sent in a
                // single call at the end.
                StringBuilder sql = new StringBuilder();

                for(int i = 0; i < pufsTablesConfig.size(); i++){
                    JSONObject object = pufsTablesConfig.getJSONObject(i);
                    if(object != null){

                        //execute
                        if(object.containsKey("execute")){
                            String execute = object.getString("execute");
                            if(StringUtils.isNotBlank(execute)){
                                // Any custom statement from "execute" runs ahead of the trimming
                                // statements built for the same entry.
                                sql.append(execute).append(";");
                            }
                        }

                        //delete
                        String tableName = object.getString("name");
                        int maxRows = object.getIntValue("table_max_rows");
                        long expiredTime = object.getLongValue("expired_time");

                        if(StringUtils.isNotBlank(tableName)){
                            if(maxRows > 0){
                                // This keeps only the newest maxRows rows by create_at, so the
                                // table needs id and create_at columns. With table_max_rows 100,
                                // every row outside the 100 most recent ones is deleted; a value
                                // of 0 or below skips this step.
                                sql.append("delete from ").append(tableName).append(" where id not in (select id from ").append(tableName).append(" order by create_at desc limit ").append(maxRows).append(");");
                            }

                            if(expiredTime > 0){
                                // expired_time is a span in the same unit as
                                // System.currentTimeMillis(). For example, 86400000 removes rows
                                // whose create_at is more than one day before now.
                                sql.append("delete from ").append(tableName).append(" where create_at < ").append(System.currentTimeMillis() - expiredTime).append(";");
                            }
                        }
                    }

                }

                // This runs even if nothing was appended, in which case it passes an empty string.
                pufsDao.execSQLWithNoResult(sql.toString());
            }
        });
    }

    @Override
    public String query(QueryInfo queryInfo, String bizScene) {
        if(queryInfo == null){
            return "";
        }

        List<QueryInfo> queryInfos = new ArrayList<QueryInfo>();
        queryInfos.add(queryInfo);

        // A single request is wrapped in a list so that both overloads share one path.
        return query(queryInfos, bizScene);
    }

    @Override
    public String query(List<QueryInfo> queryInfos, String bizScene) {
        // This stays null until the background task in createAndCheckFeatureTables has run.
        if(pufsDao== null){
            return "";
        }
        if(queryInfos != null && !queryInfos.isEmpty()){
            // A new PUFSQuery is built for each call and used once.
            return new PUFSQuery(queryInfos, pufsDao).execQuery();
        }

        return "";
    }

}
