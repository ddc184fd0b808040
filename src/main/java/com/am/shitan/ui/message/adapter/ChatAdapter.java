/*
 * Feeds a chat RecyclerView from ChatMessage items, choosing one of three layouts by the item's
 * type and filling it with the message text or, for dividers, the time. The user's own messages
 * use the current user's icon URL, loaded through Glide. The other party's avatar is a Bitmap
 * passed in once at construction. Both fall back to a default drawable, and icon taps are reported
 * through the base adapter's child-click mechanism.
 */
package com.am.shitan.ui.message.adapter;

import android.graphics.Bitmap;

import com.am.shitan.R;
import com.am.shitan.entity.xmppbean.ChatMessage;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    /**
     * Read once from UserInfoManager in the constructor, so a later change to the user's icon only
     * shows up in a new adapter.
     */
    private String mUserIconMe;
    /**
     * May be empty as judged by EmptyUtils, in which case the other side's rows show default_icon
     * instead.
     */
    private Bitmap mUserIconOther;

    public ChatAdapter(List<ChatMessage> data,Bitmap userIconOther) {
        super(data);
        this.mUserIconOther = userIconOther;
        mUserIconMe = UserInfoManager.getInstance().getUserIcon();
        // item types: 1 = sent by me, 2 = sent by the other side, 3 = time divider
        addItemType(1, R.layout.item_chat_me);
        addItemType(2, R.layout.item_chat_other);
        addItemType(3, R.layout.item_chat_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        bindChatMessage(helper,item);
    }

    protected void bindChatMessage(BaseViewHolder helper, ChatMessage item) {
        // The view type comes from each item and maps to the layouts registered in the
        // constructor; a type outside 1 to 3 matches no case and only gets the click listener
        // below.
        switch (helper.getItemViewType()) {
            case 1:
                CircleImageView icon = (CircleImageView) helper.getView(R.id.iv_icon);
                helper.setText(R.id.tv_content,item.getText());
                if (EmptyUtils.isNotEmpty(mUserIconMe)){
                    Glide.with(mContext).load(mUserIconMe).into(icon);
                }else {
                    Glide.with(mContext).load(R.drawable.default_icon).into(icon);
                }

                break;
            case 2:
                helper.setText(R.id.tv_content, item.getText());
                if (EmptyUtils.isNotEmpty(mUserIconOther)){
                    helper.setImageBitmap(R.id.iv_icon,mUserIconOther);
                }else {
                    helper.setImageResource(R.id.iv_icon,R.drawable.default_icon);
                }
                break;
            case 3:
                helper.setText(R.id.tv_time, item.getTime());
                break;
        }

        // Registered for every view type, so a tap on iv_icon reaches the adapter's child-click
        // listener whichever side sent the message.
        helper.addOnClickListener(R.id.iv_icon);
    }
}
