/*
 * Describes one purchased package as ten String fields with plain accessors. Dates, status and
 * amounts stay as text and are never checked against each other.
 */
package com.jalvizo.pojo;

public class Purchaged_package_dataPojo {
    private String PackageHistory;
    private String PurchasedDate;
    private String PackageType;
    /**
     * Value and ValueO are set separately, so neither is derived from the other and both must be
     * updated together when shown side by side.
     */
    private String Value;
    private String ExpiryDate;
    /**
     * Hash and JCode are stored exactly as supplied; nothing here computes or verifies them.
     */
    private String Hash;
    private String JCode;
    /**
     * sclass is a free String with no fixed set of allowed values in this class.
     */
    private String sclass;
    private String PackageStatus;
    private String ValueO;


    public String getPackageHistory() {
        return PackageHistory;
    }

    public void setPackageHistory(String value) {
        this.PackageHistory = value;
    }

    public String getPurchasedDate() {
        return PurchasedDate;
    }

    public void setPurchasedDate(String value) {
        this.PurchasedDate = value;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setPackageType(String value) {
        this.PackageType = value;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String value) {
        this.ExpiryDate = value;
    }

    public String getHash() {
        return Hash;
    }

    public void setHash(String value) {
        this.Hash = value;
    }

    public String getJCode() {
        return JCode;
    }

    public void setJCode(String value) {
        this.JCode = value;
    }

    public String getSclass() {
        return sclass;
    }

    public void setSclass(String sclass) {
        this.sclass = sclass;
    }

    public String getPackageStatus() {
        return PackageStatus;
    }

    public void setPackageStatus(String value) {
        this.PackageStatus = value;
    }

    public String getValueO() {
        return ValueO;
    }

    public void setValueO(String value) {
        this.ValueO = value;
    }
}
