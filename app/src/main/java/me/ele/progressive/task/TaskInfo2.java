/*
 * Holds a task's name, its parent DataMap, an optional tag and a random UUID made per instance,
 * which getId returns and toString combines into one label.
 */
package me.ele.progressive.task;

import me.ele.progressive.DataMap;

import java.util.UUID;

public class TaskInfo2 {

    private String tag;
    private final String name;
    private final DataMap parent;
    private final UUID id = UUID.randomUUID();

    public TaskInfo2(String name) {
        // Without a parent, DataMap.EMPTY is used.
        this(name, DataMap.EMPTY);
    }

    public TaskInfo2(String name, DataMap parent) {
        this.name = name;
        this.parent = parent;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public DataMap getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id.toString();
    }

    @Override
    public String toString() {
        // An unset tag prints as null.
        return "[" + getTag() + "-" + getId() + "-" + getName() + "-" + getParent() + "]";
    }

    public static class Builder {

        private String tag;
        private String name;
        private DataMap parent;

        public Builder setParent(DataMap parent) {
            this.parent = parent;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Build calls the two-argument constructor, so an unset parent stays null rather than
         * becoming DataMap.EMPTY, and each build gets a fresh id.
         */
        public TaskInfo2 build() {
            TaskInfo2 info = new TaskInfo2(this.name, this.parent);
            info.setTag(this.tag);
            return info;
        }

    }

}
