/*
 * Holds one string field, channels_code, through a plain getter and setter.
 */
package com.sm.lxhbdzd.bean;

public class ChannelBean {

    public String channels_code;

    public String getChannels_code() {
        return channels_code;
    }

    public void setChannels_code(String channels_code) {
        this.channels_code = channels_code;
    }
}
