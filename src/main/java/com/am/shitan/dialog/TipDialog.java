/*
 * Shows the text given to init, carried in the fragment arguments, which the framework restores
 * when it recreates the dialog, unlike a plain field.
 */
package com.am.shitan.dialog;

import android.os.Bundle;
import android.view.View;

import com.am.shitan.R;

/**
 * A notice with one button that closes it, e.g. that a withdrawal request was sent.
 */
public class TipDialog extends BaseNiceDialog {

    public static TipDialog init(String tip) {
        TipDialog dialog = new TipDialog();
        Bundle args = new Bundle();
        args.putString("tip", tip);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // With no width set, the dialog spans the screen width less 56 dp on each side.
        setMargin(56);
        // The arguments exist only when the dialog came from init; a TipDialog made with new has
        // none here.
        holder.setText(R.id.tv_content, getArguments().getString("tip"));
        holder.getView(R.id.tv_cancel).setVisibility(View.GONE);
        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
