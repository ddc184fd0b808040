/*
 * Carries the video list and the start index across an Intent, writing both to a Parcel and
 * rebuilding them in CREATOR. Nothing checks that currentPosition lies inside datas.
 */
package com.am.shitan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the swipe-through video screen opens with: the videos and the one to start at. Passed as
 * the Parcelable extra "detailData".
 */
public class DetailDataBean implements Parcelable {
    private int currentPosition;
    private List<VideoInfo> datas;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public List<VideoInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<VideoInfo> datas) {
        this.datas = datas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, an int and then the list, must match the read order in
        // createFromParcel.
        dest.writeInt(currentPosition);
        // writeList stores each element with writeValue, so every VideoInfo must be a type a
        // Parcel can write; a null list is written as length -1.
        dest.writeList(datas);
    }

    public static final Creator<DetailDataBean> CREATOR = new Creator<DetailDataBean>() {
        @Override
        public DetailDataBean createFromParcel(Parcel in) {
            DetailDataBean bean = new DetailDataBean();
            bean.currentPosition = in.readInt();
            // A fresh list is always supplied, so a null or empty datas comes back as an empty
            // list, never null.
            bean.datas = new ArrayList<>();
            in.readList(bean.datas, VideoInfo.class.getClassLoader());
            return bean;
        }

        @Override
        public DetailDataBean[] newArray(int size) {
            return new DetailDataBean[size];
        }
    };
}
