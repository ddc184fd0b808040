/*
 * Wraps one boolean given at construction, which can be read and changed afterwards. Being its own
 * type, it is told apart from ShowHomeCommnetDialog by its class, not by its content.
 */
package com.am.shitan.entity;

public class ShowDetialCommnetDialog {
        private boolean showCommnetDialog;

        public ShowDetialCommnetDialog(boolean showCommnetDialog) {
                this.showCommnetDialog = showCommnetDialog;
        }

        public boolean isShowCommnetDialog() {
                return showCommnetDialog;
        }

        public void setShowCommnetDialog(boolean showCommnetDialog) {
                this.showCommnetDialog = showCommnetDialog;
        }
}
