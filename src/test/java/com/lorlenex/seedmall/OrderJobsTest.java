/*
 * Drives the shop's cart, order form, payment, order list, order detail, Me tab and rating screens
 * through real activities against the shared test server. The job tests walk whole user paths, and
 * the rule tests pin down single behaviours. Controllers answer by posting events on the default
 * EventBus. The call helper registers a Catcher, runs the request and waits until an event of the
 * wanted type arrives; order, setStatus, received, detailData and review use it to move server
 * state forward without going through the UI. The ShoppingCart singleton is shared by every test,
 * so it is emptied before each one. Rows are found by the key of their data item, retrying until
 * the ListView has laid them out.
 */
package com.lorlenex.seedmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorlenex.seedmall.controller.AddressController;
import com.lorlenex.seedmall.controller.GoodsController;
import com.lorlenex.seedmall.controller.OrdersController;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.entity.OrderDetailEntity;
import com.lorlenex.seedmall.entity.OrderEntity;
import com.lorlenex.seedmall.entity.OrderGoodsItemEntity;
import com.lorlenex.seedmall.entity.OrderStatuCountEntity;
import com.lorlenex.seedmall.entity.ShoppingCartGoodsEntity;
import com.lorlenex.seedmall.event.AddressDetailEvent;
import com.lorlenex.seedmall.event.CreateOrderResultEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.OrderDetailEvent;
import com.lorlenex.seedmall.event.OrderStatusCountEvent;
import com.lorlenex.seedmall.event.OrderStatusResultEvent;
import com.lorlenex.seedmall.event.PayResultEvent;
import com.lorlenex.seedmall.event.ReviewResultEvent;
import com.lorlenex.seedmall.notification.ShoppingCart;
import com.lorlenex.seedmall.ui.activity.GoodsAppraiseActivity;
import com.lorlenex.seedmall.ui.activity.GoodsDetailActivity;
import com.lorlenex.seedmall.ui.activity.LoginActivity;
import com.lorlenex.seedmall.ui.activity.MainActivity;
import com.lorlenex.seedmall.ui.activity.OrderDetailActivity;
import com.lorlenex.seedmall.ui.activity.OrderFormActivity;
import com.lorlenex.seedmall.ui.activity.OrderGoodsListActivity;
import com.lorlenex.seedmall.ui.activity.OrderListActivity;
import com.lorlenex.seedmall.ui.activity.PayAcitivty;
import com.lorlenex.seedmall.ui.activity.ShoppingCartActivity;
import com.lorlenex.seedmall.ui.adapter.OrderAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, order form, pay, order lists and detail, Me counts, review lists and appraise; then the rules they rest on. */
public class OrderJobsTest extends AppTestBase {
    /**
     * Controller of the order detail screen last opened by detail(). It is null until the first
     * call, and each later call tears the previous screen down through it.
     */
    private ActivityController<OrderDetailActivity> lastDetail;

    @Before
    public void emptyCart() {
        // The cart is a process-wide singleton, so whatever an earlier test left in it would
        // change totals and row lookups here. Its current list is removed before each test.
        ShoppingCart cart = ShoppingCart.getInstance();
        cart.removeGoodsList(cart.getGoodsList());
    }

    // ---- job tests

    @Test
    public void cartAddSelectChangeCountCheckout() {
        // Adds p5 and then p1 from separate detail pages, so the cart holds two lines with count 1
        // each.
        GoodsDetailActivity p5 = detailPage("p5");
        p5.findViewById(R.id.store_detail_jrgwc).performClick();
        assertEquals("添加成功", toast());
        detailPage("p1").findViewById(R.id.store_detail_jrgwc).performClick();

        p5.findViewById(R.id.store_detail_gouwuche).performClick();
        ShoppingCartActivity cart = follow(p5, ShoppingCartActivity.class);
        ListView list = (ListView) cart.findViewById(R.id.shopping_cart_listview);
        assertEquals("1", text(row(list, "p5"), R.id.item_shoppingcart_goods_num_count));
        row(list, "p5").findViewById(R.id.item_shoppingcart_goods_num_add).performClick();
        waitFor(() -> text(row(list, "p5"), R.id.item_shoppingcart_goods_num_count).equals("2"));
        // Unchecking p1 leaves only p5 selected, so checkout should carry p5 alone with quantity
        // 2.
        row(list, "p1").findViewById(R.id.item_shoppingcart_selected_checkBox).performClick();
        waitFor(() -> !((CheckBox) row(list, "p1").findViewById(R.id.item_shoppingcart_selected_checkBox)).isChecked());

        cart.findViewById(R.id.shopping_cart_checkout).performClick();
        OrderFormActivity form = follow(cart, OrderFormActivity.class);
        waitFor(() -> screen(form).contains("数量x2"));
        String shown = screen(form);
        assertTrue(shown, shown.contains("百日草混色种子 100粒") && shown.contains("数量x2"));
        assertFalse(shown, shown.contains("上海青种子"));
        // 19.80 is two units of p5, which puts p5's unit price at 9.90. p1 adds nothing because it
        // is unselected.
        assertEquals("合计：￥19.80", text(form, R.id.order_form_all_cost_textView));

        // The cart screen stays alive under the form. A long press on p1 opens the confirm dialog,
        // and OK deletes that line, leaving only p5.
        row(list, "p1").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.com_alert_ok).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("p5"), cartIds());
    }

    @Test
    public void orderFormShowsDefaultAddressCreatesOrderAndOpensIt() {
        signIn(PHONE, PASSWORD);
        // Only p2 is selected: 2 x 8.50 = 17.00. The unselected p7 at 18.00 is left out of the
        // total checked below.
        ShoppingCart.getInstance().addGoods(line("p2", "奶油生菜种子 10克", "8.50", 2, true));
        ShoppingCart.getInstance().addGoods(line("p7", "不锈钢园艺小铲", "18.00", 1, false));
        OrderFormActivity form = open(OrderFormActivity.class);
        // The signed-in account's default address is read straight from the controller, so the
        // form can be compared with the server's own title and detail strings.
        AddressEntity address = call(AddressDetailEvent.class,
                () -> AddressController.getAddressDetail(AccountManager.getInstance().getAccount().address_id)).data;
        waitFor(() -> text(form, R.id.order_form_address_user_info_or_aler).equals(address.getTilte()));
        assertEquals(address.getDetailAddress(), text(form, R.id.order_form_address_detail_address));
        assertEquals("合计：￥17.00", text(form, R.id.order_form_all_cost_textView));

        form.findViewById(R.id.order_form_take_order_btn).performClick();
        // Placing the order is asynchronous, so the test waits until the form has started its next
        // activity before follow picks it up.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        OrderDetailActivity detail = follow(form, OrderDetailActivity.class);
        String id = detail.getIntent().getStringExtra("order_id");
        waitFor(() -> text(detail, R.id.order_detail_orderid).equals("订单号：" + id));
        assertTrue(screen(detail).contains("奶油生菜种子 10克"));
        // After the order is placed, the form closes itself and only the ordered, selected line
        // leaves the cart; p7 stays.
        assertTrue(form.isFinishing());
        assertEquals(Arrays.asList("p7"), cartIds());
    }

    @Test
    public void payAlipayAndWechatAnswerUnpaidBankDetailsShown() {
        signIn(PHONE, PASSWORD);
        // Registered before any payment so that it counts every PayResultEvent. Sizes 1 and 2 then
        // tell the Alipay attempt apart from the WeChat one.
        Catcher paid = listen();
        OrderDetailActivity detail = detail(order("p2"));
        detail.findViewById(R.id.order_detail_action_1).performClick();
        PayAcitivty pay = follow(detail, PayAcitivty.class);
        String id = detail.getIntent().getStringExtra("order_id");
        assertEquals("订单号：" + id, text(pay, R.id.pay_order_id));

        // With PayTask not told to answer paid, Alipay reports an unfinished payment.
        pay.findViewById(R.id.pay_alipay_btn).performClick();
        waitFor(() -> paid.all(PayResultEvent.class).size() == 1);
        assertFalse(paid.last(PayResultEvent.class).isPaySucc);
        assertEquals("支付未完成", toast());

        // With no WeChat client present, the attempt fails with a toast and the pay screen stays
        // open.
        pay.findViewById(R.id.pay_wechat_btn).performClick();
        waitFor(() -> paid.all(PayResultEvent.class).size() == 2);
        assertFalse(paid.last(PayResultEvent.class).isPaySucc);
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(pay.isFinishing());

        // Bank transfer only reveals the account details panel. Reopening the detail afterwards
        // shows the order is still waiting for payment after all three attempts.
        pay.findViewById(R.id.pay_bank_btn).performClick();
        TextView bank = (TextView) pay.findViewById(R.id.pay_bank_info);
        waitFor(() -> bank.isShown());
        assertTrue(bank.getText().toString().contains("账号：1202021009900012345"));
        assertEquals("待付款", text(detail(id), R.id.order_detail_order_state));
    }

    @Test
    public void orderListByStatusAndCancelFromList() {
        signIn(PHONE, PASSWORD);
        String unpaid = order("p4");
        // Paying the second order moves it from the to-pay list (status 1) to the to-receive list
        // (status 2), so each list must show exactly one of the two orders.
        String paid = order("p4");
        setStatus(paid, false);

        ListView toReceive = list(open(OrderListActivity.class, new Intent().putExtra("order_status", 2)));
        waitFor(() -> keys(toReceive).contains(paid));
        assertFalse(keys(toReceive).contains(unpaid));

        OrderListActivity unpaidList = open(OrderListActivity.class, new Intent().putExtra("order_status", 1));
        ListView toPay = list(unpaidList);
        waitFor(() -> keys(toPay).contains(unpaid));
        assertFalse(keys(toPay).contains(paid));
        assertEquals("待付款", unpaidList.getTitle());

        TextView action = (TextView) row(toPay, unpaid).findViewById(R.id.item_order_list_action_1);
        assertEquals("去付款", action.getText().toString());
        // Checks row recycling directly with a fresh adapter. Position 0 is status 1, whose first
        // action is visible. Position 1 (status 2) reuses that row as convertView and must come
        // back with the action hidden, not inherit the visible state.
        OrderEntity payable = new OrderEntity(), other = new OrderEntity();
        payable.setOrder_status(1);
        other.setOrder_status(2);
        payable.setItems(new ArrayList<>());
        other.setItems(new ArrayList<>());
        OrderAdapter adapter = new OrderAdapter(unpaidList);
        adapter.setItems(Arrays.asList(payable, other));
        View reused = adapter.getView(1, adapter.getView(0, null, toPay), toPay);
        assertEquals(View.GONE, reused.findViewById(R.id.item_order_list_action_1).getVisibility());
        // The list action opens the order's detail, and cancelling there (action 2) must drop the
        // order from the still-open to-pay list without reopening it.
        action.performClick();
        OrderDetailActivity detail = follow(unpaidList, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.order_detail_orderid).equals("订单号：" + unpaid));
        detail.findViewById(R.id.order_detail_action_2).performClick();
        waitFor(() -> !keys(toPay).contains(unpaid));
    }

    @Test
    public void orderDetailCancelAndConfirmReceipt() {
        signIn(PHONE, PASSWORD);
        String toCancel = order("p6");
        String toReceive = order("p6");
        setStatus(toReceive, false);
        OrderDetailActivity unpaid = detail(toCancel);
        unpaid.findViewById(R.id.order_detail_action_2).performClick();
        waitFor(() -> text(unpaid, R.id.order_detail_order_state).equals("已取消"));
        assertEquals("取消订单成功", toast());
        // A cancelled order has no actions left, so the whole action bar is hidden.
        assertFalse(unpaid.findViewById(R.id.order_detail_action_layout).isShown());

        OrderDetailActivity paid = detail(toReceive);
        assertEquals("收货", text(paid, R.id.order_detail_action_1));
        paid.findViewById(R.id.order_detail_action_1).performClick();
        // Confirming receipt moves the order to the waiting-for-rating state. The same button then
        // turns into the rating action, which opens the goods list titled as the rating centre.
        waitFor(() -> text(paid, R.id.order_detail_order_state).equals("待评价"));
        assertEquals("操作成功", toast());
        assertEquals("去评价", text(paid, R.id.order_detail_action_1));
        paid.findViewById(R.id.order_detail_action_1).performClick();
        assertEquals("评价中心", follow(paid, OrderGoodsListActivity.class).getTitle());

        OrderDetailActivity offline = detail(order("p6"));
        // Stopping the server makes the cancel request fail, which shows a failure toast and must
        // also dismiss the progress dialog.
        server.stop();
        try {
            offline.findViewById(R.id.order_detail_action_2).performClick();
            waitFor(() -> "取消订单失败，请检查网络后重试".equals(toast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Cleared in finally, so the field no longer points at the stopped server even when an
            // assertion above fails.
            server = null;
        }
    }

    @Test
    public void meTabShowsOrderCounts() {
        // As a guest, the Me tab shows the not-signed-in nickname and hides the to-pay badge.
        MainActivity guest = meTab();
        assertEquals("未登录", text(guest, R.id.mine_userinfo_nickname));
        assertFalse(guest.findViewById(R.id.mine_fun_item_dfk_count).isShown());

        signIn(PHONE, PASSWORD);
        // Baseline counts come first because the shared account keeps orders from other tests.
        // Expected values add 1 to pay, 1 to receive, and 2 to rate, because toRate holds two
        // goods. For example, a baseline of 3/0/5 gives "4/1/7".
        OrderStatuCountEntity before = call(OrderStatusCountEvent.class, OrdersController::getOrderStatusCount).data;
        order("p7");
        setStatus(order("p7"), false);
        String toRate = order("p7", "p8");
        setStatus(toRate, false);
        setStatus(toRate, true);

        MainActivity main = meTab();
        String expected = (before.getPending_pay_count() + 1) + "/" + (before.getPending_recv_count() + 1) + "/"
                + (before.getPending_rate_count() + 2);
        waitFor(() -> expected.equals(counts(main)));
        assertTrue(main.findViewById(R.id.mine_fun_item_dpj_count).isShown());

        // Posts a success event whose data is null. Any exception in a subscriber would come back
        // as a SubscriberExceptionEvent, and the badges must keep their earlier values.
        Catcher results = listen();
        OrderStatusCountEvent empty = new OrderStatusCountEvent();
        empty.state = DataEvent.SUCC;
        EventBus.getDefault().post(empty);
        settle();
        assertTrue(results.all(SubscriberExceptionEvent.class).isEmpty());
        assertEquals(expected, counts(main));
    }

    @Test
    public void goodsWaitingForReviewAndAfterSaleLists() {
        signIn(PHONE, PASSWORD);
        // One received order with two goods, both waiting for rating. Status 3 is the rating list
        // and status 4 is the after-sale list, as their titles show.
        String id = received("p8", "p9");
        OrderGoodsListActivity waiting = goodsList(3);
        OrderGoodsListActivity afterSale = goodsList(4);
        assertEquals("评价中心", waiting.getTitle());
        assertEquals("售后", afterSale.getTitle());
        waitFor(() -> itemsOf(list(waiting), id).size() == 2);
        assertTrue(itemsOf(list(afterSale), id).isEmpty());
        String first = itemsOf(list(waiting), id).get(0);
        assertEquals("去评价", text(row(list(waiting), first), R.id.appraise_action_btn));

        // Rating one goods item moves it from the rating list to the after-sale list, while its
        // sibling from the same order stays waiting.
        review(id, first, 5);
        waitFor(() -> itemsOf(list(waiting), id).size() == 1 && itemsOf(list(afterSale), id).contains(first));
        assertFalse(itemsOf(list(waiting), id).contains(first));
        assertEquals("售后", text(row(list(afterSale), first), R.id.appraise_action_btn));

        // Adds ten more waiting goods so the rating list needs more than one page. The first load
        // shows an adapter count of 12, and clicking the footer must grow it.
        received("p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9");
        received("p1");
        OrderGoodsListActivity paged = goodsList(3);
        waitFor(() -> list(paged).getAdapter().getCount() == 12);
        footer(list(paged)).performClick();
        waitFor(() -> list(paged).getAdapter().getCount() > 12);
    }

    @Test
    public void appraiseGoodsWithStarsTextAndPhoto() throws Exception {
        // Marks external storage as mounted before the album pick, so the picked photo goes down
        // the path that caches it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn(PHONE, PASSWORD);
        String id = received("p5");
        OrderGoodsListActivity waiting = goodsList(3);
        waitFor(() -> itemsOf(list(waiting), id).size() == 1);
        String item = itemsOf(list(waiting), id).get(0);
        row(list(waiting), item).findViewById(R.id.appraise_action_btn).performClick();
        GoodsAppraiseActivity appraise = follow(waiting, GoodsAppraiseActivity.class);

        ((RatingBar) appraise.findViewById(R.id.appraise_goods_ratingbar)).setRating(4);
        // nanoTime makes the text unique, so it can be found on the product page among ratings
        // left by earlier runs.
        String words = "长势很好" + System.nanoTime();
        ((EditText) appraise.findViewById(R.id.appraise_goods_content)).setText(words);
        pickPhoto(appraise, photoFile(".png"));
        assertEquals(1, ((ViewGroup) appraise.findViewById(R.id.appraise_goods_add_photo_layout)).getChildCount());
        // Cached files are sorted by path, and the last one is taken as the new image. It is
        // decoded bounds-only, and its width must match the 400-pixel width of the photo from
        // photoFile.
        File[] cached = new File(CachePaths.getImageCacheDir()).listFiles();
        Arrays.sort(cached);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cached[cached.length - 1].getPath(), bounds);
        assertEquals(400, bounds.outWidth);

        Catcher results = listen();
        // The toolbar's text action submits the rating. Success finishes the screen and removes
        // the item from the still-open waiting list.
        appraise.getToolbar().getActionTextView().performClick();
        waitFor(() -> results.last(ReviewResultEvent.class) != null);
        assertEquals(DataEvent.SUCC, results.last(ReviewResultEvent.class).state);
        assertEquals("发送评价成功", toast());
        assertTrue(appraise.isFinishing());
        waitFor(() -> itemsOf(list(waiting), id).isEmpty());
        // The public product page must show the text. The 40 characters before it must hold four
        // filled stars for the rating of 4, and an image tag must follow it.
        String page = fetch("/products/p5");
        int at = page.indexOf(words);
        assertTrue(at > 0 && page.substring(at - 40, at).contains("★★★★　") && page.indexOf("<img", at) > 0);
    }

    // ---- rule tests

    @Test
    public void cartMergesSameGoodsKeepsCountAtLeastOneAndNeedsSelection() {
        GoodsDetailActivity p3 = detailPage("p3");
        p3.findViewById(R.id.store_detail_jrgwc).performClick();
        // Adding p3 twice merges into one cart line with count 2 rather than two lines.
        p3.findViewById(R.id.store_detail_jrgwc).performClick();
        assertEquals(1, ShoppingCart.getInstance().getGoodsList().size());

        ShoppingCartActivity cart = open(ShoppingCartActivity.class);
        ListView list = (ListView) cart.findViewById(R.id.shopping_cart_listview);
        assertEquals("2", text(row(list, "p3"), R.id.item_shoppingcart_goods_num_count));
        row(list, "p3").findViewById(R.id.item_shoppingcart_goods_num_remove).performClick();
        waitFor(() -> text(row(list, "p3"), R.id.item_shoppingcart_goods_num_count).equals("1"));
        // Pressing minus at count 1 leaves the count at 1.
        row(list, "p3").findViewById(R.id.item_shoppingcart_goods_num_remove).performClick();
        settle();
        assertEquals("1", text(row(list, "p3"), R.id.item_shoppingcart_goods_num_count));

        // Unchecking the only line leaves nothing selected. Checkout then only toasts and starts
        // no activity.
        row(list, "p3").findViewById(R.id.item_shoppingcart_selected_checkBox).performClick();
        settle();
        cart.findViewById(R.id.shopping_cart_checkout).performClick();
        assertEquals("请选择要结算的商品", toast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void buyNowPanelAndOrderFormNeedSignIn() {
        GoodsDetailActivity p3 = detailPage("p3");
        p3.findViewById(R.id.store_detail_ljgm).performClick();
        assertTrue(p3.findViewById(R.id.store_detail_ljgm_layout).isShown());
        // In the buy-now panel, minus at 1 stays 1, two pluses make 3, and a last minus leaves 2.
        // That count of 2 later gives the total of 2 x 12.80 = 25.60.
        p3.findViewById(R.id.goods_detail_llgw_num_remove).performClick();
        p3.findViewById(R.id.goods_detail_llgw_num_add).performClick();
        p3.findViewById(R.id.goods_detail_llgw_num_add).performClick();
        assertEquals("3", text(p3, R.id.goods_detail_llgw_num_count));
        p3.findViewById(R.id.goods_detail_llgw_num_remove).performClick();
        p3.findViewById(R.id.goods_detail_llgw_btn).performClick();
        follow(p3, LoginActivity.class);

        ShoppingCart.getInstance().addGoods(line("p3", "樱桃番茄种子 50粒", "12.80", 1, true));
        // A guest's order form has no address, so placing the order only toasts, and tapping the
        // address area sends the user to login.
        OrderFormActivity guestForm = open(OrderFormActivity.class);
        assertEquals("创建新地址", text(guestForm, R.id.order_form_address_user_info_or_aler));
        guestForm.findViewById(R.id.order_form_take_order_btn).performClick();
        assertEquals("还未填写收货人信息", toast());
        guestForm.findViewById(R.id.order_form_user_info_layout).performClick();
        follow(guestForm, LoginActivity.class);

        signIn(PHONE, PASSWORD);
        p3.findViewById(R.id.goods_detail_llgw_btn).performClick();
        OrderFormActivity form = follow(p3, OrderFormActivity.class);
        assertEquals("合计：￥25.60", text(form, R.id.order_form_all_cost_textView));
    }

    @Test
    public void offSaleGoodsCannotBeBoughtAndOrderingThemFails() {
        GoodsDetailActivity p10 = open(GoodsDetailActivity.class, new Intent().putExtra("id", "p10"));
        // The web view becomes visible once the product has loaded. Off-sale goods then show the
        // off-sale label and hide both buy buttons.
        waitFor(() -> p10.findViewById(R.id.store_detail_webView).getVisibility() == View.VISIBLE);
        assertTrue(p10.findViewById(R.id.store_detail_spyxj).isShown());
        assertFalse(p10.findViewById(R.id.store_detail_jrgwc).isShown());
        assertFalse(p10.findViewById(R.id.store_detail_ljgm).isShown());

        signIn(PHONE, PASSWORD);
        ArrayList<ShoppingCartGoodsEntity> goods = new ArrayList<>(Arrays.asList(line("p10", "通用营养土 10升", "16.00", 1, true)));
        // Passes the goods as the "data" extra, bypassing the cart. The test waits for the default
        // address so that the failure comes from the server refusing the off-sale goods, not from
        // a missing address.
        OrderFormActivity form = open(OrderFormActivity.class, new Intent().putExtra("data", goods));
        waitFor(() -> text(form, R.id.order_form_address_detail_address).length() > 0);
        form.findViewById(R.id.order_form_take_order_btn).performClick();
        waitFor(() -> "生成订单失败".equals(toast()));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void orderDetailStatusChainShowsActionPerState() {
        signIn(PHONE, PASSWORD);
        String id = order("p9");
        OrderDetailActivity unpaid = detail(id);
        assertEquals("去付款", text(unpaid, R.id.order_detail_action_1));
        assertTrue(unpaid.findViewById(R.id.order_detail_action_2).isShown());
        assertFalse(unpaid.findViewById(R.id.order_detail_order_kd).isShown());

        setStatus(id, false);
        OrderDetailActivity shipped = detail(id);
        assertEquals("待收货", text(shipped, R.id.order_detail_order_state));
        assertEquals("收货", text(shipped, R.id.order_detail_action_1));
        assertFalse(shipped.findViewById(R.id.order_detail_action_2).isShown());
        // Once paid, the order shows a tracking number of exactly 12 digits, and the cancel action
        // disappears.
        assertTrue(text(shipped, R.id.order_detail_order_kd).matches("快递单号：\\d{12}"));

        setStatus(id, true);
        OrderDetailActivity received = detail(id);
        assertEquals("去评价", text(received, R.id.order_detail_action_1));

        // Rating the order's only item completes it. The rated label then starts no activity when
        // tapped.
        review(id, detailData(id).get(0).getOrder_item_id(), 3);
        OrderDetailActivity rated = detail(id);
        assertEquals("已完成", text(rated, R.id.order_detail_order_state));
        assertEquals("已评价", text(rated, R.id.order_detail_action_1));
        rated.findViewById(R.id.order_detail_action_1).performClick();
        assertNull(shadowOf(rated).getNextStartedActivity());
    }

    @Test
    public void alipayAnsweringPaidMarksOrderPaid() {
        signIn(PHONE, PASSWORD);
        String id = order("p1");
        // Setting the paid status through the controller is refused while the order has not been
        // paid.
        OrderStatusResultEvent refused = call(OrderStatusResultEvent.class, () -> OrdersController.setPayOrderStatu(id));
        assertEquals(DataEvent.FAIL, refused.state);
        assertEquals("订单尚未付款", refused.msg);
        OrderDetailActivity detail = detail(id);
        assertEquals("去付款", text(detail, R.id.order_detail_action_1));
        detail.findViewById(R.id.order_detail_action_1).performClick();
        PayAcitivty pay = follow(detail, PayAcitivty.class);
        // Once Alipay answers paid, the pay screen closes, and the detail screen still open behind
        // it updates to waiting for receipt.
        assertTrue(payAnsweringPaid(pay).isPaySucc);
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
        waitFor(() -> text(detail, R.id.order_detail_order_state).equals("待收货"));
        assertEquals("收货", text(detail, R.id.order_detail_action_1));
    }

    @Test
    public void appraiseLimitsTextRejectsOtherImagesAndReportsServerRefusal() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn(PHONE, PASSWORD);
        String id = received("p4");
        OrderGoodsItemEntity item = detailData(id).get(0);
        GoodsAppraiseActivity appraise = open(GoodsAppraiseActivity.class, new Intent().putExtra("data", item));
        EditText content = (EditText) appraise.findViewById(R.id.appraise_goods_content);
        // The counter shows the remaining characters of a 500 limit: one character leaves 499.
        content.setText("好");
        assertEquals("499", text(appraise, R.id.appraise_goods_content_count));
        // 600 NUL characters replaced by 'a' give 600 letters. The field cuts them to 500, and the
        // counter shows 0.
        content.setText(new String(new char[600]).replace('\0', 'a'));
        assertEquals(500, content.getText().length());
        assertEquals("0", text(appraise, R.id.appraise_goods_content_count));

        // The file holds the same PNG data as the accepted case but has a .gif name, so the
        // refusal depends on the name. No photo is added.
        pickPhoto(appraise, photoFile(".gif"));
        assertEquals("选择的图片有问题", toast());
        assertEquals(0, ((ViewGroup) appraise.findViewById(R.id.appraise_goods_add_photo_layout)).getChildCount());
        // Even with storage unmounted, the camera choice still starts an image-capture request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        appraise.findViewById(R.id.appraise_goods_add_photo_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_carmera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(appraise).getNextStartedActivityForResult().intent.getAction());

        ((RatingBar) appraise.findViewById(R.id.appraise_goods_ratingbar)).setRating(0);
        appraise.getToolbar().getActionTextView().performClick();
        waitFor(() -> "发送评价失败".equals(toast()));
        assertFalse(appraise.isFinishing());
    }

    // ---- helpers

    /** Collects every event posted while registered. */
    public static class Catcher {
        /**
         * Events in the order they were posted. Under this EventBus, onEvent(Object) matches every
         * posted type.
         */
        final List<Object> events = new ArrayList<>();

        public void onEvent(Object event) {
            events.add(event);
        }

        <T> List<T> all(Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Object e : events) {
                if (type.isInstance(e)) {
                    found.add(type.cast(e));
                }
            }
            return found;
        }

        <T> T last(Class<T> type) {
            List<T> found = all(type);
            return found.isEmpty() ? null : found.get(found.size() - 1);
        }
    }

    /**
     * Registers a new Catcher on the default bus and leaves it registered for the caller to read.
     */
    private static Catcher listen() {
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        return catcher;
    }

    /**
     * The request must lead to an event of the given type. The test waits until one arrives,
     * returns the newest, and unregisters in finally so a failed wait leaves no listener behind.
     */
    private static <T> T call(Class<T> type, Runnable request) {
        Catcher catcher = listen();
        try {
            request.run();
            waitFor(() -> catcher.last(type) != null);
            return catcher.last(type);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    /**
     * Builds a cart line with an empty cover. The price is a decimal string, as the cart stores
     * it.
     */
    private static ShoppingCartGoodsEntity line(String id, String name, String price, int count, boolean selected) {
        ShoppingCartGoodsEntity goods = new ShoppingCartGoodsEntity();
        goods.setId(id);
        goods.setName(name);
        goods.setCover("");
        goods.setInit_price(price);
        goods.setCount(count);
        goods.setHasSelected(selected);
        return goods;
    }

    /**
     * Each product goes in as one unit named by its id at price "0". The order is placed for the
     * signed-in account's default address, so a sign-in must come first. The new order id comes
     * from the event's data.
     */
    private static String order(String... productIds) {
        List<ShoppingCartGoodsEntity> goods = new ArrayList<>();
        for (String id : productIds) {
            goods.add(line(id, id, "0", 1, true));
        }
        CreateOrderResultEvent event = call(CreateOrderResultEvent.class,
                () -> OrdersController.createOrder(AccountManager.getInstance().getAccount().address_id, goods));
        assertEquals(DataEvent.SUCC, event.state);
        return event.data;
    }

    /** Pays (by Alipay on the pay screen, the stand-in answering paid) or confirms receipt of an order. */
    private static void setStatus(String id, boolean finish) {
        if (finish) {
            assertEquals(DataEvent.SUCC, call(OrderStatusResultEvent.class, () -> OrdersController.setFinishOrderStatu(id)).state);
            return;
        }
        OrderDetailEntity order = call(OrderDetailEvent.class, () -> OrdersController.getOrderDetail(id)).data;
        ActivityController<PayAcitivty> pay = Robolectric.buildActivity(PayAcitivty.class, new Intent().putExtra("data", order)).setup();
        assertTrue(payAnsweringPaid(pay.get()).isPaySucc);
        pay.pause().stop().destroy();
    }

    /** Pays by Alipay on the pay screen with the stand-in answering paid; returns the outcome the screen reports. */
    private static PayResultEvent payAnsweringPaid(PayAcitivty pay) {
        // The answer-paid flag is reset in finally, so later payments answer unpaid again even
        // when the call fails.
        PayTask.setAnswerPaid(true);
        try {
            return call(PayResultEvent.class, () -> pay.findViewById(R.id.pay_alipay_btn).performClick());
        } finally {
            PayTask.setAnswerPaid(false);
        }
    }

    /** An order that is paid and received, its goods waiting for review. */
    private static String received(String... productIds) {
        String id = order(productIds);
        setStatus(id, false);
        setStatus(id, true);
        return id;
    }

    private static List<OrderGoodsItemEntity> detailData(String id) {
        return call(OrderDetailEvent.class, () -> OrdersController.getOrderDetail(id)).data.getItems();
    }

    private static void review(String orderId, String itemId, int stars) {
        ReviewResultEvent event = call(ReviewResultEvent.class,
                () -> GoodsController.postGoodsReview(orderId, itemId, stars, "", null));
        assertEquals(DataEvent.SUCC, event.state);
    }

    private static GoodsDetailActivity detailPage(String id) {
        GoodsDetailActivity page = open(GoodsDetailActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> page.findViewById(R.id.store_detail_jrgwc).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Opens an order's detail after backing out of the one opened before. */
    private OrderDetailActivity detail(String id) {
        if (lastDetail != null) {
            // Tearing down the previous screen keeps a single detail screen alive across calls.
            lastDetail.pause().stop().destroy();
        }
        lastDetail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", id)).setup();
        OrderDetailActivity page = lastDetail.get();
        // The order id appears once the detail has loaded, so callers get a filled screen.
        waitFor(() -> text(page, R.id.order_detail_orderid).equals("订单号：" + id));
        return page;
    }

    /**
     * Status 3 opens the rating list and 4 the after-sale list.
     */
    private static OrderGoodsListActivity goodsList(int status) {
        return open(OrderGoodsListActivity.class, new Intent().putExtra("status", status));
    }

    /** The to-pay, to-receive and to-rate badges of the 我的 tab, as "pay/receive/rate". */
    private static String counts(MainActivity main) {
        return text(main, R.id.mine_fun_item_dfk_count) + "/" + text(main, R.id.mine_fun_item_dsh_count) + "/"
                + text(main, R.id.mine_fun_item_dpj_count);
    }

    private static MainActivity meTab() {
        MainActivity main = open(MainActivity.class);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
        // The last button in the tab group is the Me tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        settle();
        return main;
    }

    private static List<String> cartIds() {
        List<String> ids = new ArrayList<>();
        for (ShoppingCartGoodsEntity goods : ShoppingCart.getInstance().getGoodsList()) {
            ids.add(goods.getId());
        }
        return ids;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        // Order lists use order_listview. Any other activity, such as the goods lists, is read
        // through appraise_listview.
        int id = activity instanceof OrderListActivity ? R.id.order_listview : R.id.appraise_listview;
        return (ListView) activity.findViewById(id);
    }

    /** Order id, order item id or goods id of a list entry. */
    private static String key(Object item) {
        if (item instanceof OrderEntity) {
            return ((OrderEntity) item).getOrder_id();
        }
        if (item instanceof OrderGoodsItemEntity) {
            return ((OrderGoodsItemEntity) item).getOrder_item_id();
        }
        // Any item that is neither an order nor an order goods item is cast as a cart line, so
        // other types throw ClassCastException.
        return ((ShoppingCartGoodsEntity) item).getId();
    }

    private static List<String> keys(ListView list) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Positions without a data item are skipped.
            if (item != null) {
                keys.add(key(item));
            }
        }
        return keys;
    }

    private static List<String> itemsOf(ListView list, String orderId) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Keeps only goods items of the given order, so goods from other orders on the shared
            // account do not change sizes or indexes.
            if (item instanceof OrderGoodsItemEntity && orderId.equals(((OrderGoodsItemEntity) item).getOrder_id())) {
                keys.add(key(item));
            }
        }
        return keys;
    }

    /** The shown row of the entry with this key, once laid out. */
    private static View row(ListView list, String key) {
        // A one-element array lets the lambda hand the view back. Only rows currently on screen
        // are scanned: child i maps to adapter position firstVisible + i. The lookup retries until
        // a matching row is laid out.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                if (item != null && key.equals(key(item))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static File photoFile(String suffix) throws Exception {
        File file = File.createTempFile("leaf", suffix);
        file.deleteOnExit();
        // The content is always PNG data of 400x300 with one green pixel, whatever suffix the name
        // gets.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x33aa33);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Chooses the album in the photo dialog and answers with the given file. */
    private static void pickPhoto(GoodsAppraiseActivity appraise, File file) {
        appraise.findViewById(R.id.appraise_goods_add_photo_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        Intent request = shadowOf(appraise).getNextStartedActivityForResult().intent;
        // Answers the pending album request with RESULT_OK and the file's URI, then settles so the
        // screen can process the photo.
        shadowOf(appraise).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    private static String fetch(String path) throws Exception {
        // Reads the raw page over HTTP from the server's base URL and decodes it as UTF-8.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
