package com.am.shitan.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.am.shitan.R;
import com.am.shitan.ui.other.ClauseWebAvtivity1;
import com.am.shitan.ui.other.ClauseWebAvtivity2;

/**
 * Asked before a material video is downloaded: two boxes to agree to the two clauses, each clause
 * readable by tapping its name. The sure button hands both box states to the listener, which
 * decides whether to go on and closes the dialog itself; cancel just closes it.
 */
public class DownloadTipDialog extends BaseNiceDialog {
    private OnSureDownloadListener mOnSureDownloadListener;

    public void setOnSureDownloadListener(OnSureDownloadListener onSureDownloadListener) {
        this.mOnSureDownloadListener = onSureDownloadListener;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_download_tip;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setMargin(36);
        setOutCancel(false);
        final CheckBox first = holder.getView(R.id.cb_tiaokuan);
        final CheckBox second = holder.getView(R.id.cb_tiaokuan2);
        holder.setOnClickListener(R.id.tv_tiaokuan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ClauseWebAvtivity1.class));
            }
        });
        holder.setOnClickListener(R.id.tv_tiaokuan2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ClauseWebAvtivity2.class));
            }
        });
        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSureDownloadListener != null) {
                    mOnSureDownloadListener.onSureDownload(first.isChecked(), second.isChecked());
                }
            }
        });
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface OnSureDownloadListener {
        void onSureDownload(boolean first, boolean second);
    }
}
