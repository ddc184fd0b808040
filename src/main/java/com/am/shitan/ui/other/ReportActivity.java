/*
 * Lets the user report a video or a comment for one of nine reasons. initData sets the title and
 * reads the target ids from the intent. Taps on the radio buttons record a reason, and the confirm
 * button sends the report through Ok, using the video request when a video id is set and the
 * comment request otherwise. Whatever the server answers, a toast is shown and the screen closes
 * two seconds later. A tap on confirm without a reason, or without any id, only shows a toast.
 */
package com.am.shitan.ui.other;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.ToastUitls;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.rb0)
    RadioButton mRb0;
    @BindView(R.id.rb1)
    RadioButton mRb1;
    @BindView(R.id.rb2)
    RadioButton mRb2;
    @BindView(R.id.rb3)
    RadioButton mRb3;
    @BindView(R.id.rb4)
    RadioButton mRb4;
    @BindView(R.id.rb5)
    RadioButton mRb5;
    @BindView(R.id.rb6)
    RadioButton mRb6;
    @BindView(R.id.rb7)
    RadioButton mRb7;
    @BindView(R.id.rb8)
    RadioButton mRb8;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    /**
     * -1 means unset in all three fields; mReason stays -1 until a radio button is tapped.
     */
    private int mReason = -1;
    private int mVideoID = -1;
    private int mCommentID = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.report));
        Bundle bundle = getIntent().getExtras();
        // A missing key falls back to -1, which the confirm handler treats as no target.
        mVideoID = bundle.getInt("videoId", -1);
        mCommentID = bundle.getInt("commetId", -1);
    }

    @OnClick({R.id.rb0, R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4,
            R.id.rb5, R.id.rb6, R.id.rb7, R.id.rb8, R.id.tv_sure, R.id.iv_back})
    public void onClick(View view) {
        // Radio buttons rb0 to rb8 map to reasons 0 to 8, and the last tap wins: tapping rb2 and
        // then rb5 leaves mReason at 5.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb0:
                mReason = 0;
                break;
            case R.id.rb1:
                mReason = 1;
                break;
            case R.id.rb2:
                mReason = 2;
                break;
            case R.id.rb3:
                mReason = 3;
                break;
            case R.id.rb4:
                mReason = 4;
                break;
            case R.id.rb5:
                mReason = 5;
                break;
            case R.id.rb6:
                mReason = 6;
                break;
            case R.id.rb7:
                mReason = 7;
                break;
            case R.id.rb8:
                mReason = 8;
                break;
            case R.id.tv_sure:
                // The checks run in order: first a reason, then an id. With videoId 12 and reason
                // 3 this sends videoReportAdd(12, 3, ...). The video id takes precedence, so the
                // comment id is used only when no video id was passed.
                if (mReason != -1) {
                    if (mVideoID != -1 || mCommentID != -1) {
                        if (mVideoID != -1) {
                            // The third argument is passed as null; the callback is built with the
                            // screen's context and the waiting text.
                            Ok.getInstance().videoReportAdd(mVideoID, mReason, null,
                                    new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                                        @Override
                                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.report_success));
                                            finishActivityLater();
                                        }

                                        @Override
                                        protected void onErrorCode(Call call, int errcode, Exception errmsg) {
                                            // The base handler runs first, then the failure toast.
                                            // Success and both failure paths all close the screen.
                                            super.onErrorCode(call, errcode, errmsg);
                                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.report_faile));
                                            finishActivityLater();
                                        }

                                        @Override
                                        protected void onNetworkFailure(Call call, IOException e) {
                                            super.onNetworkFailure(call, e);
                                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.report_faile));
                                            finishActivityLater();
                                        }
                                    });
                        } else {
                            //评论
                            Ok.getInstance().videoCommentReportAdd(mCommentID, mReason, null,
                                    new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                                        @Override
                                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.report_success));
                                            finishActivityLater();
                                        }

                                        @Override
                                        protected void onErrorCode(Call call, int errcode, Exception errmsg) {
                                            // Follows the same flow as the video branch: base
                                            // handling, a failure toast, then a delayed close.
                                            super.onErrorCode(call, errcode, errmsg);
                                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.report_faile));
                                            finishActivityLater();
                                        }

                                        @Override
                                        protected void onNetworkFailure(Call call, IOException e) {
                                            super.onNetworkFailure(call, e);
                                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.report_faile));
                                            finishActivityLater();
                                        }
                                    });
                        }
                    } else {
                        // Neither id was passed, so nothing is sent and the screen stays open.
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.report_faile));
                    }

                } else {
                    //提示选择理由
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.report_cause));
                }
                break;
        }
    }

    /**
     * Posts finish through mTvTitle's message queue with a 2000 ms delay, so the screen stays up
     * behind the toast for two seconds instead of closing at once.
     */
    private void finishActivityLater() {
        mTvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
