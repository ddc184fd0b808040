/*
 * Builds a dialog that asks the server for the service's WeChat ID when its view is created and
 * shows it once the answer arrives. The copy button puts the ID on the clipboard, confirms with a
 * toast and closes the dialog; the cancel button only closes it. The field links the request's
 * answer to the later copy tap.
 */
package com.am.shitan.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.ServiceWechat;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.ToastUitls;

import okhttp3.Call;
import okhttp3.Response;

/**
 * "Add WeChat" on a profile: shows the service's WeChat ID, asked from the server each time, and
 * copies it for pasting into WeChat's search.
 */
public class AddWechatDialog extends BaseNiceDialog {
    private String mWechatNum;

    public static AddWechatDialog init() {
        return new AddWechatDialog();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_add_wechat;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // No width is set, so the window is the screen width less 48 dp on each side: 264 dp on a
        // 360 dp wide screen.
        setMargin(48);
        final TextView tvWechat = holder.getView(R.id.tv_wechat);
        // A new request runs every time the view is created, including after recreation; until it
        // answers, the text shows the layout's default.
        Ok.getInstance().get_wechat(new NormalCallBack<ResultBean<ServiceWechat>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<ServiceWechat> result) {
                // Kept in a field so that the copy tap uses the last value received.
                mWechatNum = result.getData().getWechatNum();
                tvWechat.setText(String.format(tvWechat.getResources().getString(R.string.service_wetchat), mWechatNum));
            }
        });
        holder.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the server has answered there is nothing to copy.
                if (mWechatNum == null) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The label "wechat" only describes the clip; the pasted text is the ID alone.
                clipboard.setPrimaryClip(ClipData.newPlainText("wechat", mWechatNum));
                ToastUitls.showShort(getString(R.string.wechat_copied));
                // The dialog closes only after a copy, so a tap before the answer leaves it open.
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
}
