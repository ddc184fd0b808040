/*
 * Binds like notifications from MsgPraise items: a rounded video cover, the liker's circular
 * avatar, the nickname and a relative time. Images load through Glide and fall back to default
 * drawables when their URLs are empty. Only the avatar is registered for child clicks.
 */
package com.am.shitan.ui.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.entity.MsgPraise;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.TimeUtils;
import com.am.shitan.widget.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MsgLikeAdapter extends BaseQuickAdapter<MsgPraise, BaseViewHolder> {

    /**
     * Context passed in by the caller and used for every Glide request; it hides the base
     * adapter's own mContext field.
     */
    private Context mContext;

    /**
     * Shared rounded-corner options, built once so that every cover reuses the same transform
     * instead of creating one per bind.
     */
    private final RequestOptions mMyOptions;


    public MsgLikeAdapter(Context context, @Nullable List<MsgPraise> data) {
        super(R.layout.item_msg_praise, data);
        mContext = context;
        mMyOptions = new RequestOptions().transform(new GlideRoundTransform(3));
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgPraise item) {
        bindMsgPraise(helper, item);

    }

    protected void bindMsgPraise(BaseViewHolder helper, MsgPraise item) {
        String videoCoverUrl = item.getVideoCoverUrl();
        ImageView conver = (ImageView) helper.getView(R.id.iv_conver);
        // An empty cover URL loads default_pic with the same rounding applied.
        if (EmptyUtils.isNotEmpty(videoCoverUrl)) {
            Glide.with(mContext).load(videoCoverUrl).apply(mMyOptions).into(conver);
        } else {
            Glide.with(mContext).load(R.drawable.default_pic).apply(mMyOptions).into(conver);
        }

        CircleImageView icon = (CircleImageView) helper.getView(R.id.iv_icon);
        String userIcoUrl = item.getUserIcoUrl();
        if (EmptyUtils.isNotEmpty(userIcoUrl)) {
            Glide.with(mContext).load(userIcoUrl).into(icon);
        } else {
            Glide.with(mContext).load(R.drawable.default_icon).into(icon);
        }
        // Only the avatar reports taps to the child-click listener; unlike MsgCommentAdapter, the
        // cover iv_conver is not registered here.
        helper.addOnClickListener(R.id.iv_icon);

        String userNickName = item.getUserNickName();
        // The nickname and, below, the time are set only when EmptyUtils reports them as
        // non-empty.
        if (EmptyUtils.isNotEmpty(userNickName)) {
            helper.setText(R.id.tv_user_name, userNickName);
        }

        String createtime = item.getCreatetime();

        if (EmptyUtils.isNotEmpty(createtime)) {
            // string2ago formats the create time relative to now, the same way MessageAdapter
            // does.
            helper.setText(R.id.tv_time, TimeUtils.string2ago(createtime));
        }

    }
}
