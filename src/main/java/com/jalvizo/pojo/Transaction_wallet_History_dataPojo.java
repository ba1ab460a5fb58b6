/*
 * Holds one entry of the list in Transaction_wallet_HistoryPojo as thirteen String fields, each
 * with a plain getter and setter. Besides the DR, DRO, CR and CRO fields it shares with the crypto
 * entry, it carries Balance, Description and the promoter's name, ID and mobile. It lacks that
 * entry's remarks, REMARK and CURRENCY fields.
 */
package com.jalvizo.pojo;

public class Transaction_wallet_History_dataPojo {
    private String TransRef;
    private String DRO;
    private String CRO;
    private String CR;
    private String DR;
    private String insertDate;
    private String Description;
    private String TType;
    /**
     * Balance is a string like the other fields and is not computed from DR or CR here, so
     * whatever value is set is returned unchanged.
     */
    private String Balance;
    private String mobile;
    private String PromoterName;
    /**
     * This field is spelled PromoterId, with getPromoterId, unlike PromoterID and getPromoterID in
     * the ticket classes, so any mapping code must match each spelling exactly.
     */
    private String PromoterId;
    private String Psrno;

    public String getPsrno() {
        return Psrno;
    }

    public void setPsrno(String psrno) {
        Psrno = psrno;
    }

    public String getPromoterId() {
        return PromoterId;
    }

    public void setPromoterId(String promoterId) {
        PromoterId = promoterId;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String promoterName) {
        PromoterName = promoterName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCR() {
        return CR;
    }

    public void setCR(String cr) {
        CR = cr;
    }

    public String getCRO() {
        return CRO;
    }

    public void setCRO(String cro) {
        CRO = cro;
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

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getTType() {
        return TType;
    }

    public void setTType(String tType) {
        TType = tType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getTransRef() {
        return TransRef;
    }

    public void setTransRef(String transRef) {
        TransRef = transRef;
    }
}
