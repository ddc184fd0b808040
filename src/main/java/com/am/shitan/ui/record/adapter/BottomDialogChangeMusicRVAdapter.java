/*
 * Backs a list of music tracks shown in a bottom dialog, with an optional header view at adapter
 * position 0 that shifts every track row down by one. Tapping a row makes it the single selected
 * row in mSelectArray, points the shared PLMediaPlayer at the track URL and prepares it
 * asynchronously; the prepared callback starts playback only while mIsCanPlay is still set. The
 * row's confirm button stops the preview, then either reports an already cached file or downloads
 * it into the music cache directory, and reports the result through OnMusicStatusListener. The
 * like button calls the favorite endpoints and updates the bound MusicInfo, and releasePlayMusic
 * frees the player.
 */
package com.am.shitan.ui.record.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.am.shitan.utils.EmptyUtils;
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
 * 更换音乐RecyclerView适配器
 */

public class BottomDialogChangeMusicRVAdapter extends RecyclerView.Adapter<BottomDialogChangeMusicRVAdapter.ViewHolder> {

    /**
     * View type constants; TYPE_HEADER is also compared with the position in getItemViewType, so
     * its value 0 doubles as the header's position.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Page codes given to setDatas; favorite changes notify mOnLickChangedListener only when the
     * current page differs from HOT_MUSIC.
     */
    private static final int HOT_MUSIC = 1;
    private static final int COLLECT_MUSIC = 2;
    private View mHeaderView;
    private Context mContext;
    private List<MusicInfo> mDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Maps data index to selected state; it is cleared before each row tap and by pausePlayMusic,
     * so at most one index is true, and binding reads it to restore the confirm button and play
     * icon.
     */
    private SparseBooleanArray mSelectArray;
    private DownloadAndHandleTask mBgmLoadTask;
    private AppCompatActivity mActivity;
    private PLMediaPlayer mPLMediaPlayer;
    /**
     * Gates the prepared callback: set when a row is selected and cleared on deselect, confirm or
     * a failed setDataSource, so a preparation that finishes late does not start playback.
     */
    private boolean mIsCanPlay = false;
    private OnMusicStatusListener mOnMusicDownloadCompleteListener;
    private BottomDialogChooseMusicRVAdapter.ViewHolder mPreHolder;
    private volatile String mCurrentFilePath;
    private OnLickChangedListener mOnLickChangedListener;
    /**
     * Defaults to 1, the HOT_MUSIC code, until setDatas is called with a page.
     */
    private int mCurrentPage = 1;
    /**
     * 音乐状态监听
     */
    public interface OnMusicStatusListener {
        void onMusicComplete(int musicId, String musicFilePath, boolean isRefresh);
        void onMusicDownloadComplete(int musicId, String musicFilePath, boolean isRefresh);
    }

    public BottomDialogChangeMusicRVAdapter(Context context, List<MusicInfo> datas, AppCompatActivity activity) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mActivity = activity;
        mDataList = datas;
        mSelectArray = new SparseBooleanArray();
        // One looping player is shared by all rows; each selection swaps its data source rather
        // than creating a new player.
        mPLMediaPlayer = new PLMediaPlayer(mContext);
        mPLMediaPlayer.setLooping(true);
        mPLMediaPlayer.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                // prepareAsync returns before the player is ready, so the decision to start is
                // made here against the flag's current value.
                if (mIsCanPlay) {
                    mPLMediaPlayer.start();
                }
            }
        });
    }

    public interface OnLickChangedListener{
        void unLickChange(MusicInfo musicInfo);
    }

    public void setOnLickChangedListener(OnLickChangedListener listener ) {
        this.mOnLickChangedListener = listener;
    }

    public void setOnMusicDownloadCompleteListener(OnMusicStatusListener listener) {
        this.mOnMusicDownloadCompleteListener = listener;
    }

    /**
     * Notifies an insertion at 0 because the header takes that slot and getItemCount grows by one.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setDatas(List<MusicInfo> datas) {
        this.mDataList = datas;
        notifyDataSetChanged();
    }

    /**
     * Stores the page code that the like callbacks check before notifying mOnLickChangedListener.
     */
    public void setDatas(List<MusicInfo> datas , int currentPage) {
        mCurrentPage = currentPage;
        this.mDataList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is a track; with one, only position 0 is the header.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == TYPE_HEADER) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the supplied view as is; the ViewHolder constructor skips the
        // child lookups for it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        View view = mLayoutInflater.inflate(R.layout.item_bottom_dialog, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header has no child views to bind, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final ViewHolder mHolder = holder;
        // The track index comes from the layout position minus the header offset, e.g. layout
        // position 3 with a header reads mDataList index 2.
        final int finalPosition = getRealPosition(holder);
        MusicInfo musicInfo = mDataList.get(finalPosition);

        //  音乐名称
        holder.tv_music_name.setText(musicInfo.getTitle());
        // 音乐时长
        if (EmptyUtils.isNotEmpty(musicInfo.getDuration())) {
            // secToTime gives mm:ss, or hh:mm:ss from one hour up.
            String duration = secToTime(musicInfo.getDuration());
            holder.tv_time.setText(duration);
        } else {
            holder.tv_time.setText("00:00");
        }

        //设置音乐名
        holder.tv_music_name.setText(musicInfo.getTitle());
        //判断是否收藏
        String favorite = musicInfo.getIsFavorite();
        // "0" means not liked, and any other non-empty value means liked. An empty value shows
        // not liked.
        if (EmptyUtils.isNotEmpty(favorite)) {
            if (favorite.equals("0")){
                holder.iv_collect.setLiked(false);
            }else{
                holder.iv_collect.setLiked(true);
            }
        } else {
            holder.iv_collect.setLiked(false);
        }
        //设置专辑封面
        String musicCoverPath = musicInfo.getCoverPicUrl();
        // Rows are recycled, so both branches load an image to replace whatever the previous track
        // left in iv_cover.
        if (EmptyUtils.isNotEmpty(musicCoverPath)) {
            Glide.with(mContext).load(musicCoverPath).into(holder.iv_cover);
        } else {
            Glide.with(mContext).load(R.drawable.default_pic).into(holder.iv_cover);
        }
        //设置演唱者信息
        String author = musicInfo.getAuthor();
        if (EmptyUtils.isNotEmpty(author)) {
            holder.tv_singer.setText(author);
        } else {
            // Setting an empty string clears a singer name left by a recycled row.
            holder.tv_singer.setText("");
        }

        // Listeners are attached again on every bind so they capture this row's index and
        // MusicInfo.
        onItemClickEvent(holder, finalPosition, musicInfo);
    }

    /**
     *Item点击事件的实现
     */
    private void onItemClickEvent(final ViewHolder holder, final int position, final MusicInfo info) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps a single selection; the tapped row's new state is put back
                // below.
                mSelectArray.clear();
                // The confirm button's activated state tells whether this row was already
                // selected, so a second tap deselects it and pauses.
                if (holder.btn_sure_camera.isActivated()) {
                    mIsCanPlay = false;
                    holder.btn_sure_camera.setVisibility(View.GONE);
                    holder.btn_sure_camera.setActivated(false);
                    mSelectArray.put(position, false);
                    holder.iv_music_playing.setImageResource(R.drawable.icon_music_paly);
                    pausePlayMusic();
                } else {// 激活状态
                    mIsCanPlay = true;
                    holder.btn_sure_camera.setVisibility(View.VISIBLE);
                    holder.btn_sure_camera.setActivated(true);
                    mSelectArray.put(position, true);
                    holder.iv_music_playing.setImageResource(R.drawable.icon_music_pause);
                    try {
                        // The URL is kept in the volatile field and handed to the player; playback
                        // begins in the prepared callback once preparation finishes.
                        mCurrentFilePath = mDataList.get(position).getUrl();
                        mPLMediaPlayer.setDataSource(mCurrentFilePath);
                        mPLMediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed setDataSource leaves the row unselected after the rebind below
                        // and stops the prepared callback from starting playback.
                        mIsCanPlay = false;
                        mSelectArray.delete(position);
                    }
                }
                // Rebinding every row applies mSelectArray, so a previously selected row returns
                // to the idle look.
                notifyDataSetChanged();
            }
        });
        // Restores the visual state from mSelectArray, which a recycled holder would otherwise
        // carry over from another track.
        if (mSelectArray.get(position, false)) {// 点击了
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
                // The preview stops before the track is used; pausePlayMusic also clears the
                // selection.
                mIsCanPlay = false;
                pausePlayMusic();
                final String filePath = getFilePath(position);
                Log.e("BottomDialogChangeMusic", "下载到本地----->" + filePath);
                File file = new File(filePath);
                // A cached file with this name skips the download and is reported through
                // onMusicComplete; otherwise onMusicDownloadComplete fires after the task
                // finishes.
                if (!file.exists()) {
                    DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
                        @Override
                        public void onCompleted(String filePathOrHint) {
                            // 已经下载成功
                            if (!TextUtils.isEmpty(filePath) && filePath.equals(filePathOrHint)) {
                                pausePlayMusic();
                               if (mOnMusicDownloadCompleteListener != null) {
                                    mOnMusicDownloadCompleteListener.onMusicDownloadComplete(info.getId(), filePath, true);
                                }
                            }
                        }
                    };
                    // Each confirm tap on a missing file starts a new task and replaces the stored
                    // reference.
                    mBgmLoadTask = new DownloadAndHandleTask(filePath, downloadListener, mActivity);
                    mBgmLoadTask.execute(mDataList.get(position).getUrl());

                } else { // 音乐已经下载成功
                    if (mOnMusicDownloadCompleteListener != null){
                        mOnMusicDownloadCompleteListener.onMusicComplete(info.getId(), filePath, true);
                    }

                }
            }
        });
        //喜欢歌曲
        holder.iv_collect.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The favorite flag in the bound MusicInfo changes only after the request
                // succeeds, so the next bind shows the state the server accepted.
                Ok.getInstance().musicAddFavorite(info.getId(), new DialogCallBack<ResultBean>(mContext,BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean o) {
                        info.setIsFavorite("1");
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.collect_success));
                        // Any page other than HOT_MUSIC, for example the collection page with code
                        // 2, forwards the changed item to the owner.
                        if ( mCurrentPage != HOT_MUSIC && mOnLickChangedListener != null ) {
                            mOnLickChangedListener.unLickChange(info);
                        }

                    }
                });
            }
            //取消喜欢歌曲
            @Override
            public void unLiked(LikeButton likeButton) {
                // Mirrors liked: the flag becomes "0" only when the cancel request succeeds.
                Ok.getInstance().musicCancelFavorite(info.getId(), new DialogCallBack<ResultBean>(mContext,BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean o) {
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

    /**
     * Uses the layout position, so the index matches what is on screen; with a header, position 1
     * maps to index 0.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 10 tracks with a header give 11 items.
        return mHeaderView == null ?  mDataList.size() :  mDataList.size() + 1;
    }


    /**
     * Pauses rather than stops, so the prepared source stays loaded; the selection is cleared
     * without notifying the list, so row visuals change only on the next bind.
     */
    public void pausePlayMusic() {
        if (mPLMediaPlayer != null && mPLMediaPlayer.isPlaying()) {
            mPLMediaPlayer.pause();
        }
        if (mSelectArray != null) {
            mSelectArray.clear();
        }
    }

    /**
     * Frees the shared player; the adapter never creates another one, so this belongs to teardown.
     */
    public void releasePlayMusic() {
        if (mPLMediaPlayer != null) {
            mPLMediaPlayer.release();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cover;//专辑封面
        private TextView tv_music_name;//音乐名
        private TextView tv_singer;//演唱者
        private TextView tv_time;//音乐时长
        private LikeButton iv_collect;//收藏音乐
        private ImageView iv_other;//其他操作
        private Button btn_sure_camera;//确认使用音乐进行录制
        private ImageView iv_music_playing;//正在播放音乐

        ViewHolder(View item) {
            super(item);
            // The header view has none of the row ids, so its fields stay null.
            if (item == mHeaderView) {
                return;
            }
            iv_cover = (ImageView) item.findViewById(R.id.iv_cover);
            tv_music_name = (TextView) item.findViewById(R.id.tv_music_name);
            tv_singer = (TextView) item.findViewById(R.id.tv_singer);
            tv_time = (TextView) item.findViewById(R.id.tv_time);
            iv_collect = (LikeButton) item.findViewById(R.id.iv_collect);
            iv_other = (ImageView) item.findViewById(R.id.iv_other);
            btn_sure_camera = (Button) item.findViewById(R.id.btn_sure_camera);
            iv_music_playing = (ImageView) item.findViewById(R.id.iv_music_playing);
        }

    }

    /**
     * Keeps the URL's last segment including its slash, e.g. a URL ending in /song.mp3 gives the
     * "music" cache directory plus /song.mp3. The URL must contain '/', since lastIndexOf returns
     * -1 otherwise and substring(-1) throws.
     */
    public String getFilePath(int position) {
        String filename = mDataList.get(position).getUrl().substring(mDataList.get(position).getUrl().lastIndexOf('/'));
        return WilloFileUtils.getCacheDirectory("music") + filename;
    }

    /**
     * 秒转时间
     *
     * @param second 秒
     * @return 时间 06:03
     */
    public String secToTime(int second) {
        // Zero and negative values both show 00:00.
        if (second <= 0) {
            return "00:00";
        } else {
            // Under an hour shows minutes and seconds: 363 gives 6 minutes and 3 seconds, "06:03".
            int minute = second / 60;
            if (minute < 60) {
                int s = second % 60;
                return unitFormat(minute) + ":" + unitFormat(s);
            } else {
                // From an hour up: 3725 gives 62 minutes, so 1 hour, 2 minutes and 5 seconds,
                // "01:02:05".
                int h = minute / 60;
                int m = minute % 60;
                return unitFormat(h) + ":" + unitFormat(m) + ":" + unitFormat(second % 60);
            }
        }
    }

    public String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 to two digits, e.g. 7 becomes "07"; negatives and values from 10 pass
        // through unchanged, e.g. 125 stays "125".
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

}
