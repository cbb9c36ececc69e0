/*
 * Exercises the ad screens end to end under Robolectric against CraftServer. Ads are seeded
 * straight through prmja.Post, and afterwards the tests read CraftServer's ads, pictures and album
 * maps to confirm what the app sent. Helpers read a HomeScreen's adapter contents, find an ad's
 * position by id, and answer the gallery chooser with a generated PNG. The tests cover listing and
 * region filters, separate lists per screen and per fetch, details, publishing, owner-only
 * editing, confirmed deletion and album upload.
 */
package com.example.rima.craftwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.rima.craftwomen.models.Ads;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.CraftServer;

public class AdsTest extends AppTest {

    /** Publishes an ad with a picture for the signed-in user; returns its id. */
    private static String ad(String userId, String name, String region) throws Exception {
        // The reply carries the new id under annonceid, and the price is fixed at 25, which the
        // tests expect to show as 25DT.
        String id = new JSONObject(prmja.Post(webservice.PUBLISHADS, new String[]{"id_user", userId, "name_craft", name,
                "description", "Hand made", "username", "Amal", "region", region, "prix", "25"})).getString("annonceid");
        // The second post attaches a picture to the ad just created, so each ad seeded here has an
        // image.
        prmja.Post(webservice.UPLOADPICTURE, new String[]{"annonceid", id, "content", "AAEC"});
        return id;
    }

    /**
     * Reads the adapter's items rather than row views, so it sees the whole list even where the
     * ListView has laid out no rows.
     */
    private static List<Ads> listed(HomeScreen home) {
        ListView list = home.findViewById(R.id.lv_annoncelist);
        List<Ads> ads = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ads.add((Ads) list.getAdapter().getItem(i));
        }
        return ads;
    }

    /**
     * Returns -1 when the id is not listed, which the delete test uses to show removal.
     */
    private static int position(HomeScreen home, String id) {
        List<Ads> ads = listed(home);
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i).getId_annonce().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** Picks a picture in the gallery that the screen's button opened. */
    private static void pick(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Takes the intent the button started for a result and checks that it is a chooser before
        // answering it.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // nanoTime makes each URI distinct, so pictures registered by earlier picks are not
        // reused.
        Uri picture = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG, so the screen's bitmap decoding succeeds.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the picture URI as the chooser's answer, which reaches the
        // screen's onActivityResult.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void homeListsEveryAdAndTheRegionMenuFiltersThem() throws Exception {
        String user = signedIn("browse@example.com");
        String jar = ad(user, "Clay jar", "Nabeul");
        ad(user, "Olive wood spoon", "Sfax");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The unfiltered list must hold as many ads as CraftServer stores.
        assertEquals(CraftServer.ads.size(), listed(home).size());
        ListView list = home.findViewById(R.id.lv_annoncelist);
        // getView is called with no recycled row, so the adapter inflates a fresh one.
        ViewGroup item = (ViewGroup) list.getAdapter().getView(position(home, jar), null, list);
        assertEquals("Clay jar", ((android.widget.TextView) item.findViewById(R.id.item_name)).getText().toString());
        assertEquals("25DT", ((android.widget.TextView) item.findViewById(R.id.item_prix)).getText().toString());

        // Idling the main looper lets the filter's result reach the list before it is read.
        shadowOf(home).clickMenuItem(R.id.action_nabeul);
        shadowOf(Looper.getMainLooper()).idle();
        // Not empty, because the Nabeul ad seeded above must be listed.
        assertFalse(listed(home).isEmpty());
        for (Ads ad : listed(home)) {
            assertEquals("Nabeul", ad.getRegion());
        }
        shadowOf(home).clickMenuItem(R.id.action_allstate);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CraftServer.ads.size(), listed(home).size());
    }

    @Test
    public void eachHomeScreenFillsItsOwnList() throws Exception {
        ad(signedIn("two.homes@example.com"), "Silver ring", "Kef");
        HomeScreen first = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ((NavigationView) first.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_shop, 0);
        // The shop item opens a second HomeScreen on top of the first.
        HomeScreen second = next(first, HomeScreen.class);
        // Only the first screen is filtered; the second's list must stay complete, so the two
        // screens do not share a list.
        shadowOf(first).clickMenuItem(R.id.action_kef);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listed(first).size() < CraftServer.ads.size());
        assertEquals(CraftServer.ads.size(), listed(second).size());
    }

    @Test
    public void aFetchStartedDuringAnotherKeepsItsOwnList() throws Exception {
        String vase = ad(signedIn("two.fetches@example.com"), "Clay vase", "Kebili");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        List<Runnable> background = new ArrayList<>();
        // Background tasks are queued instead of run, so the Kebili fetch stays pending while an
        // ad is opened.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        shadowOf(home).clickMenuItem(R.id.action_kebili);
        // Cancelling the latest dialog frees the screen while the fetch stays in the queue.
        ShadowDialog.getLatestDialog().cancel();
        ListView list = home.findViewById(R.id.lv_annoncelist);
        int position = position(home, vase);
        // The click goes to the list shown before filtering, and the details must come from it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals("Clay vase", text(next(home, DetailAd.class), R.id.namecraft_details));

        // A second fetch is queued; both then run in order, Kebili first, and their results are
        // delivered. The list must end with every ad.
        shadowOf(home).clickMenuItem(R.id.action_allstate);
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CraftServer.ads.size(), listed(home).size());
    }

    @Test
    public void anAdOpensItsDetailsWhosePictureAndAlbumButtonsOpenTheirScreens() throws Exception {
        String id = ad(signedIn("details@example.com"), "Wool rug", "Kairouan");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ListView list = home.findViewById(R.id.lv_annoncelist);
        int position = position(home, id);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        DetailAd detail = next(home, DetailAd.class);
        assertEquals("Wool rug", text(detail, R.id.namecraft_details));
        assertEquals("25DT", text(detail, R.id.prix_details));
        assertEquals("Hand made", text(detail, R.id.description_details));
        assertEquals("Amal", text(detail, R.id.username_details));
        assertEquals("Kairouan", text(detail, R.id.region_details));

        detail.findViewById(R.id.ima_details).performClick();
        Show_Picture picture = next(detail, Show_Picture.class);
        // Show_Picture must receive the image CraftServer stores for this ad.
        assertEquals(CraftServer.ads.get(id).get("image"), picture.images);
        detail.findViewById(R.id.btngalery).performClick();
        // Both album buttons must pass the ad id, which Show_album keeps in AnnonceId.
        assertEquals(id, next(detail, Show_album.class).AnnonceId);
        detail.findViewById(R.id.flech_galery).performClick();
        assertEquals(id, next(detail, Show_album.class).AnnonceId);

        // A null argument still opens DetailAd, with an empty name.
        home.startdetails(null);
        assertEquals("", text(next(home, DetailAd.class), R.id.namecraft_details));
    }

    @Test
    public void publishSendsNothingWithoutAPictureAndListsTheAdWithOne() throws Exception {
        signedIn("publish@example.com");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_myads, 0);
        CompteFemme account = next(home, CompteFemme.class);
        account.findViewById(R.id.butnadd).performClick();
        PublishAd publish = next(account, PublishAd.class);
        type(publish, R.id.name_craft, "Straw hat");
        type(publish, R.id.description, "Woven by hand");
        type(publish, R.id.prix, "40");
        type(publish, R.id.username, "Amal");
        type(publish, R.id.region, "Gabes");
        // Count before the refused save; an unchanged count afterwards means no ad was posted.
        int ads = CraftServer.ads.size();
        publish.findViewById(R.id.btn_save_annonce).performClick();
        // The expected text is a literal, not a string resource, so it is matched character for
        // character, leading space included.
        assertEquals(" vous devez choisir une image", ShadowToast.getTextOfLatestToast());
        assertEquals(ads, CraftServer.ads.size());

        pick(publish, R.id.fab_img);
        publish.findViewById(R.id.btn_save_annonce).performClick();
        // Checked among all toasts shown, not only the latest.
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.save_data)));
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertTrue(publish.isFinishing());
        HomeScreen refreshed = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // publish.ANNONCE_ID holds the id the server returned, and a fresh HomeScreen must list
        // that ad.
        Ads hat = listed(refreshed).get(position(refreshed, publish.ANNONCE_ID));
        assertEquals("Straw hat", hat.getName_craft());
        // The image URL's path is the key under which CraftServer stored the uploaded picture.
        assertTrue(CraftServer.pictures.containsKey(Uri.parse(hat.getImage()).getPath()));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Publishing posts a notification, and its content intent must open HomeScreen in a new,
        // cleared task.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opens.getFlags());
    }

    @Test
    public void onlyTheOwnersLongPressOpensTheEditScreenWhoseSaveRefreshesTheList() throws Exception {
        String other = ad(signedIn("other@example.com"), "Glass vase", "Tozeur");
        String own = ad(signedIn("owner@example.com"), "Copper plate", "Tunis");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ListView list = home.findViewById(R.id.lv_annoncelist);
        // The signed-in user is the owner, signed in last, so long-pressing the other user's ad
        // starts nothing.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(home, other), 0);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Returning true marks the long press as consumed.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position(home, own), 0));
        // Peeked rather than taken, so the same intent can be answered through receiveResult
        // below.
        Intent edit = shadowOf(home).peekNextStartedActivity();
        UpdateAds update = next(home, UpdateAds.class);
        assertEquals("Copper plate", text(update, R.id.update_name_craft));
        assertEquals("Tunis", text(update, R.id.update_region));
        type(update, R.id.update_name_craft, "Copper tray");
        pick(update, R.id.fab_imgupdate);
        // The picture URL before saving, used to show the save replaced it.
        String picture = CraftServer.ads.get(own).get("image");
        update.findViewById(R.id.fab).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertFalse(picture.equals(CraftServer.ads.get(own).get("image")));

        // Answering the edit request with RESULT_OK makes HomeScreen reload, and idling delivers
        // the renamed ad.
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Copper tray", listed(home).get(position(home, own)).getName_craft());
    }

    @Test
    public void deleteAsksAndOnlyYesDeletesTheAd() throws Exception {
        String id = ad(signedIn("delete@example.com"), "Leather bag", "Beja");
        // UpdateAds is started directly with the ad id under HomeScreen.KEY_ANNONCEID.
        Intent edit = new Intent().putExtra(HomeScreen.KEY_ANNONCEID, id);
        UpdateAds update = Robolectric.buildActivity(UpdateAds.class, edit).setup().get();
        update.findViewById(R.id.btn_supp).performClick();
        // The negative button must leave the ad in CraftServer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CraftServer.ads.containsKey(id));

        update.findViewById(R.id.btn_supp).performClick();
        // Only the positive button deletes; the screen then reports RESULT_OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CraftServer.ads.containsKey(id));
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // A fresh HomeScreen no longer lists the deleted ad.
        assertEquals(-1, position(Robolectric.buildActivity(HomeScreen.class).setup().get(), id));
    }

    @Test
    public void anAlbumPictureIsUploadedThenShownInTheAlbum() throws Exception {
        String id = ad(signedIn("album@example.com"), "Embroidered scarf", "Monastir");
        UpdateAds update = Robolectric.buildActivity(UpdateAds.class, new Intent().putExtra(HomeScreen.KEY_ANNONCEID, id)).setup().get();
        update.findViewById(R.id.btn_add_album).performClick();
        Upload_Album upload = next(update, Upload_Album.class);
        // Saving before any pick keeps the screen open and posts nothing.
        upload.findViewById(R.id.btn_save_album).performClick();
        assertFalse(upload.isFinishing());

        pick(upload, R.id.fab_album);
        upload.findViewById(R.id.btn_save_album).performClick();
        assertTrue(upload.isFinishing());
        // PICTURE_ID is the id the server issued, and the album entry under it must point back to
        // the ad.
        Map<String, String> picture = CraftServer.album.get(upload.PICTURE_ID);
        assertEquals(id, picture.get("annonceid"));
        Show_album album = Robolectric.buildActivity(Show_album.class, new Intent().putExtra("annonceid", id)).setup().get();
        // One uploaded picture for this ad means Show_album adds exactly one ImageView.
        assertEquals(1, ((ViewGroup) album.findViewById(R.id.album_list)).getChildCount());
    }
}
