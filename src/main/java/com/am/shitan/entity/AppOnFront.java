package com.am.shitan.entity;

/**
 * EventBus event: the app came back to the foreground.
 */
public class AppOnFront {
}
