/*
 * Holds a country's dialling code and name; toString returns the name, so views that render items
 * through toString show the country name.
 */
package com.jalvizo.pojo;

public class CountryDataPojo {
    private String isdcode;
    private String countryname;

    public String getIsdcode() {
        return isdcode;
    }

    public void setIsdcode(String isdcode) {
        this.isdcode = isdcode;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    @Override
    public String toString() {
        // Returns null until setCountryname has been called.
        return countryname;
    }
}
