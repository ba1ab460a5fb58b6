/*
 * Adds a list of Pcp_Carry_Forword_Claculation_dataPojo rows to BasePojo. The setter stores the
 * caller's list and the getter returns that same reference, null until set.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Pcp_Carry_Forworard_ClaculationPojo extends BasePojo {
    private ArrayList<Pcp_Carry_Forword_Claculation_dataPojo> Data;

    public ArrayList<Pcp_Carry_Forword_Claculation_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Pcp_Carry_Forword_Claculation_dataPojo> value) {
        this.Data = value;
    }
}
