/*
 * Stores UEFEvent records in the alsc_uef_feature_center table by building one multi-row INSERT
 * statement as text and running it on BaseDao's database. writeData turns each non-null event into
 * a quoted value tuple, taking app key, version, session, user, city and district from the event's
 * properties via getUEFValue and flattening the properties map with formatArgs.
 * execSQLWithNoResult then runs the statement between begin and end transaction calls. Table
 * creation happens in onCreate, which BaseDao's constructor invokes, so each new instance ensures
 * the table exists.
 */
package com.ralrolia.android.uef.feature.dao;

import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.uef.UEFEvent;

import java.util.List;
import java.util.Map;

public class UEFFeatureDao extends BaseDao {

    public static final String TABLE_NAME = "alsc_uef_feature_center";


    @Override
    public void onCreate() {
        // IF NOT EXISTS lets every new instance repeat this; an existing table is left unchanged
        // even if its columns differ.
        beginTransaction();
        try {
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" " +
                    "(" +
                    "     id integer PRIMARY KEY AUTOINCREMENT," +
                    "     appkey                   text," +
                    "     app_version                   text," +
                    "     uefId                  text NOT NULL," +
                    "     eventId                text NOT NULL," +
                    "     uefBiz                 text," +
                    "     uefPhase               text," +
                    "     spm                    text," +
                    "     arg1                   text," +
                    "     arg2                   text," +
                    "     arg3                   text," +
                    "     properties             text," +
                    "     pageName               text," +
                    "     create_at              integer NOT NULL," +
                    "     session_id                   text," +
                    "     user_id                   text," +
                    "     city_id                   text," +
                    "     district_id                   text," +
                    "     begin_time                   text" +
                    " );");
        } catch (Throwable e) {
            SpmLogCator.error("UEFFeatureDao", e);
        } finally {
            endTransaction();
        }
    }

    public void execSQLWithNoResult(String sql) {
        // Null or empty SQL returns before any transaction is opened.
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        beginTransaction();
        try {
            try {
                Logger.d("UEFFeatureDao", "execSQLWithNoResult sql:" + sql);
                getDatabase().execSQL(sql);
            } catch (Throwable e) {
                // A failed statement is logged and counted under LUEF_Store with the URL-encoded
                // SQL, then swallowed, so writeData cannot tell that its rows were lost.
                SpmLogCator.error("UEFFeatureDao", e);
                AppMonitor.Counter.commit("LUEF_Store", "insertUEFToDBFailed","code=-1,uefargs=" + LTrackerUtils.urlEncode(sql), 1.0);

            }
            setTransactionSuccessful();
        }finally {
            endTransaction();
            closeDatabase();
        }
    }


    public void writeData(List<UEFEvent> events){
        // A null or empty list writes nothing; null elements inside are skipped but still count by
        // index when the separator is chosen.
        if(events == null || events.isEmpty()){
            return;
        }

        StringBuilder insertValue = new StringBuilder();

        // Each tuple holds eighteen quoted values whose order must match the column list built
        // below: arg3 always gets an empty string and create_at the current time in milliseconds.
        // formatArgs output skips escapeSql because it doubles quotes itself.
        for(int i=0; i<events.size(); i++){
            UEFEvent event = events.get(i);
            if(event == null){
                continue;
            }
            //拼装需要插入数据库的value字符串
            insertValue.append("('")
                    .append(escapeSql(getUEFValue(event,"_UEF_APPKEY_")))
                    .append("','")
                    .append(escapeSql(getUEFValue(event,"_UEF_APPVERSION_")))
                    .append("','")
                    .append(escapeSql(StringUtils.isNotBlank(event.uefId)?event.uefId:""))
                    .append("','")
                    .append(escapeSql(StringUtils.isNotBlank(event.eventId)?event.eventId:""))
                    .append("','")
                    .append(escapeSql(StringUtils.isNotBlank(event.uefBiz)?event.uefBiz:""))
                    .append("','")
                    .append(escapeSql(StringUtils.isNotBlank(event.uefPhase)?event.uefPhase:""))
                    .append("','")
                    .append(escapeSql(StringUtils.isNotBlank(event.spm)?event.spm:""))
                    .append("','")
                    .append(escapeSql(StringUtils.isNotBlank(event.arg1)?event.arg1:""))
                    .append("','")
                    .append(escapeSql(StringUtils.isNotBlank(event.arg2)?event.arg2:""))
                    .append("','")
                    .append("")
                    .append("','")
                    .append(formatArgs(event.getProperties()))
                    .append("','")
                    .append(escapeSql(event.getPageName()))
                    .append("','")
                    .append(System.currentTimeMillis())
                    .append("','")
                    .append(escapeSql(getUEFValue(event,"_UEF_SESSION_ID_")))
                    .append("','")
                    .append(escapeSql(getUEFValue(event,"user_id")))
                    .append("','")
                    .append(escapeSql(getUEFValue(event,"city_id")))
                    .append("','")
                    .append(escapeSql(getUEFValue(event,"district_id")))
                    .append("','")
                    .append(escapeSql(event.getBeginTime()))
                    .append("')");
            // The separator follows list position, not kept events: for [a, b, null], b sits at
            // index 1 while size-1 is 2, so b gets a comma, and the null at index 2 appends
            // nothing.
            if (i < events.size() - 1) {
                //如果不是最后一条，需要在拼接一个逗号，切记不要加分号，不然后面的无法拼接
                insertValue.append(",");
            } else {
                //最后一条拼上分号
                insertValue.append(";");
            }
        }
        // Trailing null events leave a dangling separator; terminate the statement instead
        int lastIndex = insertValue.length() - 1;
        // In that example the text "(a),(b)," ends as "(a),(b);".
        if (lastIndex >= 0 && insertValue.charAt(lastIndex) == ',') {
            insertValue.setCharAt(lastIndex, ';');
        }
        // This column order is the contract for every tuple above; a new column needs a value at
        // the same position in the loop.
        String sqlStr = "INSERT INTO " + TABLE_NAME +
                "     (appkey, app_version, uefId, eventId, uefBiz, uefPhase, spm, arg1, arg2, arg3, properties, pageName, create_at, session_id, user_id, city_id, district_id, begin_time)" +
                "    VALUES " + insertValue;
        execSQLWithNoResult(sqlStr);
    }


    private String formatArgs(Map<String, String> properties) {
        // Flattens properties into comma-joined key=value pairs, so {k=it's} becomes k=it''s,
        // letting the result sit inside the surrounding quoted literal; pairs follow the map's own
        // iteration order.
        if (properties == null || properties.isEmpty()) {
            return "";
        }
        StringBuilder formatBuilder = new StringBuilder();
        int index = 0;
        for (String key : properties.keySet()) {
            if (StringUtils.isNotBlank(key)) {
                String value = properties.get(key);
                // A null value is appended by StringBuilder as the text null.
                if (value != null) {
                    value = value.replace("'", "''");
                }
                formatBuilder.append(escapeSql(key)).append("=").append(value);
            }
            // The comma is chosen by index over all keys, so a blank key still adds one: {a=1, "
            // "=2, b=3} in that order gives a=1,,b=3.
            if (index < properties.size() - 1) {
                formatBuilder.append(",");
            }
            index++;
        }
        return formatBuilder.toString();
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal
    private String escapeSql(Object value) {
        // String.valueOf turns a null argument into the text null rather than an empty string.
        return String.valueOf(value).replace("'", "''");
    }

    private String getUEFValue(UEFEvent event, String key){
        // A missing event, a blank key, an absent map or a blank value all yield an empty string,
        // so these columns never receive null.
        if(event == null || StringUtils.isBlank(key)){
            return "";
        }
        Map<String, String> properties = event.getProperties();
        if(properties == null){
            return "";
        }
        String value = properties.get(key);
        if(StringUtils.isNotBlank(value)){
            return value;
        }
        return "";
    }

}
