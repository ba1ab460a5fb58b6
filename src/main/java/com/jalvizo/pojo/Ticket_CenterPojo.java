/*
 * Adds a list of Ticket_Center_dataPojo rows to BasePojo, with the list returned itself rather
 * than copied.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Ticket_CenterPojo extends BasePojo {
    private ArrayList<Ticket_Center_dataPojo> Data;

    public ArrayList<Ticket_Center_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Ticket_Center_dataPojo> value) {
        this.Data = value;
    }

}
