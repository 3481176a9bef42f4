/*
 * Holds the settings that Miniapp.init reads, built only through newBuilder and chained setters
 * ending in build. Values left unset keep their defaults: openMultiProcess false and initTaskList
 * null, which init treats as no tasks.
 */
package me.ele.eriver;

import java.util.List;

import me.ele.eriver.api.basic.Action1;

public class MiniappConfigs {
    private boolean openMultiProcess;

    private List<Action1> initTaskList;

    private MiniappConfigs(Builder builder) {
        this.openMultiProcess = builder.openMultiProcess;
        // The list reference is stored as given, so later changes to the caller's list show
        // through getInitTaskList.
        this.initTaskList = builder.initTaskList;
    }

    public static Builder newBuilder() {
        return new MiniappConfigs.Builder();
    }

    public boolean isOpenMultiProcess() {
        return openMultiProcess;
    }

    public List<Action1> getInitTaskList() {
        return initTaskList;
    }

    public static final class Builder {

        private boolean openMultiProcess;

        private List<Action1> initTaskList;


        /**
         * The private constructor makes newBuilder the only way to get a Builder.
         */
        private Builder() {

        }

        public Builder openMultiProcess(boolean openMultiProcess) {
            this.openMultiProcess = openMultiProcess;

            return this;
        }

        public Builder initTaskList(List<Action1> initTaskList) {
            this.initTaskList = initTaskList;

            return this;
        }


        public MiniappConfigs build() {
            return new MiniappConfigs(this);
        }
    }

}
