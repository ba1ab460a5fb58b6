/*
 * Holds four dashboard totals as text: package value, commission earned, PSD earned and revenue.
 */
package com.jalvizo.pojo;

public class Dashboard_Turnover_Detail_Pojo {
    private String TotalPackagesValue;
    private String TotalCommissionEarned;
    private String TotalPSDEarned;
    /**
     * TotalRevenue is its own stored field, not computed from the other three. It shows only what
     * was set, even if the others change later.
     */
    private String TotalRevenue;


    public String getTotalPackagesValue() {
        return TotalPackagesValue;
    }

    public void setTotalPackagesValue(String value) {
        this.TotalPackagesValue = value;
    }

    public String getTotalCommissionEarned() {
        return TotalCommissionEarned;
    }

    public void setTotalCommissionEarned(String value) {
        this.TotalCommissionEarned = value;
    }

    public String getTotalPSDEarned() {
        return TotalPSDEarned;
    }

    public void setTotalPSDEarned(String value) {
        this.TotalPSDEarned = value;
    }

    public String getTotalRevenue() {
        return TotalRevenue;
    }

    public void setTotalRevenue(String value) {
        this.TotalRevenue = value;
    }
}
