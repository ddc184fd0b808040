/*
 * Drives the message tab's data flow. A local broadcast receiver, registered in onPreCreate and
 * unregistered in onPreDestroyView, reloads the conversation list from NewMessageDBHelper whenever
 * a new chat message arrives. Registration happens before initViews creates the adapter, so every
 * reload goes through loadDialogues, which does nothing until the adapter exists. onResume either
 * refreshes the visible tab (conversations and the server's unread counts) or, when the tab is
 * hidden, hands the unread check to MainActivity. The counts arrive asynchronously from
 * Ok.msg_count and are written into the three count views by showCount.
 */
package com.am.shitan.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.base.BaseFragment;
import com.am.shitan.entity.MsgUnRead;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.xmppbean.Dialogue;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.message.adapter.IMMsgListAdapter;
import com.am.shitan.utils.CountUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.xmpp.db.NewMessageDBHelper;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;
import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The message tab: the unread likes, comments and system messages, each opening its list, and
 * the chat conversations kept by NewMessageDBHelper, each opening ChatActivity. A new chat message
 * reloads the conversations and, while the tab is hidden, shows MainActivity's red dot, which
 * also follows the server's unread likes and comments each time MainActivity comes back.
 */
public class MessageFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.tv_system_count)
    TextView mTvSystemCount;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private IMMsgListAdapter mAdapter;
    /**
     * The intent's extras are not read: any NEWMESSAGE_ACTION broadcast reloads the whole list
     * from the database.
     */
    private final BroadcastReceiver mNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDialogues();
            // The red dot is set only while the tab is hidden, because a visible tab already shows
            // the new message in its reloaded list.
            if (isHidden() && activity instanceof MainActivity) {
                ((MainActivity) activity).setTipMsg(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.message);
        mAdapter = new IMMsgListAdapter(null);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialogue is looked up at click time because loadDialogues replaces the
                // adapter's data wholesale, so a stored item could be stale.
                Dialogue dialogue = mAdapter.getData().get(position);
                // The same conversation name goes to the helper first and then to ChatActivity
                // under XMPP_USER_NAME.
                NewMessageDBHelper.getInstance(activity).chanageMessageCount(dialogue.getName());
                Bundle bundle = new Bundle();
                bundle.putString(XmppConstans.XMPP_USER_NAME, dialogue.getName());
                IntentUtils.startActivity(activity, ChatActivity.class, bundle);
            }
        });
        loadDialogues();
    }

    @Override
    protected void onPreCreate() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(mNewMessageReceiver,
                new IntentFilter(XmppConstans.NEWMESSAGE_ACTION));
    }

    @Override
    protected void onPreDestroyView() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mNewMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            loadDialogues();
            getMsgPriseAndCommentCount();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).getUnReadMsg();
        }
    }

    private void loadDialogues() {
        // The adapter is null until initViews runs, and the receiver can already fire by then
        // because it is registered in onPreCreate.
        if (mAdapter != null) {
            mAdapter.setNewData(NewMessageDBHelper.getInstance(activity).getAllNewMessage());
        }
    }

    /**
     * Asks the server for the unread counts and shows them beside their entries.
     */
    public void getMsgPriseAndCommentCount() {
        Ok.getInstance().msg_count(new NormalCallBack<ResultBean<MsgUnRead>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<MsgUnRead> resultBean) {
                MsgUnRead unRead = resultBean.getData();
                // The reply may arrive after the views are unbound. Checking mTvLikeCount covers
                // all three count views, since they are bound together, and a reply without data
                // changes nothing.
                if (mTvLikeCount != null && unRead != null) {
                    showCount(mTvLikeCount, unRead.getVideoPraiseCount());
                    showCount(mTvCommentCount, unRead.getVideoMessageCount());
                    showCount(mTvSystemCount, unRead.getSystemMsgCount());
                }
            }
        });
    }

    private void showCount(TextView view, Integer count) {
        // For example, a count of null or 0 hides the view and 7 shows it. A null count also
        // leaves the earlier text in place.
        view.setVisibility(count == null || count == 0 ? View.GONE : View.VISIBLE);
        if (count != null) {
            view.setText(CountUtils.intToStr99(count));
        }
    }

    @OnClick({R.id.ll_like, R.id.ll_comment, R.id.ll_system})
    public void onClick(View view) {
        // Any other id matches no case and opens nothing.
        switch (view.getId()) {
            case R.id.ll_like:
                IntentUtils.startActivity(activity, MsgLikeActivity.class);
                break;
            case R.id.ll_comment:
                IntentUtils.startActivity(activity, MsgCommentActivity.class);
                break;
            case R.id.ll_system:
                IntentUtils.startActivity(activity, MsgSystemActivity.class);
                break;
        }
    }
}
