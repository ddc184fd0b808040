/*
 * Shows a comment box for one video, where the user types text and either posts it to the server
 * as a comment on the given video id or opens a translation dialog for it. The box closes when the
 * soft keyboard closes, on an outside tap or back press, and after a post succeeds or fails. Every
 * dismissal unregisters the keyboard watcher and hands the current field text to
 * OnInputDialogListener.onDismiss. The caller can keep that text as a draft and pass it back as
 * the text argument next time.
 */
package com.am.shitan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoComment;
import com.am.shitan.manager.SoftKeyBroadManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.ToastUitls;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class InputDialog extends Dialog {
    /**
     * Gets the field text on each dismissal and a signal after a comment posts; may be null, and
     * each use is null-checked.
     */
    private OnInputDialogListener mOnInputDialogListener;
    /**
     * Only handed on to TranslateDialog, and checked for null before the success toast.
     */
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener;

    public InputDialog(@NonNull Context context, String text,
                       TranslateDialog.OnTranslateDialogListener onTranslateDialogListener, final int videoid, String userName, OnInputDialogListener onInputDialogListener) {
        // A Dialog has its window from construction, so getWindow() below can already be used to
        // reach the decor view.
        super(context, R.style.CommentDialog);
        this.mOnInputDialogListener = onInputDialogListener;
        this.mOnTranslateDialogListener = onTranslateDialogListener;
        //点击屏幕时dialog dismiss
        this.setCanceledOnTouchOutside(true);
        //是否点击系统返回键和菜单键时dialog dismiss
        this.setCancelable(true);
        //键盘收起时dialog dismiss
        if (mSoftKeyBroadManager == null) {
            // Watches the decor view so that a keyboard close dismisses the dialog;
            // mSoftKeyboardStateListener is already set here because field initializers run before
            // the constructor body, even though it is declared below.
            mSoftKeyBroadManager = new SoftKeyBroadManager(this.getWindow().getDecorView());
            mSoftKeyBroadManager.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        // text is an earlier draft to restore, or null/empty for a blank field; userName is not
        // used by the method.
        initDialogUi(context, text, videoid, userName);
    }

    private SoftKeyBroadManager.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        }

        @Override
        public void onSoftKeyboardClosed() {
            // Closing the keyboard counts as leaving the box, so the draft hand-back in onDismiss
            // runs just as for an outside tap.
            InputDialog.this.dismiss();
        }
    };
    private SoftKeyBroadManager mSoftKeyBroadManager;

    /**
     * Inflates the layout, then wires the enable rule, the draft restore, the send, translate and
     * dismiss handlers; c must be an AppCompatActivity for the translate button, which casts it.
     */
    private void initDialogUi(final Context c, String text, final int videoId, String userName) {
        View view = LayoutInflater.from(c).inflate(R.layout.input_commet_dialog, null);
        final EditText et = (EditText) view.findViewById(R.id.et_comment);
        ImageView ivAite = (ImageView) view.findViewById(R.id.iv_aite);
        final ImageView ivSend = (ImageView) view.findViewById(R.id.iv_send);
        final ImageView ivTranslate = (ImageView) view.findViewById(R.id.iv_dialog_translate);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send and translate are enabled only while the field is non-empty;
                // whitespace-only text still enables them, so the send handler trims and checks
                // again.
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
        // Restores the draft with the cursor at its end, e.g. "hi" puts the cursor at 2 and
        // enables both buttons; the watcher is already attached, so setText also runs it.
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
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that, e.g., "   " counts as empty and shows the comment_null toast
                // instead of posting.
                String content = et.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // Posts content for videoId through the shared Ok client; the dialog context
                    // and the publish_comment string go to DialogCallBack.
                    Ok.getInstance().videoCommentAdd(videoId, content, new DialogCallBack<ResultBean<VideoComment>>(c, BaseApplication.getAppResources().getString(R.string.publish_comment)) {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean bean) {
                            if (mOnTranslateDialogListener != null) {
                                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
                            }
                            // Clearing before dismiss makes onDismiss report an empty draft, so
                            // the caller drops the text that was just posted.
                            et.setText(null);
                            if (mOnInputDialogListener != null) {
                                // Runs before dismiss, so the host hears onCommentSuccess first
                                // and then onDismiss with "".
                                mOnInputDialogListener.onCommentSuccess();
                            }
                            InputDialog.this.dismiss();
                        }

                        @Override
                        protected void onNetworkFailure(Call call, IOException e) {
                            // Base handling runs first, then the comment_fail toast and the
                            // dismiss.
                            super.onNetworkFailure(call, e);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_fail));
                            // On failure the field keeps the unsent text, which onDismiss hands
                            // back as the draft.
                            InputDialog.this.dismiss();
                        }

                        @Override
                        protected void onErrorCode(Call call, int code, Exception e) {
                            // A server error code is treated like a network failure: the text
                            // stays in the field and comes back as the draft.
                            super.onErrorCode(call, code, e);
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_fail));
                            InputDialog.this.dismiss();
                        }
                    });
                } else {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_null));
                }
            }
        });
        ivTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException unless the dialog was built with an AppCompatActivity,
                // whose support FragmentManager hosts the TranslateDialog.
                AppCompatActivity activity = (AppCompatActivity) c;
                TranslateDialog translateDialog = new TranslateDialog();
                // Passes the untrimmed text; -1, -1, videoId and null fill the slots that
                // ReplayDialog fills with postId, postReplyId, userId and userName.
                translateDialog.setCallBackInfo(mOnTranslateDialogListener, true, et.getText().toString(), -1, -1, videoId, null);
                translateDialog.show(activity.getSupportFragmentManager());
            }
        });
        //监听dialog消失
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unregisters first, so no later keyboard-close callback reaches this dialog.
                removeSoftKeyBroadManager();
                if (mOnInputDialogListener != null)
                //返回文本框信息
                {
                    mOnInputDialogListener.onDismiss(et.getText().toString());
                }
            }
        });
        this.setContentView(view);
    }

    /**
     * onDismiss gets the field text on every dismissal, possibly empty; onCommentSuccess fires
     * only after the server accepts a comment.
     */
    public interface OnInputDialogListener {
        void onDismiss(String text);

        void onCommentSuccess();
    }


    /**
     * Public so a host can detach the keyboard watcher itself; nulling the field makes repeat
     * calls do nothing.
     */
    public void removeSoftKeyBroadManager() {
        if (mSoftKeyBroadManager != null) {
            mSoftKeyBroadManager.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
            mSoftKeyBroadManager = null;
        }
    }
}
