/*
 * Asks the user to pick a payment channel. btn_wechat reports 0 and btn_ali reports 1 to
 * OnPayChooseListener, and each then closes the dialog; iv_cancel closes it with no callback.
 */
package com.am.shitan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.am.shitan.R;

public class PayChooseDialog extends BaseNiceDialog {
    private OnPayChooseListener mOnPayChooseListener;

    /**
     * Set before the user taps; with no listener a choice just closes the dialog.
     */
    public void setOnPayChooseListener(OnPayChooseListener onPayChooseListener) {
        this.mOnPayChooseListener = onPayChooseListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_pay_choose;
    }

    @Override
    public void convertView(com.am.shitan.dialog.ViewHolder holder, final BaseNiceDialog dialog) {
        setHeight(-1);
        setDimAmount(0.3f);
        setShowBottom(false);
        setMargin(36);
        // Outside taps do not close it, so it ends through one of the three buttons.
        setOutCancel(false);

        holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        holder.setOnClickListener(R.id.btn_wechat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPayChooseListener!=null){
                    // The callback runs before dismiss, so the host can start payment while the
                    // dialog is still up.
                    mOnPayChooseListener.onPayChoosed(0);
                }
                dismiss();
            }
        });

        holder.setOnClickListener(R.id.btn_ali, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPayChooseListener!=null){
                    mOnPayChooseListener.onPayChoosed(1);
                }
                dismiss();
            }
        });

    }


    /**
     * from is 0 for btn_wechat and 1 for btn_ali; no other value is sent.
     */
    public interface OnPayChooseListener {
        void onPayChoosed(int from);
    }
}
