package com.example.rima.craftwomen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.CraftServer;

/** Runs the app's screens against the server stand-in, which it starts before the app reads its address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        CraftServer.start();
        // HomeScreen's AsyncGetAds then fetches at once, and its list is filled when the screen is.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The screen that the given one started last, created the way Android creates it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off Robolectric's record, so each one is checked only once. If none was
        // started, it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Passing the intent keeps its extras, and setup() runs create, start and resume before
        // the screen is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Makes an account on the server and keeps its id as the signed-in session; returns the id. */
    static String signedIn(String mail) throws Exception {
        // The sign-up reply is not checked. If it did not take, the sign-in below has no userid
        // and getString throws.
        prmja.Post(webservice.SIGNUP_URL, new String[]{"username", "Amal", "usermail", mail, "userpass", "secret",
                "userregion", "Sfax", "useradress", "Rue 1", "userphone", "22000000", "userspeciality", "Wood"});
        String id = new JSONObject(prmja.Post(webservice.CONNECTION_URL, new String[]{"usermail", mail, "userpass", "secret"})).getString("userid");
        RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", 0).edit().putString("idkey", id).apply();
        return id;
    }
}
