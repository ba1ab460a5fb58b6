/*
 * Adds a list of Acp_Carry_Forword_Claculation_dataPojo rows to the fields inherited from
 * BasePojo; the list stays null until setData is called.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Acp_Carry_Forworard_ClaculationPojo extends BasePojo {

    private ArrayList<Acp_Carry_Forword_Claculation_dataPojo> Data;

    public ArrayList<Acp_Carry_Forword_Claculation_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Acp_Carry_Forword_Claculation_dataPojo> data) {
        this.Data = data;
    }


}
