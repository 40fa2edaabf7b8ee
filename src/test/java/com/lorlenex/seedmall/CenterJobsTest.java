/*
 * Drives the app's message tab, chat, push notifications, points, articles and web screens end to
 * end, first through the jobs a user does and then through the rules those jobs depend on. Each
 * test opens real activities, acts on their views and checks what they show, what they start and
 * what the backend answering the app now holds. The helpers at the bottom read list rows through
 * their adapters, send requests straight to that backend with call and body, and deliver push
 * payloads as broadcasts whose receiver runs on the main looper before the next assertion. Chat
 * messages enter the app through receiveMessage and later surface as list rows or notifications.
 */
package com.lorlenex.seedmall;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlenex.seedmall.entity.ArticleEntity;
import com.lorlenex.seedmall.entity.CommonListEntity;
import com.lorlenex.seedmall.entity.MessageEntity;
import com.lorlenex.seedmall.entity.RecommendArticleEntity;
import com.lorlenex.seedmall.event.CenterListEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.MessageListEvent;
import com.lorlenex.seedmall.event.RecommendArticlesEvent;
import com.lorlenex.seedmall.security.HashUtils;
import com.lorlenex.seedmall.ui.activity.AboutActivity;
import com.lorlenex.seedmall.ui.activity.ArticleDetailActivity;
import com.lorlenex.seedmall.ui.activity.FeedbackActivity;
import com.lorlenex.seedmall.ui.activity.GoodsDetailActivity;
import com.lorlenex.seedmall.ui.activity.GuideActivity;
import com.lorlenex.seedmall.ui.activity.IntegralActivity;
import com.lorlenex.seedmall.ui.activity.MainActivity;
import com.lorlenex.seedmall.ui.activity.UserProtocolActivity;
import com.lorlenex.seedmall.ui.activity.WebviewActivity;
import com.meiqia.core.b_2;
import com.meiqia.core.c.e_2;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, chat, push, points, articles and web pages; then the rules they rest on. */
public class CenterJobsTest extends AppTestBase {

    /**
     * Waits for the message with id 4 so the whole first page is present, then opens rows 1 to 4
     * in turn, each starting a screen chosen by the row's kind: web page, goods, article, then
     * chat. The closing poll reads the list from the server until every message reports
     * read_status 1, which shows the taps were reported back and not only drawn.
     */
    @Test
    public void systemMessagesListOpenByTypeAndMarkRead() {
        String token = signIn(freshUser(), PASSWORD);
        MainActivity main = open(MainActivity.class);
        ListView list = tab(main, R.id.main_tab_msg, R.id.msg_listView);
        waitFor(() -> row(list, 4) >= 0);
        assertTrue(shown(list).contains("全场种子满50元包邮，点击查看活动详情。"));
        assertEquals(View.VISIBLE, unread(list, row(list, 1)));

        tap(list, row(list, 1));
        // The unread marker is read from a freshly built row view, so the change must come from
        // the adapter's data rather than from the view that was tapped.
        assertEquals(View.GONE, unread(list, row(list, 1)));
        assertEquals("https://shop.example/articles/a3", loadedUrl(follow(main, WebviewActivity.class)));
        tap(list, row(list, 2));
        assertEquals("p6", follow(main, GoodsDetailActivity.class).getIntent().getStringExtra("id"));
        tap(list, row(list, 3));
        assertEquals("https://shop.example/articles/a1", loadedUrl(follow(main, ArticleDetailActivity.class)));
        tap(list, row(list, 4));
        assertTrue(screen(follow(main, MQConversationActivity.class)).contains("seedmall-service"));

        waitFor(() -> {
            for (JsonElement m : body(call("/messages/list", token, null)).getAsJsonArray("data_list")) {
                if (m.getAsJsonObject().get("read_status").getAsInt() != 1) return false;
            }
            return true;
        });
    }

    /**
     * Opening chat from a goods detail page passes the goods id as the conversation's customized
     * id; a reply later received under that same id appears in the message tab and reopens chat
     * with the id.
     */
    @Test
    public void chatFromGoodsDetailAndItsMessageInTheList() {
        signIn(freshUser(), PASSWORD);
        GoodsDetailActivity goods = open(GoodsDetailActivity.class,
                new Intent(app(), GoodsDetailActivity.class).putExtra("id", "p1"));
        waitFor(() -> !screen(goods).contains("正在获取数据"));
        goods.findViewById(R.id.store_detail_kefu).performClick();
        MQConversationActivity chat = follow(goods, MQConversationActivity.class);
        assertEquals("p1", chat.getIntent().getStringExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID));

        // nanoTime makes the reply text unique, so the later lookup by text cannot match a row
        // left by an earlier test.
        String reply = "上海青现货充足 " + System.nanoTime();
        b_2.a(app()).receiveMessage(new e_2("m" + System.nanoTime(), "p1", "小青", "客服", reply,
                System.currentTimeMillis() - 1000));
        MainActivity main = open(MainActivity.class);
        ListView list = tab(main, R.id.main_tab_msg, R.id.msg_listView);
        // Waiting for message 1 as well means the server page has loaded alongside the chat row,
        // so both sources are in the list before the row index is looked up by text.
        waitFor(() -> shown(list).contains(reply) && row(list, 1) >= 0);
        tap(list, indexOf(list, reply));
        assertEquals("p1", follow(main, MQConversationActivity.class).getIntent()
                .getStringExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID));
    }

    /**
     * Each push type maps to one screen and one extra: type 1 opens the web page with its url, 2
     * goods with id, 4 an article with id and 5 chat with the customized id, with the content
     * field supplying the value each time. A chat reply received afterwards, with no chat screen
     * on top, adds a further notification with a fixed text that opens the same conversation.
     */
    @Test
    public void pushBroadcastsBecomeNotificationsOpeningTheirScreens() {
        push("{\"type\":1,\"title\":\"活动\",\"alert\":\"春季种植节\",\"content\":\"https://shop.example/articles/a3\"}");
        Notification n = lastNotification();
        assertEquals("活动", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("春季种植节", n.extras.getString(Notification.EXTRA_TEXT));
        assertOpens(n, WebviewActivity.class, "url", "https://shop.example/articles/a3");
        push("{\"type\":2,\"title\":\"新品\",\"alert\":\"到货\",\"content\":\"p6\"}");
        assertOpens(lastNotification(), GoodsDetailActivity.class, "id", "p6");
        push("{\"type\":4,\"title\":\"课堂\",\"alert\":\"更新\",\"content\":\"a2\"}");
        assertOpens(lastNotification(), ArticleDetailActivity.class, "id", "a2");
        push("{\"type\":5,\"title\":\"客服\",\"alert\":\"回复\",\"content\":\"cs-push\"}");
        assertOpens(lastNotification(), MQConversationActivity.class, MQConversationActivity.EXTRA_CUSTOMIZED_ID, "cs-push");

        // The count is taken first because the reply's notification may appear after
        // receiveMessage returns; waiting for the size to grow ensures lastNotification reads the
        // new one rather than the type 5 push.
        int before = notifications().size();
        b_2.a(app()).receiveMessage(new e_2("m" + System.nanoTime(), "cs-push", "小青", "客服", "在的",
                System.currentTimeMillis() - 1000));
        waitFor(() -> notifications().size() > before);
        n = lastNotification();
        assertEquals("您有来自客服的回复", n.extras.getString(Notification.EXTRA_TEXT));
        assertOpens(n, MQConversationActivity.class, MQConversationActivity.EXTRA_CUSTOMIZED_ID, "cs-push");
    }

    /**
     * Signs in the seeded account, whose three point records add up to the shown balance: 100 plus
     * 50 minus 30 gives 120. The index checks need the exchange row to come before the profile
     * reward, so records are listed newest first.
     */
    @Test
    public void pointsFromTheMeTab() {
        signIn(PHONE, PASSWORD);
        MainActivity main = open(MainActivity.class);
        tab(main, R.id.main_tab_me, R.id.mine_fun_item_wdjf).performClick();
        IntegralActivity points = follow(main, IntegralActivity.class);
        ListView list = (ListView) points.findViewById(R.id.integral_listview);
        waitFor(() -> items(list).size() == 3);
        assertEquals("120", ((TextView) points.findViewById(R.id.integral_avalible)).getText().toString());
        String rows = shown(list);
        // Each row's texts carry a newline between title and amount, so "title\n-30" matches one
        // whole row; indexOf returns -1 when it is absent, which the 0 <= newest part catches.
        int newest = rows.indexOf("兑换满减优惠券\n-30"), older = rows.indexOf("完善个人资料\n+50");
        assertTrue(rows, 0 <= newest && newest < older);
        assertTrue(rows, rows.contains("新用户注册奖励\n+100"));
    }

    /**
     * The center tab shows four articles and two recommended titles in its header; the wait covers
     * both because they arrive as separate events. Tapping list index 1 starts the article detail
     * for a3.
     */
    @Test
    public void articlesListWithTheRecommendedPairOnTop() {
        MainActivity main = open(MainActivity.class);
        ListView list = tab(main, R.id.main_tab_center, R.id.center_listview);
        waitFor(() -> items(list).size() == 4 && text(main, R.id.center_top_title_two).length() > 0);
        assertEquals("阳台种菜入门：从一盆上海青开始", text(main, R.id.center_top_title_one));
        assertEquals("春季花卉播种日历", text(main, R.id.center_top_title_two));
        String rows = shown(list);
        assertTrue(rows, rows.startsWith("有机肥怎么用才不烧根\n2016-03-18 08:00:00"));
        tap(list, 1);
        assertEquals("a3", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    /**
     * Loads the article page by id into its web view, then checks that an empty comment is refused
     * without any toast, whereas a filled one shows the success toast, clears the input and is
     * stored on the server's page for the article.
     */
    @Test
    public void articleDetailPageAndComments() {
        signIn(PHONE, PASSWORD);
        ArticleDetailActivity article = open(ArticleDetailActivity.class,
                new Intent(app(), ArticleDetailActivity.class).putExtra("id", "a2"));
        assertEquals("https://shop.example/articles/a2", loadedUrl(article));
        assertTrue(call("/articles/a2", null, null).contains("樱桃番茄育苗的五个要点"));

        View send = article.findViewById(R.id.article_detail_review_send_btn_textView);
        // The toast count is compared after settle, so a toast raised late by the empty send would
        // still be counted.
        int toasts = ShadowToast.shownToastCount();
        send.performClick();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        String comment = "出苗很整齐 " + System.nanoTime();
        EditText input = (EditText) article.findViewById(R.id.article_detail_review_content_editText);
        input.setText(comment);
        send.performClick();
        waitFor(() -> "发送评论成功".equals(toast()));
        assertEquals("", input.getText().toString());
        assertTrue(call("/articles/a2", null, null).contains(comment));
    }

    /**
     * WebviewActivity.start is called from a bare activity, so the started screen is found through
     * that host; the last argument becomes the screen title.
     */
    @Test
    public void webPageScreenLoadsItsUrl() {
        android.app.Activity host = open(android.app.Activity.class);
        WebviewActivity.start(host, "https://shop.example/articles/a4", "详情");
        WebviewActivity web = follow(host, WebviewActivity.class);
        assertEquals("https://shop.example/articles/a4", loadedUrl(web));
        assertEquals("详情", web.getTitle().toString());
    }

    /**
     * Each static page screen must load its own packaged asset page, and that asset must exist and
     * contain an html tag.
     */
    @Test
    public void aboutFeedbackProtocolAndGuideLoadTheirAssetPages() throws Exception {
        assertAssetPage(open(AboutActivity.class), "about_us.html");
        assertAssetPage(open(FeedbackActivity.class), "feedback.html");
        assertAssetPage(open(UserProtocolActivity.class), "terms.html");
        assertAssetPage(open(GuideActivity.class), "guide.html");
    }

    // ---- rules

    @Test
    public void messagesPageOnLoadMoreAndIgnoreOtherRequests() {
        // Seven orders on a fresh account leave eleven server messages: ten fill the first page
        // and the footer fetches the last. A MessageListEvent with id -1 is posted by hand; its id
        // matches no request the screen made, so it must be dropped and message 99 never appears.
        // The footer then loads the remaining row, message 1, and loses its click listener once
        // nothing is left.
        String token = signIn(freshUser(), PASSWORD);
        String address = body(call("/users/address/create", token,
                "{\"username\":\"王五\",\"phone\":\"13900000000\",\"address\":\"文二路1号\"}")).get("id").getAsString();
        for (int i = 0; i < 7; i++) {
            body(call("/orders/create", token, "{\"address_id\":\"" + address + "\",\"products\":[{\"product_id\":\"p1\",\"buy_count\":1}]}"));
        }
        MainActivity main = open(MainActivity.class);
        ListView list = tab(main, R.id.main_tab_msg, R.id.msg_listView);
        waitFor(() -> serverRows(list) == 10 && footer(list).hasOnClickListeners());

        MessageListEvent stale = new MessageListEvent();
        stale.id = -1;
        stale.state = DataEvent.SUCC;
        stale.data = new CommonListEntity<>();
        MessageEntity other = new MessageEntity();
        other.setMessage_id(99);
        stale.data.setData_list(Collections.singletonList(other));
        EventBus.getDefault().post(stale);
        settle();
        assertEquals(10, serverRows(list));
        // Message 1 is listed last and sits on the second page, so it must still be missing at
        // this point.
        assertEquals(-1, row(list, 1));

        footer(list).performClick();
        waitFor(() -> serverRows(list) == 11);
        assertEquals(1, ((MessageEntity) items(list).get(items(list).size() - 1)).getMessage_id());
        assertFalse(footer(list).hasOnClickListeners());
    }

    /**
     * Three chat messages with the same time go to two conversations; the list keeps only the
     * latest per conversation, so the first message of conversation a disappears. The row for b,
     * received last, sits above a's row, and the time string drops the seconds, so 14:05:09 shows
     * as 14:05.
     */
    @Test
    public void chatMessagesShowTheLatestPerConversationNewestFirstWithMinuteTime() throws Exception {
        String a = "cs-a" + System.nanoTime(), b = "cs-b" + System.nanoTime();
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2016-03-25 14:05:09").getTime();
        b_2.a(app()).receiveMessage(new e_2("m" + System.nanoTime(), a, "小青", "客服", "第一条 " + a, t));
        b_2.a(app()).receiveMessage(new e_2("m" + System.nanoTime(), a, "小青", "客服", "第二条 " + a, t));
        b_2.a(app()).receiveMessage(new e_2("m" + System.nanoTime(), b, "小青", "客服", "另一位 " + b, t));
        MainActivity main = open(MainActivity.class);
        ListView list = tab(main, R.id.main_tab_msg, R.id.msg_listView);
        waitFor(() -> shown(list).contains("另一位 " + b));
        String rows = shown(list);
        assertFalse(rows.contains("第一条 " + a));
        assertTrue(rows, rows.indexOf("另一位 " + b) < rows.indexOf("第二条 " + a));
        // indexOf gives the adapter index of the row by its text, which then reads the
        // MessageEntity behind that row; a chat row carries msg_type 5.
        MessageEntity m = (MessageEntity) items(list).get(indexOf(list, "第二条 " + a));
        assertEquals("2016-03-25 14:05", m.getCreated_at());
        assertEquals(5, m.getMsg_type());
    }

    /**
     * With all four articles on one page the footer gets no click listener. Stale list and
     * recommendation events with id -1 must then change neither the row count nor the header
     * title.
     */
    @Test
    public void articlesOnOnePageDisableLoadMoreAndIgnoreOtherRequests() {
        MainActivity main = open(MainActivity.class);
        ListView list = tab(main, R.id.main_tab_center, R.id.center_listview);
        waitFor(() -> items(list).size() == 4 && text(main, R.id.center_top_title_one).length() > 0);
        assertFalse(footer(list).hasOnClickListeners());

        CenterListEvent stale = new CenterListEvent();
        stale.id = -1;
        stale.state = DataEvent.SUCC;
        stale.data = new CommonListEntity<>();
        stale.data.setData_list(Collections.singletonList(new ArticleEntity()));
        EventBus.getDefault().post(stale);
        RecommendArticlesEvent staleTop = new RecommendArticlesEvent();
        staleTop.id = -1;
        staleTop.state = DataEvent.SUCC;
        // The stale recommendation is parsed with Gson, so its single article has only a title and
        // an empty cover; had it been applied, the header would show that title.
        staleTop.data = new Gson().fromJson("{\"articles\":[{\"title\":\"旧\",\"cover\":\"\"}]}", RecommendArticleEntity.class);
        EventBus.getDefault().post(staleTop);
        settle();
        assertEquals(4, items(list).size());
        assertEquals("阳台种菜入门：从一盆上海青开始", text(main, R.id.center_top_title_one));
    }

    /**
     * A normal type 1 push sets a baseline count first. An unknown type, a payload that is not
     * JSON, and a chat reply while the conversation screen is the task's top activity must each
     * add no notification.
     */
    @Test
    public void pushOfUnknownTypeOrBadDataAndChatWhileOpenPostNothing() {
        push("{\"type\":1,\"title\":\"活动\",\"alert\":\"春季\",\"content\":\"https://shop.example/\"}");
        int before = notifications().size();
        push("{\"type\":9,\"title\":\"未知\",\"alert\":\"x\",\"content\":\"y\"}");
        push("not json");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), MQConversationActivity.class);
        // The shadow ActivityManager reports this single task, so any lookup of running tasks sees
        // the conversation screen on top.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        b_2.a(app()).receiveMessage(new e_2("m" + System.nanoTime(), "cs-open", "小青", "客服", "在的",
                System.currentTimeMillis() - 1000));
        settle();
        assertEquals(before, notifications().size());
    }

    // ---- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a new account and returns its phone number, 137 followed by eight digits from the
     * clock: with nanoTime 123456789012345, dividing by 1000 gives 123456789012, the remainder by
     * 100000000 is 56789012, so the phone is 13756789012. The verification code is read back from
     * the server after requesting it, and the password is sent as the md5 hex of phone followed by
     * password.
     */
    private static String freshUser() {
        String phone = String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
        call("/users/register_kaptcha", null, "phone=" + phone);
        call("/users/register", null, "phone=" + phone + "&kaptcha=" + server.lastCode(phone) + "&password="
                + HashUtils.md5Hex((phone + PASSWORD).getBytes()) + "&nickname=tester");
        return phone;
    }

    /** A call straight to the stand-in server: a form or JSON body POSTs, none GETs. */
    private static String call(String path, String token, String body) {
        // The Token header is set only when a token is given, and a body starting with "{" is sent
        // as JSON, any other as form data. Replies of status 400 and above are read from the error
        // stream, since getInputStream throws for them; failures thus come back as text for the
        // caller to inspect.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            if (token != null) c.setRequestProperty("Token", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses the reply and insists its head status is "ok", putting the whole reply in the failure
     * message, then returns only the body object.
     */
    private static JsonObject body(String reply) {
        JsonObject o = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals(reply, "ok", o.getAsJsonObject("head").get("status").getAsString());
        return o.getAsJsonObject("body");
    }

    /**
     * Clicks the tab, waits until the wanted view exists in that tab's page, and returns it as
     * whatever view type the caller assigns.
     */
    private static <T extends View> T tab(MainActivity main, int tabId, int viewId) {
        main.findViewById(tabId).performClick();
        waitFor(() -> main.findViewById(viewId) != null);
        return main.findViewById(viewId);
    }

    /**
     * Copies the adapter items in index order so they can be searched by field.
     */
    private static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < inner(list).getCount(); i++) out.add(inner(list).getItem(i));
        return out;
    }

    /** The row texts as a person reads them, row after row. */
    private static String shown(ListView list) {
        // Each row is built afresh with no convertView, so the text reflects current data and not
        // a recycled row.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < inner(list).getCount(); i++) b.append(texts(inner(list).getView(i, null, list)));
        return b.toString();
    }

    /**
     * Returns the adapter index of the first row whose texts contain the string, or -1; tap and
     * items both work on adapter indexes.
     */
    private static int indexOf(ListView list, String rowText) {
        for (int i = 0; i < inner(list).getCount(); i++) {
            if (texts(inner(list).getView(i, null, list)).contains(rowText)) return i;
        }
        return -1;
    }

    /**
     * Looks up a message by id; every item is cast to MessageEntity, so this only fits the message
     * list. -1 means the message has not loaded, which the waits above rely on.
     */
    private static int row(ListView list, long messageId) {
        List<Object> items = items(list);
        for (int i = 0; i < items.size(); i++) {
            if (((MessageEntity) items.get(i)).getMessage_id() == messageId) return i;
        }
        return -1;
    }

    /**
     * Counts only items with a nonzero message id; rows whose id is 0 are left out.
     */
    private static int serverRows(ListView list) {
        int n = 0;
        for (Object o : items(list)) if (((MessageEntity) o).getMessage_id() != 0) n++;
        return n;
    }

    private static int unread(ListView list, int index) {
        return inner(list).getView(index, null, list).findViewById(R.id.item_msg_unread).getVisibility();
    }

    /**
     * Converts the adapter index to a list position by adding the header count: index 3 with one
     * header becomes position 4. The assertion rejects -1, so a missing row fails here rather than
     * tapping a header.
     */
    private static void tap(ListView list, int index) {
        assertTrue(index >= 0);
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(inner(list).getView(index, null, list), position, 0);
    }

    /**
     * Finds the first WebView in the activity's view tree and asks its shadow for the last URL
     * loaded into it.
     */
    private static String loadedUrl(android.app.Activity activity) {
        return shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Searches depth first with children in order, and the first match wins.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Compares the loaded URL with the asset URL for the file name, then opens the asset to check
     * that it is packaged and holds HTML.
     */
    private static void assertAssetPage(android.app.Activity screen, String asset) throws Exception {
        assertEquals("file:///android_asset/" + asset, loadedUrl(screen));
        try (InputStream in = app().getAssets().open(asset)) {
            assertTrue(asset, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }
    }

    /**
     * The payload travels in the broadcast's extra; idling the main looper runs the receiver
     * before the caller looks at notifications.
     */
    private static void push(String data) {
        app().sendBroadcast(new Intent("com.lorlenex.seedmall.MESSAGE").putExtra("com.avos.avoscloud.Data", data));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Sorts the active notifications by id, so their order does not depend on how the manager
     * returns them.
     */
    private static List<StatusBarNotification> notifications() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<StatusBarNotification> all = new ArrayList<>();
        Collections.addAll(all, nm.getActiveNotifications());
        all.sort((x, y) -> Integer.compare(x.getId(), y.getId()));
        return all;
    }

    /**
     * Fails with a message when none are active; otherwise returns the notification with the
     * largest id.
     */
    private static Notification lastNotification() {
        List<StatusBarNotification> all = notifications();
        assertFalse("no notification", all.isEmpty());
        return all.get(all.size() - 1).getNotification();
    }

    /**
     * Reads the intent saved in the notification's PendingIntent and checks both its target class
     * and one string extra.
     */
    private static void assertOpens(Notification n, Class<?> screen, String extra, String value) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }
}
