/*
 * Shows one chat conversation with the user whose name arrives in the launch extras. It loads the
 * stored history from the database on an IO thread and shows it on the main thread. Each history
 * message is preceded by a date entry (type 3), and sent messages follow the same layout. Sending
 * calls ChatManager, saves the message to both message databases, then appends it to the list.
 * Incoming messages arrive through a local broadcast that is registered in onStart and removed in
 * onDestroy. The static XmppConstans.CHAT_WITH_WHO holds the partner's name while the screen
 * exists.
 */
package com.am.shitan.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.xmppbean.ChatItem;
import com.am.shitan.entity.xmppbean.ChatMessage;
import com.am.shitan.entity.xmppbean.Dialogue;
import com.am.shitan.manager.AppManager;
import com.am.shitan.manager.SoftKeyBroadManager;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.ui.detail.UserInfoActivity;
import com.am.shitan.ui.message.adapter.ChatAdapter;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.KeyBoardUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.TimeUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.xmpp.XmppHelper;
import com.am.shitan.xmpp.db.MessageDBHelper;
import com.am.shitan.xmpp.db.NewMessageDBHelper;
import com.am.shitan.xmpp.manager.ChatManager;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class ChatActivity extends BaseActivity {

    private static final String TAG = "ChatActivity";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_input)
    LinearLayout mLlInput;
    /**
     * Partner name from the launch extras; used as the key for database reads and writes and as
     * the send target.
     */
    private String mUserName;
    private String mNickName;
    private ChatAdapter mChatAdapter;
    private NewMessageBroadcastReceiver mNewMessageBroadcastReceiver;
    /**
     * Becomes true after any successful send; onDestroy then broadcasts the last sent text held in
     * mMsg.
     */
    private boolean mIsSendMessage;
    private String mMsg;
    private String mIsBouthAttention;
    /**
     * Kept as a field because isBottom asks it for the last visible position.
     */
    private LinearLayoutManager mLayoutManager;
    private SoftKeyBroadManager mSoftKeyBroadManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver's own null check keeps repeated onStart calls from registering a second
        // receiver.
        registerReverver();
    }

    @Override
    protected void initWindow() {
        // requestFeature only works before the window content is set, so this hook must run before
        // the layout is inflated.
        AppManager.getAppManager().addActivity(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The send button starts disabled; the TextWatcher below enables it once the field holds
        // text.
        mIsSendMessage = false;
        mBtnSend.setEnabled(false);
        Bundle bundle = getIntent().getExtras();
        mUserName = bundle.getString(XmppConstans.XMPP_USER_NAME);
        // Set here and cleared in onDestroy, so it names the partner only while this screen
        // exists.
        XmppConstans.CHAT_WITH_WHO = mUserName;
        // A nickname in the extras wins; otherwise the partner's VCard is fetched, and if that is
        // null the title stays empty.
        if (EmptyUtils.isNotEmpty(bundle.getString(XmppConstans.XMPP_USER_NICKNAME))) {
            mNickName = bundle.getString(XmppConstans.XMPP_USER_NICKNAME);
        } else {
            VCard vc = XmppHelper.getIntence().getUserInfo(mUserName);
            if (vc != null) {
                mNickName = vc.getNickName();
            }
        }
        if (EmptyUtils.isNotEmpty(mNickName)) {
            mTvTitle.setText(mNickName);
        } else {
            mTvTitle.setText("");
        }

        Bitmap head = XmppHelper.getIntence().getUserImage(mUserName);

        // The adapter starts with no data; getData fills it when the database read finishes.
        mChatAdapter = new ChatAdapter(null, head);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mChatAdapter);
        mChatAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false closes the keyboard without consuming the touch, so scrolling
                // and item clicks still work.
                KeyBoardUtils.closeKeybord(mEtContent, mContext);
                return false;
            }
        });

        // The null check makes sure the keyboard listener is added only once;
        // removeSoftKeyBroadManager resets it to null.
        if (mSoftKeyBroadManager == null) {
            mSoftKeyBroadManager = new SoftKeyBroadManager(getWindow().getDecorView());
            mSoftKeyBroadManager.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows the field's length, but sendMsg still checks for empty text
                // on its own.
                if (s.length() == 0) {
                    mBtnSend.setEnabled(false);
                } else {
                    mBtnSend.setEnabled(true);
                }
            }
        });
        getData();
    }

    /**
     * Reads the stored chat for mUserName on the IO thread and builds the display list. Each
     * stored item adds two entries, a date entry and then the message, so 5 stored messages give
     * 10 entries. The result replaces the adapter data on the main thread and scrolls to the last
     * entry.
     */
    public void getData() {
        Observable.create(new ObservableOnSubscribe<List<ChatMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatMessage>> e) {
                List<ChatItem> temp = MessageDBHelper.getInstance(mContext).getChatMessage(mUserName);
                int type;
                List<ChatMessage> data = new ArrayList<>();
                for (ChatItem message : temp) {
                    // Type 2 is the default; items with inOrOut equal to 1 become type 1 and take
                    // the local user's name.
                    type = 2;
                    if (message.inOrOut == 1) {
                        message.username = XmppConstans.USER_NAME;
                        type = 1;
                    }
                    // each message is preceded by an entry for its send date
                    data.add(new ChatMessage(message.sendDate, 3));
                    data.add(new ChatMessage(message.username, message.msg, message.head, type));
                }
                // Called after the history has been read, still on the IO thread.
                NewMessageDBHelper.getInstance(mContext).chanageMessageCount(mUserName);
                e.onNext(data);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ChatMessage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ChatMessage> result) {
                        mChatAdapter.setNewData(result);
                        mRecyclerView.scrollToPosition(mChatAdapter.getData().size() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Counts as "at the bottom" when the last visible position is within 3 of the data size.
     * Example: with 20 entries and last visible position 17, 20 − 17 = 3 gives true; with position
     * 15 the gap is 5, giving false. An empty list is never at the bottom.
     */
    public boolean isBottom() {
        if (mChatAdapter.getData().size() > 0 && mChatAdapter.getData().size() - mLayoutManager.findLastVisibleItemPosition() <= 3) {
            return true;
        }
        return false;
    }

    @OnClick({R.id.iv_back, R.id.btn_send, R.id.ll_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                KeyBoardUtils.closeKeybord(mEtContent, mContext);
                finish();
                break;
            case R.id.btn_send:
                sendMsg();
            case R.id.ll_input:
                KeyBoardUtils.openKeybord(mEtContent, mContext);
                break;
        }
    }

    /**
     * Only called from onDestroy, after the receiver has been registered in onStart.
     */
    private void unRegisterReverver() {
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(mNewMessageBroadcastReceiver);
    }

    private void registerReverver() {
        // already registered by an earlier onStart; it stays until onDestroy
        if (mNewMessageBroadcastReceiver != null) {
            return;
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        mNewMessageBroadcastReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.am.shitan.xmpp.NEWMESSAGE");
        localBroadcastManager.registerReceiver(mNewMessageBroadcastReceiver, intentFilter);
    }

    /**
     * Sends the field's text and saves it on the IO thread. On success it appends a date entry and
     * a type 1 message, the same pair getData builds.
     */
    private void sendMsg() {
        if (EmptyUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUitls.showShort(getResources().getString(R.string.msg_send_empty));
            return;
        }
        // The text is read once here into a final local, so clearing the field later cannot change
        // what is sent.
        final String content = mEtContent.getText().toString();
        Observable.create(new ObservableOnSubscribe<ChatItem>() {

            @Override
            public void subscribe(ObservableEmitter<ChatItem> e) throws Exception {
                // If the send throws, RxJava passes the exception to onError, so the toast appears
                // and no database save runs.
                ChatManager.sendMsg(mUserName, content, 0);
                LogUtils.e("xmpp", "发送消息->" + content);
                String sendTime = TimeUtils.millis2String(System.currentTimeMillis());
                ChatItem message = new ChatItem(0, mUserName, mNickName, "", content, sendTime, 1);
                // A single timestamp is used for both saves and the appended date entry, so they
                // match.
                NewMessageDBHelper.getInstance(mContext).saveNewMessage(XmppHelper.getIntence().getUsername(mUserName), sendTime, "out");
                MessageDBHelper.getInstance(mContext).saveMassage(message);
                e.onNext(message);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChatItem message) {
                        mChatAdapter.addData(new ChatMessage(message.sendDate, 3));
                        mChatAdapter.addData(new ChatMessage(XmppConstans.USER_NAME, message.msg, message.head, 1));
                        // The last sent text is kept for the broadcast in onDestroy.
                        mMsg = message.msg;
                        mRecyclerView.scrollToPosition(mChatAdapter.getData().size() - 1);
                        mEtContent.setText(null);
                        mIsSendMessage = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.msg_send_failed));
                        if (e != null && e.getMessage() != null) {
                            LogUtils.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * RecyclerView的Item的点击事件
     */
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The message's name is parsed as an integer user id, then compared with the logged-in
            // user's id to set isMySelf for the profile screen.
            ChatMessage message = (ChatMessage) adapter.getData().get(position);
            int user_id = Integer.parseInt(message.getName());
            boolean isMySelf = UserInfoManager.getInstance().getUserId() == user_id;

            Bundle bundle = new Bundle();
            bundle.putBoolean("isMySelf", isMySelf);
            bundle.putInt("user_id", user_id);
            IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
        }
    };

    /**
     * Nulls the manager after removing the listener, so a second call does nothing.
     */
    public void removeSoftKeyBroadManager() {
        if (mSoftKeyBroadManager != null) {
            mSoftKeyBroadManager.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
            mSoftKeyBroadManager = null;
        }
    }

    /**
     * 软键盘状态监听器
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeight) {
            // The input row is hidden while the keyboard is up and shown again when it closes.
            mLlInput.setVisibility(View.INVISIBLE);
            mEtContent.requestFocus();
            // Scrolls to the last entry after 100 ms, and only when the list has more than one
            // entry.
            mEtContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mChatAdapter && mChatAdapter.getData().size() > 1) {
                        mRecyclerView.scrollToPosition(mChatAdapter.getData().size() - 1);
                    }
                }
            }, 100);
        }

        @Override
        public void onSoftKeyboardClosed() {
            mLlInput.setVisibility(View.VISIBLE);
            mEtContent.clearFocus();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared partner name so nothing still sees this conversation as open.
        XmppConstans.CHAT_WITH_WHO = "";
        removeSoftKeyBroadManager();
        // The receiver is removed before the broadcast below, so this screen does not add its own
        // summary to its list.
        unRegisterReverver();
        // Only when something was sent here: it broadcasts a Dialogue and a ChatMessage holding
        // the last sent text, on the same action this screen listens for.
        if (mIsSendMessage) {
            Intent intent = new Intent();
            Dialogue dialogue = new Dialogue(mUserName, mUserName, 0, 0, mMsg);
            ChatMessage chatMessage = new ChatMessage(mUserName, mMsg, "", 1);
            intent.putExtra("newdialogue", dialogue);
            intent.putExtra("newmessage", chatMessage);
            intent.setAction("com.am.shitan.xmpp.NEWMESSAGE");
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * Handles "com.am.shitan.xmpp.NEWMESSAGE" broadcasts that carry a "newmessage" ChatMessage. It
     * appends a date entry stamped with the receive time, then the message itself.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null) {
                LogUtils.e(TAG, "Message-onReceive:intent或context为空");
                return;
            }
            ChatMessage chatMessage = intent.getParcelableExtra("newmessage");
            if (null != chatMessage) {
                mChatAdapter.addData(new ChatMessage(TimeUtils.millis2String(System.currentTimeMillis()), 3));
                mChatAdapter.addData(chatMessage);
                // isBottom runs after both entries are added, so it measures against the new size.
                // A user reading older entries further up is not moved.
                if (isBottom() && mRecyclerView != null && mChatAdapter != null) {
                    mRecyclerView.scrollToPosition(mChatAdapter.getData().size() - 1);
                }
            } else {
                LogUtils.e(TAG, "Message-onReceive:chatMessage");
            }
        }
    }
}
