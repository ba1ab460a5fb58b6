/*
 * Pairs a heading String with a list of RankDeatil_dataPojo rows. It does not extend BasePojo, so
 * it carries only these two fields.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Rank_DetailPojo {
    private String headMesage;
    private ArrayList<RankDeatil_dataPojo> Data;

    public String getHeadMesage() {
        return headMesage;
    }

    public void setHeadMesage(String headMesage) {
        this.headMesage = headMesage;
    }

    public ArrayList<RankDeatil_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<RankDeatil_dataPojo> value) {
        this.Data = value;
    }
}
