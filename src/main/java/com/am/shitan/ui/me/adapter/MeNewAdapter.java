/*
 * Binds each VideoInfo row of a works list, and the adapter's int type picks which rows are locked
 * behind a paid overlay and which show an author header with an action menu. Items with proType
 * "2" carry an image list shown as a grid or as one sized image, plus an inline comment list.
 * Other items show a cover that opens the preview screen. Like, comment, delete and unlock actions
 * call the Ok network singleton, change the bound VideoInfo in place on success and call
 * notifyDataSetChanged so every row rebinds from the changed data. The unlock path runs
 * PayCoinDialog, then checkCoinEnough, then submitVideo, or RechargeCoinDialog when the balance is
 * short.
 */
package com.am.shitan.ui.me.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.dialog.InputDialog;
import com.am.shitan.dialog.PayCoinDialog;
import com.am.shitan.dialog.RechargeCoinDialog;
import com.am.shitan.entity.DetailDataBean;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.detail.DetailShortVideoPreviewActivity;
import com.am.shitan.ui.me.WalletActivity;
import com.am.shitan.ui.other.ReportActivity;
import com.am.shitan.utils.DisplayUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.TimeUtils;
import com.am.shitan.utils.ToastUitls;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.zhouwei.library.CustomPopWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MeNewAdapter extends BaseQuickAdapter<VideoInfo,BaseViewHolder> {

    /**
     * Mode fixed at construction: 2 locks every row, 5 locks rows whose isUnlock is 0, and 3 or 6
     * show the author header and the menu button.
     */
    private int workType;
    /**
     * Last profile fetched by checkCoinEnough; showRechrageCoinDialog reads it, so it is null
     * until at least one balance check has succeeded.
     */
    private UserInfo mUserInfo;

    /**
     * Every row inflates the single item_release_works layout.
     */
    public MeNewAdapter(int type) {
        super(R.layout.item_release_works);
        this.workType = type;
    }

    /**
     * Delegates to bindVideoItem, which is protected so a subclass can reuse the binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        bindVideoItem(helper,item);
    }

    /**
     * Rebuilds every view state and listener of the row on each call, because holders are recycled
     * and would otherwise keep the state of the item they showed before.
     */
    protected void bindVideoItem(BaseViewHolder helper, final VideoInfo videoInfo) {
        helper.setText(R.id.tv_content,videoInfo.getText());
        final RecyclerView recyclerImages = helper.getView(R.id.recyclerView);
        RelativeLayout layoutOneImage = helper.getView(R.id.layout_one_image);
        final RecyclerView recyclerComment = helper.getView(R.id.recyclerView_comment);
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvCommend = helper.getView(R.id.tv_commend);
        TextView tvComment = helper.getView(R.id.tv_comment);
        TextView tvMore = helper.getView(R.id.tv_more);
        RelativeLayout layoutVip = helper.getView(R.id.layout_vip);
        // The live params object of ivImage; the sizing code writes into it, so a branch that
        // skips sizing leaves the size from the holder's previous item.
        final ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();

        helper.setText(R.id.tv_time,TimeUtils.string2ago(videoInfo.getCreatetime()));

        // Same lock test as the comment button below; when true, the vip overlay covers the media
        // and its click starts the unlock flow.
        if (workType==2||(workType==5&&videoInfo.getIsUnlock()==0)){
            layoutVip.setVisibility(View.VISIBLE);
            // Clears any preview listener left on a recycled view, so a locked row cannot open the
            // preview.
            ivImage.setOnClickListener(null);

            // setGone(id, true) shows the view, so locked image posts show their image count and
            // other locked items hide it.
            if ("2".equals(videoInfo.getProType())){
                helper.setGone(R.id.tv_number,true);
                helper.setText(R.id.tv_number,"共"+videoInfo.getImgList().size()+"张");
            } else {
                helper.setGone(R.id.tv_number,false);
            }
        } else {
            layoutVip.setVisibility(View.GONE);

            if ("2".equals(videoInfo.getProType())){
                helper.setGone(R.id.iv_play,false);
                List<VideoInfo.ImgListBean> images = videoInfo.getImgList();

                // More than one image goes to a 3-column grid with a new ImageAdapter per bind; a
                // single image uses the sized ImageView. The else branch reads images.get(0), so
                // the list must hold at least one image.
                if (images.size()>1){
                    layoutOneImage.setVisibility(View.GONE);
                    recyclerImages.setVisibility(View.VISIBLE);

                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    ImageAdapter imageAdapter = new ImageAdapter(images);
                    recyclerImages.setLayoutManager(layoutManager);
                    recyclerImages.setAdapter(imageAdapter);
                } else {
                    layoutOneImage.setVisibility(View.VISIBLE);
                    recyclerImages.setVisibility(View.GONE);

                    //设置图片
                    Glide.with(mContext).load(images.get(0).getUrl()).into(ivImage);
                    // Single images open nothing on click; this also drops a preview listener a
                    // recycled row may still carry.
                    ivImage.setOnClickListener(null);

                    //设置图片大小
                    Float aspectRatio = Float.valueOf(images.get(0).getAspectRatio());
                    // Taller than wide gets a third of the screen width, with height capped at 1.5
                    // times the width. With a 1080 px screen and ratio 2.0, width 360 and height
                    // 720 are cut to 540.
                    if (aspectRatio>1){
                        layoutParams.width = DisplayUtils.getScreenWidth(mContext)/3;
                        layoutParams.height = (int)(DisplayUtils.getScreenWidth(mContext)/3 * aspectRatio);
                        if (layoutParams.height>=layoutParams.width * 1.5){//限制比例不超过1.5
                            layoutParams.height = (int) (layoutParams.width * 1.5);
                        }
                    } else {
                        // Width is 3/5 of the screen, but height comes from half the screen times
                        // the ratio, floored at 0.56 of the width. With 1080 px and ratio 0.5,
                        // width 648, height 270 is raised to 362.
                        layoutParams.width = 3*DisplayUtils.getScreenWidth(mContext)/5;//宽度为屏幕 3/5
                        layoutParams.height = (int)(DisplayUtils.getScreenWidth(mContext)/2 * aspectRatio);
                        if (layoutParams.height<=layoutParams.width * 0.56){//最小0.56
                            layoutParams.height = (int) (layoutParams.width * 0.56);
                        }
                    }

                    ivImage.setLayoutParams(layoutParams);
                }
            } else {
                layoutOneImage.setVisibility(View.VISIBLE);
                recyclerImages.setVisibility(View.GONE);

                //设置图片大小
                if (!videoInfo.getAspectRatio().contains("http")){
                    Float aspectRatio = Float.valueOf(videoInfo.getAspectRatio());
                    if (aspectRatio>1){
                        layoutParams.width = DisplayUtils.getScreenWidth(mContext)/3;
                        layoutParams.height = (int)(DisplayUtils.getScreenWidth(mContext)/3 * aspectRatio);
                        if (layoutParams.height>=layoutParams.width * 1.5){//限制比例不超过1.5
                            layoutParams.height = (int) (layoutParams.width * 1.5);
                        }
                    } else {
                        layoutParams.width = 3*DisplayUtils.getScreenWidth(mContext)/5;//宽度为屏幕 3/5
                        layoutParams.height = (int)(DisplayUtils.getScreenWidth(mContext)/2 * aspectRatio);
                        if (layoutParams.height<=layoutParams.width * 0.56){//最小0.56
                            layoutParams.height = (int) (layoutParams.width * 0.56);
                        }
                    }

                    ivImage.setLayoutParams(layoutParams);
                }

                // Non-image items always show the play badge over the cover.
                helper.setVisible(R.id.iv_play,true);

                //设置图片
                String url = videoInfo.getCoverUrl();
                // A missing cover URL falls back to the bg_default drawable so the view is not
                // left with a recycled image.
                if (EmptyUtils.isNotEmpty(url)){
                    Glide.with(mContext).load(url).into(ivImage);
                } else {
                    Glide.with(mContext).load(R.drawable.bg_default).into(ivImage);
                }

                // Opens the preview with a one-item list at position 0, passed as the "detailData"
                // parcelable.
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        DetailDataBean dataBean = new DetailDataBean();
                        dataBean.setCurrentPosition(0);

                        List<VideoInfo> datas = new ArrayList<>();
                        datas.add(videoInfo);
                        dataBean.setDatas(datas);

                        bundle.putParcelable("detailData",dataBean);
                        IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class,bundle);
                    }
                });
            }
        }

        //设置头像和昵称
        CircleImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageView ivHandle = helper.getView(R.id.iv_handle);
        // Only modes 3 and 6 show the avatar, nickname and menu button; other modes hide the user
        // layout.
        if (workType == 3 || workType == 6){
            ivHandle.setVisibility(View.VISIBLE);

            helper.setGone(R.id.layout_user,true);

            Glide.with(mContext).load(videoInfo.getIconUrl()).into(ivIcon);
            helper.setText(R.id.tv_name,videoInfo.getNickName());
        } else {
            ivHandle.setVisibility(View.GONE);

            helper.setGone(R.id.layout_user,false);
        }

        //设置点赞
        Drawable drawable;
        // An isParise of 1 marks the item as liked by the current user and selects the checked
        // icon.
        if (videoInfo.getIsParise()==1){
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_commend_checked);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_commend_normal);
        }

        tvCommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes by the current like state; on success the flag and count change
                // locally by one and the whole list rebinds to redraw the icon and count. The
                // count is never reloaded from the server.
                if (videoInfo.getIsParise()==1){//取消点赞
                    Ok.getInstance().praiseCancel(videoInfo.getId(), UserInfoManager.getInstance().getUserId(),
                            new NormalCallBack<ResultBean>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean data) {
                                    videoInfo.setIsParise(0);
                                    videoInfo.setPariseCount(videoInfo.getPariseCount()-1);
                                    notifyDataSetChanged();
                                }
                            });
                } else {//点赞
                    Ok.getInstance().praiseAdd(videoInfo.getId(), UserInfoManager.getInstance().getUserId(),
                            new NormalCallBack<ResultBean>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean data) {
                                    videoInfo.setIsParise(1);
                                    videoInfo.setPariseCount(videoInfo.getPariseCount()+1);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the minimum size
        // is set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvCommend.setCompoundDrawables(drawable, null, null, null);
        tvCommend.setText(String.valueOf(videoInfo.getPariseCount()));

        //设置评论
        if ("2".equals(videoInfo.getProType())){
            // The list is only ever made visible here, never hidden, in this branch.
            if (videoInfo.getCommentList() != null && videoInfo.getCommentList().size()>0){
                recyclerComment.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerComment.setLayoutManager(layoutManager);

            // Kept final so the expand callback below can swap data into this same adapter.
            final CommentForImageAdapter commentAdapter = new CommentForImageAdapter(videoInfo.getCommentList());
            recyclerComment.setAdapter(commentAdapter);

            // Shows "more" only when exactly 3 comments are loaded, the server count is larger and
            // the list was not expanded. With 3 loaded and a count of 7 it shows; with a count of
            // 3 it hides.
            if (videoInfo.getCommentList() != null && videoInfo.getCommentList().size()==3
                    && videoInfo.getCommentCount()>videoInfo.getCommentList().size()
                    && !videoInfo.isExpand()){
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }

            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //展开评论列表
                    Ok.getInstance().videoCommentList(1, 100, videoInfo.getId(),
                            new NormalCallBack<ResultBean<List<VideoInfo.CommentListBean>>>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo.CommentListBean>> data) {
                                    List<VideoInfo.CommentListBean> commentList = data.getData();
                                    commentAdapter.setNewData(commentList);
                                    videoInfo.setExpand(true);
                                    tvMore.setVisibility(View.GONE);
                                }
                            });
                }
            });

            tvComment.setOnClickListener(new View.OnClickListener() {//点击弹出输入框，评论摄影
                @Override
                public void onClick(View v) {
                    // On a successful post the list is fetched again instead of adding the new
                    // comment locally.
                    new InputDialog(mContext, "", null, videoInfo.getId(),
                            videoInfo.getNickName(), new InputDialog.OnInputDialogListener() {
                        @Override
                        public void onCommentSuccess() {
                            Ok.getInstance().videoCommentList(1, 100, videoInfo.getId(),
                                    new NormalCallBack<ResultBean<List<VideoInfo.CommentListBean>>>() {
                                        @Override
                                        protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo.CommentListBean>> data) {
                                            List<VideoInfo.CommentListBean> commentList = data.getData();

                                            recyclerComment.setVisibility(View.VISIBLE);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                            recyclerComment.setLayoutManager(layoutManager);

                                            CommentForImageAdapter commentAdapter;
                                            // While "more" is showing, only the first 3 fetched
                                            // comments are kept so the collapsed look stays;
                                            // otherwise all fetched comments are shown.
                                            if (tvMore.getVisibility()==View.VISIBLE){//有更多项，显示3项
                                                commentAdapter = new CommentForImageAdapter(commentList.size() > 3 ? commentList.subList(0, 3) : commentList);
                                            } else {
                                                commentAdapter = new CommentForImageAdapter(commentList);
                                            }
                                            recyclerComment.setAdapter(commentAdapter);
                                            // The count goes up by one locally, and the shown list
                                            // is stored on the item so the rebind from
                                            // notifyDataSetChanged draws the same comments.
                                            videoInfo.setCommentCount(videoInfo.getCommentCount()+1);
                                            videoInfo.setCommentList(commentAdapter.getData());
                                            notifyDataSetChanged();
                                        }
                                    });
                        }

                        @Override
                        public void onDismiss(String id) {

                        }
                    }).show();
                }
            });
        } else {
            recyclerComment.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lock test as the overlay: a locked item starts the coin check, an open
                    // one opens the preview with "open" set to true alongside the detail data.
                    if (workType==2||(workType==5&&videoInfo.getIsUnlock()==0)){
                        checkCoinEnough(videoInfo);
                    } else {
                        Bundle bundle = new Bundle();
                        DetailDataBean dataBean = new DetailDataBean();
                        dataBean.setCurrentPosition(0);

                        List<VideoInfo> datas = new ArrayList<>();
                        datas.add(videoInfo);
                        dataBean.setDatas(datas);

                        bundle.putParcelable("detailData",dataBean);
                        bundle.putBoolean("open",true);
                        IntentUtils.startActivity(mContext, DetailShortVideoPreviewActivity.class,bundle);
                    }
                }
            });
        }
        // Shows the stored comment count, which can be larger than the number of comments listed.
        tvComment.setText(String.valueOf(videoInfo.getCommentCount()));

        //点击菜单
        ivHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出删除/举报菜单
                final View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_delete, null);
                final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(popView)
                        .create()
                        .showAsDropDown(ivHandle, DisplayUtils.dip2px(-20),20);

                final ImageView ivPop = (ImageView) popView.findViewById(R.id.iv);
                final TextView tvPop = (TextView) popView.findViewById(R.id.tv);

                // Nickname equality with the signed-in user decides between delete and report, so
                // two users sharing a nickname would both see delete.
                if (videoInfo.getNickName().equals(UserInfoManager.getInstance().getNickName())){//删除
                    ivPop.setImageResource(R.mipmap.icon_delete);
                    tvPop.setText("删除");
                } else {
                    ivPop.setImageResource(R.mipmap.icon_jubao);
                    tvPop.setText("举报");
                }

                popView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then branches on the label text set above, so the label
                        // strings are the only link between the choice and the action.
                        popWindow.dissmiss();

                        String content = tvPop.getText().toString();
                        if (content.equals("举报")){
                            Bundle bundle = new Bundle();
                            // When EmptyUtils.isNotEmpty rejects the id, the report screen gets -1
                            // as videoId.
                            if (EmptyUtils.isNotEmpty(videoInfo.getId())){
                                bundle.putInt("videoId", videoInfo.getId());
                            } else {
                                bundle.putInt("videoId", -1);
                            }
                            IntentUtils.startActivity(mContext, ReportActivity.class,bundle);
                        } else {
                            // Delete shows a waiting dialog while the request runs; on success the
                            // item is removed from the adapter data and the list rebinds.
                            Ok.getInstance().videoDelete(videoInfo.getId(),
                                    new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                                        @Override
                                        protected void onSuccess(Call call, Response response, ResultBean data) {
                                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.delete_success));
                                            getData().remove(videoInfo);
                                            notifyDataSetChanged();
                                        }
                                    });
                        }
                    }
                });
            }
        });
        //点击解锁
        layoutVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay dialog only confirms the price; the balance check and purchase happen in
                // checkCoinEnough after the user confirms.
                PayCoinDialog.getInstance(mContext, videoInfo.getPrice(),
                        new PayCoinDialog.OnPayCoinListener() {
                            @Override
                            public void onPayCoin(double money) {
                                checkCoinEnough(videoInfo);
                            }
                        }).show();
            }
        });
    }

    /**
     * Fetches a fresh profile each time, so the decision never uses a stale balance, and stores it
     * in mUserInfo for the recharge dialog. Each balance is compared on its own and they are never
     * added. With price 10, coin 5 and coinShare 12, the second test passes and the purchase is
     * sent; with coin 5 and coinShare 5, the recharge dialog opens.
     */
    private void checkCoinEnough(final VideoInfo videoInfo) {
        Ok.getInstance().userDetail(UserInfoManager.getInstance().getUserId(), new NormalCallBack<ResultBean<UserInfo>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserInfo> data) {
                mUserInfo = data.getData();
                //判断金额是否足够，不满足弹出充值弹窗
                if (mUserInfo.getCoin()!=null && mUserInfo.getCoin()>=videoInfo.getPrice()){
                    //原价支付
                    submitVideo(videoInfo);
                } else if (mUserInfo.getCoinShare()!=null && mUserInfo.getCoinShare()>=videoInfo.getPrice()){
                    //分成收入支付
                    submitVideo(videoInfo);
                } else {
                    showRechrageCoinDialog();
                }
            }
        });
    }

    /**
     * Sends the unlock request under a waiting dialog; on success isUnlock becomes 1 and the list
     * rebinds. In mode 5 the row then no longer meets the lock test.
     */
    private void submitVideo(final VideoInfo videoInfo) {
        Ok.getInstance().submit_video(videoInfo.getId(),
                new DialogCallBack<ResultBean>(mContext,mContext.getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean data) {
                        videoInfo.setIsUnlock(1);
                        notifyDataSetChanged();
                    }
                });
    }

    private void showRechrageCoinDialog() {
        // Does nothing without a context or a fetched profile. mContext must be a
        // FragmentActivity, since the dialog is shown through its support fragment manager and the
        // cast would throw otherwise.
        if (mContext!=null && mUserInfo!=null){
            final RechargeCoinDialog dialog = new RechargeCoinDialog();
            dialog.setOnRechargeCoinListener(new RechargeCoinDialog.OnRechargeCoinListener() {
                @Override
                public void OnRechargeCoin() {
                    // Passes the fetched profile to the wallet screen as "userInfo", then closes
                    // the dialog.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("userInfo",mUserInfo);
                    IntentUtils.startActivity(mContext, WalletActivity.class,bundle);
                    dialog.dismiss();
                }
            });
            dialog.show(((FragmentActivity)mContext).getSupportFragmentManager());
        }
    }
}
