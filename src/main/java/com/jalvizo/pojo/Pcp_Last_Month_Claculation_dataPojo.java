/*
 * Holds one promoter's month figures as nine String fields with plain accessors. Nothing derives
 * Income from TotalBV or considervalue, so each value is exactly what was last set.
 */
package com.jalvizo.pojo;

public class Pcp_Last_Month_Claculation_dataPojo {

    /**
     * The accessor pair here is getPromoterid and setPromoterid, which differs in case from
     * getPromoterID in the carry-forward row class. Code that copies between the two must call
     * each by its own name.
     */
    private String promoterid;
    private String PromoterName;
    private String PromoterLastName;
    private String TotalBV;
    private String TotalBVO;
    private String considervalue;
    private String considervalueO;
    /**
     * Income and IncomeO are set independently, like the other O-suffixed pairs, so updating one
     * leaves the other stale.
     */
    private String Income;
    private String IncomeO;

    public String getPromoterid() {
        return promoterid;
    }

    public void setPromoterid(String promoterid) {
        this.promoterid = promoterid;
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
