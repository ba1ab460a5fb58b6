/*
 * Holds a list of country rows under the field Users, on top of Base_Pojo, with plain get and set
 * access.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class CountryPojo extends Base_Pojo {

    private ArrayList<CountryDataPojo> Users;

    public ArrayList<CountryDataPojo> getUsers() {
        return Users;
    }

    public void setUsers(ArrayList<CountryDataPojo> users) {
        Users = users;
    }
}
