/*
 * Adds to the BasePojo fields a list of Acp_Last_Month_Claculation_dataPojo rows and a TotalACP
 * string. Both stay null until set, and TotalACP is held as its own text value, not computed from
 * the rows.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Acp_Month_ClaculationPojo extends BasePojo {

    private ArrayList<Acp_Last_Month_Claculation_dataPojo> Data;
    private String TotalACP;

    public ArrayList<Acp_Last_Month_Claculation_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Acp_Last_Month_Claculation_dataPojo> data) {
        this.Data = data;
    }

    public String getTotalACP() {
        return TotalACP;
    }

    public void setTotalACP(String TotalACP) {
        this.TotalACP = TotalACP;
    }

}
