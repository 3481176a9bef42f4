/*
 * Builds a "timing" event; id and value can only be set together through of(), so every instance
 * carries both, while module and level are optional chained setters.
 */
package me.ele.wp.apfanswers.event;

public class TimingEvent extends EventBuilder {

    private TimingEvent() {
    }

    private TimingEvent setId(String id) {
        params.put("id", id);
        return this;
    }

    private TimingEvent setValue(long value) {
        // The long is stored boxed as a Long.
        params.put("value", value);
        return this;
    }

    public TimingEvent setModule(String module) {
        params.put("module", module);
        return this;
    }

    public TimingEvent setLevel(LogLevel2 level) {
        if (null != level) {
            params.put("level", level.value);
        }
        return this;
    }

    public static TimingEvent of(String id, long value) {
        return new TimingEvent().setId(id).setValue(value);
    }

    @Override
    protected String getType() {
        return "timing";
    }
}
