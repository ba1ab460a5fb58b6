/*
 * Models one FAQ row: the text shown plus flags marking a group row and a row with children.
 */
package com.jalvizo.pojo;

public class FaqModel {
    public String menuName;
    public boolean hasChildren, isGroup;

    /**
     * The parameter order is isGroup before hasChildren, which is the reverse of the field
     * declaration.
     */
    public FaqModel(String menuName, boolean isGroup, boolean hasChildren) {
        this.menuName = menuName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }
}
