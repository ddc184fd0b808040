package com.am.shitan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.am.shitan.ui.record.adapter.ImageTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the recording and editing panels: the picture filters (13 effects then 12 styles,
 * in the order of the callers' index tables) and the beauty modes. No preview art exists, so each
 * item shows a plain colour of its own.
 */
public class DataFactory {

    private static final int EFFECTS = 13;
    private static final int STYLES = 12;
    private static final String[] BEAUTY = {"Off", "Natural", "Pro", "Soft", "Delicate"};

    private DataFactory() {
    }

    public static List<ImageTextAdapter.Data> getImgFilterData(Context context) {
        List<ImageTextAdapter.Data> list = new ArrayList<>();
        for (int i = 0; i < EFFECTS + STYLES; i++) {
            String name = i < EFFECTS ? "Effect " + (i + 1) : "Style " + (i - EFFECTS + 1);
            list.add(new ImageTextAdapter.Data(swatch(i, EFFECTS + STYLES), name));
        }
        return list;
    }

    public static List<ImageTextAdapter.Data> getBeautyTypeDate(Context context) {
        List<ImageTextAdapter.Data> list = new ArrayList<>();
        for (int i = 0; i < BEAUTY.length; i++) {
            list.add(new ImageTextAdapter.Data(swatch(i, BEAUTY.length), BEAUTY[i]));
        }
        return list;
    }

    private static ColorDrawable swatch(int index, int count) {
        return new ColorDrawable(Color.HSVToColor(new float[]{360f * index / count, 0.6f, 0.9f}));
    }
}
