/*
 * Checks behaviour the screens depend on in four UI libraries. BaseQuickAdapter must bind its
 * items and pass child clicks on with their position. SmartRefreshLayout must refresh on a pull
 * down and load more on a pull up. LikeButton must toggle on taps, and PictureSelector must give a
 * picker intent and turn a result into local media. Each test records callbacks as strings in
 * heard and compares them in order. JUnit creates a new test instance for each test, so every test
 * gets its own activity and list.
 */
package com.am.shitan.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stand-ins of the UI libraries do what the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UiLibraryStandInsTest {

    /**
     * A plain Activity gives the views a context and a window to be laid out in.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> heard = new ArrayList<>();

    @Test
    public void adapterBindsItsItemsAndAChildClickReachesTheListenerWithThePosition() {
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_2,
                        new ArrayList<>(Arrays.asList("first", "second"))) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        // convert puts the item into text1 and registers text2 for child clicks,
                        // which reach OnItemChildClickListener with the adapter position.
                        helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text2);
                    }
                };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each entry joins the item text and the clicked view's id, so one string checks
                // both the position and the view.
                heard.add(adapter.getData().get(position) + "/" + view.getId());
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A 480 by 800 measure and layout makes the RecyclerView bind its rows now, so a view
        // holder exists for position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("second", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        second.findViewById(android.R.id.text2).performClick();
        // The click on the second row's text2 reports position 1, whose item is second.
        assertEquals(Arrays.asList("second/" + android.R.id.text2), heard);
    }

    @Test
    public void pullingDownRefreshesAndPullingUpAtTheEndLoadsMore() {
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        // Load more is enabled explicitly so the upward drag can trigger it.
        layout.setEnableLoadMore(true);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                heard.add("refresh");
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                heard.add("load more");
            }
        });

        // Down at y 100, moves to 110 and 500, then up at 500: a 400 px pull down.
        drag(layout, 100, 110, 500);
        assertEquals(Arrays.asList("refresh"), heard);
        // The refresh is finished before the pull up is tried.
        layout.finishRefresh();
        // Down at 500, then up at 100: a 400 px pull up.
        drag(layout, 500, 490, 100);
        assertEquals(Arrays.asList("refresh", "load more"), heard);
        layout.finishLoadMoreWithNoMoreData();
        drag(layout, 500, 490, 100);
        // After finishLoadMoreWithNoMoreData the same pull up adds nothing, so heard still holds
        // two entries.
        assertEquals(2, heard.size());
    }

    /**
     * For n values, sends n + 1 events at x 200, 16 ms apart: a down at the first value, a move
     * for each later value, and an up at the last one.
     */
    private static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        // The loop runs to ys.length inclusive so its last pass can send the up, and Math.min
        // keeps that pass inside the array.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 16, action, 200, ys[Math.min(i, ys.length - 1)], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aTapTogglesTheLikeAndTellsTheListenerWhichWay() {
        LikeButton like = new LikeButton(activity, null);
        like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                heard.add("liked");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                heard.add("unliked");
            }
        });
        // The first tap likes and calls liked, and the second unlikes and calls unLiked.
        like.performClick();
        assertTrue(like.isLiked());
        like.performClick();
        assertFalse(like.isLiked());
        assertEquals(Arrays.asList("liked", "unliked"), heard);
    }

    @Test
    public void thePickedPictureComesBackAsALocalMediaFile() throws Exception {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE).enableCrop(true).forResult(PictureConfig.CHOOSE_REQUEST);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri picked = Uri.parse("content://com.android.gallery/pictures/7");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // The shadow content resolver returns these bytes whenever the picked URI is opened.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        // A result whose data holds one URI yields a one-item list.
        List<LocalMedia> media = PictureSelector.obtainMultipleResult(new Intent().setData(picked));

        assertEquals(1, media.size());
        assertFalse(media.get(0).isCompressed() || media.get(0).isCut());
        // The item is neither compressed nor cut although crop was asked for, and its path names a
        // local file holding exactly the registered bytes.
        assertArrayEquals(png, Files.readAllBytes(Paths.get(media.get(0).getPath())));
    }
}
