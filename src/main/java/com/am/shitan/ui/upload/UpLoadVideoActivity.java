/*
 * Lists the device's videos in a three-column grid with their thumbnails. The chosen file's path
 * goes to MediaImportActivity as the "local_path" extra, and this screen then closes. The adapter
 * reads its items from the same MediaStorage that reports new media through its listener, so the
 * grid only has to be told where the new rows landed. releaseResources cancels the storage task.
 */
package com.am.shitan.ui.upload;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.media.MediaInfo;
import com.am.shitan.media.MediaStorage;
import com.am.shitan.media.ThumbnailGenerator;
import com.am.shitan.ui.record.MediaImportActivity;
import com.am.shitan.ui.record.adapter.BottomDialogMediaImportRVAdapter;

import java.util.List;

/**
 * Uploading a video from the phone: the local videos with their thumbnails, three to a row; the
 * chosen one goes to MediaImportActivity ("local_path"), which trims it and leads on to publishing.
 */
public class UpLoadVideoActivity extends BaseActivity {

    private MediaStorage mMediaStorage;
    private BottomDialogMediaImportRVAdapter mAdapter;

    @Override
    public int getLayoutId() {
        // Reuses the record screen's bottom-popup layout; its cancel button just closes this
        // screen.
        return R.layout.bottom_popupwindow_record;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView importRv = findViewById(R.id.recyclerview_import);
        importRv.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mMediaStorage = new MediaStorage(this);
        // The adapter and the listener below share this one MediaStorage, so the adapter's count
        // already includes each batch the listener receives.
        mAdapter = new BottomDialogMediaImportRVAdapter(mMediaStorage, new ThumbnailGenerator(this), mContext);
        mMediaStorage.setOnMediaDataUpdateListener(new MediaStorage.OnMediaDataUpdateListener() {
            @Override
            public void onDateUpdate(List<MediaInfo> infoList) {
                // The batch is taken to be the last rows. With 30 items counted and a batch of 12,
                // positions 18 to 29 are announced as inserted.
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - infoList.size(), infoList.size());
            }
        });
        mAdapter.setOnItemClickListener(new BottomDialogMediaImportRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MediaInfo info, View thumbnail) {
                Intent intent = new Intent(mActivity, MediaImportActivity.class);
                intent.putExtra("local_path", info.filePath);
                startActivity(intent);
                // Finishing here means going back from the import screen skips this list.
                finish();
            }
        });
        importRv.setAdapter(mAdapter);
        // Called only after the listener and adapter are in place, so no update arrives before the
        // grid can show it.
        mMediaStorage.startCaptureMedias(100);
    }

    @Override
    protected void releaseResources() {
        // Stops the capture so it no longer reports into the adapter of a closed screen.
        mMediaStorage.cancelTask();
    }
}
