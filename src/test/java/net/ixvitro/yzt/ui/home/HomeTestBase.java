package net.ixvitro.yzt.ui.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.List;

import net.ixvitro.yzt.AppTestBase;
import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.room.GlobalDatabase;
import net.ixvitro.yzt.ui.ActivityHome;
import net.ixvitro.yzt.ui.home.bean.ChannelInfo;
import net.ixvitro.yzt.ui.home.bean.NewsBean;

/**
 * The home tests: the database (one for the whole run) starts empty; helpers for the home tab.
 */
public abstract class HomeTestBase extends AppTestBase {

    @Before
    public void emptyDatabase() {
        GlobalDatabase database = GlobalDatabase.getInstance(RuntimeEnvironment.getApplication());
        Single.fromCallable(() -> {
            database.clearAllTables();
            return true;
        }).subscribeOn(Schedulers.io()).blockingGet();
    }

    public static List<ChannelInfo> storedChannels() {
        return GlobalDatabase.getInstance(RuntimeEnvironment.getApplication()).channelDao().queryAll()
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    public static int storedSearches() {
        return GlobalDatabase.getInstance(RuntimeEnvironment.getApplication()).searchDao().queryAll()
                .subscribeOn(Schedulers.io()).blockingGet().size();
    }

    /** The stand-in's news item. */
    public static JSONObject seededNews(int uuid) {
        for (Object news : stub.data.getJSONObject("home").getJSONArray("news")) {
            if (((JSONObject) news).getIntValue("uuid") == uuid) return (JSONObject) news;
        }
        return null;
    }

    /** What a tap on a news row of a channel puts: the news item and its page. */
    public static Intent newsIntent(int uuid) {
        NewsBean news = new NewsBean();
        news.setUuid(uuid);
        news.setUrl(stub.baseUrl() + "news/" + uuid);
        return new Intent(RuntimeEnvironment.getApplication(), ActivityNewsDetailWb.class)
                .putExtra("key_home_banner_url", news.getUrl()).putExtra("key_news_bean", news);
    }

    /** Starts the app and waits for that many channel tabs. */
    public static ActivityHome startHome(int tabs) {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        waitUntil(() -> tabs(home).getTabCount() == tabs);
        return home;
    }

    public static TabLayout tabs(ActivityHome home) {
        return home.findViewById(R.id.tl_channel);
    }

    /** The page of the channel, once it is shown. */
    public static FragmentChannel channelPage(ActivityHome home, int channelId) {
        FragmentChannel[] page = new FragmentChannel[1];
        waitUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentChannel && f.getView() != null && f.getArguments().getInt("key_channel_id") == channelId) {
                    page[0] = (FragmentChannel) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    /** Taps the view a second after the last tap (the screens drop a quick second tap). */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Lays the view out at that size now. */
    public static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, height);
    }

    /** Taps a view of a row of the list, after laying the list out. */
    public static void tapRow(RecyclerView list, int position, int viewId) {
        layout(list, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (row.getId() == viewId ? row : row.findViewById(viewId)).performClick();
    }
}
