/*
 * Holds one country as a string identifier and a string name, read and written through plain
 * getters and setters with no checks.
 */
package com.jalvizo.model;

public class CountryDetailPojo {

    private String CountryId;

    private String Country;

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String CountryId) {
        this.CountryId = CountryId;
    }


    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }
}
