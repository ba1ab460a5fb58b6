/*
 * Describes a country for registration. It holds an id, a name, GMT hour and minute offsets, a
 * CBit value and a dialing code, all as text.
 */
package com.jalvizo.pojo;

public class CountryRegisterPojo {
    private String CountryId;
    private String Country;
    /**
     * The offset comes in two separate strings, so an hour-and-minute pair such as "5" and "30"
     * must be parsed and combined by the caller.
     */
    private String HourGMT;
    private String MinutesGMT;
    private String CBit;
    private String ISDCode;

    public String getCountryId() {

        return CountryId;
    }

    public void setCountryId(String value) {
        this.CountryId = value;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String value) {
        this.Country = value;
    }

    public String getHourGMT() {
        return HourGMT;
    }

    public void setHourGMT(String value) {
        this.HourGMT = value;
    }

    public String getMinutesGMT() {
        return MinutesGMT;
    }

    public void setMinutesGMT(String value) {
        this.MinutesGMT = value;
    }

    public String getCBit() {
        return CBit;
    }

    public void setCBit(String value) {
        this.CBit = value;
    }

    public String getISDCode() {
        return ISDCode;
    }

    public void setISDCode(String value) {
        this.ISDCode = value;
    }

    /**
     * Shows the country name only, or null if it was never set.
     */
    @Override
    public String toString() {
        return Country;
    }
}
