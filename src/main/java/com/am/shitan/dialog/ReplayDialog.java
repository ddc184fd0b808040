/*
 * Text box for writing a video comment, a first-level reply to a post, or a second-level reply to
 * a reply. The mode comes from postId and postReplyId, where -1 means absent. It posts nothing
 * itself: the trimmed text goes to one of three OnReplayListener methods, then the field is
 * cleared and the dialog closes. It also closes when the soft keyboard closes, and the translate
 * button passes the raw text and the ids to a TranslateDialog. Unlike the comment box, nothing
 * reports the unsent text on dismiss.
 */
package com.am.shitan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.manager.SoftKeyBroadManager;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.ToastUitls;

public class ReplayDialog extends Dialog {
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener;
    /**
     * May be null; a send still clears the field and dismisses.
     */
    private OnReplayListener mOnReplayListener;

    public ReplayDialog(@NonNull Context context, String text,
                        TranslateDialog.OnTranslateDialogListener onTranslateDialogListener,
                        final int postId, final int postReplyId, final int userId, String userName, OnReplayListener onReplayListener) {
        // The window style comes from R.style.CommentDialog; the dialog's window exists from here
        // on, which the keyboard manager below needs.
        super(context, R.style.CommentDialog);
        this.mOnReplayListener = onReplayListener;
        this.mOnTranslateDialogListener = onTranslateDialogListener;
        //点击屏幕时dialog dismiss
        this.setCanceledOnTouchOutside(true);
        //是否点击系统返回键和菜单键时dialog dismiss
        this.setCancelable(true);
        //键盘收起时dialog dismiss
        if (mSoftKeyBroadManager == null) {
            // mSoftKeyboardStateListener is already set here, because field initializers run
            // before the constructor body.
            mSoftKeyBroadManager = new SoftKeyBroadManager(this.getWindow().getDecorView());
            mSoftKeyBroadManager.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        //监听dialog消失
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener only detaches the keyboard watcher; the field text is not
                // handed back.
                removeSoftKeyBroadManager();
            }
        });
        // text pre-fills the field; userName only shapes the hint and the translate call.
        initDialogUi(context, text, postId, postReplyId, userId, userName);
    }

    private SoftKeyBroadManager mSoftKeyBroadManager;

    private SoftKeyBroadManager.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        }

        @Override
        public void onSoftKeyboardClosed() {
            // Closing the keyboard closes the box without sending.
            ReplayDialog.this.dismiss();
        }
    };

    /**
     * Nulling the field makes a second call do nothing.
     */
    public void removeSoftKeyBroadManager() {
        if (mSoftKeyBroadManager != null) {
            mSoftKeyBroadManager.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
            mSoftKeyBroadManager = null;
        }
    }


    /**
     * Sets the hint by mode, restores the draft, then adds the watcher and the two click handlers;
     * context must be an AppCompatActivity for translate, which casts it.
     */
    private void initDialogUi(@NonNull final Context context, String text, final int postId, final int postReplyId, final int userId, final String userName) {
        View view = LayoutInflater.from(context).inflate(R.layout.replay_dialog_layout, null);
        final EditText et = (EditText) view.findViewById(R.id.et_commnet_dialog);
        ImageView ivAite = (ImageView) view.findViewById(R.id.iv_comment_dialog_aite);
        final ImageView ivSend = (ImageView) view.findViewById(R.id.iv_comment_dialog_send);
        final ImageView ivTranslate = (ImageView) view.findViewById(R.id.iv_comment_dialog_translate);
        //设置hint
        if (postId == -1)//评论的视频
        {
            // postId -1 means a plain comment, whatever postReplyId is.
            et.setHint(BaseApplication.getAppResources().getString(R.string.editext_comment));
        } else if (postReplyId == -1)//一级回复
        {
            if (EmptyUtils.isNotEmpty(userName)) {
                // Both reply modes use the same replay_comment format; with no userName the
                // literal "xxx" fills the slot.
                et.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), userName));
            } else {
                et.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), "xxx"));
            }
        } else//二级回复
        {
            if (EmptyUtils.isNotEmpty(userName)) {
                et.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), userName));
            } else {
                et.setHint(String.format(BaseApplication.getAppResources().getString(R.string.replay_comment), "xxx"));
            }
        }
        // The watcher is added after this, so these explicit calls set the first button state;
        // e.g. draft "ok" enables both and puts the cursor at 2.
        if (EmptyUtils.isNotEmpty(text)) {
            et.setText(text);
            et.setSelection(text.length());
            ivSend.setEnabled(true);
            ivTranslate.setEnabled(true);
        } else {
            et.setText(null);
            ivSend.setEnabled(false);
            ivTranslate.setEnabled(false);
        }

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only text enables the buttons; the send handler trims it and rejects
                // it.
                if (charSequence.length() > 0) {
                    ivSend.setEnabled(true);
                    ivTranslate.setEnabled(true);
                } else {
                    ivSend.setEnabled(false);
                    ivTranslate.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        ivTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatActivity activity = (AppCompatActivity) context;
                TranslateDialog translateDialog = new TranslateDialog();
                // Passes the untrimmed text and the same ids and name that a send would use.
                translateDialog.setCallBackInfo(mOnTranslateDialogListener, true, et.getText().toString(), postId, postReplyId, userId, userName);
                translateDialog.show(activity.getSupportFragmentManager());
            }
        });

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "  " shows the comment_null toast and keeps the dialog open.
                if (EmptyUtils.isNotEmpty(et.getText().toString().trim())) {
                    String input = et.getText().toString().trim();
                    // Buttons are disabled and the field cleared before any callback; clearing
                    // also runs the watcher, which disables them again.
                    ivSend.setEnabled(false);
                    ivTranslate.setEnabled(false);
                    et.setText(null);
                    // Same choice as the hint: e.g. postId 5 and postReplyId -1 call onReplay(5,
                    // input); postId 5 and postReplyId 9 call onReplaySecond(5, 9, input).
                    if (postId == -1) {
                        if (mOnReplayListener != null) {
                            // In comment mode userId fills onInput's videoId parameter.
                            mOnReplayListener.onInput(userId, input);
                        }
                    } else if (postReplyId == -1) {
                        if (mOnReplayListener != null) {
                            mOnReplayListener.onReplay(postId, input);
                        }
                    } else {
                        if (mOnReplayListener != null) {
                            mOnReplayListener.onReplaySecond(postId, postReplyId, input);
                        }
                    }
                    // Dismisses even with no listener, so the input is dropped in that case.
                    ReplayDialog.this.dismiss();
                } else {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_null));
                }
            }
        });
        this.setContentView(view);
    }


    /**
     * Exactly one method runs per send, always with trimmed, non-empty input.
     */
    public interface OnReplayListener {
        void onInput(int videoId, String input);

        void onReplay(int commentId, String input);

        void onReplaySecond(int commentId, int replyId, String input);
    }


}
