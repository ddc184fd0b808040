package com.am.shitan.entity.xmppbean;

/**
 * A roster group: its name and the name it is shown by (the roster gives the same for both).
 */
public class GroupName {
    private String name;
    private String showName;

    public GroupName(String name, String showName) {
        this.name = name;
        this.showName = showName;
    }
}
