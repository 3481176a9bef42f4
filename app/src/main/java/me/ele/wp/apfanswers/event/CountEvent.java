/*
 * Builds a "count" event: of() seeds the id, optional chained setters add value, module and level
 * to the inherited params map, and EventBuilder's send methods pass it on with type "count".
 */
package me.ele.wp.apfanswers.event;

public class CountEvent extends EventBuilder {

    private CountEvent() {
    }

    private CountEvent setId(String id) {
        params.put("id", id);
        return this;
    }

    public CountEvent setValue(String value) {
        params.put("value", value);
        return this;
    }

    public CountEvent setModule(String module) {
        params.put("module", module);
        return this;
    }

    /**
     * A null level is ignored, so any earlier level stays; otherwise the level's value field is
     * stored.
     */
    public CountEvent setLevel(LogLevel2 level) {
        if (null != level) {
            params.put("level", level.value);
        }
        return this;
    }

    public static CountEvent of(String id) {
        return new CountEvent().setId(id);
    }

    @Override
    protected String getType() {
        return "count";
    }
}
