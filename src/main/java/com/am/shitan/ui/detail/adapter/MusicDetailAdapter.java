/*
 * Binds each VideoInfo to an item_music_detail row, loading its cover with Glide and numbering the
 * rows at adapter positions 1 to 3. convert only forwards to bindMusicInfo, which is protected so
 * a subclass can override the row binding.
 */
package com.am.shitan.ui.detail.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MusicDetailAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    public MusicDetailAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_music_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        bindMusicInfo(helper,item);
    }

    protected void bindMusicInfo(BaseViewHolder helper,VideoInfo item){
        // Example: position 2 sets tv_2 to "2" and shows tv_1 and tv_2; position 0 or 7 hides
        // both.
        int pos=helper.getAdapterPosition();
        if (pos == 1) {
            helper.setText(R.id.tv_2, "1");
            helper.setVisible(R.id.tv_2,true);
            helper.setVisible(R.id.tv_1,true);
        } else if (pos == 2) {
            helper.setText(R.id.tv_2, "2");
            helper.setVisible(R.id.tv_2,true);
            helper.setVisible(R.id.tv_1,true);
        } else if (pos == 3) {
            helper.setText(R.id.tv_2, "3");
            helper.setVisible(R.id.tv_2,true);
            helper.setVisible(R.id.tv_1,true);
        }else{
            helper.setVisible(R.id.tv_2,false);
            helper.setVisible(R.id.tv_1,false);
        }
        ImageView cover=helper.getView(R.id.cover);
        String coverUrl=item.getCoverUrl();
        if (EmptyUtils.isNotEmpty(coverUrl)){
            Glide.with(mContext).load(coverUrl).into(cover);
        }else{
            // Falls back to default_bg when there is no cover URL, replacing any image a recycled
            // row still holds.
            Glide.with(mContext).load(R.drawable.default_bg).into(cover);
        }
    }
}
