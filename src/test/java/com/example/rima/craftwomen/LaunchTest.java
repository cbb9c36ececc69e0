/*
 * Checks that the package's launch intent opens AccesHome, then builds that screen from the same
 * intent and checks that its login button starts Connection and its shop button starts HomeScreen.
 */
package com.example.rima.craftwomen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensAccesHomeWhoseButtonsOpenConnectionAndHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the next line would then fail with a NullPointerException rather than an assertion.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AccesHome.class.getName(), launch.getComponent().getClassName());

        AccesHome home = Robolectric.buildActivity(AccesHome.class, launch).setup().get();
        home.findViewById(R.id.login).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only the shop button's intent.
        assertEquals(Connection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.shop).performClick();
        assertEquals(HomeScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
