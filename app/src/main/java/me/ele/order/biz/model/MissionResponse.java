/*
 * Gson-mapped result of a mission request: a success flag, error text, a toast message, a next
 * action string and the missions list, each with a getter and setter.
 */
package me.ele.order.biz.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class MissionResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("errors")
    private String errors;

    @SerializedName("toast")
    private String toast;

    @SerializedName("nextAction")
    private String nextAction;

    /**
     * Missions are kept as a raw JsonArray rather than typed objects, so each element must be
     * converted by the caller before use.
     */
    @SerializedName("missions")
    private JsonArray missions;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public JsonArray getMissions() {
        return missions;
    }

    public void setMissions(JsonArray missions) {
        this.missions = missions;
    }

    public String getNextAction() {
        return nextAction;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }
}
