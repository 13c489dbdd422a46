package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gartavel.vendor.ui.activity.BottomDashboard;
import com.gartavel.vendor.ui.activity.LoginActivity;
import com.gartavel.vendor.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends ShopTest {

    @Test
    public void vendorSignsInAndReachesTheDashboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText("vendor1");
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BottomDashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("7", AppController.Pref().getstr(RuntimeEnvironment.getApplication(), "user_id"));
    }
}
