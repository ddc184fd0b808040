/*
 * Builds a bottom-anchored action sheet for one comment or reply and turns a tap into a single
 * call on OnCommentSelectDialogListener. The constructor does all the work: it sets up the window,
 * shows delete or report depending on isMine, and attaches one shared click handler to all five
 * buttons. That handler closes the dialog first, then routes by button id. For copy, translate and
 * delete it also uses isGroup to pick the group or child method. The id, text and positions are
 * captured once here and passed back unchanged.
 */
package com.am.shitan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.am.shitan.R;

/**
 * Actions on one comment or reply, opened from the comment list: copy, translate, and delete for
 * the user's own or report for anyone else's. isGroup tells a comment (group) from a reply
 * (child), and picks which listener method hears of the choice. Every choice closes the dialog.
 */
public class CommentSelectDialog extends Dialog {

    public CommentSelectDialog(Activity activity, final boolean isMine, final boolean isGroup, final int id,
                               final String comment, final int groupPosition, final int childPosition,
                               final OnCommentSelectDialogListener listener) {
        super(activity);
        // This must come before setContentView; requesting a window feature after content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment_select);
        Window window = getWindow();
        // Bottom gravity, full width and a transparent window background make the layout sit along
        // the lower edge of the screen, with only its own background showing.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Exactly one of delete and report is visible, so a user can delete only their own item
        // and report only someone else's.
        findViewById(R.id.tv_delete).setVisibility(isMine ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_report).setVisibility(isMine ? View.GONE : View.VISIBLE);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This runs first for every button, so the dialog is already closing when the
                // listener is called; tv_cancel has no case of its own and ends here.
                dismiss();
                switch (view.getId()) {
                    case R.id.tv_copy:
                        if (isGroup) {
                            // Copy passes only positions, so the listener takes the text from its
                            // own list; translate below passes the text itself.
                            listener.onCopyGroupComment(groupPosition, childPosition);
                        } else {
                            listener.onCopyChildComment(groupPosition, childPosition);
                        }
                        break;
                    case R.id.tv_translate:
                        if (isGroup) {
                            listener.onGroupTranslate(groupPosition, childPosition, comment);
                        } else {
                            listener.onChildTranslate(groupPosition, childPosition, comment);
                        }
                        break;
                    case R.id.tv_delete:
                        if (isGroup) {
                            // Delete is the only action that passes both the server id and the
                            // list positions.
                            listener.onDeleteGroupComment(id, groupPosition, childPosition);
                        } else {
                            listener.onDeleteChildComment(id, groupPosition, childPosition);
                        }
                        break;
                    case R.id.tv_report:
                        // The comment's id is what gets reported.
                        listener.onRepory(id);
                        break;
                    default:
                        break;
                }
            }
        };
        // Every id listed must exist in dialog_comment_select; otherwise findViewById returns null
        // and this loop throws.
        for (int viewId : new int[]{R.id.tv_copy, R.id.tv_translate, R.id.tv_delete, R.id.tv_report, R.id.tv_cancel}) {
            findViewById(viewId).setOnClickListener(onClickListener);
        }
    }

    public interface OnCommentSelectDialogListener {
        void onRepory(int reportEnterment);

        void onDeleteGroupComment(int id, int groupPosition, int childPosition);

        void onDeleteChildComment(int id, int groupPosition, int childPosition);

        void onCopyGroupComment(int groupPosition, int childPosition);

        void onCopyChildComment(int groupPosition, int childPosition);

        void onGroupTranslate(int groupPosition, int childPosition, String textContent);

        void onChildTranslate(int groupPosition, int childPosition, String textContent);
    }
}
