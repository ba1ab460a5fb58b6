/*
 * Wraps a list of dashboard coin lines over BasePojo. The getter returns whatever list the setter
 * last stored, or null.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Dashboard_Coin_DetailPojo extends BasePojo{
    private ArrayList<Dashboard_Coin_Deatil_dataPojo> Data;

    public ArrayList<Dashboard_Coin_Deatil_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Dashboard_Coin_Deatil_dataPojo> data) {
        Data = data;
    }
}
