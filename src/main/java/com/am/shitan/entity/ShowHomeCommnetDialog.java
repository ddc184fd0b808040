/*
 * Holds one boolean set by the only constructor; with no no-arg constructor, every instance must
 * be created with an explicit value.
 */
package com.am.shitan.entity;

public class  ShowHomeCommnetDialog {
     private boolean showCommnetDialog;

     public ShowHomeCommnetDialog(boolean showCommnetDialog) {
          this.showCommnetDialog = showCommnetDialog;
     }

     public boolean isShowCommnetDialog() {
          return showCommnetDialog;
     }

     public void setShowCommnetDialog(boolean showCommnetDialog) {
          this.showCommnetDialog = showCommnetDialog;
     }
}
