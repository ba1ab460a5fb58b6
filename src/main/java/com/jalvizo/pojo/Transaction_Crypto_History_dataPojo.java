/*
 * Holds one entry of the list in Transaction_Crypto_HistoryPojo as eleven String fields with plain
 * accessors and no checks or conversions. Its layout matches Transaction_token_History_dataPojo
 * field for field, except that this type has DR, DRO, CR and CRO where that one has OUT, OUTO, IN
 * and INO.
 */
package com.jalvizo.pojo;

public class Transaction_Crypto_History_dataPojo {
     private String TransRef;
    /**
     * remarks and REMARK are two distinct fields that differ only in case, each with its own
     * accessors, so setting one leaves the other unchanged.
     */
    private String remarks;
    private String REMARK;
    private String DRO;
    private String CRO;
    private String DR;
    private String CR;
    private String CURRENCY;
    private String TType;
    private String insertDate;
    /**
     * This field is spelled psrno, while the ticket classes use PsrNo and the wallet entry uses
     * Psrno, so the getter is getPsrno here but getPsrNo there.
     */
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

    public String getCRO() {
        return CRO;
    }

    public void setCRO(String cro) {
        CRO = cro;
    }

    public String getCR() {
        return CR;
    }

    public void setCR(String cr) {
        CR = cr;
    }

    public String getDR() {
        return DR;
    }

    public void setDR(String dr) {
        DR = dr;
    }

    public String getDRO() {
        return DRO;
    }

    public void setDRO(String dro) {
        DRO = dro;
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
