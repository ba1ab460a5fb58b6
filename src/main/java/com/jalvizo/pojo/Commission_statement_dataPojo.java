/*
 * Holds one commission statement row: a commission type, a USD value, a transaction reference and
 * two insert-date strings. Each is stored and returned without change.
 */
package com.jalvizo.pojo;

public class Commission_statement_dataPojo {

    private String CommissionType;
    private String ValueUSD;
    private String insertDate;
    /**
     * A separate text field from insertDate. The setters do not keep the two in step, so each one
     * must be set on its own.
     */
    private String insertDateO;
    private String TransRef;

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getInsertDateO() {
        return insertDateO;
    }

    public void setInsertDateO(String insertDateO) {
        this.insertDateO = insertDateO;
    }

    public String getCommissionType() {
        return CommissionType;
    }

    public void setCommissionType(String value) {
        this.CommissionType = value;
    }

    public String getValueUSD() {
        return ValueUSD;
    }

    public void setValueUSD(String value) {
        this.ValueUSD = value;
    }

    public String getTransRef() {
        return TransRef;
    }

    public void setTransRef(String value) {
        this.TransRef = value;
    }
}
