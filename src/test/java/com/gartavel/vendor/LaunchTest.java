/*
 * Verifies the app's launcher entry: the package's launch intent must name LoginActivity. Starting
 * LoginActivity with that intent must show the username and password fields and a visible Login
 * button.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.gartavel.vendor.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentOpensTheLoginForm() throws Exception {
        // getLaunchIntentForPackage resolves the launcher activity declared in the manifest. It
        // returns null when none is declared, which would fail on the next line.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gartavel.vendor");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_password).getVisibility());
        Button button = login.findViewById(R.id.btn_login);
        assertTrue(button.isShown());
        assertEquals("Login", button.getText().toString());
    }
}
