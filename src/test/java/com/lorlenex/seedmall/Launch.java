/*
 * Starts the app from its launch screen, moves from the guide pages into the main screen, then
 * clicks each bottom tab and returns to the first. For every screen it prints the activity's
 * simple name, title and texts, and saves a PNG of the whole window under target/screens. The only
 * test calls the inherited helpers open, settle, follow, tapLastGuidePage and texts in a fixed
 * order, and settles after each click before capturing the screen.
 */
package com.lorlenex.seedmall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioGroup;

import com.lorlenex.seedmall.ui.activity.MainActivity;
import com.lorlenex.seedmall.ui.activity.StartActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=Launch`. Starts the app as the launcher would, against the shop server
 * stand-in, walks from the guide pages into the main screen and through its tabs, and prints each screen's
 * title and texts; a picture of each goes to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("商城服务替身: " + server.url());
        StartActivity start = open(StartActivity.class);
        settle();
        show("1-start", start);

        tapLastGuidePage(start);
        MainActivity main = follow(start, MainActivity.class);
        settle();
        show("2-main-home", main);

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
        // Index 0 is the home tab, which is already on screen, so the loop starts at 1. File names
        // continue the numbering from 2-main-home: tab 1 becomes 3-main-tab1 and tab 2 becomes
        // 4-main-tab2.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle();
            show((i + 2) + "-main-tab" + i, main);
        }
        // Returns to the home tab after the others have been shown. The fixed 8 follows 3 to 7
        // only when the group holds six buttons.
        tabs.getChildAt(0).performClick();
        settle();
        show("8-main-home", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + activity.getClass().getSimpleName() + " 「" + activity.getTitle() + "」 ====");
        System.out.print(texts(root));
        // A window that was never laid out has width 0, and Bitmap.createBitmap rejects a zero
        // size. The view is therefore measured and laid out at an exact 480x800 first.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // repeated runs overwrite the same PNG names.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + file.getPath());
    }
}
