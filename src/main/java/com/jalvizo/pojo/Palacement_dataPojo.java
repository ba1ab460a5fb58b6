/*
 * Carries one placement row as eleven independent String fields with matching getters and setters.
 * Values pass through unchanged, because nothing parses the dates, splits the list fields or
 * checks one field against another.
 */
package com.jalvizo.pojo;

public class Palacement_dataPojo {

    private String PlacementType;
    private String PromoterId;
    /**
     * The three fields ending in List are single Strings, not collections. Any splitting, or
     * pairing of ids with names, is left to the code that reads them, and nothing here keeps the
     * three the same length.
     */
    private String PromoterIdList;
    private String PromoterNameList;
    private String PromoterLastNameList;
    /**
     * insertDate and insertDateO are stored separately and neither is derived from the other, so a
     * caller that changes one must set the other itself if both are shown.
     */
    private String insertDate;
    private String insertDateO;
    private String Position;
    private String LR;
    /**
     * ExpiryDate and ExpiryDateO follow the same rule as the insert dates, each set on its own
     * with no sync.
     */
    private String ExpiryDate;
    private String ExpiryDateO;

    public String getPlacementType() {
        return PlacementType;
    }

    public void setPlacementType(String value) {
        this.PlacementType = value;
    }

    public String getPromoterId() {
        return PromoterId;
    }

    public void setPromoterId(String value) {
        this.PromoterId = value;
    }

    public String getPromoterIdList() {
        return PromoterIdList;
    }

    public void setPromoterIdList(String value) {
        this.PromoterIdList = value;
    }

    public String getPromoterNameList() {
        return PromoterNameList;
    }

    public void setPromoterNameList(String value) {
        this.PromoterNameList = value;
    }

    public String getPromoterLastNameList() {
        return PromoterLastNameList;
    }

    public void setPromoterLastNameList(String value) {
        this.PromoterLastNameList = value;
    }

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

    public String getPosition() {
        return Position;
    }

    public void setPosition(String value) {
        this.Position = value;
    }

    public String getLR() {
        return LR;
    }

    public void setLR(String value) {
        this.LR = value;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String value) {
        this.ExpiryDate = value;
    }

    public String getExpiryDateO() {
        return ExpiryDateO;
    }

    public void setExpiryDateO(String value) {
        this.ExpiryDateO = value;
    }
}
