package com.sm.lxhbdzd.bean;

/**
 * Server answer with a result code and a message; code is 0 when unset.
 */
public class CodeBean {

    /**
     * Filled from JSON; fields missing from the answer keep 0 and null.
     */
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
