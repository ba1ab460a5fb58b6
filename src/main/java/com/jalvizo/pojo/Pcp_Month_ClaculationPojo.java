/*
 * Adds to BasePojo a list of Pcp_Last_Month_Claculation_dataPojo rows. The getter returns the
 * stored list itself, so edits made through it change this object's data.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Pcp_Month_ClaculationPojo extends BasePojo {
    private ArrayList<Pcp_Last_Month_Claculation_dataPojo> Data;

    public ArrayList<Pcp_Last_Month_Claculation_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Pcp_Last_Month_Claculation_dataPojo> value) {
        this.Data = value;
    }
}
