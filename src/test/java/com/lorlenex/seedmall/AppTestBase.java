package com.lorlenex.seedmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.lorlenex.seedmall.server.ShopServer;
import com.lorlenex.seedmall.ui.activity.LoginActivity;
import com.lorlenex.seedmall.ui.activity.StartActivity;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the shop server stand-in, started once on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test in the run.
     */
    protected static ShopServer server;
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port.
            server = ShopServer.start(0);
        }
        // Set before every test so each screen opened afterwards finds this run's server.
        System.setProperty("seedmall.server", server.url());
        // Each test gets a fresh bus and a signed-out account, as a new start of the app would.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With defaultInstance null, EventBus.getDefault() builds a new bus, dropping the
        // subscribers earlier tests registered.
        bus.set(null, null);
        AccountManager.getInstance().logout();
    }

    /** Lets the main looper run until the condition holds (HTTP replies arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10-second limit per wait.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs 20 ms of main-looper time before each check, so posted replies are delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met at the last moment still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // A real sleep, so the network threads get time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending replies arrive for a short while. */
    protected static void settle() {
        // For checks that something did not happen: there is no condition to wait for, so give
        // replies a fixed 600 ms.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Each call takes the next started intent, so two calls see two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return open(type, intent);
    }

    /** Swipes to the last guide page and taps it, as a person would. */
    protected static void tapLastGuidePage(StartActivity start) {
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_images);
        // false jumps without the smooth scroll.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Lets the pager lay out the page it jumped to.
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Which child holds the last page is not known by index, so every child with a click
            // listener is tapped.
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    /** Signs in through the login screen, as a person would; returns the account's token. */
    protected static String signIn(String phone, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.login_home_login_btn).performClick();
        waitFor(() -> login.findViewById(R.id.login_btn) != null);
        ((TextView) login.findViewById(R.id.login_input_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_input_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Returns only once the account is signed in, so the token read below is set.
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        controller.pause().stop().destroy();
        return AccountManager.getInstance().getAccount().token;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A list's own adapter, without the header and footer rows around it. */
    protected static Adapter inner(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The load-more footer, the last view of a list with header and footer. */
    protected static View footer(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // The footer is the adapter's last position.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Every text shown under a view, in order, for assertions on what a person sees. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; each shown text ends with a newline, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
