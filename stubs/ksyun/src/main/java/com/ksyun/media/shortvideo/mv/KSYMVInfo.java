// Stand-in for KSYun's KSYMVInfo (com.ksyun.media.shortvideo.mv): an MV theme's description.
package com.ksyun.media.shortvideo.mv;

/**
 * An MV theme. The app only declares a map of them and never fills it.
 */
public class KSYMVInfo {
}
