/*
 * Collects the reason and result strings that voice-input code reports, together with small
 * helpers: reading a reason from an event, mapping a route result to its reported form, gesture
 * distance and averages, and the rule for when lifting a finger sends audio for recognition.
 * Callers compare these strings by value, so changing any constant changes what gets reported.
 */
package me.ele.tabcontainer.voice;

import android.view.MotionEvent;

public final class VoiceReasons {

    public static final String DISPATCH_ATTEMPTED = "dispatch_attempted";

    public static final String NOT_ATTEMPTED = "not_attempted";

    public static final String VIEW_DETACHED = "view_detached";

    public static final String LONG_PRESS_NOT_ACTIVATED = "long_press_not_activated";

    public static final String LEFT_ENTRY = "left_entry";

    public static final String CANCELLED = "cancelled";

    public static final String PERMISSION_PENDING = "permission_pending";

    public static final String USER_CANCEL = "user_cancel";

    public static final String CONTROLLER_MISSING = "controller_missing";

    public static final String NOT_LONG_PRESS = "not_long_press";

    public static final String REPLACED_BY_NEW_SESSION = "replaced_by_new_session";

    public static final String NETWORK_UNAVAILABLE = "network_unavailable";

    public static final String NUI_NOT_READY = "nui_not_ready";

    public static final String PANEL_SHOW_FAILED = "panel_show_failed";

    public static final String CONTROLLER_REPLACED = "controller_replaced";

    public static final String ASR_ERROR = "asr_error";

    public static final String EMPTY_RESULT = "empty_result";

    public static final String PREPARE_TIMEOUT = "prepare_timeout";

    public static final String PREPARE_FAILED = "prepare_failed";

    public static final String PERMISSION_ACTIVITY_MISSING = "permission_activity_missing";

    public static final String PERMISSION_GRANTED_NO_REPLAY = "permission_granted_no_replay";

    public static final String PERMISSION_DENIED = "permission_denied";

    public static final String UNKNOWN = "unknown";

    public static final String STALE_CALLBACK = "stale_callback";

    public static final String LONG_PRESS_STALE = "long_press_stale";

    public static final String TOUCH_END_STALE = "touch_end_stale";

    public static final String TERMINAL_STALE = "terminal_stale";

    public static final String PANEL_EXPOSED_STALE = "panel_exposed_stale";

    public static final String PANEL_EXPOSED_DUPLICATE = "panel_exposed_duplicate";

    public static final String RESULT_STALE_OR_DUPLICATE = "result_stale_or_duplicate";

    public static final String SHOW_STALE = "show_stale";

    public static final String FINAL_STALE = "final_stale";

    public static final String ERROR_STALE = "error_stale";

    public static final String EMPTY_STALE = "empty_stale";

    public static final String PREPARE_TIMER_STALE = "prepare_timer_stale";

    public static final String PREPARE_SUCCESS_STALE = "prepare_success_stale";

    public static final String PREPARE_FAILURE_STALE = "prepare_failure_stale";

    public static final String PERMISSION_REQUEST_STALE = "permission_request_stale";

    public static final String PERMISSION_RESULT_STALE = "permission_result_stale";

    private static final String BUILD_FAILED = "build_failed";

    private static final String DISPATCH_ERROR = "dispatch_error";

    private static final String LOGIN_REQUIRED_NO_REPLAY = "login_required_no_replay";

    /**
     * isReadyState compares against the literal 1 rather than this constant, so the two must be
     * kept equal.
     */
    public static final int READY_STATE = 1;

    public static final int DONE_STATE = 3;

    private VoiceReasons() {
    }

    /**
     * A null event or one that does not implement ReasonCoded gives null, not UNKNOWN.
     */
    public static String reasonOf(Object event) {
        return event instanceof ReasonCoded ? ((ReasonCoded) event).reason() : null;
    }

    /**
     * A null result throws. "dispatch_attempted" becomes "success", the two private failure codes
     * get a "route_" prefix, and any other value, including the login code, is returned unchanged.
     */
    public static String mapRouteResult(String result) {
        if (result == null) {
            throw new NullPointerException("routeResult");
        } else if (DISPATCH_ATTEMPTED.equals(result)) {
            return "success";
        } else if (BUILD_FAILED.equals(result)) {
            return "route_build_failed";
        } else if (DISPATCH_ERROR.equals(result)) {
            return "route_dispatch_error";
        } else if (LOGIN_REQUIRED_NO_REPLAY.equals(result)) {
            return LOGIN_REQUIRED_NO_REPLAY;
        }
        return result;
    }

    /**
     * This is the Euclidean length of the move; for example, dx 3 and dy 4 give 5.
     */
    public static double distance(double dx, double dy) {
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * This returns the mean change per sample. For example, delta 30, start 10 and 4 samples give
     * 5. A sample count of zero or less gives 0 instead of dividing by zero.
     */
    public static double averageDelta(double delta, double start, int sampleCount) {
        return sampleCount <= 0 ? 0.0D : (delta - start) / (double) sampleCount;
    }

    public static double average(double sum, int sampleCount) {
        return sampleCount <= 0 ? 0.0D : sum / (double) sampleCount;
    }

    /**
     * A finger lifted normally sends what was heard for recognition; a cancelled gesture does not.
     */
    public static boolean shouldSendRecognition(int action) {
        // Only ACTION_UP counts as a normal lift, so ACTION_CANCEL and every other action return
        // false.
        return action == MotionEvent.ACTION_UP;
    }

    public static boolean isReadyState(int state) {
        return state == 1;
    }

    /**
     * Events that carry a reason implement this interface so that reasonOf can read it without
     * knowing their concrete type.
     */
    public interface ReasonCoded {

        String reason();
    }

    /**
     * Each outcome pairs the decision reported for a long press with the touch event that settled
     * it.
     */
    public enum LongPressOutcome {
        QUALIFIED("qualified", "threshold_reached"),
        DURATION_NOT_MET("duration_not_met", "touch_end"),
        LEFT_ENTRY("left_entry", "move_outside"),
        CANCELLED("cancelled", "touch_cancel"),
        REPLACED("replaced", "new_touch");

        private final String decision;
        private final String judgeTrigger;

        LongPressOutcome(String decision, String judgeTrigger) {
            this.decision = decision;
            this.judgeTrigger = judgeTrigger;
        }

        public String decision() {
            return decision;
        }

        public String judgeTrigger() {
            return judgeTrigger;
        }
    }

    /**
     * Each check carries the string used to report it; ALL_CHECKS stands for the whole set rather
     * than a single check.
     */
    public enum PrerequisiteCheck {
        MICROPHONE("microphone"),
        NETWORK("network"),
        CONTROLLER_READY("controller_ready"),
        ALL_CHECKS("all_checks");

        private final String value;

        PrerequisiteCheck(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
