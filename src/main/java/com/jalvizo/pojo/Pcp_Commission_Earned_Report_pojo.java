/*
 * Adds a list of Pcp_Commission_Earned_Report_dataPojo rows to BasePojo, returned by reference and
 * null until setData runs.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Pcp_Commission_Earned_Report_pojo extends BasePojo {
    private ArrayList<Pcp_Commission_Earned_Report_dataPojo> Data;

    public ArrayList<Pcp_Commission_Earned_Report_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Pcp_Commission_Earned_Report_dataPojo> value) {
        this.Data = value;
    }
}
