/*
 * Receives the data of a procedure in the monitoring library's model: begin, end and range times,
 * a business id, and long and string key values. It also takes event and stage lists (which may be
 * null), property and statistics maps, and counters and limits such as threshold, interval, total,
 * timeout and delay. Lifecycle calls (begin, flush, clear, reset, release, dispose) are declared
 * as well, but no order among them is fixed here.
 */
package me.ele.altriax.launcher.real.time.data.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;

public interface ProcedureListener {
    void setBeginTime(long beginTime);

    void setTimeRange(long startTime, long endTime);

    void setBizId(@Nullable String bizId);

    void addLongValue(@NonNull String key, long value);

    void addStringValue(@NonNull String key, @NonNull String value);

    void setEvents(@Nullable List<Event> events);

    void setProperties(@Nullable Map<String, Object> properties);

    void setEndTime(long endTime);

    void setStages(@Nullable List<Stage> stages);

    void setStatistics(@Nullable Map<String, Object> statistics);

    void setCount(long count);

    void clear();

    void setDelay(long delay);

    void setEnabled(boolean enable);

    void reset();

    void setThreshold(long threshold);

    void setSuccess(boolean needSuccess);

    void begin();

    void setInterval(long interval);

    void setTotal(long total);

    void setLimit(long limit);

    void setTimeout(long timeout);

    void flush();

    void release();

    void dispose();

}
