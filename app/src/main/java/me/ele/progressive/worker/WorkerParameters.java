/*
 * Holds a worker's type, config data, a settable name and a random per-instance id, plus a fluent
 * builder that gathers values and then constructs an instance through the two-argument
 * constructor.
 */
package me.ele.progressive.worker;

import java.util.UUID;

import me.ele.progressive.Data2;

public class WorkerParameters {

    /**
     * Generated once per object, so every instance gets its own id even when all other fields
     * match; getId returns its string form.
     */
    private final UUID id = UUID.randomUUID();
    private String name;
    private final String type;
    private final Data2 config;

    /**
     * The first argument is stored as the type; name stays null until setName is called.
     */
    public WorkerParameters(String name, Data2 config) {
        this.type = name;
        this.config = config;
    }

    /**
     * Falls back to Data2.EMPTY so getConfig returns that shared value instead of null.
     */
    public WorkerParameters(String type) {
        this(type, Data2.EMPTY);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Data2 getConfig() {
        return config;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id.toString();
    }

    public static class WorkerParametersBuilder {

        private String name;
        private String type;

        /**
         * Stays null unless withConfig is called, and build passes it on unchanged.
         */
        private Data2 config;

        public WorkerParametersBuilder() {
        }

        public WorkerParametersBuilder withConfig(Data2 config) {
            this.config = config;
            return this;
        }

        public WorkerParametersBuilder withType(String name) {
            this.type = name;
            return this;
        }

        public WorkerParametersBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public WorkerParameters build() {
            WorkerParameters param = new WorkerParameters(this.name, this.config);
            param.setName(this.type);
            return param;
        }
    }

    @Override
    public String toString() {
        // A null name prints as "null", since string concatenation converts null that way.
        return "[" + getName() + "-"
                + getId() + "-"
                + getType() + "-"
                + getConfig() + "]";
    }

}
