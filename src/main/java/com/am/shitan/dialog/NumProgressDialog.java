/*
 * Progress dialog that shows a fixed tip with a ring view and a percentage label, both moved by
 * setPercent. Build it with init(tip), then call setPercent as work advances.
 */
package com.am.shitan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.view.ColorfulRingProgressView;

public class NumProgressDialog extends BaseNiceDialog {

    private String mTip;
    private ColorfulRingProgressView mColorfulRingProgressView;
    private TextView mTvPb;

    /**
     * The tip goes into the fragment arguments rather than a field, so onCreate can read it back
     * after the system recreates the fragment.
     */
    public static NumProgressDialog init(String tip) {
        NumProgressDialog dialog = new NumProgressDialog();
        Bundle args = new Bundle();
        args.putString("tip", tip);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the dialog was built through init.
        mTip = getArguments().getString("tip");
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_num_progress;
    }

    @Override
    public void convertView(com.am.shitan.dialog.ViewHolder holder, final BaseNiceDialog dialog) {
        setWidth(-1);
        setHeight(-1);
        setDimAmount(0.5f);
        setShowBottom(false);
        setMargin(0);
        // Outside taps do not close it, so the host must dismiss it when the work ends.
        setOutCancel(false);

        mColorfulRingProgressView = holder.getView(R.id.pb);
        mTvPb = holder.getView(R.id.tv_pb);
        holder.setText(R.id.tv_tip, mTip);
        // Resets the display to 0, shown as "0%".
        setPercent(0);
    }

    /**
     * Can be called before the views exist: until convertView binds them, both are null and the
     * value is dropped, not queued. E.g. 42 shows "42%".
     */
    public void setPercent(int percent) {
        if (mTvPb != null)
            mTvPb.setText(percent + "%");
        if (mColorfulRingProgressView != null)
            mColorfulRingProgressView.setPercent(percent);
    }
}
