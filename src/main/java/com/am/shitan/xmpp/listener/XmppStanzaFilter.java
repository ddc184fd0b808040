/*
 * Stanza filter whose accept returns true for every stanza, so it passes all packets through. It
 * is shared as a single lazily created instance from getIntence.
 */
package com.am.shitan.xmpp.listener;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;

/**
 * xmpp流过滤
 */

public class XmppStanzaFilter implements StanzaFilter {

    private static XmppStanzaFilter sXmppStanzaFilter = null;

    private XmppStanzaFilter() {
    }

    /**
     * 单例模式
     */
    public static synchronized XmppStanzaFilter getIntence() {
        if (sXmppStanzaFilter == null) {
            sXmppStanzaFilter = new XmppStanzaFilter();
        }

        return sXmppStanzaFilter;
    }

    @Override
    public boolean accept(Stanza packet) {
        // The packet is never inspected, so the result is true for any input.
        return true;
    }
}
