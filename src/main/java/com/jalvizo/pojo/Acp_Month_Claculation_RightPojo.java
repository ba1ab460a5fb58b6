/*
 * Same shape as Acp_Month_ClaculationPojo, with a list of
 * Acp_Last_Month_Claculation_data_RightPojo rows and a separate TotalACP string on top of the
 * BasePojo fields.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Acp_Month_Claculation_RightPojo extends BasePojo {

    private ArrayList<Acp_Last_Month_Claculation_data_RightPojo> Data;
    private String TotalACP;

    public ArrayList<Acp_Last_Month_Claculation_data_RightPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Acp_Last_Month_Claculation_data_RightPojo> data) {
        this.Data = data;
    }

    public String getTotalACP() {
        return TotalACP;
    }

    public void setTotalACP(String TotalACP) {
        this.TotalACP = TotalACP;
    }

}
