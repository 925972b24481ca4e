/*
 * Holds a parsed server response: Gson fills the fields from JSON, accepting alternate key names,
 * and getData turns the payload back into a JSON string.
 */
package com.telvinor.hb.task;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Result {
    private boolean success = false;
    /**
     * Filled from whichever of status, code or errno appears; stays empty when none does.
     */
    @SerializedName(value = "status", alternate = {"code", "errno"})
    private String state = "";
    @SerializedName(value = "message", alternate = "msg")
    private String message = "";
    @SerializedName(value = "data", alternate = "result")
    private Object data;

    boolean isSuccess() {
        return success;
    }

    void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    Object getDataObj() {
        return data;
    }

    /**
     * Builds a fresh Gson on each call; null data yields the string null.
     */
    String getData() {
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    void setData(Object data) {
        this.data = data;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }
}
