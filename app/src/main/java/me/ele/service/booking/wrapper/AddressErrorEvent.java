package me.ele.service.booking.wrapper;

/** Posted on the event bus when getting the user's addresses failed; tells what kind of failure. */
public class AddressErrorEvent {
    private final String errorType;

    public AddressErrorEvent(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }
}
