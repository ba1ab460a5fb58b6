/*
 * Models one row of the tabular unilevel list: a label and two flags.
 */
package com.jalvizo.pojo;

public class Tabular_UnilevelModel {
    public String menuName;
    public boolean hasChildren, isGroup;

    /**
     * The parameters take isGroup before hasChildren, which is the reverse of the field order.
     */
    public Tabular_UnilevelModel(String menuName, boolean isGroup, boolean hasChildren) {
        this.menuName = menuName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }
}
