/*
 * Feeds an expandable list of video comments, with each comment as a group row and its replies as
 * the child rows. A group row shows the writer, an author mark, the text and any translation, the
 * like state with a toggle, and a button that fetches the next page of replies. A child row shows
 * the reply and, when it answers someone other than the comment's writer, whom it answers. Both
 * network callbacks change the shared lists or the comment object in place, then call
 * notifyDataSetChanged, which redraws the list and opens every group that has replies.
 */
package com.am.shitan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.entity.RePlaySecondCommet;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoComment;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.TimeUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The comment list of CommentDialog: each comment (group) with its likes, its translation once
 * asked for, a mark when the video's author wrote it, and a button for its replies (children),
 * which are fetched a page at a time. The two lists are the dialog's, aligned by index and changed
 * there in place; whenever they change, a comment's replies that are there are shown.
 */
public class CommentAdapter extends BaseExpandableListAdapter {
    /**
     * Replies asked for per page; the page number itself comes from the comment's own current-page
     * counter.
     */
    private static final int REPLY_PAGE_SIZE = 10;

    private final Activity mActivity;
    private final Integer mVideoAuthorId;
    private final List<VideoComment> mCommentList;
    private final List<List<RePlaySecondCommet>> mReplayList;
    private final ExpandableListView mExpandableListView;
    /**
     * Optional; when it is null, likes still update the row but no one is told.
     */
    private OnCommentAdapterListener mOnCommentAdapterListener;

    public CommentAdapter(Activity activity, Integer videoAuthorId, List<VideoComment> commentList,
                          List<List<RePlaySecondCommet>> replayList, ExpandableListView expandableListView) {
        this.mActivity = activity;
        this.mVideoAuthorId = videoAuthorId;
        this.mCommentList = commentList;
        this.mReplayList = replayList;
        this.mExpandableListView = expandableListView;
    }

    public void setOnCommentAdapterListener(OnCommentAdapterListener onCommentAdapterListener) {
        this.mOnCommentAdapterListener = onCommentAdapterListener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The list redraws first, then every group holding at least one reply is expanded, so new
        // replies show without a tap; groups with none are left as they are.
        for (int i = 0; i < mReplayList.size(); i++) {
            if (!mReplayList.get(i).isEmpty()) {
                mExpandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public int getGroupCount() {
        // One group per comment; getChildrenCount reads mReplayList at the same index, so that
        // list needs an entry, even an empty one, for each comment.
        return mCommentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mReplayList.get(groupPosition).size();
    }

    @Override
    public VideoComment getGroup(int groupPosition) {
        return mCommentList.get(groupPosition);
    }

    @Override
    public RePlaySecondCommet getChild(int groupPosition, int childPosition) {
        return mReplayList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so rows are not tracked across
        // changes to the lists.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so each call sets every text, visibility and listener below; no
            // state from another comment is left over.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_comment_group, parent, false);
        }
        final VideoComment comment = mCommentList.get(groupPosition);
        ImageView ivIcon = convertView.findViewById(R.id.iv_icon);
        if (EmptyUtils.isNotEmpty(comment.getIcoUrl())) {
            Glide.with(mActivity).load(comment.getIcoUrl()).into(ivIcon);
        } else {
            Glide.with(mActivity).load(R.drawable.default_icon).into(ivIcon);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getNickName());
        // The mark needs a non-null user id equal to the video author's id; with a null author id
        // it never shows.
        convertView.findViewById(R.id.tv_author).setVisibility(
                comment.getUserId() != null && comment.getUserId().equals(mVideoAuthorId) ? View.VISIBLE : View.GONE);
        bindText(convertView, comment.getComment(), comment.getTranslate(), comment.getCreatetime());

        // Only the string "1" counts as liked; null or any other value shows the unliked state.
        boolean praised = "1".equals(comment.getIsPraise());
        convertView.findViewById(R.id.iv_praise).setActivated(praised);
        ((TextView) convertView.findViewById(R.id.tv_praise_count)).setText(String.valueOf(count(comment.getPraiseCount())));
        convertView.findViewById(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // praise runs only when checkLogin returns true; otherwise no request is sent.
                if (UserInfoManager.getInstance().checkLogin(mActivity)) {
                    praise(comment);
                }
            }
        });

        // Replies fetched or posted here against the comment's count of replies on the server.
        int more = count(comment.getCommentCount()) - mReplayList.get(groupPosition).size();
        TextView tvMore = convertView.findViewById(R.id.tv_more);
        // For example, a count of 12 with 10 replies held gives 2 and shows the button; with all
        // 12 held, or more after posting, the result is 0 or less and the button hides.
        tvMore.setVisibility(more > 0 ? View.VISIBLE : View.GONE);
        tvMore.setText(String.format(mActivity.getString(R.string.more_replies), more));
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks for one more page. Two quick taps can ask for the same page; the
                // id check in loadReplies keeps the duplicates out.
                loadReplies(comment, mReplayList.get(groupPosition));
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_comment_child, parent, false);
        }
        RePlaySecondCommet reply = mReplayList.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(reply.getUserNickName());
        // A reply to another reply names who it answers; one to the comment itself does not.
        TextView tvReceiver = convertView.findViewById(R.id.tv_receiver);
        // A reply with no receiver id, or one whose receiver is the comment's writer, counts as
        // answering the comment and hides the name.
        boolean toReply = reply.getReceiveId() != null && !reply.getReceiveId().equals(mCommentList.get(groupPosition).getUserId());
        tvReceiver.setVisibility(toReply ? View.VISIBLE : View.GONE);
        tvReceiver.setText(String.format(mActivity.getString(R.string.reply_to), reply.getReceiveNickName()));
        bindText(convertView, reply.getComment(), reply.getTranslate(), reply.getCreatetime());
        return convertView;
    }

    private void bindText(View view, String text, String translate, String time) {
        ((TextView) view.findViewById(R.id.tv_comment)).setText(text);
        TextView tvTranslate = view.findViewById(R.id.tv_translate);
        // The translation line appears only once a non-empty translation is stored on the item; a
        // null time shows as an empty string.
        tvTranslate.setVisibility(EmptyUtils.isNotEmpty(translate) ? View.VISIBLE : View.GONE);
        tvTranslate.setText(translate);
        ((TextView) view.findViewById(R.id.tv_time)).setText(time == null ? "" : TimeUtils.string2ago(time));
    }

    private static int count(Integer count) {
        // Null counts as zero, so a missing like or reply count never fails on unboxing.
        return count == null ? 0 : count;
    }

    /**
     * Likes the comment, or takes the like back, and tells the listener once the server agrees.
     */
    private void praise(final VideoComment comment) {
        // Read at tap time, this one value decides both the request and the local update: a liked
        // comment is cancelled and loses one like, an unliked one is liked and gains one.
        final boolean praised = "1".equals(comment.getIsPraise());
        NormalCallBack<ResultBean> callBack = new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                // Nothing changes locally until onSuccess runs, so the row keeps its old state
                // unless the server accepts.
                comment.setIsPraise(praised ? "0" : "1");
                // For example, "1" with 5 likes becomes "0" with 4; an unliked comment with a null
                // count becomes "1" with 1.
                comment.setPraiseCount(count(comment.getPraiseCount()) + (praised ? -1 : 1));
                notifyDataSetChanged();
                if (mOnCommentAdapterListener != null) {
                    if (praised) {
                        mOnCommentAdapterListener.onUnPraiseSuccess();
                    } else {
                        mOnCommentAdapterListener.onPraiseSuccess();
                    }
                }
            }
        };
        if (praised) {
            Ok.getInstance().videoCommentPraiseCancel(comment.getId(), callBack);
        } else {
            Ok.getInstance().videoCommentPraiseAdd(comment.getId(), callBack);
        }
    }

    /**
     * Fetches the comment's next page of replies and adds those not shown yet: a reply posted here
     * is already in the list when its page arrives.
     */
    private void loadReplies(final VideoComment comment, final List<RePlaySecondCommet> replies) {
        // The next page after the one last loaded; both taps of a double tap compute the same
        // number.
        final int page = comment.getCurrentPage() + 1;
        Ok.getInstance().videoCommentSecondList(page, REPLY_PAGE_SIZE, comment.getId(),
                new NormalCallBack<ResultBean<List<RePlaySecondCommet>>>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<List<RePlaySecondCommet>> result) {
                        // Math.max keeps the counter from going back when an older request answers
                        // after a newer one.
                        comment.setCurrentPage(Math.max(comment.getCurrentPage(), page));
                        for (RePlaySecondCommet reply : result.getData()) {
                            // A match on id skips the reply; replies with a null id never match
                            // and are always added.
                            if (!contains(replies, reply.getId())) {
                                replies.add(reply);
                            }
                        }
                        // The server's count, so that the button goes once every reply is in.
                        if (result.getTotal() != null) {
                            comment.setCommentCount(result.getTotal());
                        }
                        // The redraw recomputes the more button from the new count and expands
                        // this group.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Linear scan over the replies held for one comment.
     */
    private static boolean contains(List<RePlaySecondCommet> replies, Integer id) {
        for (RePlaySecondCommet reply : replies) {
            if (reply.getId() != null && reply.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public interface OnCommentAdapterListener {
        void onPraiseSuccess();

        void onUnPraiseSuccess();
    }
}
