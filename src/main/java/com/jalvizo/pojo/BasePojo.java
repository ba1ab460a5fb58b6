/*
 * Models a reply that carries only a Status string.
 */
package com.jalvizo.pojo;

public class BasePojo {
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
