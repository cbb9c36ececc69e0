/*
 * Drives the account screens under Robolectric against CraftServer, whose users and messages lists
 * the tests read directly to see what reached the server. Each test clicks through real activities
 * and then checks four things: the latest toast, the idkey kept in the UserSession preferences,
 * the next started activity and CraftServer's records. The AppTest helpers signedIn, next, type
 * and text are used as they stand. Tests that need a signed-out start clear the session first.
 */
package com.example.rima.craftwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.CraftServer;

public class AccountTest extends AppTest {

    /**
     * Linear search of CraftServer's users by mail; returns null when none matches, so a later get
     * on the result throws NullPointerException.
     */
    private static Map<String, String> user(String mail) {
        for (Map<String, String> user : CraftServer.users) {
            if (user.get("usermail").equals(mail)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Mode 0 is private mode; this is the store whose idkey the tests read to tell signed in from
     * signed out.
     */
    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", 0);
    }

    /**
     * Reaches SignUp through the Connection screen's sign-up button, fills every field and
     * submits. It returns the SignUp activity so the caller can check the toast and the next
     * screen.
     */
    private static SignUp signUp(String mail) {
        Connection connection = Robolectric.buildActivity(Connection.class).setup().get();
        connection.findViewById(R.id.btnSignup).performClick();
        SignUp signUp = next(connection, SignUp.class);
        type(signUp, R.id.ti_username, "Amal");
        type(signUp, R.id.mail, mail);
        type(signUp, R.id.pass, "secret");
        type(signUp, R.id.adress, "Rue 1");
        type(signUp, R.id.phone, "22000000");
        ((Spinner) signUp.findViewById(R.id.spstate)).setSelection(17);
        ((Spinner) signUp.findViewById(R.id.spstate2)).setSelection(2);
        // The two spinner selections above feed the region and speciality checked in the test
        // below.
        signUp.findViewById(R.id.btn_save).performClick();
        return signUp;
    }

    @Test
    public void signUpStoresTheTypedFieldsAndRefusesAMailInUse() {
        // First use of this mail: the toast is registered_user and Connection is started next.
        SignUp signUp = signUp("amal@example.com");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.registered_user), ShadowToast.getTextOfLatestToast());
        assertEquals(Connection.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> user = user("amal@example.com");
        assertEquals("Amal", user.get("username"));
        assertEquals("secret", user.get("userpass"));
        assertEquals("Sfax", user.get("userregion"));
        assertEquals("Wood", user.get("userspeciality"));
        assertEquals("22000000", user.get("userphone"));

        // Count taken before the repeated sign-up, so equal counts afterwards prove no second user
        // was added.
        int users = CraftServer.users.size();
        signUp = signUp("amal@example.com");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unregistered_user), ShadowToast.getTextOfLatestToast());
        assertEquals(users, CraftServer.users.size());
        // A refused sign-up starts no activity, and the typed mail stays in its field.
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals("amal@example.com", text(signUp, R.id.mail));
    }

    @Test
    public void signInKeepsTheUserIdAndOpensHomeScreenOnlyWithTheRightPassword() throws Exception {
        // The account must exist for the login below; the session is then cleared so the login
        // starts signed out.
        String id = signedIn("sign.in@example.com");
        session().edit().clear().apply();
        Connection connection = Robolectric.buildActivity(Connection.class).setup().get();
        type(connection, R.id.email, "sign.in@example.com");
        // Wrong password: the app shows the no_connection toast, stores no id and keeps the screen
        // open.
        type(connection, R.id.password, "wrong");
        connection.findViewById(R.id.btnlogin).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(session().getString("idkey", null));
        assertFalse(connection.isFinishing());

        // Only the password changes; the mail typed above is still in place.
        type(connection, R.id.password, "secret");
        connection.findViewById(R.id.btnlogin).performClick();
        // The stored idkey must be the id signedIn returned for this account.
        assertEquals(id, session().getString("idkey", null));
        assertEquals(HomeScreen.class.getName(), shadowOf(connection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(connection.isFinishing());
    }

    @Test
    public void signOutForgetsTheSessionAndOpensAccesHome() throws Exception {
        signedIn("sign.out@example.com");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_deconnect, 0);
        // The disconnect item must remove idkey, start AccesHome and finish HomeScreen.
        assertNull(session().getString("idkey", null));
        assertEquals(AccesHome.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void contactMessageReachesTheServerAndARefusalKeepsTheForm() {
        // The first send leaves the email out, and the app must refuse it with
        // message_not_transfer and keep the screen.
        concatUs contact = Robolectric.buildActivity(concatUs.class).setup().get();
        type(contact, R.id.edit_username, "Sana");
        type(contact, R.id.edit_phone, "98000000");
        type(contact, R.id.edit_message, "Do you sell rugs?");
        contact.findViewById(R.id.btn_transfer).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_not_transfer), ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());

        // Filling the email is the only change before the second send.
        type(contact, R.id.edit_email, "sana@example.com");
        contact.findViewById(R.id.btn_transfer).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_transfer), ShadowToast.getTextOfLatestToast());
        // The newest message is the last entry in CraftServer's list.
        Map<String, String> message = CraftServer.messages.get(CraftServer.messages.size() - 1);
        assertEquals("Sana", message.get("username"));
        assertEquals("sana@example.com", message.get("mail"));
        assertEquals("98000000", message.get("phone"));
        assertEquals("Do you sell rugs?", message.get("message"));
        // After a successful send the message box is emptied and the screen finishes with
        // RESULT_OK.
        assertEquals("", text(contact, R.id.edit_message));
        assertEquals(Activity.RESULT_OK, shadowOf(contact).getResultCode());
        assertTrue(contact.isFinishing());
    }

    @Test
    public void profileLoadsTheUserAndSavesItsDataMailAndPassword() throws Exception {
        signedIn("profile@example.com");
        CompteFemme account = Robolectric.buildActivity(CompteFemme.class).setup().get();
        // The profile is opened from the account screen's button, not started directly.
        account.findViewById(R.id.butnprofile).performClick();
        MyProfile profile = next(account, MyProfile.class);
        // The loaded fields must match the signed-in account, including the mail it was created
        // with.
        assertEquals("Amal", text(profile, R.id.upd_username));
        assertEquals("Sfax", text(profile, R.id.upd_state));
        assertEquals("profile@example.com", text(profile, R.id.upd_mail));

        type(profile, R.id.upd_username, "Amal Ben Ali");
        type(profile, R.id.upd_state, "Sousse");
        profile.findViewById(R.id.btnsave_data).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.save_data), ShadowToast.getTextOfLatestToast());
        // The mail has its own save button, separate from name and region; the lookup then finds
        // the user under the new mail, with the earlier name and region saved.
        type(profile, R.id.upd_mail, "amal.profile@example.com");
        profile.findViewById(R.id.btnsave_mail).performClick();
        Map<String, String> user = user("amal.profile@example.com");
        assertEquals("Amal Ben Ali", user.get("username"));
        assertEquals("Sousse", user.get("userregion"));

        // Three attempts follow: a wrong old password is refused with wrong_password, a right old
        // password with a mismatched confirmation leaves userpass unchanged, and a right old
        // password with a matching confirmation stores newpass.
        type(profile, R.id.upd_useroldpass, "not it");
        type(profile, R.id.upd_usernewpass, "newpass");
        type(profile, R.id.upd_userconfirmpass, "newpass");
        profile.findViewById(R.id.btnsave_password).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.upd_useroldpass, "secret");
        type(profile, R.id.upd_userconfirmpass, "other");
        profile.findViewById(R.id.btnsave_password).performClick();
        // user is the map held in CraftServer.users, so these reads see updates the server makes
        // to it in place without a new lookup.
        assertEquals("secret", user.get("userpass"));
        type(profile, R.id.upd_userconfirmpass, "newpass");
        profile.findViewById(R.id.btnsave_password).performClick();
        assertEquals("newpass", user.get("userpass"));
    }

    @Test
    public void profileOfASignedOutUserOpensEmptyAndItsSaveIsRefused() {
        // With no idkey the profile has no user to load, so its fields open empty.
        session().edit().clear().apply();
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        assertEquals("", text(profile, R.id.upd_username));
        profile.findViewById(R.id.btnsave_data).performClick();
        // Saving without a signed-in user is refused with unregistered_data.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unregistered_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providersCardOpensFournisseurWhoseButtonsOpenProviders() {
        CompteFemme account = Robolectric.buildActivity(CompteFemme.class).setup().get();
        // Each Fournisseur button below is checked with next against providers.
        account.findViewById(R.id.butnproviders).performClick();
        Fournisseur fournisseur = next(account, Fournisseur.class);
        fournisseur.findViewById(R.id.btn_provd).performClick();
        next(fournisseur, providers.class);
        fournisseur.findViewById(R.id.btn_provd1).performClick();
        next(fournisseur, providers.class);
    }
}
