/*
 * Adds a list of Palacement_dataPojo rows to BasePojo, and getData hands back the stored list
 * itself, not a copy.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Palacement_Pojo extends BasePojo {
    private ArrayList<Palacement_dataPojo> Data;

    public ArrayList<Palacement_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Palacement_dataPojo> value) {
        this.Data = value;
    }
}
