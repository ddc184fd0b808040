/*
 * List adapter that renders Attention items into item_contacts_list rows. Each row shows a
 * nickname or phone, a local contact name matched by phone, an avatar, and either an arrow for the
 * current user or a follow button styled by attention status. The adapter is declared with a raw
 * type and convert casts every item to Attention, so the data list must hold only Attention
 * objects.
 */
package com.am.shitan.ui.setting.adapter;

import android.support.annotation.Nullable;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.UserAddressBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter {
    private List<UserAddressBean> mContactsNames;
    /**
     * Replaced in the constructor by the logged-in user's id; rows whose id equals it are treated
     * as the user's own entry.
     */
    private int mUserId = -1;

    @Override
    protected void convert(BaseViewHolder helper, Object  item) {
            bindContact(helper, (Attention) item);
    }

    public ContactsAdapter(@Nullable List data) {
        super(R.layout.item_contacts_list, data);
        mUserId = UserInfoManager.getInstance().getUserId();
    }

    /**
     * The list is stored as given and nothing is refreshed here; only rows bound afterwards use
     * the new names.
     */
    public void setUsercontactsNames(List<UserAddressBean> mContactsNames) {
        this.mContactsNames = mContactsNames;
    }

    protected void bindContact(BaseViewHolder helper, Attention contacts) {
        // Read from getIcoUrl() and used below as the avatar source.
        String sex = contacts.getIcoUrl();
        String nickName = contacts.getNickName();
        String phone = contacts.getPhone();
        String name = null;
        // Linear scan that keeps the first entry whose phone equals this row's phone. equals is
        // called on the entry's phone, so every entry needs a non-null phone; a null row phone
        // simply never matches.
        if (EmptyUtils.isNotEmpty(mContactsNames) && mContactsNames.size() > 0) {
            for (int j = 0; j < mContactsNames.size(); j++) {
                if (mContactsNames.get(j).getPhone().equals(phone)) {
                    name = mContactsNames.get(j).getUserName();
                    break;
                }
            }
        }
        // An empty nickname falls back to the phone number, as does an unmatched contact name
        // below.
        if (EmptyUtils.isNotEmpty(nickName)) {
            helper.setText(R.id.tv_nick_name, nickName);
        } else {
            helper.setText(R.id.tv_nick_name, phone);
        }
        if (EmptyUtils.isNotEmpty(name)) {
            helper.setText(R.id.tv_contacts_name, name);
        } else {
            helper.setText(R.id.tv_contacts_name, phone);
        }

        CircleImageView img = helper.getView(R.id.iv_icon);
        if (EmptyUtils.isNotEmpty(sex)){
            Glide.with(BaseApplication.getAppContext()).load(sex).into(img);
        }else {
            // Loading a drawable resource replaces any image left over from a recycled row.
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(img);
        }
        Integer id = contacts.getId();
        // A null id is handled like another user's row: the follow button shows and the arrow is
        // hidden.
        if (EmptyUtils.isNotEmpty(id)) {
            if (mUserId == id.intValue()) {
                helper.setVisible(R.id.iv_next, true);
                helper.setVisible(R.id.tv_is_attention, false);
            } else {
                helper.setVisible(R.id.iv_next, false);
                helper.setVisible(R.id.tv_is_attention, true);
            }
        } else {
            helper.setVisible(R.id.iv_next, false);
            helper.setVisible(R.id.tv_is_attention, true);
        }
        Integer attentionStatus = contacts.getAttentionStatus();
        // Status 0 shows the red "add" button, 1 shows gray "followed", 3 shows gray "mutual". Any
        // other value, e.g. 2, and null both fall back to red "add".
        if (EmptyUtils.isNotEmpty(attentionStatus)) {
            if (attentionStatus == 0) {
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            } else if (attentionStatus == 1) {
                helper.setText(R.id.tv_is_attention, R.string.attentioned);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            } else if (attentionStatus == 3) {
                helper.setText(R.id.tv_is_attention, R.string.attentioned_eachother);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            } else {
                helper.setText(R.id.tv_is_attention, R.string.attention_add);
                helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            }
        } else {
            helper.setText(R.id.tv_is_attention, R.string.attention_add);
            helper.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
        }
        // Registers tv_is_attention so its taps go to the adapter's child-click listener instead
        // of the row click.
        helper.addOnClickListener(R.id.tv_is_attention);
    }
}
