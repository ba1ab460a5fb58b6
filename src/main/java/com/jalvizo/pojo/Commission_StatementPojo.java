/*
 * Wraps a list of commission statement rows on top of BasePojo. The stored list is returned as is,
 * and may be null.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Commission_StatementPojo extends BasePojo {
    private ArrayList<Commission_statement_dataPojo>Data;

    public ArrayList<Commission_statement_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Commission_statement_dataPojo> data) {
        Data = data;
    }
}
