/*
 * Holds the basic settings for building a worker: a fixed type and config, a UUID created once per
 * instance, and a name that can be changed. The nested Builder collects name, type and config and
 * builds a new instance on each call, so every build produces a fresh UUID.
 */
package me.ele.progressive.worker;

import java.util.UUID;

import me.ele.progressive.Payload;

public class BuildParameters {

    private String name;
    private final UUID uuid;
    private final String type;
    private final Payload config;

    public BuildParameters(String type, Payload config) {
        // Generated at construction and never changed, so two instances with identical settings
        // still differ by UUID.
        this.uuid = UUID.randomUUID();
        this.type = type;
        this.config = config;
    }

    public BuildParameters(String type) {
        // Uses the shared Payload.EMPTY in place of a null config.
        this(type, Payload.EMPTY);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Payload getConfig() {
        return config;
    }

    public String getType() {
        return type;
    }

    /**
     * Returned in the standard 36-character hyphenated form of UUID.toString.
     */
    public String getUuid() {
        return uuid.toString();
    }

    @Override
    public String toString() {
        return "[" + getName()
                + "-" + getUuid()
                + "-" + getType()
                + "-" + getConfig()
                + "]";
    }

    public static class Builder {

        private String name;
        private String type;
        private Payload config;

        public Builder setConfig(Payload config) {
            this.config = config;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public BuildParameters build() {
            // Uses the two-argument constructor, so a config that was never set stays null rather
            // than becoming Payload.EMPTY.
            BuildParameters parameters = new BuildParameters(this.type, this.config);
            parameters.setName(this.name);
            return parameters;
        }
    }
}
