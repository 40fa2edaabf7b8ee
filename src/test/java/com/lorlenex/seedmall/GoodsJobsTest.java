/*
 * Exercises the shopping side of the app: start and guide, home feed and ads, categories, goods
 * detail, follows, browsing history, sharing, store pages and search, first as user jobs and then
 * as the rules under them. Screen tests open activities, act on views and check rows, toasts,
 * dialogs and started screens. Search tests call GoodsController directly and catch its
 * GoodsListEvent replies through this object registered on EventBus, matching each reply to the
 * request id the call returned. Row helpers read an AdapterView's rows and convert row numbers to
 * positions past any headers.
 */
package com.lorlenex.seedmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.entity.AdImages;
import com.lorlenex.seedmall.entity.GoodsEntity;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.GoodsListEvent;
import com.lorlenex.seedmall.ui.activity.ArticleDetailActivity;
import com.lorlenex.seedmall.ui.activity.FollowListActivity;
import com.lorlenex.seedmall.ui.activity.GoodsDetailActivity;
import com.lorlenex.seedmall.ui.activity.GoodsHistoryActivity;
import com.lorlenex.seedmall.ui.activity.LoginActivity;
import com.lorlenex.seedmall.ui.activity.MainActivity;
import com.lorlenex.seedmall.ui.activity.StartActivity;
import com.lorlenex.seedmall.ui.activity.StoreGoodsActivity;
import com.lorlenex.seedmall.ui.activity.WebviewActivity;
import com.lorlenex.seedmall.ui.adapter.BannerAdapter;
import com.lorlenex.seedmall.ui.widget.XListView;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, home, categories, goods detail, follow, history, share, store and search; then the rules they rest on. */
public class GoodsJobsTest extends AppTestBase {

    /**
     * Every GoodsListEvent this test object receives, in arrival order; it fills only in tests
     * that register the object on EventBus, and goodsEvent searches it by request id.
     */
    private final List<GoodsListEvent> goodsEvents = new ArrayList<>();

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread, choosing
     * them by the parameter's event type.
     */
    public void onEventMainThread(GoodsListEvent event) {
        goodsEvents.add(event);
    }

    /**
     * After the last guide page the start activity finishes and hands over to the main screen
     * titled for the home tab. Of the five tabs, tab 1 shows categories and tab 4 shows browsing
     * history in their place.
     */
    @Test
    public void startGoesThroughGuideToMainTabs() {
        StartActivity start = open(StartActivity.class);
        settle();
        tapLastGuidePage(start);
        assertTrue(start.isFinishing());
        MainActivity main = follow(start, MainActivity.class);
        assertEquals("首页", main.getTitle().toString());
        waitFor(() -> screen(main).contains("上海青种子 20克"));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
        assertEquals(5, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        waitFor(() -> screen(main).contains("蔬菜种子"));
        assertEquals("分类", main.getTitle().toString());
        tabs.getChildAt(4).performClick();
        settle();
        assertTrue(screen(main).contains("浏览记录"));
        assertFalse(screen(main).contains("蔬菜种子"));
    }

    /**
     * The home list starts with ten rows mixing goods and articles, plus two banners and two
     * header ads. Loading more adds two rows; a pull refresh goes back to ten and a second load
     * more reaches twelve again, so refresh resets paging. Finally a counting listener is swapped
     * in and the footer is clicked twice in a row, and the second click starts no further load.
     */
    @Test
    public void homeShowsAdsAndProductsThenRefreshesAndLoadsMore() {
        MainActivity main = open(MainActivity.class);
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.home_listview);
        waitFor(() -> rowCount(list) == 10);
        assertTrue(rows(list).contains("上海青种子 20克"));
        assertTrue(rows(list).contains("阳台种菜入门：从一盆上海青开始"));
        waitFor(() -> banners(main).getRealCount() == 2);
        assertEquals("ad1", banners(main).getItemAt(0).getId());
        assertEquals("ad3", ((AdImages) main.findViewById(R.id.home_header_ad_1_view).getTag()).getId());
        assertEquals("ad4", ((AdImages) main.findViewById(R.id.home_header_ad_2_view).getTag()).getId());

        footer(list).performClick();
        waitFor(() -> rowCount(list) == 12);
        assertTrue(rows(list).contains("有机肥怎么用才不烧根"));

        pull(list, 500);
        waitFor(() -> rowCount(list) == 10);
        footer(list).performClick();
        waitFor(() -> rowCount(list) == 12);

        pull(list, 500);
        waitFor(() -> rowCount(list) == 10);
        // An int array lets the anonymous listener count calls, since a captured local variable
        // cannot be reassigned.
        int[] loads = {0};
        ((XListView) list).setXListViewListener(new XListView.OnXListViewListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                loads[0]++;
            }
        });
        footer(list).performClick();
        footer(list).performClick();
        assertEquals(1, loads[0]);
    }

    /**
     * The category tab shows four top types with the first type's subcategories by default;
     * choosing type 1 swaps them, and choosing a subcategory hides the grid and lists its goods.
     * The goods row opens detail with the whole GoodsEntity as data, and store_detail_jrgwc
     * appears once the detail has loaded.
     */
    @Test
    public void categoriesShowSubCategoriesAndTheirGoods() {
        MainActivity main = open(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(1).performClick();
        waitFor(() -> main.findViewById(R.id.type_listview) != null);
        AdapterView<?> types = (AdapterView<?>) main.findViewById(R.id.type_listview);
        AdapterView<?> subs = (AdapterView<?>) main.findViewById(R.id.type_sub_gridview);
        AdapterView<?> goods = (AdapterView<?>) main.findViewById(R.id.type_goods_listview);
        waitFor(() -> rowCount(types) == 4);
        assertEquals("叶菜类\n果菜类\n", rows(subs));
        tap(types, 1);
        assertEquals("草花\n球根花卉\n", rows(subs));
        tap(subs, 1);
        waitFor(() -> rowCount(goods) == 1);
        assertEquals(View.GONE, subs.getVisibility());
        assertTrue(rows(goods).contains("郁金香种球 5粒装"));
        tap(goods, 0);
        GoodsDetailActivity detail = follow(main, GoodsDetailActivity.class);
        assertEquals("p6", ((GoodsEntity) detail.getIntent().getSerializableExtra("data")).getId());
        waitFor(() -> detail.findViewById(R.id.store_detail_jrgwc).getVisibility() == View.VISIBLE);
    }

    /**
     * Opening p7 by id loads its product page, shows store_detail_ljgm and hides
     * store_detail_spyxj. Reopening it from history passes the entity instead and loads the same
     * URL; history then holds one more row for the item, each row naming its store.
     */
    @Test
    public void goodsDetailByIdAndByEntityGoesToHistory() {
        GoodsDetailActivity byId = detail("p7");
        assertEquals("https://shop.example/products/p7", loadedUrl(byId));
        assertEquals(View.VISIBLE, view(byId, R.id.store_detail_ljgm).getVisibility());
        assertEquals(View.GONE, view(byId, R.id.store_detail_spyxj).getVisibility());

        GoodsHistoryActivity history = open(GoodsHistoryActivity.class);
        AdapterView<?> list = (AdapterView<?>) history.findViewById(R.id.home_listview);
        int row = rowOf(list, "不锈钢园艺小铲");
        // Counting before the second visit lets the check hold whatever rows earlier visits left.
        int before = rowsWith(list, "不锈钢园艺小铲").size();

        tap(list, row);
        GoodsDetailActivity byEntity = follow(history, GoodsDetailActivity.class);
        assertEquals("p7", ((GoodsEntity) byEntity.getIntent().getSerializableExtra("data")).getId());
        waitFor(() -> view(byEntity, R.id.store_detail_webView).getVisibility() == View.VISIBLE);
        assertEquals("https://shop.example/products/p7", loadedUrl(byEntity));
        AdapterView<?> again = (AdapterView<?>) open(GoodsHistoryActivity.class).findViewById(R.id.home_listview);
        List<String> rows = rowsWith(again, "不锈钢园艺小铲");
        assertEquals(before + 1, rows.size());
        for (String text : rows) {
            assertTrue(text, text.contains("青禾种业旗舰店"));
        }
    }

    /**
     * Signed in, the follow button toggles: each press shows the success toast, swaps the top
     * drawable between followed and not followed, and adds or removes the goods in the followed
     * list.
     */
    @Test
    public void followAndUnfollowShowInTheFollowedList() {
        signIn(PHONE, PASSWORD);
        GoodsDetailActivity detail = detail("p8");
        // The count is sampled before each press because the reply comes later; waiting for it to
        // grow ensures toast reads this press's message.
        int shown = ShadowToast.shownToastCount();
        view(detail, R.id.store_detail_guanzhu).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("操作成功", toast());
        assertEquals(R.drawable.store_detail_yiguanzhu, followIcon(detail));
        assertTrue(followed().contains("细嘴浇花壶 1升"));

        int again = ShadowToast.shownToastCount();
        view(detail, R.id.store_detail_guanzhu).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > again);
        assertEquals("操作成功", toast());
        assertEquals(R.drawable.store_detail_guanzhu, followIcon(detail));
        assertFalse(followed().contains("细嘴浇花壶 1升"));
    }

    /**
     * Viewing p9 puts it in history; confirming the clear dialog empties the list at once, closes
     * the dialog and persists, so a new history screen is empty too. On the empty screen the clear
     * action opens no dialog, since the latest dialog is still the old one.
     */
    @Test
    public void historyListsViewedGoodsAndClears() {
        detail("p9");
        GoodsHistoryActivity history = open(GoodsHistoryActivity.class);
        AdapterView<?> list = (AdapterView<?>) history.findViewById(R.id.home_listview);
        assertTrue(rows(list).contains("发酵羊粪有机肥 2.5公斤"));
        view(history, R.id.toolbar_action_tx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("清除所有的浏览记录？"));
        dialog.findViewById(R.id.com_alert_ok).performClick();
        assertEquals(0, rowCount(list));
        assertFalse(dialog.isShowing());
        GoodsHistoryActivity again = open(GoodsHistoryActivity.class);
        assertEquals(0, rowCount((AdapterView<?>) again.findViewById(R.id.home_listview)));
        view(again, R.id.toolbar_action_tx).performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * The share action opens a dialog; one button shows a not-installed toast and closes it, and
     * the other, on a fresh dialog, shows a cancelled toast.
     */
    @Test
    public void shareOffersWeChatAndQq() {
        GoodsDetailActivity detail = detail("p1");
        view(detail, R.id.toolbar_action_tx).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_weixin).performClick();
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(share.isShowing());
        view(detail, R.id.toolbar_action_tx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        assertEquals("分享已取消", toast());
    }

    /**
     * The store button on p4's detail opens its store titled with the store name; the grid holds
     * five goods of that store only, and a tapped item carries store code m2.
     */
    @Test
    public void storeGoodsFromGoodsDetail() {
        GoodsDetailActivity detail = detail("p4");
        view(detail, R.id.store_detail_dianpu).performClick();
        StoreGoodsActivity store = follow(detail, StoreGoodsActivity.class);
        assertEquals("绿野园艺专营店", store.getTitle().toString());
        AdapterView<?> grid = (AdapterView<?>) store.findViewById(R.id.store_goods_grid);
        waitFor(() -> rowCount(grid) == 5);
        assertTrue(rows(grid).contains("郁金香种球 5粒装"));
        assertFalse(rows(grid).contains("上海青种子"));
        tap(grid, 0);
        GoodsDetailActivity next = follow(store, GoodsDetailActivity.class);
        assertEquals("m2", ((GoodsEntity) next.getIntent().getSerializableExtra("data")).getStore_code());
    }

    /**
     * A search replies with a GoodsListEvent whose id equals the one searchGoodsList returned; a
     * single word gives one goods, and a phrase with a space still finds the goods whose name
     * contains it.
     */
    @Test
    public void searchFindsGoodsByChineseWord() {
        EventBus.getDefault().register(this);
        int id = GoodsController.searchGoodsList("番茄");
        GoodsListEvent event = goodsEvent(id);
        assertEquals(DataEvent.SUCC, event.state);
        assertEquals(1, event.data.size());
        assertEquals("樱桃番茄种子 50粒", event.data.get(0).getName());
        GoodsListEvent spaced = goodsEvent(GoodsController.searchGoodsList("种子 20克"));
        assertEquals(DataEvent.SUCC, spaced.state);
        assertEquals("上海青种子 20克", spaced.data.get(0).getName());
    }

    // ---- rules these jobs rest on

    @Test
    public void homeAdsOpenProductOrWebPageByType() {
        // Header ads and banner pages open by their ad type: goods ads start detail with an id,
        // page ads start the web screen with a url, and header ad 3 starts nothing. Banner pages
        // are found by the ad id in their tag.
        MainActivity main = open(MainActivity.class);
        waitFor(() -> banners(main).getRealCount() == 2);
        main.findViewById(R.id.home_header_ad_1_view).performClick();
        assertEquals("p6", follow(main, GoodsDetailActivity.class).getIntent().getStringExtra("id"));
        main.findViewById(R.id.home_header_ad_2_view).performClick();
        assertEquals("https://shop.example/articles/a3", follow(main, WebviewActivity.class).getIntent().getStringExtra("url"));
        main.findViewById(R.id.home_header_ad_3_view).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        page(main, "ad1").performClick();
        assertEquals("p3", follow(main, GoodsDetailActivity.class).getIntent().getStringExtra("id"));
        page(main, "ad2").performClick();
        assertEquals("https://shop.example/articles/a1", follow(main, WebviewActivity.class).getIntent().getStringExtra("url"));
    }

    /**
     * In the home feed row 1 is an article opened by id, while row 0 is goods opened with an
     * entity carrying store code, merchant name and detail URL.
     */
    @Test
    public void homeFeedOpensArticleOrProductByKind() {
        MainActivity main = open(MainActivity.class);
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.home_listview);
        waitFor(() -> rowCount(list) == 10);
        tap(list, 1);
        assertEquals("a1", follow(main, ArticleDetailActivity.class).getIntent().getStringExtra("id"));
        tap(list, 0);
        GoodsEntity goods = (GoodsEntity) follow(main, GoodsDetailActivity.class).getIntent().getSerializableExtra("data");
        assertEquals("p1", goods.getId());
        assertEquals("m1", goods.getStore_code());
        assertEquals("青禾种业旗舰店", goods.getMerchant_name());
        assertEquals("https://shop.example/products/p1", goods.getDetail_url());
    }

    /**
     * p10 is off sale: store_detail_spyxj shows while store_detail_jrgwc and store_detail_ljgm
     * hide. An unknown id shows the retry text and hides store_detail_ljgm, but chat still opens
     * with that id and follow fails with a toast.
     */
    @Test
    public void detailShowsOffSaleAndFailureStates() {
        GoodsDetailActivity offSale = detail("p10");
        assertEquals(View.VISIBLE, view(offSale, R.id.store_detail_spyxj).getVisibility());
        assertEquals(View.GONE, view(offSale, R.id.store_detail_jrgwc).getVisibility());
        assertEquals(View.GONE, view(offSale, R.id.store_detail_ljgm).getVisibility());

        GoodsDetailActivity missing = open(GoodsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW).putExtra("id", "p404"));
        waitFor(() -> screen(missing).contains("获取数据失败，点击重新获取"));
        assertEquals(View.GONE, view(missing, R.id.store_detail_ljgm).getVisibility());
        // Sign-in comes before the follow press because a signed-out press opens the login screen
        // instead, as followWhileSignedOut checks.
        signIn(PHONE, PASSWORD);
        view(missing, R.id.store_detail_kefu).performClick();
        assertEquals("p404", follow(missing, MQConversationActivity.class).getIntent()
                .getStringExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID));
        view(missing, R.id.store_detail_guanzhu).performClick();
        waitFor(() -> "操作失败".equals(toast()));
    }

    /**
     * Signed out, the follow press starts the login screen, shows no toast even after pending work
     * runs, and leaves the icon unfollowed.
     */
    @Test
    public void followWhileSignedOutAsksToSignIn() {
        GoodsDetailActivity detail = detail("p2");
        int shown = ShadowToast.shownToastCount();
        view(detail, R.id.store_detail_guanzhu).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertEquals(R.drawable.store_detail_guanzhu, followIcon(detail));
    }

    /**
     * A store screen showing m1's five goods must ignore a search reply made for another request,
     * here a word none of m1's goods contain. An unknown store code shows the retry text.
     */
    @Test
    public void storeIgnoresOtherGoodsListRepliesAndShowsFailure() {
        StoreGoodsActivity store = open(StoreGoodsActivity.class,
                new Intent().putExtra("code", "m1").putExtra("name", "青禾种业旗舰店"));
        AdapterView<?> grid = (AdapterView<?>) store.findViewById(R.id.store_goods_grid);
        waitFor(() -> rowCount(grid) == 5);
        // Registering here lets goodsEvent wait until the search reply has been delivered, so the
        // store screen has already seen it when the grid is checked.
        EventBus.getDefault().register(this);
        goodsEvent(GoodsController.searchGoodsList("郁金香"));
        settle();
        assertEquals(5, rowCount(grid));
        assertFalse(rows(grid).contains("郁金香"));

        StoreGoodsActivity unknown = open(StoreGoodsActivity.class, new Intent().putExtra("code", "m9"));
        waitFor(() -> screen(unknown).contains("获取数据失败，点击重新获取"));
    }

    /**
     * An empty search word comes back as FAIL with the server's message and no data.
     */
    @Test
    public void searchWithoutWordCarriesServerError() {
        EventBus.getDefault().register(this);
        GoodsListEvent empty = goodsEvent(GoodsController.searchGoodsList(""));
        assertEquals(DataEvent.FAIL, empty.state);
        assertEquals("请输入搜索关键词", empty.msg);
        assertNull(empty.data);
    }

    // ---- helpers

    private static GoodsDetailActivity detail(String id) {
        // Opens detail by id, waits until the web view shows and asserts no failure text, so
        // callers always get a loaded page.
        GoodsDetailActivity detail = open(GoodsDetailActivity.class,
                new Intent(Intent.ACTION_VIEW).putExtra("id", id));
        waitFor(() -> view(detail, R.id.store_detail_webView).getVisibility() == View.VISIBLE);
        assertFalse(screen(detail).contains("获取数据失败"));
        return detail;
    }

    /**
     * Waits for the loading text to go before reading the followed rows.
     */
    private static String followed() {
        FollowListActivity list = open(FollowListActivity.class);
        waitFor(() -> !screen(list).contains("正在获取数据"));
        return rows((AdapterView<?>) list.findViewById(R.id.home_listview));
    }

    /**
     * Waits for a reply with this request id and returns the first; events of other requests stay
     * in the list untouched.
     */
    private GoodsListEvent goodsEvent(int id) {
        waitFor(() -> goodsEvents.stream().anyMatch(e -> e.id == id));
        return goodsEvents.stream().filter(e -> e.id == id).findFirst().get();
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 1 is the top drawable;
     * its shadow tells which resource it came from.
     */
    private static int followIcon(GoodsDetailActivity detail) {
        return shadowOf(((TextView) view(detail, R.id.store_detail_guanzhu)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static String loadedUrl(GoodsDetailActivity detail) {
        return shadowOf((WebView) view(detail, R.id.store_detail_webView)).getLastLoadedUrl();
    }

    /**
     * Unchecked cast to whatever view type the caller assigns; a wrong type fails with
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * The banner ViewPager is the first child of ad_view, and its adapter exposes the real count
     * and items.
     */
    private static BannerAdapter banners(Activity main) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
        return (BannerAdapter) pager.getAdapter();
    }

    /**
     * Only pages currently attached as pager children can be found; an id not among them fails the
     * test.
     */
    private static View page(Activity main, String adId) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (adId.equals(((AdImages) pager.getChildAt(i).getTag()).getId())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page " + adId);
    }

    private static int rowCount(AdapterView<?> list) {
        return inner(list).getCount();
    }

    /** The texts of every data row, as the list would show them. */
    private static String rows(AdapterView<?> list) {
        // Rows are built with no convertView, so each reflects its current data.
        Adapter adapter = inner(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    /**
     * Returns the first matching index and fails the test when no row matches.
     */
    private static int rowOf(AdapterView<?> list, String text) {
        Adapter adapter = inner(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects the full text of every row containing the string, repeats included, so history can
     * count repeated visits.
     */
    private static List<String> rowsWith(AdapterView<?> list, String text) {
        List<String> found = new ArrayList<>();
        Adapter adapter = inner(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            String row = texts(adapter.getView(i, null, list));
            if (row.contains(text)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Reads from the list's own adapter, so header views are skipped by adding the header count
     * when it is a HeaderViewListAdapter: row 0 with two headers becomes position 2. The view
     * passed is built at that position from the same adapter.
     */
    private static void tap(AdapterView<?> list, int row) {
        int position = row + (list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() : 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** A finger drags the list down by the distance and lets go. */
    private static void pull(View list, int distance) {
        // The drag moves down in five steps 20 ms apart: with distance 500 and start y 100 the
        // moves reach 200, 300, 400, 500 and 600, and the finger lifts at 600 after 120 ms.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 5; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 5, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }
}
