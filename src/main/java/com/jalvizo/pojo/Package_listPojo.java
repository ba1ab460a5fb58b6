/*
 * Holds one package entry as a flat set of fields, each a String except the boolean isBlocked,
 * read and written only through getter and setter pairs. No method parses, checks or links one
 * value to another, so amounts, rates and day counts reach callers exactly as they were set. Any
 * String field that was never set reads as null.
 */
package com.jalvizo.pojo;

public class Package_listPojo {
    private String JoiningId;
    private String JoiningName;
    /**
     * FromAmount and ToAmount are separate Strings, and nothing here checks that they are numeric
     * or that FromAmount is not above ToAmount. Callers that compare them as a range must parse
     * and validate them first.
     */
    private String FromAmount;
    private String ToAmount;
    private String TokenRate;
    private String BV;
    private String CapTo;
    private String BinaryI;
    private String RefferI;
    /**
     * ROI, ROIMatureDays and ROIStartAfterDays are independent Strings, so a day count such as
     * "30" stays text and must be parsed before any date arithmetic.
     */
    private String ROI;
    private String ROIMatureDays;
    private String ROIStartAfterDays;
    private String NoDay;
    private String isTopUped;
    private String DisplayOrder;
    private String cssclass;
    /**
     * This is the only primitive field, so a new instance starts with false here while every
     * String field starts as null.
     */
    private boolean isBlocked;
    /**
     * minROI and maxROI sit beside ROI with no link between them, so setting one never changes or
     * bounds the others.
     */
    private String minROI;
    private String maxROI;

    public String getJoiningId() {
        return JoiningId;
    }

    public void setJoiningId(String value) {
        this.JoiningId = value;
    }

    public String getJoiningName() {
        return JoiningName;
    }

    public void setJoiningName(String value) {
        this.JoiningName = value;
    }

    public String getFromAmount() {
        return FromAmount;
    }

    public void setFromAmount(String value) {
        this.FromAmount = value;
    }

    public String getToAmount() {
        return ToAmount;
    }

    public void setToAmount(String value) {
        this.ToAmount = value;
    }

    public String getTokenRate() {
        return TokenRate;
    }

    public void setTokenRate(String value) {
        this.TokenRate = value;
    }

    public String getBV() {
        return BV;
    }

    public void setBV(String value) {
        this.BV = value;
    }

    public String getCapTo() {
        return CapTo;
    }

    public void setCapTo(String value) {
        this.CapTo = value;
    }

    public String getBinaryI() {
        return BinaryI;
    }

    public void setBinaryI(String value) {
        this.BinaryI = value;
    }

    public String getRefferI() {
        return RefferI;
    }

    public void setRefferI(String value) {
        this.RefferI = value;
    }

    public String getROI() {
        return ROI;
    }

    public void setROI(String value) {
        this.ROI = value;
    }

    public String getROIMatureDays() {
        return ROIMatureDays;
    }

    public void setROIMatureDays(String value) {
        this.ROIMatureDays = value;
    }

    public String getROIStartAfterDays() {
        return ROIStartAfterDays;
    }

    public void setROIStartAfterDays(String value) {
        this.ROIStartAfterDays = value;
    }

    public String getNoDay() {
        return NoDay;
    }

    public void setNoDay(String value) {
        this.NoDay = value;
    }

    public String getIsTopUped() {
        return isTopUped;
    }

    public void setIsTopUped(String isTopUped) {
        this.isTopUped = isTopUped;
    }

    public String getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(String value) {
        this.DisplayOrder = value;
    }

    public String getCssclass() {
        return cssclass;
    }

    public void setCssclass(String cssclass) {
        this.cssclass = cssclass;
    }

    /**
     * Named in the JavaBeans boolean style, so bean tools see a property called blocked rather
     * than isBlocked.
     */
    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public String getMinROI() {
        return minROI;
    }

    public void setMinROI(String minROI) {
        this.minROI = minROI;
    }

    public String getMaxROI() {
        return maxROI;
    }

    public void setMaxROI(String maxROI) {
        this.maxROI = maxROI;
    }
}
