/*
 * Carries a summary string and a list of review rows over BasePojo. The sum is stored as given and
 * never recomputed from the rows.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Drp_ReviewPojo extends BasePojo {
    private String _Sum;
    private ArrayList<Drp_Review_dataPojo> Data;

    public String get_Sum() {
        return _Sum;
    }

    public void set_Sum(String value) {
        this._Sum = value;
    }

    public ArrayList<Drp_Review_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Drp_Review_dataPojo> data) {
        Data = data;
    }
}
