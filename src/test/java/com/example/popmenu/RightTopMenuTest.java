/*
 * Robolectric tests that build a RightTopMenu on a started Activity, show it, and inspect the
 * PopupWindow Robolectric recorded last. They check the row count, labels and tapped positions,
 * that the menu stays within the display width, the window dimming, which side the arrow is on,
 * and a null item list. The show helper idles the main looper for 300 ms so posted or timed work
 * finishes before the assertions run. clicked collects every position the listener receives during
 * a test.
 */
package com.example.popmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RightTopMenuTest {
    private Activity activity;
    private final List<Integer> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RightTopMenu show(List<MenuItem> items, int yOffset) {
        RightTopMenu menu = new RightTopMenu.Builder(activity)
                .menuItems(items)
                .bgColor("#333333")
                .btnHeight(100)
                .windowWidth(300)
                .bgMask(true)
                .onMenuItemClickListener(new RightTopMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        clicked.add(position);
                    }
                })
                .build();
        menu.showAsDropDown(200, yOffset);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return menu;
    }

    private static PopupWindow popup() {
        // This returns the most recently shown popup, so after a second show call it refers to the
        // newer menu.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static RecyclerView list() {
        return popup().getContentView().findViewById(R.id.recyclerView);
    }

    @Test
    public void showsOneRowAnItemAndReportsTheTappedPosition() {
        show(Arrays.asList(new MenuItem("Share"), new MenuItem("Copy"), new MenuItem("Delete")), 100);
        assertTrue(popup().isShowing());
        RecyclerView list = list();
        // Child count equals item count only while nothing is scrolled or recycled, so
        // getChildAt(1) is the second item.
        assertEquals(3, list.getChildCount());
        assertEquals("Copy", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void defaultBuilderKeepsTheMenuOnTheScreen() {
        // Every builder option is left at its default, to check that the defaults alone keep the
        // popup inside the display width.
        new RightTopMenu.Builder(activity).menuItems(Arrays.asList(new MenuItem("Share"))).build()
                .showAsDropDown(200, 100);
        shadowOf(Looper.getMainLooper()).idle();
        View content = popup().getContentView();
        // The popup's screen x is read from the window layout params of its root view.
        int x = ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).x;
        assertTrue(x + content.getWidth()
                <= activity.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void maskDimsTheWindowWhileShown() {
        RightTopMenu menu = show(Arrays.asList(new MenuItem("Share")), 100);
        // While the masked menu shows, the activity window alpha is 0.8; after hidden() and 200 ms
        // of looper time it must be back to 1.
        assertEquals(0.8f, activity.getWindow().getAttributes().alpha, 0.001f);
        menu.hidden();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void arrowPointsDownNearTheBottomOfTheScreen() {
        show(Arrays.asList(new MenuItem("Share")), 100);
        // Near the top, the arrow points up and the bottom padding is 0. Shown 10 px above the
        // display bottom, the arrow must flip down, which moves the padding to the bottom, as
        // updatePadding does.
        assertEquals(0, popup().getContentView().getPaddingBottom());
        int bottom = activity.getResources().getDisplayMetrics().heightPixels - 10;
        show(Arrays.asList(new MenuItem("Share")), bottom);
        assertTrue(popup().getContentView().getPaddingBottom() > 0);
        assertEquals(0, popup().getContentView().getPaddingTop());
    }

    @Test
    public void menuWithoutItemsShowsEmpty() {
        // A null item list must still show a popup, just with no rows.
        show(null, 100);
        assertTrue(popup().isShowing());
        assertEquals(0, list().getChildCount());
    }
}
