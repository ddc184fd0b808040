/*
 * Feeds a RecyclerView from a list of strings using two row layouts. The item at position 0 is
 * shown in the view_playing layout with the text "视频" (video) before it, and every later item in
 * the fragment_user_info layout with "用户资料" (user profile) before it. getItemViewType picks the
 * type, onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder tells
 * the holders apart by class and fills their single TextView.
 */
package com.am.shitan.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.shitan.R;

import java.util.ArrayList;
import java.util.List;

public class PlayRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; any type
     * other than type_left gets the right-hand layout.
     */
    public static int type_left = 0;
    public  int type_right = 1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> mDataList = new ArrayList<>();


    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to it show up
     * once the adapter is notified.
     */
    public PlayRVAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? type_left : type_right;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == type_left) {
            View leftView = mLayoutInflater.inflate(R.layout.view_playing, parent, false);
            viewHolder =  new LeftViewHolder(leftView);
        } else {
            View rightView = mLayoutInflater.inflate(R.layout.fragment_user_info, parent, false);
            viewHolder = new RightViewHolder(rightView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeftViewHolder) {
            ((LeftViewHolder) holder).tv.setText("视频" + mDataList.get(position));
        } else if (holder instanceof RightViewHolder){
            ((RightViewHolder) holder).tv.setText("用户资料" + mDataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class RightViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        RightViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
        }
    }

    public static class LeftViewHolder extends RecyclerView.ViewHolder{

        private TextView tv;

        LeftViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
        }
    }
}
