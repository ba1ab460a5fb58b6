/*
 * Same shape as Acp_Carry_Forworard_ClaculationPojo, but its list, added on top of the BasePojo
 * fields, holds Acp_Carry_Forword_Claculation_data_RightPojo rows.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Acp_Carry_Forworard_Claculation_RightPojo extends BasePojo {

    private ArrayList<Acp_Carry_Forword_Claculation_data_RightPojo> Data;

    public ArrayList<Acp_Carry_Forword_Claculation_data_RightPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Acp_Carry_Forword_Claculation_data_RightPojo> data) {
        this.Data = data;
    }


}
