/*
 * Wraps the list of monthly calculation rows over BasePojo. The setter keeps the given list
 * reference and the getter returns it.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Last_Month_Calculation_pojo extends BasePojo {

    private ArrayList<Last_Month_Calculation_dataPojo> Data;

    public ArrayList<Last_Month_Calculation_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Last_Month_Calculation_dataPojo> data) {
        Data = data;
    }


}
