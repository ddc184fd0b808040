/*
 * Shows a video's comments in a bottom popup as a two-level list of top-level comments and their
 * replies, fetched page by page, where the user can post, reply, delete, copy and translate.
 * Top-level comments are kept in mCommnetList and each one's replies in mReplayList at the same
 * index; the adapter is built over both lists, and each change to them is followed by
 * notifyDataSetChanged. Taps and long presses open ReplayDialog or CommentSelectDialog, whose
 * callbacks return through the listener fields near the end of the class and lead to requests
 * through Ok. When a request succeeds, the local lists and counters are updated first and then the
 * host is told through OnCommentDialogListener.
 */
package com.am.shitan.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.adapter.CommentAdapter;
import com.am.shitan.baidu.BaiduHttpGet;
import com.am.shitan.baidu.TransApi;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.MsgComment;
import com.am.shitan.entity.RePlaySecondCommet;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoComment;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.CountUtils;
import com.am.shitan.utils.DisplayUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.KeyBoardUtils;
import com.am.shitan.utils.NetWorkUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.NormalClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 评论
 */

public class CommentDialog extends PopupWindow {

    /**
     * Inflated from the caller's layout id and used only as the anchor view for showAtLocation in
     * show(); the popup's visible content is a separate view.
     */
    private View mRootview;
    private Activity mActivity;
    /**
     * Host callback for confirmed changes. It may be null, and every call site checks for that
     * before calling it.
     */
    private OnCommentDialogListener mOnCommentDialogListener;

    /**
     * Top-level comments in display order. Index i here must match index i in mReplayList, so each
     * add or remove below is done on both lists at the same position.
     */
    private List<VideoComment> mCommnetList = new ArrayList<>();
    /**
     * Reply lists, one per top-level comment. Every fetched or newly posted comment gets its own
     * empty list here, so that group and child positions from the list view index both structures
     * the same way.
     */
    private List<List<RePlaySecondCommet>> mReplayList = new ArrayList<>();
    private CommentAdapter mCommentAdapter; //评论adapter
    /**
     * Page of the last requested load. The first load asks for page 1, and loadMoreComment raises
     * it before each request and lowers it again if the request fails.
     */
    private int mCommentPageNum = 1; //评论页码
    private int mCommentPageSize = 10; //评论页数量
    private TextView mTv_comment_dialog_conment; //评论数
    /**
     * Total shown in the header. It starts from the video's count, or 0 when that is empty, goes
     * up for each new top-level comment and down for each deleted one, and is not changed by
     * replies.
     */
    private Integer mCommentCount;//评论数
    private EditText mEt_commnet_dialog;
    private Integer mVideoId;
    /**
     * Callback of the first page load, kept so that later posting and deleting can switch its
     * empty/no-more-data state when the total moves between 0 and 1.
     */
    private NormalCallBack<ResultBean<List<VideoComment>>> mFirstGetDataNormalCallBack;
    private ExpandableListView mExpandableListView;
    /**
     * 无评论信息弹窗
     */
    public CommentDialog(Context context, Activity activity, int layoutId, VideoInfo data,OnCommentDialogListener onCommentDialogListener) {

        super(context);

        // The cast truncates, so 0.7 × 2001 = 1400.7 becomes 1400.
        int dialogHeight = (int) (DisplayUtils.getScreenHeight(context) * 0.7);
        this.mActivity = activity;
        this.mOnCommentDialogListener = onCommentDialogListener;
        View view = activity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_comment, null);
        mRootview = activity.getLayoutInflater().inflate(layoutId, null);
        this.setAnimationStyle(R.style.bottomShow);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(dialogHeight);
        this.setContentView(view);
        // A non-null background is set together with setOutsideTouchable, so that a touch outside
        // the popup dismisses it.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focus is needed so the EditText inside the popup can receive keyboard input.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        //解决遮挡
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //初始化控件
        initCommentDialogUi(view, data, null);
    }

    /**
     * 有评论信息弹窗  热推
     */
    public CommentDialog(Context context, Activity activity, int layoutId, VideoInfo data, MsgComment msgComment, OnCommentDialogListener onCommentDialogListener) {

        super(context);

        int dialogHeight = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context);
        this.mActivity = activity;
        this.mOnCommentDialogListener = onCommentDialogListener;
        View view = activity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_comment, null);
        mRootview = activity.getLayoutInflater().inflate(layoutId, null);
        this.setAnimationStyle(R.style.bottomShow);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(dialogHeight);
        this.setContentView(view);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //解决遮挡
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //初始化控件
        initCommentDialogUi(view, data, msgComment);
    }



    /**
     * Displays the popup along the bottom edge of the window that holds mRootview. Nothing happens
     * if the anchor is null.
     */
    public void show(){
        if (mRootview != null) {
            this.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        }
    }





    //初始化控件
    private void initCommentDialogUi(View view, VideoInfo data, MsgComment msgComment) {
        mTv_comment_dialog_conment = view.findViewById(R.id.tv_commet_dialog_conment);
        ImageView iv_commet_dialog_cancel = view.findViewById(R.id.iv_commet_dialog_cancel);
        ImageView iv_at_comment_dialog = view.findViewById(R.id.iv_comment_dialog_aite);
        ImageView iv_comment_dialog_send = view.findViewById(R.id.iv_comment_dialog_send);
        mEt_commnet_dialog = view.findViewById(R.id.et_commnet_dialog);
        LinearLayout ll_loading = view.findViewById(R.id.ll_loading);
        // The comment field is set up through KeyBoardUtils. Clicking it opens ReplayDialog (see
        // the click listener below), and that dialog is where text is entered.
        KeyBoardUtils.setEditTextEnabled(mActivity,mEt_commnet_dialog);

        // The count may be null and the id is kept for later requests. Both are read once here and
        // then kept in fields.
        mCommentCount = data.getCommentCount();
        mVideoId = data.getId();


        //发送按钮默认禁用
        iv_comment_dialog_send.setEnabled(false);

        //评论数
        if (EmptyUtils.isEmpty(mCommentCount)) {
            mCommentCount = 0;
        }
        // The count is turned into text by CountUtils.intToStr and put into the comment_count
        // format string.
        mTv_comment_dialog_conment.setText(String.format(BaseApplication.getAppResources().getString(R.string.comment_count),
                CountUtils.intToStr(mCommentCount)));

        //取消评论
        iv_commet_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mEt_commnet_dialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //评论列表加载组件
        SmartRefreshLayout smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout_comment);

        // Only pull-up paging is enabled; pull-down refresh is off, so the list is reloaded only
        // when the popup is built again.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(mActivity));
        smartRefreshLayout.setFooterHeight(40f);

        //滚动加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Each scroll to the end requests the next page. The same msgComment is passed so
                // that the pinned comment is not shown twice.
                loadMoreComment(ll_loading, smartRefreshLayout, msgComment, data);
            }
        });

        //评论列表
        mExpandableListView = view.findViewById(R.id.recyclerview_commnet_dialog);
        // The adapter receives the same list fields that this class changes later, together with
        // the video creator's id.
        mCommentAdapter = new CommentAdapter(mActivity, data.getCreateBy(), mCommnetList, mReplayList, mExpandableListView);
        mCommentAdapter.setOnCommentAdapterListener(mOnCommentAdapterListener);
        // Default expand/collapse indicators and the row selector highlight are removed, so rows
        // show only what the adapter draws.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setChildIndicator(null);
        mExpandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));


        mEt_commnet_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both positions are -1 because no existing comment is targeted. The dialog's
                // result comes back through mOnReplayListener.
                new ReplayDialog(mActivity, null, mOnTranslateDialogListener, -1, -1, data.getId(), null, mOnReplayListener).show();
            }
        });

        /**
         * 指向父级评论
         */
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The current user's id is compared with the comment author's id. Tapping your own
                // comment opens the option sheet (own = true, group = true, child -1); tapping
                // anyone else's opens a reply addressed to that author's nickname.
                if (UserInfoManager.getInstance().getUserId() == mCommnetList.get(groupPosition).getUserId()) {
                    //代表自己的评论
                    new CommentSelectDialog(mActivity, true, true, mCommnetList.get(groupPosition).getId(), mCommnetList.get(groupPosition).getComment(), groupPosition, -1,
                            onCommentSelectDialogListener).show();
                } else {
                    new ReplayDialog(mActivity, null, mOnTranslateDialogListener, groupPosition, -1, data.getId(), mCommnetList.get(groupPosition).getNickName(), mOnReplayListener).show();
                }
                // Returning true consumes the click, so the list does not expand or collapse the
                // group on its own.
                return true;
            }
        });

        /**
         * 指向子级评论
         */
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Same choice as for groups, but with indexes into mReplayList: own replies open
                // the option sheet with group = false, and other users' replies open a reply to
                // that reply's author.
                if (UserInfoManager.getInstance().getUserId() == mReplayList.get(groupPosition).get(childPosition).getUserId()) {
                    //代表自己的评论
                    new CommentSelectDialog(mActivity, true, false,
                            mReplayList.get(groupPosition).get(childPosition).getId(),
                            mReplayList.get(groupPosition).get(childPosition).getComment(),
                            groupPosition, childPosition, onCommentSelectDialogListener).show();
                } else {
                    new ReplayDialog(mActivity, null, mOnTranslateDialogListener, groupPosition, childPosition, data.getId(),
                            mReplayList.get(groupPosition).get(childPosition).getUserNickName(), mOnReplayListener).show();
                }
                return true;
            }
        });

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });


        /**
         * 长按评论
         */
        mExpandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-press position is a flat row index across groups and children.
                // Converting it to a packed position gives back the group index and, for child
                // rows, the child index.
                long packedPosition = mExpandableListView.getExpandableListPosition(position);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

                // For a group row getPackedPositionChild gives -1, so that value means a top-level
                // comment. For example, the packed position for group 2, child 0 yields
                // groupPosition 2 and childPosition 0, which goes to the else branch.
                if (childPosition == -1) {
                    //代表父级节点
                    Integer userId = mCommnetList.get(groupPosition).getUserId();
                    // A long press always opens CommentSelectDialog. The first flag is true only
                    // when the author is the current user, and the second flag is true only for
                    // top-level comments.
                    if (UserInfoManager.getInstance().getUserId() == userId) {
                        //代表自己的评论
                        new CommentSelectDialog(mActivity, true, true, mCommnetList.get(groupPosition).getId(),
                                mCommnetList.get(groupPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
                    } else {
                        new CommentSelectDialog(mActivity, false, true, mCommnetList.get(groupPosition).getId(),
                                mCommnetList.get(groupPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
                    }
                } else {
                    Integer userId = mReplayList.get(groupPosition).get(childPosition).getUserId();
                    if (UserInfoManager.getInstance().getUserId() == userId) {
                        //代表自己的评论
                        new CommentSelectDialog(mActivity, true, false, mReplayList.get(groupPosition).get(childPosition).getId(),
                                mReplayList.get(groupPosition).get(childPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
                    } else {
                        new CommentSelectDialog(mActivity, false, false, mReplayList.get(groupPosition).get(childPosition).getId(),
                                mReplayList.get(groupPosition).get(childPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
                    }
                }
                return true;
            }
        });

        // The adapter is set only after all listeners are in place, and then the first page is
        // requested.
        mExpandableListView.setAdapter(mCommentAdapter);
        //评论消息
        getcommnetList(data, ll_loading, smartRefreshLayout, msgComment);
    }


    /**
     * 添加评论回调
     *
     * @param comment
     */
    private void inputComment(String comment) {
        /**
         * 添加 第一级评论
         */

        Ok.getInstance().videoCommentAdd(mVideoId, comment, new DialogCallBack<ResultBean<VideoComment>>
                (mActivity, BaseApplication.getAppResources().getString(R.string.publish_comment)) {
            @Override
            protected void onSuccess(okhttp3.Call call, Response response, ResultBean<VideoComment> resultBeanResultBean) {

                //发表评论成功
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));

                VideoComment videoComment = resultBeanResultBean.getData();
                videoComment.setGroupBtnState(-1);
                videoComment.setCurrentPage(0);
                //基本信息
                String nickName = UserInfoManager.getInstance().getNickName();
                if (EmptyUtils.isNotEmpty(nickName)) {
                    videoComment.setNickName(nickName);
                }
                String userIcon = UserInfoManager.getInstance().getUserIcon();
                if (EmptyUtils.isNotEmpty(userIcon)) {
                    videoComment.setIcoUrl(userIcon);
                }
                // The comment and a new empty reply list are both inserted at index 0, which keeps
                // the two lists aligned: every existing comment moves down by one in both.
                mCommnetList.add(0, videoComment);
                List<RePlaySecondCommet> replayList = new ArrayList<>();
                mReplayList.add(0, replayList);
                mCommentAdapter.notifyDataSetChanged();
                // Scrolls to the top so the new comment, now at position 0, is visible.
                mExpandableListView.smoothScrollToPosition(0);
                //作品评论数更新
                if (EmptyUtils.isNotEmpty(mCommentCount)) {
                    mCommentCount++;
                } else {
                    mCommentCount = 1;
                }

                mTv_comment_dialog_conment.setText(String.format(BaseApplication.getAppResources().getString(R.string.comment_count),
                        CountUtils.intToStr(mCommentCount)));
                // Going from 0 to 1 comments means the first load may be showing its empty state,
                // so that state is switched off through the stored callback.
                if (mCommentCount == 1) {
                    if (mFirstGetDataNormalCallBack != null) {
                        mFirstGetDataNormalCallBack.showStateNoMoreDate(false);
                    }
                }
                if (mOnCommentDialogListener != null) {
                    mOnCommentDialogListener.onInputCommentSuccess();
                }
            }
        });


    }


    /**
     * 回复评论一级
     *
     * @param position
     * @param comment
     */
    private void replayComment(int position, String comment) {

        VideoComment videoComment = mCommnetList.get(position);
        Integer videoCommentId = videoComment.getId();

        if (EmptyUtils.isNotEmpty(videoCommentId)) {
            Ok.getInstance().videoCommentSecondAdd(0, videoCommentId, videoComment.getUserId(), comment, new DialogCallBack<ResultBean<RePlaySecondCommet>>
                    (mActivity, BaseApplication.getAppResources().getString(R.string.publish_comment)) {

                @Override
                protected void onSuccess(okhttp3.Call call, Response response, ResultBean<RePlaySecondCommet> stringResultBean) {
                    //发表评论成功
                    RePlaySecondCommet data = stringResultBean.getData();
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
                    // The group's count is read before the update so a null count can be replaced
                    // by 1 instead of being incremented.
                    Integer commentCount = mCommnetList.get(position).getCommentCount();

                    data.setOn_off(0);
                    String nickName = UserInfoManager.getInstance().getNickName();
                    if (EmptyUtils.isNotEmpty(nickName)) {
                        data.setUserNickName(nickName);
                    }

                    // The reply is appended at the end of this group's reply list. The header
                    // total (mCommentCount) is not changed by replies.
                    List<RePlaySecondCommet> replayList = mReplayList.get(position);

                    if (EmptyUtils.isNotEmpty(commentCount)) {
                        mCommnetList.get(position).setCommentCount(commentCount + 1);
                        replayList.add(data);
                    } else {
                        mCommnetList.get(position).setCommentCount(1);
                        replayList.add(data);
                    }
                    mCommentAdapter.notifyDataSetChanged();
                    //作品评论数更新
                    if (mOnCommentDialogListener != null) {
                        mOnCommentDialogListener.onGroupCommentSuccess();
                    }
                }

            });
        }
    }


    /**
     * 回复评论 二级
     *
     * @param groupPosition
     * @param childPosition
     * @param comment
     */
    private void replaySecondComment(int groupPosition, int childPosition, String comment) {
        // Receiver id and nickname are read before the request, so the callback uses the values of
        // the reply that was tapped.
        int secondReceiverId = mReplayList.get(groupPosition).get(childPosition).getUserId();
        String secondReceiverNickName = mReplayList.get(groupPosition).get(childPosition).getUserNickName();
        int childCommnetId = mReplayList.get(groupPosition).get(childPosition).getCommentId();
        if (EmptyUtils.isNotEmpty(childCommnetId)) {
            Ok.getInstance().videoCommentSecondAdd(1, childCommnetId, secondReceiverId, comment, new DialogCallBack<ResultBean<RePlaySecondCommet>>
                    (mActivity, BaseApplication.getAppResources().getString(R.string.publish_comment)) {

                @Override
                protected void onSuccess(okhttp3.Call call, Response response, ResultBean<RePlaySecondCommet> stringResultBean) {
                    //发表评论成功
                    RePlaySecondCommet data = stringResultBean.getData();
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
                    Integer commentCount = mCommnetList.get(groupPosition).getCommentCount();
                    data.setOn_off(0);
                    String nickName = UserInfoManager.getInstance().getNickName();
                    if (EmptyUtils.isNotEmpty(nickName)) {
                        data.setUserNickName(nickName);
                    }
                    // Sender and receiver fields are set locally on the returned reply so the
                    // adapter can show who answered whom.
                    data.setUserId(UserInfoManager.getInstance().getUserId());
                    data.setReceiveId(secondReceiverId);
                    if (EmptyUtils.isNotEmpty(secondReceiverNickName)) {
                        data.setReceiveNickName(secondReceiverNickName);
                    }

                    List<RePlaySecondCommet> replayList = mReplayList.get(groupPosition);

                    // As with first-level replies, the parent group's count goes up by one, or
                    // becomes 1 when it is null, and the new reply is added at the end of the
                    // group.
                    if (EmptyUtils.isNotEmpty(commentCount)) {

                        mCommnetList.get(groupPosition).setCommentCount(commentCount + 1);

                        replayList.add(data);
                    } else {
                        mCommnetList.get(groupPosition).setCommentCount(1);
                        replayList.add(data);
                    }
                    mCommentAdapter.notifyDataSetChanged();
                    if (mOnCommentDialogListener != null) {
                        mOnCommentDialogListener.onChildCommentSuccess();
                    }
                }



            });
        }
    }

    /**
     * 评论回复与评论回复的回复页面
     *
     * @param data
     * @param ll_loading   加载动画
     * @param rootLayout   加载Layout 加载失败用这个显示
     */
    private void getcommnetList(VideoInfo data, View ll_loading, SmartRefreshLayout rootLayout, MsgComment msgComment) {

        // Stored in a field so that inputComment and the delete handler can later switch this
        // callback's no-more-data state. The false flag marks it as the first load, while
        // loadMoreComment passes true.
        mFirstGetDataNormalCallBack = new NormalCallBack<ResultBean<List<VideoComment>>>(ll_loading, rootLayout, false,
                mCommentPageSize, BaseApplication.getAppContext().getString(R.string.loading_comment), BaseApplication.getAppResources().getString(R.string.no_comment)) {

            @Override
            protected void onSuccess(okhttp3.Call call, Response response, ResultBean<List<VideoComment>> listResultBean) {
                List<VideoComment> data = listResultBean.getData();
                if (msgComment != null) {
                    for (int i = 0; i < data.size(); i++) {
                        // Ids are compared with equals on the fetched comment's id, so a match
                        // removes the server copy before the pinned version is added at index 0.
                        if (data.get(i).getId().equals(msgComment.getCommentId())) {
                            data.remove(i);
                        }
                    }

                    //自定义置顶评论
                    VideoComment topComment = new VideoComment();
                    topComment.setId(msgComment.getCommentId());
                    topComment.setVideoId(msgComment.getVideoId());
                    topComment.setUserId(msgComment.getUserId());
                    topComment.setComment(msgComment.getComment());
                    topComment.setCreatetime(msgComment.getCreatetime());
                    topComment.setPraiseCount(msgComment.getPraiseCount());
                    topComment.setCommentCount(msgComment.getCommentCount());
                    topComment.setIsPraise(String.valueOf(msgComment.getIsPraise()));
                    topComment.setNickName(msgComment.getUserNickName());
                    topComment.setIcoUrl(msgComment.getUserIcoUrl());
                    data.add(0, topComment);

                }
                if (EmptyUtils.isNotEmpty(data)) {
                    //评论消息
                    for (int i = 0; i < data.size(); i++) {
                        // Every comment starts collapsed.
                        data.get(i).setExpand(false);
                    }
                    mCommnetList.addAll(data);

                    //二级评论消息
                    for (int i = 0; i < data.size(); i++) {
                        List<RePlaySecondCommet> replayList = new ArrayList<>();
                        mReplayList.add(replayList);
                    }


                    // The adapter is set before this request starts, but the null check still
                    // guards the refresh.
                    if (mCommentAdapter != null) {
                        mCommentAdapter.notifyDataSetChanged();
                    }
                }


            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
                super.onErrorCode(call, errorCode, e);
            }
        };
        Ok.getInstance().videoCommentList(mCommentPageNum, mCommentPageSize, data.getId(), mFirstGetDataNormalCallBack);
    }


    /**
     * 加载更多评论
     *
     * @param ll_loading
     * @param smartRefreshLayout
     * @param msgComment
     * @param data
     */
    private void loadMoreComment(LinearLayout ll_loading, SmartRefreshLayout smartRefreshLayout, MsgComment msgComment, VideoInfo data) {
        mCommentPageNum++;
        Ok.getInstance().videoCommentList(mCommentPageNum, mCommentPageSize, mVideoId, new NormalCallBack<ResultBean<List<VideoComment>>>(ll_loading, smartRefreshLayout, true,
                mCommentPageSize, BaseApplication.getAppContext().getString(R.string.loading_comment), BaseApplication.getAppResources().getString(R.string.no_comment)) {

            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoComment>> listResultBean) {
                List<VideoComment> data = listResultBean.getData();
                if (msgComment != null) {
                    //置顶评论已在首页显示
                    for (int i = 0; i < data.size(); i++) {
                        // Objects.equals is used to compare ids here. The pinned comment was
                        // already placed at the top by the first load, so its server copy is
                        // dropped from later pages.
                        if (Objects.equals(data.get(i).getId(), msgComment.getCommentId())) {
                            data.remove(i);
                        }
                    }

                }
                if (EmptyUtils.isNotEmpty(data)) {
                    //评论消息
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setExpand(false);
                    }
                    // Appended at the end with one empty reply list each, which keeps the two
                    // lists aligned, as in the first load.
                    mCommnetList.addAll(data);

                    //二级评论消息
                    for (int i = 0; i < data.size(); i++) {
                        List<RePlaySecondCommet> replayList = new ArrayList<>();
                        mReplayList.add(replayList);
                    }

                    mCommentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mCommentPageNum--;
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
                super.onErrorCode(call, errorCode, e);
                mCommentPageNum--;
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mCommentPageNum--;
            }
        });
    }



    /**
     * Forwards praise and unpraise events from the adapter to the host listener, if there is one.
     */
    private CommentAdapter.OnCommentAdapterListener mOnCommentAdapterListener = new CommentAdapter.OnCommentAdapterListener() {
        @Override
        public void onPraiseSuccess() {
            //点赞评论成功
            if (mOnCommentDialogListener != null) {
                mOnCommentDialogListener.onPraiseSuccess();
            }
        }

        @Override
        public void onUnPraiseSuccess() {
            //取消点赞评论
            if (mOnCommentDialogListener != null) {
                mOnCommentDialogListener.onUnPraiseSuccess();
            }
        }


    };


    /**
     * 回复用户回调
     */
    private ReplayDialog.OnReplayListener mOnReplayListener = new ReplayDialog.OnReplayListener() {
        @Override
        public void onInput(int position, String comment) {
            // The comment field is cleared before the request for new comments and first-level
            // replies.
            mEt_commnet_dialog.setText(null);
            inputComment(comment);
        }

        @Override
        public void onReplay(int position, String comment) {
            mEt_commnet_dialog.setText(null);
            replayComment(position, comment);
        }

        @Override
        public void onReplaySecond(int groupPosition, int childPosition, String comment) {
            replaySecondComment(groupPosition, childPosition, comment);
        }
    };


    /**
     * 删除评论
     */
    private CommentSelectDialog.OnCommentSelectDialogListener onCommentSelectDialogListener = new CommentSelectDialog.OnCommentSelectDialogListener() {

        @Override
        public void onRepory(int reportEnterment) {
            if (mOnCommentDialogListener != null) {
                // Reporting is not handled here; the value from the selection dialog is passed
                // straight to the host.
                mOnCommentDialogListener.onRrpory(reportEnterment);
            }
        }

        @Override
        public void onDeleteGroupComment(int id, int groupPosition, int childPosition) {
            // The id is sent to the server, and the local entry is removed only after the request
            // succeeds.
            Ok.getInstance().videoCommentDelete(id, new DialogCallBack<ResultBean>(mActivity,
                    BaseApplication.getAppResources().getString(R.string.waitting)) {


                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                    // The comment and its reply list are removed at the same index, which keeps
                    // the two lists aligned; all later groups move up by one.
                    mCommnetList.remove(groupPosition);
                    mReplayList.remove(groupPosition);
                    mCommentAdapter.notifyDataSetChanged();
                    //作品评论数更新
                    mCommentCount--;

                    // When the total reaches 0 the first load's callback is switched back to its
                    // empty state, the reverse of what inputComment does at 1.
                    if (mCommentCount == 0) {
                        if (mFirstGetDataNormalCallBack != null) {
                            mFirstGetDataNormalCallBack.showStateNoMoreDate(true);
                        }
                    }
                    mTv_comment_dialog_conment.setText(String.format(BaseApplication.getAppResources().getString(R.string.comment_count),
                            CountUtils.intToStr(mCommentCount)));
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.delete_commnet_success));
                    if (mOnCommentDialogListener != null) {
                        mOnCommentDialogListener.onDeleteGroupCommentSuccess();
                    }
                }
            });

        }

        @Override
        public void onDeleteChildComment(int id, int groupPosition, int childPosition) {
            Ok.getInstance().videoCommentSecondDelete(id, new DialogCallBack<ResultBean>(mActivity,
                    BaseApplication.getAppResources().getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.delete_commnet_success));
                    // Only this group's reply list and count change. The header total does not,
                    // matching how replies are added.
                    mReplayList.get(groupPosition).remove(childPosition);
                    mCommnetList.get(groupPosition).setCommentCount(mCommnetList.get(groupPosition).getCommentCount() - 1);
                    mCommentAdapter.notifyDataSetChanged();
                    if (mOnCommentDialogListener != null) {
                        mOnCommentDialogListener.onDeleteChildCommentSuccess();
                    }
                }
            });
        }

        /**
         * 复制群评论
         * @param groupPosition
         */
        @Override
        public void onCopyGroupComment(int groupPosition,int childPosition) {
            // The group comment's text is placed on the system clipboard as plain text.
            // childPosition is not used here.
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy_content", mCommnetList.get(groupPosition).getComment());
            clipboard.setPrimaryClip(clip);
        }

        /**
         * 复制子评论
         * @param groupPosition
         * @param childPosition
         */
        @Override
        public void onCopyChildComment(int groupPosition,int childPosition) {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy_content", mReplayList.get(groupPosition).get(childPosition).getComment());
            clipboard.setPrimaryClip(clip);
        }

        /**
         * 父评论翻译
         */
        @Override
        public void onGroupTranslate(int groupPosition, int childPosition, String textContent) {
            // Translation runs only when Wi-Fi is connected; otherwise a no-network toast is
            // shown. A successful result is stored on the comment and the list is redrawn so the
            // adapter can show it. A failure leaves the comment unchanged.
            if (NetWorkUtils.isWifiConnected(mActivity)) {
                TransApi.getTransResult(mActivity, textContent, new BaiduHttpGet.OnHttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        mCommnetList.get(groupPosition).setTranslate(response);
                        mCommentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
            } else {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_network));
            }
        }

        /**
         * 子评论翻译
         */
        @Override
        public void onChildTranslate(int groupPosition, int childPosition, String textContent) {
            // Same as the group case, but the result is stored on the reply at the given group and
            // child positions.
            if (NetWorkUtils.isWifiConnected(mActivity)) {
                TransApi.getTransResult(mActivity, textContent, new BaiduHttpGet.OnHttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        mReplayList.get(groupPosition).get(childPosition).setTranslate(response);
                        mCommentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
            } else {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_network));
            }
        }



    };







    /**
     * Events sent to the host: the praise pair comes from the adapter listener, onRrpory comes
     * from the selection dialog, and the others come from success callbacks of requests made in
     * this class.
     */
    public interface OnCommentDialogListener {
        /**
         * 发表评论辩论
         */
        void onInputCommentSuccess();

        /**
         * 评论点赞
         */
        void onPraiseSuccess();

        /**
         * 评论取消点赞
         */
        void onUnPraiseSuccess();

        /**
         * 回复评论成功
         */
        void onGroupCommentSuccess();

        /**
         * 回复评论回复成功
         */
        void onChildCommentSuccess();

        /**
         * 举报
         */
        void onRrpory(int pBeRepoted);


        /**
         * 删除群体成功
         */
        void onDeleteGroupCommentSuccess();

        /**
         * 删除子评论成功
         */
        void onDeleteChildCommentSuccess();

    }


    /**
     * 翻译准备对象
     */

    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener = new TranslateDialog.OnTranslateDialogListener() {

        @Override
        public void Ontranslate(String textContent, boolean translate, String destextContent, int groupPosition, int childPosition, int pTargetUserId, String replayUserNickName) {
            if (translate) {
                // Translates with both texts given, then reopens the reply dialog filled with the
                // translation. If translation fails, destextContent is put back in unchanged so
                // the typed text is kept.
                TransApi.getTransResult(mActivity, destextContent, textContent, new BaiduHttpGet.OnHttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        new ReplayDialog(mActivity, response, mOnTranslateDialogListener, groupPosition, childPosition, pTargetUserId, replayUserNickName, mOnReplayListener).show();
                    }

                    @Override
                    public void onFailed(String error) {
                        new ReplayDialog(mActivity, destextContent, mOnTranslateDialogListener, groupPosition, childPosition, pTargetUserId, replayUserNickName, mOnReplayListener).show();
                    }
                });
            }
        }

        @Override
        public void OnCancel(boolean translate, String textContent, int groupPosition, int childPosition, int pTargetUserId, String replayUserNickName) {
            // On cancel the reply dialog is reopened with textContent only when translate is true;
            // otherwise nothing is shown.
            if (translate) {
                new ReplayDialog(mActivity, textContent, mOnTranslateDialogListener, groupPosition, childPosition, pTargetUserId, replayUserNickName, mOnReplayListener).show();
            }
        }
    };
}
