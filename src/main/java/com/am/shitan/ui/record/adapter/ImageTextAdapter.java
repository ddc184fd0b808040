/*
 * Shows each Data as a picture with a caption and tracks at most one selected position, with -1
 * for none. A tap stores the tapped row's position and redraws every row, so only that row shows
 * the lit caption and ring. It then passes the position to the listener if one is set. clear()
 * resets the selection to -1 and redraws.
 */
package com.am.shitan.ui.record.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.shitan.R;

import java.util.List;

/**
 * A row of pictures, each named below, for the beauty modes and filters of the recording and
 * editing panels. A tap selects the item (its name lit, its ring shown) and reports its position;
 * clear() drops the selection when the panel's "original" item is picked instead.
 */
public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.ViewHolder> {
    private final Context mContext;
    private final List<Data> mData;
    /**
     * -1 matches no row, so nothing is highlighted before the first tap or after clear().
     */
    private int mSelected = -1;
    private OnImageItemClickListener mOnImageItemClickListener;

    public ImageTextAdapter(Context context, List<Data> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnImageItemClick(OnImageItemClickListener listener) {
        this.mOnImageItemClickListener = listener;
    }

    public void clear() {
        mSelected = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Data data = mData.get(position);
        holder.ivImage.setImageDrawable(data.image);
        holder.tvText.setText(data.text);
        // Set on every bind, because a recycled holder still carries the previous row's activated
        // state.
        holder.tvText.setActivated(position == mSelected);
        // INVISIBLE rather than GONE keeps the ring's space in the layout whether or not it shows.
        holder.ivBorder.setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at tap time, not the position captured at
                // bind, since the row may have moved since it was bound.
                mSelected = holder.getAdapterPosition();
                // The previous selection was just overwritten and is not kept, so every row is
                // rebound to drop the old highlight.
                notifyDataSetChanged();
                if (mOnImageItemClickListener != null) {
                    // Called after the redraw with the new position, e.g. 2 for the third item.
                    mOnImageItemClickListener.onClick(mSelected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivBorder;
        TextView tvText;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivBorder = itemView.findViewById(R.id.iv_border);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }

    public static class Data {
        Drawable image;
        String text;

        public Data(Drawable image, String text) {
            this.image = image;
            this.text = text;
        }
    }

    public interface OnImageItemClickListener {
        void onClick(int position);
    }
}
