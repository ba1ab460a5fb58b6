/*
 * Holds one entry of the list in Transaction_Token_HistoryPojo as eleven String fields with plain
 * getters and setters. Its shape follows Transaction_Crypto_History_dataPojo but has OUT, OUTO, IN
 * and INO in place of DR, DRO, CR and CRO, so code that reads both types needs a separate path for
 * those four values.
 */
package com.jalvizo.pojo;

public class Transaction_token_History_dataPojo {
    private String TransRef;
    /**
     * As in the crypto entry, remarks and REMARK differ only in case and are stored independently.
     */
    private String remarks;
    private String REMARK;
    private String OUTO;
    private String INO;
    private String OUT;
    private String IN;
    private String CURRENCY;
    private String TType;
    /**
     * insertDate is kept as text, and nothing here parses or checks it.
     */
    private String insertDate;
    private String psrno;

    public String getPsrno() {
        return psrno;
    }

    public void setPsrno(String psrno) {
        this.psrno = psrno;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getTType() {
        return TType;
    }

    public void setTType(String tType) {
        TType = tType;
    }

    public String getCURRENCY() {
        return CURRENCY;
    }

    public void setCURRENCY(String currency) {
        CURRENCY = currency;
    }

    public String getIN() {
        return IN;
    }

    public void setIN(String in) {
        IN = in;
    }

    public String getINO() {
        return INO;
    }

    public void setINO(String ino) {
        INO = ino;
    }

    public String getOUT() {
        return OUT;
    }

    public void setOUT(String out) {
        OUT = out;
    }

    public String getOUTO() {
        return OUTO;
    }

    public void setOUTO(String outo) {
        OUTO = outo;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String remark) {
        REMARK = remark;
    }

    public String getTransRef() {
        return TransRef;
    }

    public void setTransRef(String transRef) {
        TransRef = transRef;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
