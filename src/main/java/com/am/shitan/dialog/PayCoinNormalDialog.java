/*
 * Confirms a coin payment like the plain coin dialog, but also puts a caller-given message into
 * tv_content of the same dialog_pay_coin layout. getInstance keeps one live dialog by dismissing
 * and dropping the previous one first. The pay button passes the price to OnPayCoinListener and
 * closes; iv_cancel only closes. Back presses and outside taps are turned off, and show() is
 * skipped while the host Activity is finishing.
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
import android.widget.TextView;

import com.am.shitan.R;

import java.util.Objects;

public class PayCoinNormalDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds only the newest dialog built by getInstance.
     */
    private static PayCoinNormalDialog instance = null;
    private OnPayCoinListener mOnPayCoinListener;
    private double mPrice;
    public Activity mActivity;
    /**
     * Shown as-is in tv_content; a null message gives an empty text view.
     */
    private String message;

    private PayCoinNormalDialog(Context context, double price, String message, OnPayCoinListener onPayCoinListener) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        this.mPrice = price;
        this.message = message;
        this.mOnPayCoinListener = onPayCoinListener;
    }

    /**
     * Replaces any earlier dialog: it is dismissed if showing, then a new one is built with the
     * new price, message and listener.
     */
    public static PayCoinNormalDialog getInstance(Context context, double price, String message, OnPayCoinListener onPayCoinListener) {
        if (PayCoinNormalDialog.instance != null) {
            if (PayCoinNormalDialog.instance.isShowing()) {
                PayCoinNormalDialog.instance.dismiss();
            }
            PayCoinNormalDialog.instance = null;
        }
        instance = new PayCoinNormalDialog(context, price, message, onPayCoinListener);
        return PayCoinNormalDialog.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if there is no window; the drawable replaces the default
        // window background.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_t));
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_coin, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //支付金额
        Button btnPay = v.findViewById(R.id.btn_pay);
        TextView tvContent = v.findViewById(R.id.tv_content);
        tvContent.setText(message);
        // String.valueOf keeps the decimal part, e.g. 9.5 gives "9.5" and 3 gives "3.0" in the
        // pay_coin text.
        btnPay.setText(String.format(getContext().getString(R.string.pay_coin), String.valueOf(mPrice)));
        v.findViewById(R.id.btn_pay).setOnClickListener(this);
        v.findViewById(R.id.iv_cancel).setOnClickListener(this);
        setContentView(v);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Without a listener, tapping pay leaves the dialog open, since dismiss happens
                // only inside this check.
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
        // Shows only when not already visible and the host Activity is alive and not finishing.
        if (!isShowing() && mActivity != null && !mActivity.isFinishing()) {
            super.show();
        }
    }


    public interface OnPayCoinListener {
        /**
         * Receives the price the dialog was built with.
         */
        void onPayCoin(double price);
    }
}
