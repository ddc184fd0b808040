/*
 * Builds a list of the phone's contacts who have accounts. initViews reads every phone row from
 * the contacts provider, hands the results to the adapter and sends just the numbers to the
 * server. The server's reply of Attention rows replaces the adapter data, so the list stays empty
 * until then. A tap on a row's child view goes to setAttention. It picks follow or unfollow from
 * the row's status and, on success, updates that row in place and broadcasts the change on
 * EventBus.
 */
package com.am.shitan.ui.setting;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserAddressBean;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.setting.adapter.ContactsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The phone's contacts who have an account (InviteFriendActivity opens it once READ_CONTACTS is
 * granted): the numbers are read from the contacts provider, the server names the users among
 * them with the follow state, and each row's button follows or unfollows.
 */
public class ContactsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private ContactsAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.contacts);
        // The list starts with no rows; the server reply fills it.
        mAdapter = new ContactsAdapter(null);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's own data is read, so position indexes the server's Attention list,
                // not the contacts read from the phone.
                setAttention((Attention) adapter.getData().get(position), position);
            }
        });
        // Read on the main thread before the request is sent, because the request needs every
        // number.
        List<UserAddressBean> contacts = readContacts();
        mAdapter.setUsercontactsNames(contacts);
        List<String> phones = new ArrayList<>();
        for (UserAddressBean contact : contacts) {
            phones.add(contact.getPhone());
        }
        // Numbers are sent in the order read. Only onSuccess is handled, so if the request fails
        // the list stays empty.
        Ok.getInstance().userContacts(phones, new NormalCallBack<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> resultBean) {
                mAdapter.setNewData(resultBean.getData());
            }
        });
    }

    /**
     * Each contact's name and number, the number without spaces or dashes.
     */
    private List<UserAddressBean> readContacts() {
        List<UserAddressBean> contacts = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            // The projection puts the name at index 0 and the number at index 1. The provider
            // gives one row per number, so a contact with two numbers yields two entries.
            while (cursor.moveToNext()) {
                // Whitespace and dashes are stripped before sending, e.g. "12 34-56" is sent as
                // "123456".
                contacts.add(new UserAddressBean(cursor.getString(0), cursor.getString(1).replaceAll("[\\s-]", "")));
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Follows a row's user, or unfollows one already followed; the row keeps whether they follow
     * back (status 1 following, 3 both ways).
     */
    private void setAttention(final Attention attention, final int position) {
        // A missing status counts as 0, meaning no follow in either direction.
        final int status = attention.getAttentionStatus() == null ? 0 : attention.getAttentionStatus();
        // Bit 1 records whether the current user follows, so status 0 or 2 leads to a follow and 1
        // or 3 to an unfollow.
        final boolean follow = (status & 1) == 0;
        NormalCallBack<ResultBean> callBack = new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                // Follow sets bit 1 and unfollow clears it while keeping bit 2, e.g. 2 becomes 3
                // on follow and 3 becomes 2 on unfollow. The row changes only after the server
                // accepts the request.
                attention.setAttentionStatus(follow ? status | 1 : status & 2);
                mAdapter.notifyItemChanged(position);
                // The event carries the user's id with 1 after a follow and 0 after an unfollow.
                EventBus.getDefault().post(new Attention(attention.getId(), follow ? 1 : 0));
            }
        };
        if (follow) {
            Ok.getInstance().atteintionAdd(attention.getId(), callBack);
        } else {
            Ok.getInstance().atteintionCancel(attention.getId(), callBack);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
