package me.ele.location;

/**
 * A LocationLog sink in the form LocationApi.configure takes: raw log lines and the start and end
 * of each locate, with or without the location found.
 */
public abstract class LocationEvent implements LocationLogListener {

    public enum Type {
        LOCATION_START,
        LOCATION_END
    }

    public abstract void onRawLog(String log);

    public abstract void onEvent(Type event, boolean state, String code, String msg);

    public abstract void onEvent(Type event, boolean state, String code, String msg, ELMLocation location);

    @Override
    public void onLog(String msg) {
        onRawLog(msg);
    }

    @Override
    public void onStatus(EventType event, boolean success, String locUUID, String msg) {
        onEvent(typeOf(event), success, locUUID, msg);
    }

    @Override
    public void onStatusDetail(EventType event, boolean success, String locUUID, String msg, ELMLocation location) {
        onEvent(typeOf(event), success, locUUID, msg, location);
    }

    private static Type typeOf(EventType event) {
        return event == EventType.LOCATION_START ? Type.LOCATION_START : Type.LOCATION_END;
    }
}
