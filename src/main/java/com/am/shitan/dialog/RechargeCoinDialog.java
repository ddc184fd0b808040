/*
 * Offers a recharge when coins are short. btn_pay notifies OnRechargeCoinListener and closes;
 * iv_cancel closes with no callback.
 */
package com.am.shitan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.am.shitan.R;

public class RechargeCoinDialog extends BaseNiceDialog {
    private OnRechargeCoinListener mOnRechargeCoinListener;

    /**
     * Returns this, so the listener can be set in the same expression that builds the dialog.
     */
    public RechargeCoinDialog setOnRechargeCoinListener(OnRechargeCoinListener onRechargeCoinListener) {
        this.mOnRechargeCoinListener = onRechargeCoinListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_recharge_coin;
    }

    @Override
    public void convertView(com.am.shitan.dialog.ViewHolder holder, final BaseNiceDialog dialog) {
        setHeight(-1);
        setDimAmount(0.6f);
        setShowBottom(false);
        setMargin(4);
        // Outside taps do not close it; only the two buttons do.
        setOutCancel(false);

        holder.setOnClickListener(R.id.btn_pay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnRechargeCoinListener != null) {
                    // Runs before dismiss, so the host can open its recharge flow right away; with
                    // no listener the button only closes.
                    mOnRechargeCoinListener.OnRechargeCoin();
                }
                dismiss();
            }
        });

        holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface OnRechargeCoinListener {
        /**
         * Takes no arguments; the host decides what recharge to start.
         */
        void OnRechargeCoin();
    }
}
