/*
 * Drives the account screens end to end under Robolectric against the local shop server from
 * AppTestBase, tapping views and then checking screen text, toasts and AccountManager. The first
 * group taps through addresses, sign in, registration, password reset, sign out and profile edits;
 * the second checks the rules underneath: nickname filtering, local and server refusals, province
 * data, hashing, page URLs, form encoding and the reply check. Most jobs begin with register,
 * which draws a fresh phone and leaves it signed in, so they don't touch the account the server
 * already knows as PHONE. Each wait goes through waitFor because replies arrive from other
 * threads.
 */
package com.lorlenex.seedmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lorlenex.net.util.ParamEncoder;
import com.lorlenex.seedmall.controller.BaseController;
import com.lorlenex.seedmall.dao.BaseDTO;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.entity.ProvinceModel;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.LoginStateChangeEvent;
import com.lorlenex.seedmall.log.AddressXmlHandler;
import com.lorlenex.seedmall.security.HashUtils;
import com.lorlenex.seedmall.ui.activity.AccountMgrActivity;
import com.lorlenex.seedmall.ui.activity.AddressAddOrEditActivity;
import com.lorlenex.seedmall.ui.activity.AddressCityActivity;
import com.lorlenex.seedmall.ui.activity.AddressListActivity;
import com.lorlenex.seedmall.ui.activity.LoginActivity;
import com.lorlenex.seedmall.ui.activity.MainActivity;
import com.lorlenex.seedmall.ui.activity.UpdateBirthdayActivity;
import com.lorlenex.seedmall.ui.activity.UpdateGenderActivity;
import com.lorlenex.seedmall.ui.activity.UpdateNicknameActivity;
import com.lorlenex.seedmall.ui.activity.UpdatePasswordActivity;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, sign in, register, reset password, sign out and account; then the rules they rest on. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Only freshPhone draws from it; a no-argument Random gets a different seed each time it is
     * built, so each run draws its own phones.
     */
    private static final Random RND = new Random();

    // ---------------------------------------------------------------- jobs

    @Test
    public void addresses() {
        // A fresh signed-in account starts with no addresses, so the list first shows its empty
        // text.
        register("地址用户");
        // Built through a controller so this screen can be destroyed later; it stays alive while
        // the add, edit and picker screens run, and the test expects it to reload by itself after
        // each save.
        ActivityController<AddressListActivity> lc = Robolectric.buildActivity(AddressListActivity.class).setup();
        AddressListActivity list = lc.get();
        waitFor(() -> screen(list).contains("暂无数据"));

        // The toolbar action opens the add form; follow checks that this is the screen started and
        // opens it with that same Intent.
        list.findViewById(R.id.toolbar_action_tx).performClick();
        AddressAddOrEditActivity add = follow(list, AddressAddOrEditActivity.class);
        type(add, R.id.add_edit_address_name, "张三");
        type(add, R.id.add_edit_address_phone, "13912345678");
        type(add, R.id.add_edit_address_street, "中山路1号");
        add.findViewById(R.id.add_edit_address_city).performClick();
        AddressCityActivity picker = follow(add, AddressCityActivity.class);
        // Index 1 on each wheel picks the second entry: as provinceDataAndPickerCascade checks,
        // 浙江省, then its second city 宁波市, then the second of that city's two districts, which the
        // form shows joined as 浙江省宁波市鄞州区.
        wheel(picker, R.id.id_province).setCurrentItem(1);
        wheel(picker, R.id.id_city).setCurrentItem(1);
        wheel(picker, R.id.id_district).setCurrentItem(1);
        picker.findViewById(R.id.toolbar_action_tx).performClick();
        // Confirming the picker finishes it and writes the joined region back into the add form
        // that started it.
        assertTrue(picker.isFinishing());
        assertEquals("浙江省宁波市鄞州区", text(add, R.id.add_edit_address_city));
        add.findViewById(R.id.toolbar_action_tx).performClick();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // The saved row shows region and street as one string; the wait passes only once the list
        // has reloaded.
        waitFor(() -> texts(rows).contains("浙江省宁波市鄞州区中山路1号"));
        assertEquals("提交成功", toast());

        rows.findViewById(R.id.item_address_edit).performClick();
        AddressAddOrEditActivity edit = follow(list, AddressAddOrEditActivity.class);
        assertEquals("张三", text(edit, R.id.add_edit_address_name));
        // A single space as street is refused like an empty one, so blank text counts as missing.
        type(edit, R.id.add_edit_address_street, " ");
        edit.findViewById(R.id.toolbar_action_tx).performClick();
        waitFor(() -> "请填写完整的收货地址".equals(toast()));
        // Clearing the recorded toasts makes the second wait pass only on a new toast, proving a
        // second tap is refused again.
        ShadowToast.reset();
        edit.findViewById(R.id.toolbar_action_tx).performClick();
        waitFor(() -> "请填写完整的收货地址".equals(toast()));
        type(edit, R.id.add_edit_address_street, "中山路2号");
        edit.findViewById(R.id.toolbar_action_tx).performClick();
        waitFor(() -> texts(rows).contains("浙江省宁波市鄞州区中山路2号"));

        // Position headerViewsCount is the first address row past any headers; its entity is kept
        // so its id can be compared after the dialog.
        AddressEntity saved = (AddressEntity) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        // The test expects the long-click dialog's button with the cancel id to make this address
        // the default, so the wait passes once the account's address_id equals the row's id;
        // further down, the ok id deletes.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows), rows.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.com_alert_cancel).performClick();
        waitFor(() -> saved.getId().equals(AccountManager.getInstance().getAccount().address_id));
        // Ends the first list screen, so what follows is read from a fresh load.
        lc.pause().stop().destroy();

        AddressListActivity again = open(AddressListActivity.class);
        ListView rows2 = (ListView) again.findViewById(R.id.listview);
        waitFor(() -> texts(rows2).contains("中山路2号"));
        // The fresh load marks the address chosen above as the default.
        assertTrue(row(rows2).findViewById(R.id.item_address_is_default).isShown());
        // A plain tap shows a dialog that closes by itself, so the test first sees it showing and
        // then waits for it to go.
        rows2.performItemClick(row(rows2), rows2.getHeaderViewsCount(), 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        rows2.getOnItemLongClickListener().onItemLongClick(rows2, row(rows2), rows2.getHeaderViewsCount(), 0);
        // Ok in the long-click dialog deletes the only address, bringing back the empty text.
        ShadowDialog.getLatestDialog().findViewById(R.id.com_alert_ok).performClick();
        waitFor(() -> screen(again).contains("暂无数据"));
        // A third fresh screen still shows nothing, so the deletion is kept by the server and not
        // only in that list.
        AddressListActivity third = open(AddressListActivity.class);
        waitFor(() -> screen(third).contains("暂无数据"));
    }

    @Test
    public void signIn() {
        // PHONE with PASSWORD is an account the server already knows, nicknamed 测试用户; the first
        // try uses a wrong password.
        LoginActivity login = loginForm();
        type(login, R.id.login_input_phone, PHONE);
        type(login, R.id.login_input_password, "wrong1");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // Subscribed only after the failed try, so the list records events from the successful
        // sign in onward.
        List<Integer> states = loginStates();
        type(login, R.id.login_input_password, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals(PHONE, AccountManager.getInstance().getAccount().phone);
        assertEquals("测试用户", AccountManager.getInstance().getAccount().nickname);
        assertEquals("登录成功", toast());
        // The sign in posts a login state event on the bus, and the login screen closes itself.
        assertTrue(states.contains(LoginStateChangeEvent.STATE_LOGIN));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithCode() {
        // register does the whole code flow; this test only checks what it leaves behind.
        String phone = register("新用户");
        assertEquals(phone, AccountManager.getInstance().getAccount().phone);
        assertEquals("新用户", AccountManager.getInstance().getAccount().nickname);
        assertEquals("注册成功", toast());
    }

    @Test
    public void resetPasswordWithCode() {
        // The fresh account is signed out so the reset starts from a signed-out login form.
        String phone = register("忘记密码");
        AccountManager.getInstance().logout();
        LoginActivity login = loginForm();
        login.findViewById(R.id.login_forget_pw).performClick();
        // The forgot-password form replaces the login form inside the same activity, so the wait
        // is for its button to exist.
        waitFor(() -> login.findViewById(R.id.got_pw_btn) != null);
        type(login, R.id.got_pw_input_phone, phone);
        login.findViewById(R.id.got_pw_get_code).performClick();
        waitFor(() -> "验证码已发送到指定手机，请注意查收".equals(toast()));
        // The code typed is the one the server last issued for this phone, read back from the
        // server.
        type(login, R.id.got_pw_input_code, server.lastCode(phone));
        type(login, R.id.got_pw_set_new_input_pw_1, "newpw9");
        type(login, R.id.got_pw_set_new_input_pw_2, "newpw9");
        login.findViewById(R.id.got_pw_btn).performClick();
        // A successful reset also signs the account in.
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals("重置密码成功", toast());

        // Signing out and in again with newpw9 proves the server kept the new password.
        AccountManager.getInstance().logout();
        signIn(phone, "newpw9");
        assertEquals(phone, AccountManager.getInstance().getAccount().phone);
    }

    @Test
    public void signOut() throws Exception {
        // restart builds a new AccountManager before and after signing in; after the second one,
        // the main screen's signed-in state comes from what is read back from preferences.
        restart();
        signIn(PHONE, PASSWORD);
        restart();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        waitFor(() -> "测试用户".equals(text(main, R.id.mine_userinfo_nickname)));
        main.findViewById(R.id.mine_userinfo_mgr).performClick();
        AccountMgrActivity mgr = follow(main, AccountMgrActivity.class);
        // Subscribed just before logging out, so only the logout's events land in the list.
        List<Integer> states = loginStates();
        mgr.findViewById(R.id.user_mgr_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.com_alert_ok).performClick();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // The logout posts exactly one state event, with the value 2.
        assertEquals("[2]", states.toString());
        // The main screen, still alive behind the account screen, switches its nickname to the
        // signed-out text.
        assertEquals("未登录", text(main, R.id.mine_userinfo_nickname));
        assertTrue(mgr.isFinishing());
    }

    @Test
    public void account() throws Exception {
        // register set the password pass123, which the password change below relies on.
        String phone = register("账户用户");
        AccountMgrActivity mgr = open(AccountMgrActivity.class);
        assertEquals(phone, text(mgr, R.id.user_mgr_phone));

        // pickAvatar answers the album pick with a real 8x8 PNG; the upload ends with a success
        // toast.
        pickAvatar(mgr, "png");
        waitFor(() -> "修改头像成功".equals(toast()));
        // The avatar view's imageUri must equal the account's headimg, and that URL must lie under
        // the server's /images/ path.
        assertEquals(headimg(), imageUri(mgr).toString());
        assertTrue(headimg().startsWith(server.url() + "/images/"));
        // Fetching headimg must answer 200 with some bytes, so the server stored the upload and
        // serves it.
        HttpURLConnection get = (HttpURLConnection) new URL(headimg()).openConnection();
        try (InputStream in = get.getInputStream()) {
            assertEquals(HttpURLConnection.HTTP_OK, get.getResponseCode());
            assertTrue(in.read(new byte[64]) > 0);
        }

        mgr.findViewById(R.id.user_mgr_name).performClick();
        UpdateNicknameActivity nick = follow(mgr, UpdateNicknameActivity.class);
        type(nick, R.id.update_nickname_input_name, "abc");
        nick.findViewById(R.id.toolbar_action_tx).performClick();
        // Three characters are under the minimum of 4, and the toast is there with no wait, so
        // this check runs before any request.
        assertEquals("请输入4-20个字符的昵称", toast());
        // 25 letters are typed but the field keeps only the first 20, the maximum, so the save
        // that follows sends a valid nickname.
        type(nick, R.id.update_nickname_input_name, "abcdefghijklmnopqrstuvwxy");
        assertEquals("abcdefghijklmnopqrst", text(nick, R.id.update_nickname_input_name));
        nick.findViewById(R.id.toolbar_action_tx).performClick();
        waitFor(() -> "修改昵称成功".equals(toast()));
        // Both the account screen and AccountManager take the new nickname without anything being
        // reopened.
        assertEquals("abcdefghijklmnopqrst", text(mgr, R.id.user_mgr_name));
        assertEquals("abcdefghijklmnopqrst", AccountManager.getInstance().getAccount().nickname);

        mgr.findViewById(R.id.user_mgr_sex).performClick();
        UpdateGenderActivity gender = follow(mgr, UpdateGenderActivity.class);
        ((RadioGroup) gender.findViewById(R.id.update_gender_group)).check(R.id.update_gender_female);
        gender.findViewById(R.id.toolbar_action_tx).performClick();
        waitFor(() -> "修改性别成功".equals(toast()));
        assertEquals("女", text(mgr, R.id.user_mgr_sex));
        // The female choice shows as 女 and is stored in the account as gender 2.
        assertEquals(2, AccountManager.getInstance().getAccount().gender);

        mgr.findViewById(R.id.user_mgr_birthday).performClick();
        // DatePicker counts months from 0, so updateDate(1992, 4, 6) below means 6 May, and the
        // account screen shows 1992-05-06.
        UpdateBirthdayActivity birthday = follow(mgr, UpdateBirthdayActivity.class);
        ((DatePicker) birthday.findViewById(R.id.update_birthday_picker)).updateDate(1992, 4, 6);
        birthday.findViewById(R.id.toolbar_action_tx).performClick();
        waitFor(() -> "修改生日成功".equals(toast()));
        assertEquals("1992-05-06", text(mgr, R.id.user_mgr_birthday));

        mgr.findViewById(R.id.user_mgr_updatepassword).performClick();
        UpdatePasswordActivity pw = follow(mgr, UpdatePasswordActivity.class);
        // pass123 is the password register set; the new password is typed twice and both entries
        // match.
        type(pw, R.id.update_pw_input_old_password, "pass123");
        type(pw, R.id.update_pw_input_new_pw_1, "pass456");
        type(pw, R.id.update_pw_input_new_pw_2, "pass456");
        pw.findViewById(R.id.toolbar_action_tx).performClick();
        waitFor(() -> "修改密码成功".equals(toast()));
        // After signing out, the old password must fail with the wrong-password toast and the new
        // one must succeed.
        AccountManager.getInstance().logout();
        LoginActivity login = loginForm();
        type(login, R.id.login_input_phone, phone);
        type(login, R.id.login_input_password, "pass123");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        signIn(phone, "pass456");
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void nicknameRuleOnTheScreen() {
        // Opened while signed out; the checks here run on the field and the save button.
        UpdateNicknameActivity nick = open(UpdateNicknameActivity.class);
        EditText input = (EditText) nick.findViewById(R.id.update_nickname_input_name);
        // Two characters are refused although not empty: with each Chinese character counting as
        // two (see below), 一a weighs 3, under the minimum of 4.
        input.setText("一a");
        nick.findViewById(R.id.toolbar_action_tx).performClick();
        assertEquals("请输入4-20个字符的昵称", toast());
        // Eleven Chinese characters are cut to ten, while twenty Latin letters fit, so each
        // Chinese character counts as two toward the limit of 20: ten weigh 20, an eleventh would
        // make 22.
        input.setText("一二三四五六七八九十百");
        assertEquals("一二三四五六七八九十", input.getText().toString());
        input.setText("ab");
        input.setSelection(2);
        // Appending through the Editable passes the same filter: ! is dropped, while _ below is
        // kept.
        input.getText().append("!");
        assertEquals("ab", input.getText().toString());
        input.getText().append("_");
        assertEquals("ab_", input.getText().toString());
        // Disallowed characters inside set text are removed one by one instead of the whole text
        // being refused: ! and the space go, a, b and c stay.
        input.setText("a!b c");
        assertEquals("abc", input.getText().toString());
        // An empty nickname gets its own message, different from the length one.
        input.setText("");
        nick.findViewById(R.id.toolbar_action_tx).performClick();
        assertEquals("请输入昵称", toast());
    }

    @Test
    public void localRefusals() throws Exception {
        register("拒绝用户");
        AccountMgrActivity mgr = open(AccountMgrActivity.class);
        // A GIF is refused on the spot with no wait, so the image type is checked before any
        // upload.
        pickAvatar(mgr, "gif");
        assertEquals("选择的图片有问题", toast());

        UpdatePasswordActivity pw = open(UpdatePasswordActivity.class);
        // The new passwords differ, and the toast is there with no wait, so the screen refuses
        // before any request.
        type(pw, R.id.update_pw_input_old_password, "a1");
        type(pw, R.id.update_pw_input_new_pw_1, "b2");
        type(pw, R.id.update_pw_input_new_pw_2, "b3");
        pw.findViewById(R.id.toolbar_action_tx).performClick();
        assertEquals("两次输入的新密码不同，请重新输入", toast());

        // The forgot-password form makes the same check with its own message; PHONE and 000000
        // only fill the other fields, since the mismatch is refused first.
        LoginActivity login = loginForm();
        login.findViewById(R.id.login_forget_pw).performClick();
        waitFor(() -> login.findViewById(R.id.got_pw_btn) != null);
        type(login, R.id.got_pw_input_phone, PHONE);
        type(login, R.id.got_pw_input_code, "000000");
        type(login, R.id.got_pw_set_new_input_pw_1, "x1");
        type(login, R.id.got_pw_set_new_input_pw_2, "x2");
        login.findViewById(R.id.got_pw_btn).performClick();
        assertEquals("两次输入的密码不同，请重新输入", toast());
    }

    @Test
    public void serverRefusalsShownAsToasts() {
        // A controller is kept so this register screen can be destroyed before another login
        // screen opens.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        a.findViewById(R.id.login_home_register_btn).performClick();
        waitFor(() -> a.findViewById(R.id.registe_btn) != null);
        type(a, R.id.registe_input_phone, PHONE);
        a.findViewById(R.id.registe_get_code).performClick();
        // The button turns into a 60-second countdown as soon as it is tapped, before the server
        // answers.
        assertEquals("60秒后重发", text(a, R.id.registe_get_code));
        waitFor(() -> "该手机号已注册".equals(toast()));
        // When the server refuses the already registered PHONE, the countdown stops and the button
        // text is reset.
        assertEquals("获取验证码", text(a, R.id.registe_get_code));

        String phone = freshPhone();
        type(a, R.id.registe_input_phone, phone);
        a.findViewById(R.id.registe_get_code).performClick();
        waitFor(() -> "验证码已发送到指定手机，请注意查收".equals(toast()));
        // Picks a code certain to differ from the issued one: if the server issued 000000 the test
        // types 111111, otherwise 000000.
        String wrong = server.lastCode(phone).equals("000000") ? "111111" : "000000";
        type(a, R.id.registe_input_code, wrong);
        type(a, R.id.registe_input_password, "pw1234");
        type(a, R.id.registe_input_nickname, "错码用户");
        a.findViewById(R.id.registe_btn).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        c.pause().stop().destroy();

        LoginActivity b = loginForm();
        b.findViewById(R.id.login_forget_pw).performClick();
        waitFor(() -> b.findViewById(R.id.got_pw_btn) != null);
        // The test expects a newly drawn phone to be unregistered, so the server refuses to send a
        // reset code.
        type(b, R.id.got_pw_input_phone, freshPhone());
        b.findViewById(R.id.got_pw_get_code).performClick();
        waitFor(() -> "该手机号未注册".equals(toast()));

        // Signing in comes first because the server, not the screen, judges the old password.
        signIn(PHONE, PASSWORD);
        UpdatePasswordActivity pw = open(UpdatePasswordActivity.class);
        type(pw, R.id.update_pw_input_old_password, "not-it");
        type(pw, R.id.update_pw_input_new_pw_1, "other1");
        type(pw, R.id.update_pw_input_new_pw_2, "other1");
        pw.findViewById(R.id.toolbar_action_tx).performClick();
        waitFor(() -> "原密码错误".equals(toast()));
    }

    @Test
    public void provinceDataAndPickerCascade() throws Exception {
        // Parses the asset directly with the app's SAX handler, so the data behind the picker is
        // checked apart from the screen.
        AddressXmlHandler handler = new AddressXmlHandler();
        try (InputStream in = MyApplication.getInstance().getAssets().open("province_data.xml")) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        }
        List<ProvinceModel> provinces = handler.getProvinces();
        // Four provinces; index 1, its second city and that city's second district form the region
        // addresses picks with index 1 on every wheel.
        assertEquals(4, provinces.size());
        assertEquals("浙江省", provinces.get(1).getName());
        assertEquals("宁波市", provinces.get(1).getCityList().get(1).getName());
        assertEquals(2, provinces.get(1).getCityList().get(1).getDistrictList().size());
        assertEquals("315100", provinces.get(1).getCityList().get(1).getDistrictList().get(1).getZipcode());

        AddressCityActivity picker = open(AddressCityActivity.class);
        // A new picker starts each wheel at its first entry.
        assertEquals("广东省|广州市|天河区", wheels(picker));
        // Moving the city wheel to index 1 refills the district wheel for 深圳市, where index 2 is
        // 罗湖区.
        wheel(picker, R.id.id_city).setCurrentItem(1);
        wheel(picker, R.id.id_district).setCurrentItem(2);
        assertEquals("广东省|深圳市|罗湖区", wheels(picker));
        // Changing the province resets city and district to the first entries of the new province,
        // though they stood at 1 and 2.
        wheel(picker, R.id.id_province).setCurrentItem(2);
        assertEquals("江苏省|南京市|玄武区", wheels(picker));
    }

    @Test
    public void hashAndRequestRules() throws Exception {
        // md5Hex returns 32 lowercase hex digits; empty, one-byte and three-byte inputs pin the
        // digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtils.md5Hex(new byte[0]));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", HashUtils.md5Hex("a".getBytes()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5Hex("abc".getBytes()));

        // getPageUrl adds page after ? when the URL has no query and after & when it has one, so
        // ?t=1 becomes ?t=1&page=3.
        assertEquals("https://x/list?page=2", BaseController.getPageUrl("https://x/list", 2));
        assertEquals("https://x/list?t=1&page=3", BaseController.getPageUrl("https://x/list?t=1", 3));

        // Only a bracket of digits at the very end of the key loses its index: ids[12] becomes
        // ids[], while plain keys, letters in the bracket or text after it stay as given.
        assertEquals("ids[]", ParamEncoder.normalizeArrayKey("ids[12]"));
        assertEquals("ids", ParamEncoder.normalizeArrayKey("ids"));
        assertEquals("a[x]", ParamEncoder.normalizeArrayKey("a[x]"));
        assertEquals("a[1]b", ParamEncoder.normalizeArrayKey("a[1]b"));
        // LinkedHashMap keeps insertion order, which the expected string below depends on.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ids[0]", "x y");
        form.put("名", "张&");
        // Keys are normalized, then URL-encoded in UTF-8: ids[0] becomes ids[] as %5B%5D, the
        // space becomes +, 名 and 张 become their UTF-8 bytes, & becomes %26, and every pair, the
        // last too, ends with &.
        assertEquals("ids%5B%5D=x+y&%E5%90%8D=%E5%BC%A0%26&", ParamEncoder.encodeForm(form, "UTF-8"));
        // encodeBytes gives null rather than an empty array for a map with no entries.
        assertNull(ParamEncoder.encodeBytes(new LinkedHashMap<String, String>(), "UTF-8"));

        Gson gson = new Gson();
        DataEvent ok = new DataEvent();
        // A head with status ok counts as success and marks the event SUCC.
        assertTrue(Replies.succ(gson.fromJson("{\"head\":{\"status\":\"ok\",\"error_code\":0}}", BaseDTO.class), ok));
        assertEquals(DataEvent.SUCC, ok.state);
        DataEvent err = new DataEvent();
        // An error head fails and copies error_msg into msg and error_code into error.
        assertFalse(Replies.succ(gson.fromJson(
                "{\"head\":{\"status\":\"error\",\"error_code\":400,\"error_msg\":\"密码错误\"}}", BaseDTO.class), err));
        assertEquals(DataEvent.FAIL, err.state);
        assertEquals("密码错误", err.msg);
        assertEquals(400, err.error);
        DataEvent none = new DataEvent();
        // A reply without a head fails with state FAIL and no message.
        assertFalse(Replies.succ(gson.fromJson("{}", BaseDTO.class), none));
        assertEquals(DataEvent.FAIL, none.state);
        assertNull(none.msg);
        // Status is compared case-sensitively, so OK does not pass.
        assertFalse(Replies.succ(gson.fromJson("{\"head\":{\"status\":\"OK\"}}", BaseDTO.class), new DataEvent()));
        // A null reply fails instead of throwing.
        assertFalse(Replies.succ(null, new DataEvent()));
    }

    // ---------------------------------------------------------------- helpers

    /** Reaches BaseController's protected reply check. */
    static class Replies extends BaseController {
        /**
         * isReqSucc is protected and BaseController lies in another package, so this test reaches
         * it only through a subclass like this one.
         */
        static boolean succ(BaseDTO dto, DataEvent event) {
            return isReqSucc(dto, event);
        }
    }

    /** Records the LoginStateChangeEvent states posted from now on. */
    public static class StateLog {
        /**
         * Filled as events arrive; loginStates hands this live list to the test, which reads it
         * after acting.
         */
        public final List<Integer> states = new ArrayList<>();

        /**
         * EventBus delivers by this public method name and the parameter's event type, so it must
         * stay public and be named onEvent.
         */
        public void onEvent(LoginStateChangeEvent e) {
            states.add(e.state);
        }
    }

    /**
     * The log is never unregistered; startServer replaces the default bus before each test, so
     * later tests post to a bus it is not on.
     */
    private static List<Integer> loginStates() {
        StateLog log = new StateLog();
        EventBus.getDefault().register(log);
        return log.states;
    }

    private static String freshPhone() {
        // 136 followed by eight digits: nextInt gives 0 to 99999999 and %08d pads it, so 42
        // becomes 13600000042, eleven digits every time.
        return String.format("136%08d", RND.nextInt(100000000));
    }

    /**
     * setText runs the field's input filters, so the length and character rules shape the typed
     * text as in the nickname tests.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static WheelView wheel(Activity a, int id) {
        return (WheelView) a.findViewById(id);
    }

    /**
     * Joins the three wheels' current texts with |, as in 广东省|广州市|天河区.
     */
    private static String wheels(Activity a) {
        return text(a, R.id.id_province) + "|" + text(a, R.id.id_city) + "|" + text(a, R.id.id_district);
    }

    /**
     * The view of the first data row: with the list at its top, the child index equals the header
     * count.
     */
    private static android.view.View row(ListView list) {
        return list.getChildAt(list.getHeaderViewsCount());
    }

    /** A new start of the app: AccountManager reads the account back from this run's preferences. */
    private static void restart() throws Exception {
        // AccountManager's no-argument constructor isn't public, so it is made accessible and
        // called directly.
        Constructor<AccountManager> start = AccountManager.class.getDeclaredConstructor();
        start.setAccessible(true);
        start.newInstance();
    }

    private static String headimg() {
        return AccountManager.getInstance().getAccount().headimg;
    }

    private static Uri imageUri(Activity a) throws Exception {
        // getDeclaredField finds imageUri only on the avatar view's own class, not on a
        // superclass; the value is read from that same view.
        Field f = a.findViewById(R.id.user_mgr_avater).getClass().getDeclaredField("imageUri");
        f.setAccessible(true);
        return (Uri) f.get(a.findViewById(R.id.user_mgr_avater));
    }

    /** Taps the avatar, chooses the album and answers with a real small image of the given type. */
    private static void pickAvatar(AccountMgrActivity mgr, String ext) throws Exception {
        // The album path runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mgr.findViewById(R.id.user_mgr_avater).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.btn_album).performClick();
        // The album choice starts an ACTION_PICK for result; its Intent is reused below so the
        // answer is routed back to that request.
        Intent pick = shadowOf(mgr).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(mgr.getCacheDir(), "avatar." + ext);
        // An 8x8 RGB image with one red pixel is written in the given format; ImageIO.write
        // returns false when it has no writer for that format, which the assertion catches.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff0000);
        assertTrue(ImageIO.write(image, ext, file));
        // Answers the pick with RESULT_OK and the file's Uri.
        shadowOf(mgr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Opens the login activity and taps from its home to the phone-and-password form, waiting
     * until that form exists.
     */
    private static LoginActivity loginForm() {
        LoginActivity a = open(LoginActivity.class);
        a.findViewById(R.id.login_home_login_btn).performClick();
        waitFor(() -> a.findViewById(R.id.login_btn) != null);
        return a;
    }

    /** Registers a fresh phone through the register screen (password pass123); leaves it signed in. */
    private static String register(String nickname) {
        String phone = freshPhone();
        // Built through a controller so the screen can be destroyed once registration is done.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        a.findViewById(R.id.login_home_register_btn).performClick();
        waitFor(() -> a.findViewById(R.id.registe_btn) != null);
        type(a, R.id.registe_input_phone, phone);
        a.findViewById(R.id.registe_get_code).performClick();
        waitFor(() -> "验证码已发送到指定手机，请注意查收".equals(toast()));
        // The code typed is read back from the server for this phone.
        type(a, R.id.registe_input_code, server.lastCode(phone));
        type(a, R.id.registe_input_password, "pass123");
        type(a, R.id.registe_input_nickname, nickname);
        a.findViewById(R.id.registe_btn).performClick();
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        // A successful registration closes the login screen.
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        return phone;
    }
}
