/*
 * Holds a report total as text plus a list of row objects, on top of BasePojo; both are set and
 * read through plain accessors with no checks or copying.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Carry_Forword_Calculation_pojo extends BasePojo {

    private String TotalMCP;
    private ArrayList<Carry_Forword_Calculation_dataPojo>Data;
    public String getTotalMCP() {
        return TotalMCP;
    }
    public void setTotalMCP(String value) {
        this.TotalMCP = value;
    }

    public ArrayList<Carry_Forword_Calculation_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Carry_Forword_Calculation_dataPojo> data) {
        Data = data;
    }
}
