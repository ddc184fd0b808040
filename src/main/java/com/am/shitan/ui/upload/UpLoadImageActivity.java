/*
 * Collects up to nine album pictures in a three-column grid and publishes them with the caption.
 * Picking appends local paths to the adapter. Publishing uploads the pictures one at a time
 * through uploadNext: each success adds the server URL to mUrls and starts the next upload. After
 * the last upload it sends the caption with all URLs, and on that final success it posts an
 * EventBus event and closes.
 */
package com.am.shitan.ui.upload;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.entity.CoverPicUrl1;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateAddOrDeleteShortVideo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.me.adapter.ImageAdapter;
import com.am.shitan.utils.ToastUitls;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * An image post: up to nine pictures from the album with a caption. Publishing uploads the
 * pictures one by one and then registers the post, which the user's works list shows as an image
 * post.
 */
public class UpLoadImageActivity extends BaseActivity {

    /**
     * The limit counts pictures already added, so each pick asks only for the room left.
     */
    private static final int MAX_IMAGES = 9;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private ImageAdapter mAdapter;
    /**
     * Server URLs in picture order; its size is also the index of the next picture to upload.
     */
    private final List<String> mUrls = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.upload_image);
        mAdapter = new ImageAdapter(new ArrayList<VideoInfo.ImgListBean>());
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerview.setAdapter(mAdapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_add, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_IMAGES - mAdapter.getData().size())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_publish:
                // Publishing needs at least one picture, but an empty caption is allowed.
                if (mAdapter.getData().isEmpty()) {
                    ToastUitls.showShort(getString(R.string.choose_image_pls));
                } else {
                    // Emptied so that a second publish, e.g. after an upload fails, starts again
                    // from the first picture instead of mixing in old URLs.
                    mUrls.clear();
                    uploadNext();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // New picks are appended to the earlier ones; each path stays local until it is
                // uploaded.
                mAdapter.addData(new VideoInfo.ImgListBean(media.getPath()));
            }
        }
    }

    /**
     * Uploads the first picture not yet uploaded, or registers the post once all are.
     */
    private void uploadNext() {
        // With 3 pictures, the calls upload pictures 0, 1 and 2 as the size goes 0, 1, 2, and the
        // fourth call, at size 3, registers the post.
        if (mUrls.size() < mAdapter.getData().size()) {
            // getUrl() here returns the local path set in onActivityResult, and every picture is
            // sent as png. Only onSuccess continues the chain, so a failed upload stops it.
            Ok.getInstance().upload(mAdapter.getData().get(mUrls.size()).getUrl(), "png",
                    new DialogCallBack<ResultBean<CoverPicUrl1>>(mContext, getString(R.string.waitting)) {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<CoverPicUrl1> resultBean) {
                            mUrls.add(resultBean.getData().getUrl());
                            uploadNext();
                        }
                    });
            return;
        }
        // Runs only once every picture has a URL; the caption is trimmed before sending.
        Ok.getInstance().imageAdd(mEtContent.getText().toString().trim(), mUrls,
                new DialogCallBack<ResultBean>(mContext, getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        ToastUitls.showShort(getString(R.string.video_upload_success));
                        // The event tells subscribers that a post was added, and it is posted
                        // before the screen closes.
                        EventBus.getDefault().post(new UpdateAddOrDeleteShortVideo());
                        finish();
                    }
                });
    }
}
