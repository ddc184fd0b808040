/*
 * Fills each row of a conversation list from a Dialogue, looking up the peer's nickname and avatar
 * through XmppHelper by the dialogue's name. Text fields fall back to empty strings, and the
 * avatar falls back to a default drawable. The unread badge is hidden when the count is missing or
 * zero. When XmppHelper returns no VCard for the name, nothing in the row is set.
 */
package com.am.shitan.ui.message.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.am.shitan.R;
import com.am.shitan.entity.xmppbean.Dialogue;
import com.am.shitan.utils.CountUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.xmpp.XmppHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class IMMsgListAdapter extends BaseQuickAdapter<Dialogue, BaseViewHolder> {

    public IMMsgListAdapter(@Nullable List<Dialogue> data) {
        super(R.layout.item_smg_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Dialogue item) {
        bindDialogue(helper,item);
    }

    protected void bindDialogue(BaseViewHolder helper, Dialogue item) {
        // The lookup runs on every bind, so each visible row costs one XmppHelper call here and a
        // second one for the avatar below.
        VCard vCard = XmppHelper.getIntence().getUserInfo(item.getName());
        if (vCard != null){
            String nickname = vCard.getNickName();
            if (EmptyUtils.isNotEmpty(nickname)){
                helper.setText(R.id.tv_name,nickname);
            }else {
                // Empty strings are set explicitly so that a recycled row does not keep the
                // previous dialogue's nickname; the message and time below follow the same
                // pattern.
                helper.setText(R.id.tv_name,"");
            }
            String lastMessage = item.getLastMessage();
            if (EmptyUtils.isNotEmpty(lastMessage)){
                helper.setText(R.id.tv_msg,lastMessage);
            }else {
                helper.setText(R.id.tv_msg,"");
            }
            String time = item.getTime();
            if (EmptyUtils.isNotEmpty(time)){
                helper.setText(R.id.tv_time,time);
            }else {
                helper.setText(R.id.tv_time,"");
            }

            Bitmap avatarBitmap = XmppHelper.getIntence().getUserImage(item.getName());

            if (EmptyUtils.isNotEmpty(avatarBitmap)){
                helper.setImageBitmap(R.id.iv_icon,avatarBitmap);
            }else {
                helper.setImageResource(R.id.iv_icon,R.drawable.default_icon);
            }

            Integer unLookNumber = item.getUnLookNumber();
            if (EmptyUtils.isNotEmpty(unLookNumber)){
                // For example, a count of 0 hides the badge, while 5 shows it with whatever text
                // CountUtils.intToStr99 produces for 5.
                if (unLookNumber == 0){
                    helper.setVisible(R.id.tv_msg_count,false);
                }else {
                    helper.setVisible(R.id.tv_msg_count,true);
                    helper.setText(R.id.tv_msg_count, CountUtils.intToStr99(unLookNumber));
                }
            }else {
                helper.setVisible(R.id.tv_msg_count,false);
            }

        }
    }
}
