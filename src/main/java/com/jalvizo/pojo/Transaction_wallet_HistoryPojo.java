/*
 * Carries a Data list of Transaction_wallet_History_dataPojo on top of BasePojo; getData returns
 * the stored list, so edits made through it change this object.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Transaction_wallet_HistoryPojo extends BasePojo {
    private ArrayList<Transaction_wallet_History_dataPojo> Data;

    public ArrayList<Transaction_wallet_History_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Transaction_wallet_History_dataPojo> data) {
        Data = data;
    }
}
