/*
 * Holds one row of an earned-commission report: a month-year label, an earned amount and a total,
 * all as unchecked text. Nothing here relates the total to the earned value.
 */
package com.jalvizo.pojo;

public class Commission_Earned_Report_dataPojo {
    private String TOTAL;
    private String MONTHYEAR;
    private String EARNED;

    public String getMONTHYEAR() {
        return MONTHYEAR;
    }

    public void setMONTHYEAR(String value) {
        this.MONTHYEAR = value;
    }

    public String getEARNED() {
        return EARNED;
    }

    public void setEARNED(String value) {
        this.EARNED = value;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String value) {
        this.TOTAL = value;
    }
}
