/*
 * Adds a list of Acp_Commission_Earned_Report_dataPojo rows to the BasePojo fields; the list is
 * null until setData is called.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Acp_Commission_Earned_Report_pojo extends BasePojo {

    private ArrayList<Acp_Commission_Earned_Report_dataPojo> Data;

    public ArrayList<Acp_Commission_Earned_Report_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Acp_Commission_Earned_Report_dataPojo> data) {
        this.Data = data;
    }


}
