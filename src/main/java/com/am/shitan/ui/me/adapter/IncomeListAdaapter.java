/*
 * Renders each withdrawal record as an item_income_list row showing time, account, status and
 * amount.
 */
package com.am.shitan.ui.me.adapter;

import android.support.annotation.Nullable;

import com.am.shitan.R;
import com.am.shitan.entity.WithdrawItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IncomeListAdaapter extends BaseQuickAdapter<WithdrawItem, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, WithdrawItem item) {
        convertIncome(helper, item);
    }

    public IncomeListAdaapter(@Nullable List<WithdrawItem> data) {
        super(R.layout.item_income_list, data);
    }

    protected void convertIncome(BaseViewHolder helper, WithdrawItem item) {
        helper.setText(R.id.tv_time, item.getCreatetime());
        helper.setText(R.id.tv_acconut, item.getAliNum());

        // An isPay of 1 shows the completed label; any other value, including 0, shows the
        // submitted label.
        if (item.getIsPay() == 1) {
            helper.setText(R.id.tv_state, "已完成");
        } else {
            helper.setText(R.id.tv_state, "已提交");
        }
        // The amount is shown as an outgoing sum, e.g. a price of 50 becomes "-50元".
        helper.setText(R.id.tv_price, "-" + item.getPrice() + "元");
    }


}
