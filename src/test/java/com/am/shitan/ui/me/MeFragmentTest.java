/*
 * Drives the Me tab of a freshly built MainActivity against data seeded through StandIn calls,
 * starting and stopping StandIn itself instead of using FeedCase. The first test follows one user
 * and posts a video plus 14 image posts. It then checks the header counts, the paged My Issue list
 * with its comments, like and preview, and deleting the liked post from the third tab. The second
 * opens a locked work with no coins and goes through pay, then recharge, to WalletActivity.
 */
package com.am.shitan.ui.me;

import static com.am.shitan.StandIn.OK;
import static com.am.shitan.StandIn.call;
import static com.am.shitan.StandIn.click;
import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.StandIn.Done;
import com.am.shitan.dialog.RechargeCoinDialog;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.ui.attention.FansListActivity;
import com.am.shitan.ui.detail.DetailShortVideoPreviewActivity;
import com.am.shitan.ui.me.adapter.MeNewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** The Me tab's header and counts, and the user's works, liked and deleted from its lists. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void headerCountsAndWorks() {
        StandIn.login("+86", "13800000001");
        // Following user 2 is what makes the attention count read 1 below.
        call(new Done<ResultBean>() {}, p -> OK.atteintionAdd(2, p));
        VideoInfo newest = null;
        // a video with a mention, then image posts
        call(new Done<ResultBean>() {}, p -> OK.videoAdd(null, "跳舞 @阿杰", "跳舞 <at><uid>2</uid>@阿杰</at>", "v/1", "shitan",
                null, null, null, null, 0, null, null, null, null, null, p));
        // Fourteen image posts, i from 1 to 14; with the video that makes 15 own posts, and newest
        // keeps the last one for the comments.
        for (int i = 1; i < 15; i++) {
            newest = call(new Done<ResultBean<VideoInfo>>() {}, p -> OK.imageAdd("pic", Collections.singletonList("/ks3/b/p.png"), p));
        }
        // Copied into a local because newest is reassigned in the loop and the lambda below needs
        // a fixed value.
        int id = newest.getId();
        for (int i = 0; i < 4; i++) {
            call(new Done<ResultBean>() {}, p -> OK.videoCommentAdd(id, "c", p));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.rb_me));
        MeFragment me = (MeFragment) activity.getSupportFragmentManager().findFragmentByTag("MeFragment");
        View header = me.getView();
        until(() -> "小雨".equals(text(header, R.id.user_name)));
        assertEquals("1", text(header, R.id.tv_attention_num));
        assertEquals("0", text(header, R.id.tv_fans_num));
        assertEquals("100001", text(header, R.id.tv_willo_id));

        // My Issue: two pages (15 + the two seeded videos), newest first.
        RecyclerView issues = list(me, 0);
        MeNewAdapter adapter = (MeNewAdapter) issues.getAdapter();
        until(() -> adapter.getData().size() == 15);
        // Position 15 is the load-more row past the 15 loaded items; laying it out asks for the
        // next page.
        item(issues, 15); // the load-more row asks for the next page
        until(() -> adapter.getData().size() == 17);
        // Newest first: the 14 image posts fill positions 0 to 13, so the video sits at 14 and
        // shows the plain text of its markup.
        assertEquals("跳舞 @阿杰", text(item(issues, 14), R.id.tv_content));
        View post = item(issues, 0);
        assertEquals(View.VISIBLE, post.findViewById(R.id.tv_more).getVisibility());
        click(post.findViewById(R.id.tv_more));
        // The row is looked up again on each poll rather than kept, since the list may rebind it.
        until(() -> ((RecyclerView) item(issues, 0).findViewById(R.id.recyclerView_comment)).getAdapter().getItemCount() == 4);

        click(item(issues, 0).findViewById(R.id.tv_commend));
        // Tapping tv_commend on the newest post sets its count to 1; this is the liked post the
        // third tab lists below.
        until(() -> "1".equals(text(item(issues, 0), R.id.tv_commend)));

        // Position 15 is one of the two seeded videos on the second page; tapping its image starts
        // the preview activity.
        click(item(issues, 15).findViewById(R.id.iv_image));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailShortVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        // My Love (the third tab): the liked own post, deleted from its menu.
        TabLayout tabs = header.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        // Child fragment index 2 is taken to be the third tab's page, because list() indexes child
        // fragments in tab order.
        RecyclerView loves = list(me, 2);
        until(() -> ((MeNewAdapter) loves.getAdapter()).getData().size() == 1);
        click(item(loves, 0).findViewById(R.id.iv_handle));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除", text(menu, R.id.tv));
        click(menu);
        until(() -> ((MeNewAdapter) loves.getAdapter()).getData().isEmpty());
        // First page of up to 30 uploads: 17 posts less the deleted one leaves 16.
        List<VideoInfo> left = call(new Done<ResultBean<List<VideoInfo>>>() {}, p -> OK.videoListUploaded(1, 30, 1, 0, p));
        assertEquals(16, left.size());

        click(header.findViewById(R.id.ll_fans));
        assertEquals(FansListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedWorkWithoutCoinsLeadsToTheWallet() {
        StandIn.login("+1", "2025550103");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.rb_me));
        MeFragment me = (MeFragment) activity.getSupportFragmentManager().findFragmentByTag("MeFragment");
        ((TabLayout) me.getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView vip = list(me, 1);
        until(() -> ((MeNewAdapter) vip.getAdapter()).getData().size() == 1);

        click(item(vip, 0).findViewById(R.id.layout_vip));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay));
        // With no coins, pay brings up RechargeCoinDialog as a fragment, found among the
        // activity's fragments.
        until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RechargeCoinDialog));
        RechargeCoinDialog recharge = (RechargeCoinDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RechargeCoinDialog).findFirst().get();
        click(recharge.getDialog().findViewById(R.id.btn_pay));
        assertEquals(WalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Assumes the child fragment at that index exists and already has its view.
     */
    private static RecyclerView list(MeFragment me, int page) {
        Fragment f = me.getChildFragmentManager().getFragments().get(page);
        return f.getView().findViewById(R.id.recyclerview);
    }

    private static View item(RecyclerView list, int position) {
        // Scrolls, then forces a 1080 by 1920 measure and layout so the scrolled-to row is bound
        // when looked up; a row still unbound fails the assertion.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("item " + position + " shown", holder != null);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
