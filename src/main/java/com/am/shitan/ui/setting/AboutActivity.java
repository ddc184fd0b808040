/*
 * Shows the about screen: the title, the company name and a version label built from the installed
 * package's version name. It then asks the server for service contact data and writes the returned
 * phone number into a text line when the reply arrives. The back arrow closes the screen.
 */
package com.am.shitan.ui.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.ServiceWechat;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.PackageUtils;

import okhttp3.Call;
import okhttp3.Response;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.app_name)
    TextView mAppName;
    @BindView(R.id.version)
    TextView mVersion;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.about_me));
        mTvCompany.setText(BaseApplication.getAppResources().getString(R.string.company));
        String ver = PackageUtils.getVersionName(mContext);
        // The label is the localized version word followed by ":V" and the version name. For a
        // version name of 1.2.0 it ends in ":V1.2.0".
        mVersion.setText(BaseApplication.getAppResources().getString(R.string.version)+":"+"V"+ver);

        // The request runs asynchronously, so the phone line stays as the layout defines it until
        // the success callback fires.
        Ok.getInstance().get_wechat(new NormalCallBack<ResultBean<ServiceWechat>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<ServiceWechat> stringResultBean) {
                // The reply can arrive after the bindings are cleared, which leaves tvPhone null.
                // The check skips the update in that case.
                if (tvPhone!=null){
                    ServiceWechat info=stringResultBean.getData();
                    // service_phone is used as a format pattern whose placeholder receives the
                    // phone number from the reply's data.
                    tvPhone.setText(String.format(getString(R.string.service_phone),info.getPhone()));
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
