package com.am.shitan.entity.xmppbean;

import org.jivesoftware.smack.roster.packet.RosterPacket;

/**
 * A contact of the chat roster: username (JID without domain), roster name, presence text and
 * subscription type. Two Friends are equal when their usernames are.
 */
public class Friend {
    private String username;
    private String name;
    private String textState;
    private RosterPacket.ItemType type;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextState(String textState) {
        this.textState = textState;
    }

    public void setType(RosterPacket.ItemType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Friend && username != null && username.equals(((Friend) o).username);
    }

    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }
}
