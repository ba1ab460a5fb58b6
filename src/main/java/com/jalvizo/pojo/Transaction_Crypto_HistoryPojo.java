/*
 * Carries a Data list of Transaction_Crypto_History_dataPojo on top of BasePojo; getData returns
 * the held list itself, so edits made to it change this object.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Transaction_Crypto_HistoryPojo extends BasePojo {
    private ArrayList<Transaction_Crypto_History_dataPojo>Data;

    public ArrayList<Transaction_Crypto_History_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Transaction_Crypto_History_dataPojo> data) {
        Data = data;
    }
}
