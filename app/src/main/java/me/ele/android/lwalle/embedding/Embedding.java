/*
 * Hands callers a new SceneEmbedding through create() and, through Provider, the storage object
 * that SceneEmbedding's insert and select workers call on each run. Provider keeps no state of its
 * own, so each call tries the SQLite-backed store again before it falls back.
 */
package me.ele.android.lwalle.embedding;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lwalle.embedding.dao.EmbeddingDao;
import me.ele.android.lwalle.embedding.dao.EmptyEmbeddingDao;
import me.ele.android.lwalle.embedding.dao.SqliteEmbeddingDao;
import me.ele.android.lwalle.util.WalleLog;

public class Embedding {
  /**
   * Patch hook: when it is set and supports a method's id, that method forwards the call to it and
   * skips its own body.
   */
  private static transient IpChange $ipChange;

  private static final String tag = "Embedding";

  @NonNull
  public static SceneEmbedding create() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "145399")) {
      return (SceneEmbedding) change.ipc$dispatch("145399", new Object[0]);
    }
    return new SceneEmbedding();
  }

  public static final class Provider {
    private static transient IpChange $ipChange;

    // Falls back to an empty store when the SQLite-backed one cannot be created.
    @NonNull
    public static EmbeddingDao getInstance() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "145409")) {
        return (EmbeddingDao) change.ipc$dispatch("145409", new Object[0]);
      }
      try {
        // Any Throwable raised while getting the SQLite store, Errors included, is logged below
        // and not rethrown, so the failure does not reach the insert or select worker.
        return SqliteEmbeddingDao.getInstance();
      } catch (Throwable ignore) {
        WalleLog.errorThrowable(tag, ignore);
      }
      return EmptyEmbeddingDao.getInstance();
    }

  }

}
