// Stand-in for loading-button-android 1.x OnAnimationEndListener (not on Maven Central).
package br.com.simplepass.loading_button_lib.interfaces;

/** Told when a loading button has turned back into a button. */
public interface OnAnimationEndListener {
    void onAnimationEnd();
}
