package com.example.rima.craftwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import br.com.norvavik.magic.internal.MagicAnimation;

public class NavigationTest extends AppTest {

    /**
     * Pops the next started intent, requires it to be a VIEW intent and returns its URI; if
     * nothing was started, getAction throws a NullPointerException.
     */
    private static String viewed(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawerFirst() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        NavigationView navigation = home.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: the item at index i must start screens[i], and
        // nav_shop must start HomeScreen again.
        int[] items = {R.id.nav_shop, R.id.nav_myads, R.id.nav_allcrafts, R.id.nav_contact, R.id.nav_paiement, R.id.nav_about};
        Class<?>[] screens = {HomeScreen.class, CompteFemme.class, Slider.class, ScrollingActivity.class, Paiement.class, About_Us.class};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            // next also builds the started screen with setup(), so each target must also get
            // through creation from the intent it was sent.
            next(home, screens[i].asSubclass(Activity.class));
        }
        // The Facebook package is not installed yet, so the item must give the web page address.
        navigation.getMenu().performIdentifierAction(R.id.nav_facebook, 0);
        assertEquals("http://www.facebook.com/example-page-1000000000000000", viewed(home));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        navigation.getMenu().performIdentifierAction(R.id.nav_facebook, 0);
        assertEquals("fb://page/1000000000000000", viewed(home));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without a slide, and idling the looper runs the layout
        // work that this opening posts.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        // Moves the main looper's clock one second ahead, past the closing slide started by the
        // back press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the closing slide
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closed the drawer, so the screen is not finishing yet, while
        // the second press below must finish it.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void contactPageButtonsPlayTheMagicAndOpenTheirPages() {
        // The keyAnnonceId extra is the ad id that DetailAd reads, and only its buttons are used
        // here.
        DetailAd detail = Robolectric.buildActivity(DetailAd.class, new Intent().putExtra("keyAnnonceId", "1")).setup().get();
        detail.findViewById(R.id.telfdetails).performClick();
        ScrollingActivity contact = next(detail, ScrollingActivity.class);
        contact.findViewById(R.id.btn_trnsf).performClick();
        // Popping concatUs's intent here leaves only the social buttons' intents for viewed() in
        // the loop below.
        next(contact, concatUs.class);
        int[] buttons = {R.id.fcb, R.id.instg, R.id.youtube, R.id.twitter};
        String[] pages = {"http://www.facebook.com/Example-Page-0000000000000000", "https://www.instagram.com/example_account/?hl=fr",
                "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", "https://twitter.com/example_account"};
        // The buttons and pages arrays are paired by index. Each button must open its page and
        // leave a MagicAnimation of 200 ms on the view.
        for (int i = 0; i < buttons.length; i++) {
            View button = contact.findViewById(buttons[i]);
            button.performClick();
            assertEquals(pages[i], viewed(contact));
            assertTrue(button.getAnimation() instanceof MagicAnimation);
            assertEquals(200, button.getAnimation().getDuration());
        }

        int[] shares = {R.id.BF, R.id.BT, R.id.BY, R.id.BI};
        String[] shared = {"http://www.facebook.com/Example-Shop-1000000000000000", "https://twitter.com/example_shop",
                "https://www.youtube.com/channel/UC0000000000000000000000", "https://www.instagram.com/example_shop/?hl=fr"};
        // The share buttons are on DetailAd itself, each paired with the address at the same index
        // in shared.
        for (int i = 0; i < shares.length; i++) {
            detail.findViewById(shares[i]).performClick();
            assertEquals(shared[i], viewed(detail));
        }
    }

    @Test
    public void infoScreensShowTheirContent() {
        ListView crafts = Robolectric.buildActivity(Slider.class).setup().get().findViewById(R.id.lv_crafts);
        // The crafts list must hold 10 entries, with the action_wood string at position 1.
        assertEquals(10, crafts.getAdapter().getCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.action_wood), crafts.getAdapter().getItem(1));
        Class<?>[] screens = {Paiement.class, About_Us.class, providers.class};
        int[] texts = {R.string.paiement_text, R.string.about_text, R.string.providers_text};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            // The content root's first child is cast straight to TextView, so each of these
            // screens must set a single TextView holding its text string as its content.
            View content = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(screen.getString(texts[i]), ((android.widget.TextView) content).getText().toString());
        }
    }
}
