/*
 * Holds one report row of five string values with plain accessors. Nothing is parsed, so Income,
 * IncomeO and the consider values stay text. It is the element type of
 * Acp_Commission_Earned_Report_pojo's list.
 */
package com.jalvizo.pojo;

public class Acp_Commission_Earned_Report_dataPojo {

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

    /**
     * The parameter has the field's name, so this. is what makes the assignment reach the field.
     */
    public void setIncome(String Income) {
        this.Income = Income;
    }

    public String getIncomeO() {
        return IncomeO;
    }

    public void setIncomeO(String IncomeO) {
        this.IncomeO = IncomeO;
    }
}
