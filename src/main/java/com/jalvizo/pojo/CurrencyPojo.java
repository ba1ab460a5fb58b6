/*
 * Holds a list of currency code-and-rate entries under the field Users, over Base_Pojo, and
 * returns the stored list as is.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class CurrencyPojo extends Base_Pojo {

    private ArrayList<CurrencyDataPojo> Users;

    public ArrayList<CurrencyDataPojo> getUsers() {
        return Users;
    }

    public void setUsers(ArrayList<CurrencyDataPojo> users) {
        Users = users;
    }

}
