/*
 * Holds one promoter row of carry-forward figures as nine String fields with plain accessors.
 * Totals are stored, not computed, so every figure is whatever the caller last set.
 */
package com.jalvizo.pojo;

public class Pcp_Carry_Forword_Claculation_dataPojo {

    private String PromoterID;
    private String PromoterName;
    private String PromoterLastName;
    /**
     * Each figure has a twin ending in O, such as lastTotalBV and lastTotalBVO, and setting one
     * never updates the other.
     */
    private String lastTotalBV;
    private String lastTotalBVO;
    private String TotalBV;
    private String TotalBVO;
    /**
     * overalltotal is not recalculated from lastTotalBV and TotalBV when those change, so any code
     * that relies on it agreeing with them must set all three together.
     */
    private String overalltotal;
    private String overalltotalO;

    public String getPromoterID() {
        return PromoterID;
    }

    public void setPromoterID(String value) {
        this.PromoterID = value;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String value) {
        this.PromoterName = value;
    }

    public String getPromoterLastName() {
        return PromoterLastName;
    }

    public void setPromoterLastName(String value) {
        this.PromoterLastName = value;
    }

    public String getLastTotalBV() {
        return lastTotalBV;
    }

    public void setLastTotalBV(String lastTotalBV) {
        this.lastTotalBV = lastTotalBV;
    }

    public String getLastTotalBVO() {
        return lastTotalBVO;
    }

    public void setLastTotalBVO(String lastTotalBVO) {
        this.lastTotalBVO = lastTotalBVO;
    }

    public String getTotalBV() {
        return TotalBV;
    }

    public void setTotalBV(String value) {
        this.TotalBV = value;
    }

    public String getTotalBVO() {
        return TotalBVO;
    }

    public void setTotalBVO(String value) {
        this.TotalBVO = value;
    }

    public String getOveralltotal() {
        return overalltotal;
    }

    public void setOveralltotal(String overalltotal) {
        this.overalltotal = overalltotal;
    }

    public String getOveralltotalO() {
        return overalltotalO;
    }

    public void setOveralltotalO(String overalltotalO) {
        this.overalltotalO = overalltotalO;
    }
}
