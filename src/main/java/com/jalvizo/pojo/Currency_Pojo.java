/*
 * Holds an id and a display value; toString returns the value, so list widgets that render through
 * toString show it.
 */
package com.jalvizo.pojo;

public class Currency_Pojo {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns null while the value is unset.
        return value;
    }
}
