/*
 * Pairs a pay mode type with its id, both as text. toString yields only the type, so code that
 * prints the object shows the type and not the id.
 */
package com.jalvizo.pojo;

public class CategoryDataPojo {
    private String  paymodetype;
    private String  paymodeid;


    public String getPaymodeid() {
        return paymodeid;
    }

    public void setPaymodeid(String paymodeid) {
        this.paymodeid = paymodeid;
    }

    public String getPaymodetype() {
        return paymodetype;
    }

    public void setPaymodetype(String paymodetype) {
        this.paymodetype = paymodetype;
    }


    /**
     * Returns null when the type was never set.
     */
    @Override
    public String toString() {
        return paymodetype;
    }
}
