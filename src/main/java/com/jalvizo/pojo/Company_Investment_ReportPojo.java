/*
 * Carries a summary string and a list of investment report rows over BasePojo. The sum is not
 * computed from the rows, only stored as given.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Company_Investment_ReportPojo extends BasePojo {
    private String _Sum;
    private ArrayList<Company_Investment_Report_dataPojo> Data;

    public String get_Sum() {
        return _Sum;
    }

    public void set_Sum(String value) {
        this._Sum = value;
    }

    public ArrayList<Company_Investment_Report_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Company_Investment_Report_dataPojo> data) {
        Data = data;
    }
}
