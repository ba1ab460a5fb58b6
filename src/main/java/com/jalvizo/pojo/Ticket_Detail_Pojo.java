/*
 * Wraps a list of Ticket_Detail_dataPojo named Data on top of BasePojo, storing and returning the
 * list by reference.
 */
package com.jalvizo.pojo;

import java.util.ArrayList;

public class Ticket_Detail_Pojo extends BasePojo {
    private ArrayList<Ticket_Detail_dataPojo> Data;

    public ArrayList<Ticket_Detail_dataPojo> getData() {
        return Data;
    }

    public void setData(ArrayList<Ticket_Detail_dataPojo> data) {
        Data = data;
    }
}
