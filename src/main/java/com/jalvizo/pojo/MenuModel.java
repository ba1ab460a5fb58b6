/*
 * Models one drawer menu entry: name, URL, icon resource, title and group flags. Because equals
 * and hashCode are not overridden, ExpandableListAdapter matches entries as map keys by object
 * identity.
 */
package com.jalvizo.pojo;

public class MenuModel {
    public String menuName, url, menuTitle;
    public boolean hasChildren, isGroup;
    public int iconRes;

    /**
     * The arguments follow the parameter order, not the field order: isGroup comes before
     * hasChildren, and url comes before iconRes.
     */
    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, String url, int iconRes, String menuTitle) {
        this.menuName = menuName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.url = url;
        this.iconRes = iconRes;
        this.menuTitle = menuTitle;
    }
}
