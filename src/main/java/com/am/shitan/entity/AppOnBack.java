package com.am.shitan.entity;

/**
 * EventBus event: the app went to the background (or a dialog covered it), so screens pause what
 * they play.
 */
public class AppOnBack {
}
