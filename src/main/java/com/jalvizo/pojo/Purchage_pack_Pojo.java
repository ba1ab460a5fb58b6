/*
 * Holds a single Message String, null until setMessage is called.
 */
package com.jalvizo.pojo;

public class Purchage_pack_Pojo {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }
}
