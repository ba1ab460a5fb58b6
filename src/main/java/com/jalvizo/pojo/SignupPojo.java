/*
 * Extends Base_Pojo, not BasePojo, and adds a Users list that is stored and returned by reference.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class SignupPojo extends Base_Pojo {
    private ArrayList<SignupUserPojo> Users;

    public ArrayList<SignupUserPojo> getUsers() {
        return Users;
    }

    public void setUsers(ArrayList<SignupUserPojo> value) {
        this.Users = value;
    }
}
