/*
 * Holds the same nine string fields and accessors as Acp_Last_Month_Claculation_dataPojo and is
 * the element type of Acp_Month_Claculation_RightPojo's list. Values are stored as given, with no
 * parsing or checks.
 */
package com.jalvizo.pojo;

public class Acp_Last_Month_Claculation_data_RightPojo {
    private String orderm;
    private String PromoterID;
    private String Psrno;
    private String LastTotalBV;
    private String LastTotalBVO;
    private String TotalBV;
    private String TotalBVO;
    private String OverAllTotalBV;
    private String OverAllTotalBVO;

    public String getOrderm() {
        return orderm;
    }

    public void setOrderm(String orderm) {
        this.orderm = orderm;
    }

    public String getPsrno() {
        return Psrno;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is required for the value to be
     * stored.
     */
    public void setPsrno(String Psrno) {
        this.Psrno = Psrno;
    }

    public String getPromoterID() {
        return PromoterID;
    }

    /**
     * This setter and those like it assign the capitalised field without this. and rely on the
     * parameter's lower-case first letter. Giving the parameter the field's exact name would turn
     * the line into a self-assignment and leave the field null.
     */
    public void setPromoterID(String promoterID) {
        PromoterID = promoterID;
    }

    public String getLastTotalBV() {
        return LastTotalBV;
    }

    public void setLastTotalBV(String lastTotalBV) {
        LastTotalBV = lastTotalBV;
    }

    public String getLastTotalBVO() {
        return LastTotalBVO;
    }

    public void setLastTotalBVO(String lastTotalBVO) {
        LastTotalBVO = lastTotalBVO;
    }

    public String getTotalBV() {
        return TotalBV;
    }

    public void setTotalBV(String totalBV) {
        TotalBV = totalBV;
    }

    public String getTotalBVO() {
        return TotalBVO;
    }

    public void setTotalBVO(String totalBVO) {
        TotalBVO = totalBVO;
    }

    public String getOverAllTotalBV() {
        return OverAllTotalBV;
    }

    public void setOverAllTotalBV(String overAllTotalBV) {
        OverAllTotalBV = overAllTotalBV;
    }

    public String getOverAllTotalBVO() {
        return OverAllTotalBVO;
    }

    public void setOverAllTotalBVO(String overAllTotalBVO) {
        OverAllTotalBVO = overAllTotalBVO;
    }
}
