/*
 * Shows a music list in a bottom dialog, with an optional header view at adapter position 0 that
 * shifts every data row down by one. Tapping a row makes it the only selected row, recorded in
 * mSelectArray by data index, and starts a looping preview on the single shared PLMediaPlayer.
 * Tapping the same row again deselects it and pauses. The confirm button on the selected row stops
 * the preview and maps the track URL to a file in the music cache directory. If that file is
 * missing it is downloaded first; in both cases RecordActivity is then opened with music_path,
 * hasBgm and music_id. The like button calls the favourite add or cancel request, and on success
 * updates the item's isFavorite and, off the hot page, notifies OnLickChangedListener.
 */
package com.am.shitan.ui.record.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.MusicInfo;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.DownloadAndHandleTask;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.record.RecordActivity;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.utils.WilloFileUtils;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description：adapter for RecyclerView to show music
 */
public class BottomDialogChooseMusicRVAdapter extends RecyclerView.Adapter<BottomDialogChooseMusicRVAdapter.ViewHolder> {
    /**
     * Replaced by reference in setDatas, so the caller's list is what the adapter reads; its
     * indexes are the data indexes used throughout.
     */
    private List<MusicInfo> mDataList = new ArrayList<>();
    private PLMediaPlayer mPLMediaPlayer;
    /**
     * Keys are data indexes, not adapter positions; the row click clears it before putting, so it
     * holds at most one entry.
     */
    private SparseBooleanArray mSelectArray;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private AppCompatActivity mActivity;
    private ViewHolder mPreHolder;
    /**
     * URL of the track most recently handed to the player.
     */
    private volatile String mCurrentFilePath;
    /**
     * Gate read when async preparation finishes: playback starts only if a row is still selected
     * at that moment.
     */
    private boolean mIsCanPlay = false;
    private OnLickChangedListener mOnLickChangedListener;
    private static final int HOT_MUSIC = 1;
    private static final int COLLECT_MUSIC = 2;
    /**
     * Changed only by the two-argument setDatas; like callbacks notify the listener only while
     * this is not HOT_MUSIC.
     */
    private int mCurrentPage = HOT_MUSIC;

    //添加Header后对应的type
    public  static final  int TYPE_HEADER = 0;
    public  static final  int TYPE_NORMAL = 1;
    private View mHeaderView;
    /**
     * Holds the latest download started from a confirm button.
     */
    private DownloadAndHandleTask mBgmLoadTask;

    public void setOnLickChangedListener(OnLickChangedListener onLickChangedListener) {
        mOnLickChangedListener = onLickChangedListener;
    }

    public interface OnLickChangedListener {

        void unLickChange(MusicInfo music);
    }


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Inserted at 0 because getItemCount counts the header as one extra item in front of the
        // data.
        notifyItemInserted(0);
    }


    public View getHeaderView() {
        return mHeaderView;
    }

    public BottomDialogChooseMusicRVAdapter(Context context, List<MusicInfo> dataList, AppCompatActivity mActivity) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mActivity = mActivity;
        this.mDataList = dataList;
        mSelectArray = new SparseBooleanArray();
        // One player per adapter, reused for every preview until releasePlayMusic.
        mPLMediaPlayer = new PLMediaPlayer(mContext);
        mPLMediaPlayer.setLooping(true);


        mPLMediaPlayer.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                // prepareAsync returns before the source is ready, so a row deselected or
                // confirmed in the meantime has cleared this flag and the track will not start.
                if (mIsCanPlay) {
                    mPLMediaPlayer.start();
                }
            }
        });
    }

    public void setDatas(List<MusicInfo> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setDatas(List<MusicInfo> dataList, int currentType) {
        this.mCurrentPage = currentType;
        this.mDataList = dataList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a data row; with one, only position 0 is the header.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            // The same header view instance backs the header holder.
            return new ViewHolder(mHeaderView);
        }
        View view = mLayoutInflater.inflate(R.layout.item_bottom_dialog, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Header holders have no child views bound, so binding must stop here.
        if (getItemViewType(position) == TYPE_HEADER) return;
        //绑定数据需要注意，要使用getRealPosition
        final int realPosition = getRealPosition(holder);
        MusicInfo info = mDataList.get(realPosition);
        holder.tv_music_name.setText(info.getTitle());
        // When there is no duration value, 00:00 is shown rather than leaving the recycled row's
        // old time.
        if (EmptyUtils.isNotEmpty(info.getDuration())) {
            String time = secToTime(info.getDuration());
            holder.tv_time.setText(time);
        } else {
            holder.tv_time.setText("00:00");
        }
        holder.tv_music_name.setText(info.getTitle());

        String isFavorite = info.getIsFavorite();
        // "0" means not collected and any other non-empty value means collected. When it is empty,
        // the button shows not collected.
        if (EmptyUtils.isNotEmpty(isFavorite)) {
            if (isFavorite.equals("0")) {//未收藏
                holder.iv_collect.setLiked(false);
            } else {
                holder.iv_collect.setLiked(true);
            }
        } else {
            holder.iv_collect.setLiked(false);
        }

        String coverPicUrl = info.getCoverPicUrl();
        if (EmptyUtils.isNotEmpty(coverPicUrl)) {
            Glide.with(mContext).load(coverPicUrl).into(holder.iv_cover);
        } else {
            Glide.with(mContext).load(R.drawable.default_pic).into(holder.iv_cover);
        }
        String author = info.getAuthor();
        if (EmptyUtils.isNotEmpty(author)) {
            holder.tv_singer.setText(author);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous singer.
            holder.tv_singer.setText("");
        }

        // Listeners are rebound on every bind so they capture this row's data index and item.
        onItemClickEvent(holder, realPosition, info);

    }

    /**
     * Wires the row tap, the confirm button and the like button, and restores the row's selection
     * visuals from mSelectArray, which the rebinds after each tap rely on.
     */
    private void onItemClickEvent(final ViewHolder holder, final int position, final MusicInfo info) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Unclick all
                mSelectArray.clear();
                // The confirm button's activated state doubles as the row's selected flag.
                if (holder.btn_sure_camera.isActivated()) {
                    mIsCanPlay = false;
                    holder.btn_sure_camera.setVisibility(View.GONE);
                    holder.btn_sure_camera.setActivated(false);
                    mSelectArray.put(position, false);
                    //Judgement click view is play status
                    holder.iv_music_playing.setImageResource(R.drawable.icon_music_paly);
                    // Also clears mSelectArray, which is already empty here.
                    pausePlayMusic();
                } else {
                    // Set before prepareAsync so the prepared callback starts playback.
                    mIsCanPlay = true;
                    holder.btn_sure_camera.setVisibility(View.VISIBLE);
                    holder.btn_sure_camera.setActivated(true);
                    mSelectArray.put(position, true);
                    holder.iv_music_playing.setImageResource(R.drawable.icon_music_pause);
                    try {
                        //Paly click position music
                        mCurrentFilePath = mDataList.get(position).getUrl();
                        mPLMediaPlayer.setDataSource(mCurrentFilePath);
                        mPLMediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mIsCanPlay = false;
                        mSelectArray.clear();
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.genpai_bgm_faile));
                    }
                }
                // Rebinds every row so the previously selected row hides its confirm button and
                // resets its icon.
                notifyDataSetChanged();
            }
        });

        // Holders are recycled, so visuals must come from mSelectArray rather than from the view's
        // old state.
        if (mSelectArray.get(position, false)) {
            holder.btn_sure_camera.setVisibility(View.VISIBLE);
            holder.btn_sure_camera.setActivated(true);
            holder.iv_music_playing.setImageResource(R.drawable.icon_music_pause);
        } else {
            holder.btn_sure_camera.setVisibility(View.GONE);
            holder.btn_sure_camera.setActivated(false);
            holder.iv_music_playing.setImageResource(R.drawable.icon_music_paly);
        }

        holder.btn_sure_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag keeps a preview still being prepared from starting after the
                // confirm tap.
                mIsCanPlay = false;
                pausePlayMusic();

                final String filePath = getFilePath(position);
                LogUtils.e("bottomDialog",filePath);
                File file = new File(filePath);
                // The cache file is looked up by name only; when it is present no download
                // happens.
                if (!file.exists()) {
                    DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
                        @Override
                        public void onCompleted(String path) {
                            // A completion for a different path is ignored, so only this row's
                            // download opens the recorder.
                            if (!TextUtils.isEmpty(filePath) && filePath.equals(path)) {
                                pausePlayMusic();
                                Bundle bundle = new Bundle();
                                bundle.putString("music_path", filePath);
                                bundle.putBoolean("hasBgm", true);
                                bundle.putInt("music_id", info.getId());
                                IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
                            }
                        }
                    };

                    mBgmLoadTask = new DownloadAndHandleTask(filePath, downloadListener, mActivity);
                    // The download uses the remote URL, while filePath names where the result is
                    // expected.
                    mBgmLoadTask.execute(mDataList.get(position).getUrl());
                } else {
                    // Same extras as the download path, so RecordActivity receives identical input
                    // either way.
                    Bundle bundle = new Bundle();
                    bundle.putString("music_path", filePath);
                    bundle.putBoolean("hasBgm", true);
                    bundle.putInt("music_id", info.getId());
                    IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
                }
            }
        });
        //点击收藏
        holder.iv_collect.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The waiting dialog comes from DialogCallBack; isFavorite changes only in
                // onSuccess.
                Ok.getInstance().musicAddFavorite(info.getId(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean bean) {
                        info.setIsFavorite("1");
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.collect_success));
                        // Off the hot page, the listener gets the item after both adding and
                        // cancelling a favourite.
                        if (mCurrentPage != HOT_MUSIC && mOnLickChangedListener != null) {
                            mOnLickChangedListener.unLickChange(info);
                        }
                    }

                });
            }


            @Override
            public void unLiked(LikeButton likeButton) {
                Ok.getInstance().musicCancelFavorite(info.getId(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean bean) {
                        info.setIsFavorite("0");
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.collect_cancel));
                        if (mCurrentPage != HOT_MUSIC && mOnLickChangedListener != null) {
                            mOnLickChangedListener.unLickChange(info);
                        }
                    }

                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // For example, 5 items with a header give 6.
        return mHeaderView == null ? mDataList.size() : mDataList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_cover;
        private TextView tv_music_name;
        private TextView tv_singer;
        private TextView tv_time;
        private LikeButton iv_collect;
        private ImageView iv_other;
        private Button btn_sure_camera;
        private ImageView iv_music_playing;

        ViewHolder(View itemView) {
            super(itemView);
            //Header不用绑定
            if (itemView == mHeaderView) return;
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_music_name = itemView.findViewById(R.id.tv_music_name);
            tv_singer = itemView.findViewById(R.id.tv_singer);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_collect = itemView.findViewById(R.id.iv_collect);
            iv_other = itemView.findViewById(R.id.iv_other);
            btn_sure_camera = itemView.findViewById(R.id.btn_sure_camera);
            iv_music_playing = itemView.findViewById(R.id.iv_music_playing);
        }
    }

    /**
     * 获得真正的position，因为当我们添加header后，
     * position不再是原来的item位置了，所以当我们给item添加点击事件时，必须要重新定位item的位置
     */
    public int getRealPosition(RecyclerView.ViewHolder viewHolder) {
        // Uses the layout position.
        int position = viewHolder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Pauses and forgets the selection but does not refresh rows; callers needing updated visuals
     * must notify the adapter.
     */
    public void pausePlayMusic() {
        if (mPLMediaPlayer != null) {
            mPLMediaPlayer.pause();
        }
        if (mSelectArray != null) {
            mSelectArray.clear();//Unclick all anim
        }
    }

    public void releasePlayMusic() {
        if (mPLMediaPlayer != null) {
            // After release the player is not recreated, so this adapter cannot preview again.
            mPLMediaPlayer.release();
        }
    }

    /**
     * The URL must contain a slash; for one ending in /song.mp3 the result is the music cache
     * directory followed by /song.mp3, slash included.
     */
    public String getFilePath(int position) {
        String url = mDataList.get(position).getUrl();
        String suffix = url.substring(url.lastIndexOf('/'));
        return WilloFileUtils.getCacheDirectory("music") + suffix;
    }

    /**
     * 将秒数转换为"分:秒"格式
     */
    public String secToTime(int second) {
        String timeStr = null;
        int minute = 0;
        // Examples: 125 gives "02:05", 3725 gives "01:02:05".
        if (second <= 0) {
            // Zero and negative values both give 00:00.
            timeStr = "00:00";
        } else {
            minute = second / 60;
            // Under an hour gives mm:ss; from an hour up gives hh:mm:ss, with hours not capped.
            if (minute < 60) {
                second = second % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                timeStr = unitFormat(minute / 60) + ":" + unitFormat(minute % 60) + ":" + unitFormat(second % 60);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits, so 7 gives 07; negatives and values of 10 or more are returned
     * unchanged, so 125 stays 125.
     */
    public String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
