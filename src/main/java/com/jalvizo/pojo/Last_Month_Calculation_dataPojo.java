/*
 * Holds one row of a monthly calculation as text: a USD value, a USD total and an insert date,
 * each with a twin field whose name ends in O.
 */
package com.jalvizo.pojo;

public class Last_Month_Calculation_dataPojo {
    private String ValueUSD;
    private String ValueUSDO;
    /**
     * TotalUSD is stored, not summed. Rows with ValueUSD "5" and "7" do not give any TotalUSD of
     * "12" unless it was set that way.
     */
    private String TotalUSD;
    private String TotalUSDO;
    private String insertDate;
    private String insertDateO;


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

    public String getValueUSD() {
        return ValueUSD;
    }

    public void setValueUSD(String value) {
        this.ValueUSD = value;
    }

    public String getValueUSDO() {
        return ValueUSDO;
    }

    public void setValueUSDO(String value) {
        this.ValueUSDO = value;
    }

    public String getTotalUSD() {
        return TotalUSD;
    }

    public void setTotalUSD(String value) {
        this.TotalUSD = value;
    }

    public String getTotalUSDO() {
        return TotalUSDO;
    }

    public void setTotalUSDO(String value) {
        this.TotalUSDO = value;
    }
}
