/*
 * Binds comment notifications, where each MsgComment is either a comment on the user's video or,
 * when it carries a secondId, an entry described by its second* fields. That branch decides which
 * nickname, avatar, comment text, tip string and time fill the shared row layout. Both branches
 * then load the video cover with a rounded transform and register clicks on the cover and the
 * avatar. Avatars load through Glide into a circular view and fall back to default_icon when the
 * URL is empty.
 */
package com.am.shitan.ui.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.MsgComment;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.TimeUtils;
import com.am.shitan.widget.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MsgCommentAdapter extends BaseQuickAdapter<MsgComment, BaseViewHolder> {

    /**
     * Context passed in by the caller and used for every Glide request here; it hides the base
     * adapter's own mContext field.
     */
    private Context mContext;

    /**
     * Built once in the constructor, so every cover reuses the same GlideRoundTransform instead of
     * creating one per bind.
     */
    private final RequestOptions mMyOptions;

    public MsgCommentAdapter(Context context, @Nullable List<MsgComment> data) {
        super(R.layout.item_msg_commnet, data);
        mContext = context;
        mMyOptions = new RequestOptions().transform(new GlideRoundTransform(3));
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgComment item) {
        bindMsgComment(helper, item);
    }

    protected void bindMsgComment(BaseViewHolder helper, MsgComment item) {
        CircleImageView iconView = (CircleImageView) helper.getView(R.id.iv_icon);
        String icoUrl = item.getUserIcoUrl();
        // A non-empty secondId means this row is described by the second* fields rather than the
        // top-level user and comment.
        if (EmptyUtils.isNotEmpty(item.getSecondId())) {
            Integer secondType = item.getSecondType();
            String secondUserNickName = item.getSecondUserNickName();
            String secondUserIcoUrl = item.getSecondUserIcoUrl();
            // Without a secondType, this branch sets no name, avatar, comment or tip; only the
            // time below can still be set.
            if (EmptyUtils.isNotEmpty(secondType)) {
                helper.setText(R.id.tv_user_name, secondUserNickName);
                if (EmptyUtils.isNotEmpty(secondUserIcoUrl)) {
                    Glide.with(mContext).load(secondUserIcoUrl).into(iconView);
                } else {
                    Glide.with(mContext).load(R.drawable.default_icon).into(iconView);
                }
                helper.setText(R.id.tv_comment, item.getSecondComment());

                // A secondType of 0 shows the comment_comment tip, and any other value, such as 1,
                // shows replay_yourcomment.
                if (secondType == 0) {
                    helper.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.comment_comment));
                } else {
                    helper.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.replay_yourcomment));
                }
            }

            String secondCreatetime = item.getSecondCreatetime();
            if (EmptyUtils.isNotEmpty(secondCreatetime)) {
                helper.setText(R.id.tv_time, TimeUtils.string2ago(secondCreatetime));
            }
        } else {
            // On the top-level path, the row takes the commenting user's icon, nickname and
            // comment, and the tip is always comment_video.
            if (EmptyUtils.isNotEmpty(icoUrl)) {
                Glide.with(mContext).load(icoUrl).into(iconView);
            } else {
                Glide.with(mContext).load(R.drawable.default_icon).into(iconView);
            }
            if (EmptyUtils.isNotEmpty(item.getUserNickName())) {
                helper.setText(R.id.tv_user_name, item.getUserNickName());
            }
            helper.setText(R.id.tv_comment, item.getComment());
            helper.setText(R.id.tv_tip, BaseApplication.getAppResources().getString(R.string.comment_video));
            String createtime = item.getCreatetime();
            if (EmptyUtils.isNotEmpty(createtime)) {
                helper.setText(R.id.tv_time, TimeUtils.string2ago(createtime));
            }
        }

        // Both click targets are registered in either branch, so the host's child-click listener
        // receives taps on the cover and the avatar for every row.
        helper.addOnClickListener(R.id.iv_conver);
        helper.addOnClickListener(R.id.iv_icon);
        String videoCoverUrl = item.getVideoCoverUrl();
        ImageView conver = (ImageView) helper.getView(R.id.iv_conver);
        // A missing cover URL loads default_pic through the same rounded options, so placeholder
        // covers get the same corner treatment as real ones.
        if (EmptyUtils.isNotEmpty(videoCoverUrl)) {
            Glide.with(mContext).load(videoCoverUrl).apply(mMyOptions).into(conver);
        } else {
            Glide.with(mContext).load(R.drawable.default_pic).apply(mMyOptions).into(conver);
        }
    }
}
