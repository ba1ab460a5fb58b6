/*
 * Holds one monthly commission line as five Strings, pairing considervalue and Income each with a
 * separately set twin ending in O.
 */
package com.jalvizo.pojo;

public class Pcp_Commission_Earned_Report_dataPojo {

    /**
     * monthyear is a single String, so sorting or grouping by month needs the caller to parse it.
     */
    private String monthyear;
    private String considervalue;
    private String considervalueO;
    private String Income;
    private String IncomeO;

    public String getMonthyear() {
        return monthyear;
    }

    public void setMonthyear(String monthyear) {
        this.monthyear = monthyear;
    }

    public String getConsidervalue() {
        return considervalue;
    }

    public void setConsidervalue(String considervalue) {
        this.considervalue = considervalue;
    }

    public String getConsidervalueO() {
        return considervalueO;
    }

    public void setConsidervalueO(String considervalueO) {
        this.considervalueO = considervalueO;
    }

    public String getIncome() {
        return Income;
    }

    public void setIncome(String value) {
        this.Income = value;
    }

    public String getIncomeO() {
        return IncomeO;
    }

    public void setIncomeO(String value) {
        this.IncomeO = value;
    }

}
