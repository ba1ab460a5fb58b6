/*
 * Adds a list of Purchaged_package_dataPojo rows to BasePojo; the same list reference goes in and
 * comes out.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Purchaged_PackagePojo extends BasePojo {
    private ArrayList<Purchaged_package_dataPojo> Data;

    public ArrayList<Purchaged_package_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Purchaged_package_dataPojo> value) {
        this.Data = value;
    }

}
