package com.am.shitan.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.am.shitan.R;

/**
 * Offered from a comment box: shows the typed text and asks which language to translate it into.
 * The comment box has closed by then, so the listener gets back everything needed to reopen it:
 * the text and the caller's flag, ids and name, as given to setCallBackInfo. A choice reports the
 * target language code (as TransApi takes it) through Ontranslate; cancel, back or a touch outside
 * report OnCancel.
 */
public class TranslateDialog extends BaseNiceDialog {
    private OnTranslateDialogListener mOnTranslateDialogListener;
    private boolean mTranslate;
    private String mText;
    private int mFirstId;
    private int mSecondId;
    private int mThirdId;
    private String mName;

    public void setCallBackInfo(OnTranslateDialogListener listener, boolean translate, String text,
                                int firstId, int secondId, int thirdId, String name) {
        this.mOnTranslateDialogListener = listener;
        this.mTranslate = translate;
        this.mText = text;
        this.mFirstId = firstId;
        this.mSecondId = secondId;
        this.mThirdId = thirdId;
        this.mName = name;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_translate;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setShowBottom(true);
        setMargin(0);
        holder.setText(R.id.tv_content, mText);
        holder.setOnClickListener(R.id.tv_to_zh, new ChooseListener("zh"));
        holder.setOnClickListener(R.id.tv_to_en, new ChooseListener("en"));
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnTranslateDialogListener != null) {
            mOnTranslateDialogListener.OnCancel(mTranslate, mText, mFirstId, mSecondId, mThirdId, mName);
        }
    }

    private class ChooseListener implements View.OnClickListener {
        private final String mTo;

        ChooseListener(String to) {
            mTo = to;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            if (mOnTranslateDialogListener != null) {
                mOnTranslateDialogListener.Ontranslate(mTo, mTranslate, mText, mFirstId, mSecondId, mThirdId, mName);
            }
        }
    }

    public interface OnTranslateDialogListener {
        /**
         * @param to   the language chosen, e.g. "en"
         * @param text the text to translate, and to show again if translating fails
         */
        void Ontranslate(String to, boolean translate, String text, int firstId, int secondId, int thirdId, String name);

        void OnCancel(boolean translate, String text, int firstId, int secondId, int thirdId, String name);
    }
}
