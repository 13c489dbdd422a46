/*
 * Signs a vendor in using two network calls, and skips the form when a login is already stored.
 * onCreate jumps to BottomDashboard if the "logged_in" flag is set. Otherwise the button checks
 * that both fields are non-empty and calls GetToken, which stores the returned token under "token"
 * and only then calls LoginApi. LoginApi signs in with the same credentials and accepts the user
 * only if a role is administrator, seller or vendor. It then saves the login flag, id, login name
 * and display name, opens BottomDashboard and finishes.
 */
package com.gartavel.vendor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.GetToken;
import com.gartavel.vendor.pojoRow.VendorLogin;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.Utils;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    TextInputEditText edt_username, edt_password;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);

        btn_login = findViewById(R.id.btn_login);

        // The flag comes from an earlier accepted sign-in. Calling finish after starting the
        // dashboard takes this screen off the back stack, so Back does not return to the form.
        if (AppController.Pref().getbool(getApplicationContext(), "logged_in")) {
            Intent i = new Intent(getApplicationContext(), BottomDashboard.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks set one shared flag rather than returning early, so both fields show
                // their error at the same time. Only an exactly empty field fails; a field holding
                // only spaces passes.
                boolean error = false;

                if (edt_username.getText().toString().isEmpty()) {
                    edt_username.setError("Enter Valid Username");
                    error = true;
                } else {
                    // Clearing with null removes a message left over from an earlier failed tap.
                    edt_username.setError(null);
                }

                if (edt_password.getText().toString().isEmpty()) {
                    edt_password.setError("Enter Valid Password");
                    error = true;
                } else {
                    edt_password.setError(null);
                }

                if (!error) {
                    // This starts the chain; LoginApi is called only from the token request's
                    // success path.
                    GetToken();
                }

            }
        });

    }

    /**
     * Runs only after GetToken has stored a token, and sends the same username and password again
     * to the sign-in endpoint.
     */
    private void LoginApi() {
        try {
            new APIHandler().OnSignin(this, AppController.apiService.signIn(edt_username.getText().toString(), edt_password.getText().toString())
                    , new APIHandler.OnSignIn() {
                        @Override
                        public void onSuccess(Response<VendorLogin> response) {
                            if (response.body() != null) {
                             // The flag starts false and turns true if any role matches. For
                             // example, roles ["customer","seller"] pass, while ["customer"] gets
                             // the not-registered toast.
                             boolean isVendor=false;
                                for (String role : response.body().getRoles()) {
                                    if (role.equals("administrator") || role.equals("seller")
                                            ||role.equals("vendor")) {
                                        isVendor = true;
                                    }
                                }
                                if (isVendor) {
                                    // These four preferences are what later screens read;
                                    // CompletedOrders uses "user_id", and onCreate uses
                                    // "logged_in" to skip the form on the next launch.
                                    AppController.Pref().setbool(getApplicationContext(), true, "logged_in");
                                    AppController.Pref().setstr(getApplicationContext(), response.body().getID().toString(), "user_id");
                                    AppController.Pref().setstr(getApplicationContext(), response.body().getData().getUserLogin(), "current_user");
                                    AppController.Pref().setstr(getApplicationContext(), response.body().getData().getDisplayName(), "owner_name");
                                    Intent i = new Intent(getApplicationContext(), BottomDashboard.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "You are not registered as vendor, please contact admin", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A success callback with no body is reported as wrong credentials
                                // rather than as a server problem.
                                Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onFailed(Response<VendorLogin> response) {
                            // Both buttons are empty, so dismissing the dialog leaves the user on
                            // the form to try again.
                            Utils.showDialog(LoginActivity.this, "Failed", "Invalid Username and Password", false, new Utils.OnDialogClick() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {

                                }
                            });
                        }

                        @Override
                        public void onAbort(Throwable error) {

                        }
                    });
        } catch (Exception e) {
            Log.w(getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }

    /**
     * First step of login. It asks the token endpoint with the entered credentials and passes
     * control to LoginApi only when the server reports success.
     */
    private void GetToken() {
// get token
        try {
            new APIHandler().OnToken(this, AppController.apiToken.token(edt_username.getText().toString(), edt_password.getText().toString())
                    , new APIHandler.OnTokenGet() {
                        @Override
                        public void onSuccess(Response<GetToken> response) {
                            // When the server reports no success, its own message is shown in a
                            // toast and LoginApi is not called, so nothing is saved.
                            if (response.body().getSuccess()) {
                                // The token is stored before LoginApi starts, so it is already in
                                // preferences when the sign-in request is made.
                                AppController.Pref().setstr(getApplicationContext(), response.body().getData().getToken(), "token");
                                LoginApi();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(Response<GetToken> response) {
                            Utils.showDialog(LoginActivity.this, "Failed", "Invalid Username and Password", false, new Utils.OnDialogClick() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {

                                }
                            });
                        }

                        @Override
                        public void onAbort(Throwable error) {

                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are only logged, so the tap
            // may appear to do nothing.
            Log.w(getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }
}
