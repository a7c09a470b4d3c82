/*
 * A plain holder filled field by field; status and msg also have setters, while code and message
 * have only getters.
 */
package com.obbelix.aixue.android.lib.networking.model;

/**
 * The fields every API answer has: status 0 is success; newer APIs answer code/message instead.
 */
public class BaseResponse {
    private int status;
    private String msg;
    /**
     * Starts at -1, so an answer without a code keeps -1 rather than the 0 that an int defaults
     * to.
     */
    private int code = -1;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
