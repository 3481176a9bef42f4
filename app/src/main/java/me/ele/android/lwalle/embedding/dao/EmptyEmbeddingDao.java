/*
 * A do-nothing EmbeddingDao handed out as one shared instance: inserts are discarded and each
 * query returns a new empty JSONArray, so callers get a usable DAO with no null checks.
 */
package me.ele.android.lwalle.embedding.dao;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import me.ele.android.lwalle.embedding.EmbeddingItem;
import me.ele.android.lwalle.embedding.FieldSpec;

/**
 * =====================================================================================================================
 * 空实现：not implement
 * =====================================================================================================================
 */

public class EmptyEmbeddingDao implements EmbeddingDao {

    public static EmptyEmbeddingDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EmptyEmbeddingDao() {
    }

    @NonNull
    @Override
    public JSONArray query3(String session, String type, List<FieldSpec> fields, @NonNull ValueConverter valueConvertor) {
        return new JSONArray();
    }

    @Override
    public void insertOrReplace(String session, String type, List<EmbeddingItem> items, @NonNull ValueConverter valueConvertor) {

    }

    /**
     * Lazy holder: the JVM builds INSTANCE only when getInstance first touches this class, and
     * class initialization makes that creation thread-safe without explicit locking.
     */
    private static final class InstanceHolder {
        private static final EmptyEmbeddingDao INSTANCE = new EmptyEmbeddingDao();
    }
}
