/*
 * Asks the user to confirm paying a price in coins, and keeps only the newest dialog: getInstance
 * dismisses and drops any earlier one before building a new one. The pay button sends the price to
 * OnPayCoinListener and closes; iv_cancel only closes. Back presses and outside taps are turned
 * off, and show() does nothing over a finishing activity.
 */
package com.am.shitan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.am.shitan.R;

import java.util.Objects;

public class PayCoinDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the most recently built dialog is kept here; see getInstance.
     */
    private static PayCoinDialog instance = null;
    private OnPayCoinListener mOnPayCoinListener;
    private double mPrice;
    public Activity mActivity;

    private PayCoinDialog(Context context, double price, OnPayCoinListener onPayCoinListener) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; show() uses it
        // to check that the Activity is not finishing.
        mActivity = (Activity) context;
        this.mPrice = price;
        this.mOnPayCoinListener = onPayCoinListener;
    }

    /**
     * Each call builds a fresh dialog even if one is already up; the old one is dismissed first
     * when showing, so two prompts from this method do not stack.
     */
    public static PayCoinDialog getInstance(Context context, double price, OnPayCoinListener onPayCoinListener) {
        if (PayCoinDialog.instance != null) {
            if (PayCoinDialog.instance.isShowing()) {
                PayCoinDialog.instance.dismiss();
            }
            PayCoinDialog.instance = null;
        }
        instance = new PayCoinDialog(context, price, onPayCoinListener);
        return PayCoinDialog.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if there is no window; shape_bg_t replaces the default
        // window background.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_t));
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_coin, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //支付金额
        Button btnPay = v.findViewById(R.id.btn_pay);
        // The price is inserted as String.valueOf text, so e.g. 12 becomes "12.0" in the pay_coin
        // format.
        btnPay.setText(String.format(getContext().getString(R.string.pay_coin), String.valueOf(mPrice)));
        v.findViewById(R.id.btn_pay).setOnClickListener(this);
        v.findViewById(R.id.iv_cancel).setOnClickListener(this);
        setContentView(v);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // With no listener the pay button does nothing and the dialog stays open, because
                // dismiss is inside the check.
                if (mOnPayCoinListener != null) {
                    mOnPayCoinListener.onPayCoin(mPrice);
                    dismiss();
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }


    @Override
    public void show() {
        // Skips showing when already visible or when the host Activity is finishing, so no window
        // is added to an Activity that is going away.
        if (!isShowing() && mActivity != null && !mActivity.isFinishing()) {
            super.show();
        }
    }


    /**
     * price is the same value shown on the pay button.
     */
    public interface OnPayCoinListener {
        void onPayCoin(double price);
    }
}
