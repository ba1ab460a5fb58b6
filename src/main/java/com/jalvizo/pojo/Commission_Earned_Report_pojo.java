/*
 * Wraps a list of earned-commission rows on top of BasePojo. The getter hands back the same list
 * the setter stored.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Commission_Earned_Report_pojo extends BasePojo {
    private ArrayList<Commission_Earned_Report_dataPojo> Data;

    public ArrayList<Commission_Earned_Report_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Commission_Earned_Report_dataPojo> data) {
        Data = data;
    }
}
