/*
 * Holds two integer fields, code and data, each with a plain getter and setter.
 */
package com.sm.lxhbdzd.bean;

public class ShenHeBean {

    public int code;
    public int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(int data) {
        this.data = data;
    }

}
