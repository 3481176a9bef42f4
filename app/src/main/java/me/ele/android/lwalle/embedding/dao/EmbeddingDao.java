/*
 * Declares how embedding rows are stored and read back. Callers write a batch of items under a
 * session and type, and read rows back as JSON, with a ValueConverter that encodes and decodes the
 * value column. The column-name constants and the two default helpers are here so that
 * implementations can build SQL and rows from the same names.
 */
package me.ele.android.lwalle.embedding.dao;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.embedding.EmbeddingItem;
import me.ele.android.lwalle.embedding.FieldSpec;

/**
 * =====================================================================================================================
 * 模型
 * {
 * userId  : string,
 * type    : string,
 * name    : string,
 * value   : string,
 * session : string,
 * args1   : string,
 * args2   : string,
 * args3   : string
 * }
 */

public interface EmbeddingDao {
    String TABLE_NAME = "global_embedding";

    String COLUMN_ID = "id";
    String COLUMN_USER_ID = "userId";
    String COLUMN_SESSION = "session";
    String COLUMN_TYPE = "type";
    String COLUMN_NAME = "name";
    String COLUMN_VALUE = "value";
    String COLUMN_ARGS1 = "args1";
    String COLUMN_ARGS2 = "args2";
    String COLUMN_ARGS3 = "args3";

    /**
     * Rows are scoped to the logged-in user's id. When no one is logged in, the fixed id "886" is
     * used, so every logged-out read and write shares one user scope.
     */
    default String getCurrentUserId() {
        return Walle.getAccountProvider().isLogin() ? Walle.getAccountProvider().getUserId() : "886";
    }

    default String orEmpty(String value) {
        return value == null ? "" : value;
    }

    void insertOrReplace(String session, String type, List<EmbeddingItem> items, @NonNull ValueConverter valueConvertor);


    @NonNull
    JSONArray query3(String session, String type, List<FieldSpec> fields, @NonNull ValueConverter valueConvertor);

}
