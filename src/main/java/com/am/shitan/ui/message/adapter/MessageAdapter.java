/*
 * Renders system notices as list rows: an unread marker, a sentence chosen by notice type, and a
 * relative time. A sysType of "1" builds a recharge sentence from the price. Any other type builds
 * an exchange sentence that names either the featured person or the video's publisher. Null fields
 * leave the matching view untouched.
 */
package com.am.shitan.ui.message.adapter;

import android.support.annotation.Nullable;

import com.am.shitan.R;
import com.am.shitan.entity.MsgSystem;
import com.am.shitan.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MsgSystem, BaseViewHolder> {

    public MessageAdapter(@Nullable List<MsgSystem> data) {
        super(R.layout.item_msg_system, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgSystem item) {
        bindMsgSystem(helper,item);
    }

    protected void bindMsgSystem(BaseViewHolder helper, MsgSystem item) {
        Integer readed = item.getReaded();
        if (readed != null){
            // A readed value of 0 shows the unread marker; any other non-null value hides it.
            if (readed == 0){
                helper.setVisible(R.id.iv_readed,true);
            }else {
                helper.setVisible(R.id.iv_readed,false);
            }
        }
        String sysType = item.getSysType();
        if (sysType != null){
            if (sysType.equals("1")){
                helper.setText(R.id.tv_content,"您已成功充值 "+item.getPrice()+" 元");
            }else {
                // A positive redPersonId selects the person sentence; null, 0 or a negative id
                // falls back to the publisher's nickname.
                if (item.getRedPersonId() != null && item.getRedPersonId() > 0){
                    helper.setText(R.id.tv_content,"您已成功兑换 "+item.getRedPersonNickName()+" 的红人");
                }else {
                    helper.setText(R.id.tv_content,"您已成功兑换 "+item.getUserNickName()+" 发布的视频");
                }
            }
        }
        String createtime = item.getCreatetime();
        if (createtime!= null){
            // TimeUtils.string2ago turns the stored create time into text relative to now.
            helper.setText(R.id.tv_time,TimeUtils.string2ago(createtime));
        }

    }
}
