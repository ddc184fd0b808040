package com.am.shitan.entity.xmppbean;

/**
 * The chat account a registration was made (or found) for; posted on EventBus after login.
 */
public class XmppRegister {
    private String username;
    private String password;

    public XmppRegister(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
