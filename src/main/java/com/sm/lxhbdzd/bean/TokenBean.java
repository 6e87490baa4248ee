/*
 * Wraps a response made of an integer code, a message string and a nested TokenData holding phone
 * and vid.
 */
package com.sm.lxhbdzd.bean;

public class TokenBean {

    public int code;
    public TokenData data;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TokenData getData() {
        return data;
    }

    public void setData(TokenData data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * TokenData is a non-static inner class, so each instance is tied to an enclosing TokenBean
     * object.
     */
    public class TokenData{

        public String phone;
        public String vid;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
