// Stand-in for FlycoTabLayout 2.x CustomTabEntity (not on Maven Central).
package com.flyco.tablayout.listener;

/** The data of one tab (the code only keeps lists of them). */
public interface CustomTabEntity {
}
