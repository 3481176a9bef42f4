/*
 * Pairs a load's code and its PageEntity with a mutable finished flag, and formats all three for
 * logging.
 */
package me.ele.homepage.load;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.homepage.repository.PageEntity;

public class LoadStatus {
    private static transient IpChange $ipChange;

    @NonNull
    public final String code;

    @NonNull
    public final PageEntity repository;

    /**
     * The only mutable field; it starts false and is never set in this class.
     */
    public boolean finished;

    public LoadStatus(@NonNull String code, @NonNull PageEntity repository) {
        this.code = code;
        this.repository = repository;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // When the runtime supports id "45349", the string comes from the dispatched call, not the
        // format below.
        if (AndroidInstantRuntime.support(ipChange, "45349")) {
            return (String) ipChange.ipc$dispatch("45349", new Object[]{this});
        }
        return String.format("code: %s, finished: %s, %s", this.code, finished, this.repository);
    }
}
