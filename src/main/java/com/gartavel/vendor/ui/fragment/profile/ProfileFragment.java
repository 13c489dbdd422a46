/*
 * Shows the signed-in vendor's profile. The name, username and initial come from stored
 * preferences, and order count, sales, current balance and page views come from the profile API.
 * onCreateView binds every TextView and wires two buttons: a help link, and a logout that clears
 * the "logged_in" flag after confirmation. onViewCreated then starts the request, which has to
 * follow the binding because the success callback writes straight into those fields. APIHandler
 * supplies the progress dialog, the offline check and the failure routing.
 */
package com.gartavel.vendor.ui.fragment.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.GetProfile;
import com.gartavel.vendor.ui.activity.LoginActivity;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.Utils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    TextView txt_name, txt_icon, txt_username,
            txt_order, txt_total_earning, txt_order_amount, txt_order_number;


    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        txt_icon = root.findViewById(R.id.txt_icon);
        txt_name = root.findViewById(R.id.txt_name);
        txt_username = root.findViewById(R.id.txt_username);
        txt_order = root.findViewById(R.id.txt_order);
        txt_total_earning = root.findViewById(R.id.txt_total_earning);
        txt_order_amount = root.findViewById(R.id.txt_order_amount);
        txt_order_number = root.findViewById(R.id.txt_order_number);

        Button btn_help = root.findViewById(R.id.btn_help);
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when no installed app can open the URL. The catch keeps
                // that from crashing the fragment and only prints the stack trace.
                try {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://api.whatsapp.com/send?phone=+00 0000000000"));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        Button btn_logout = root.findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout runs only when the user confirms. Cancelling the dialog leaves
                // everything as it was.
                Utils.showDialogUpdate(getActivity(), "Alert", "Do you want to logout?", "Yes", "no", true, new Utils.OnDialogClick() {
                    @Override
                    public void onOk() {
                        // Only the "logged_in" flag is cleared. Other stored values such as
                        // owner_name stay in preferences.
                        AppController.Pref().setbool(getActivity(), false, "logged_in");
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        // Finishing the hosting activity after starting the login screen takes it
                        // off the back stack, so Back from login does not return here.
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });

        String name = AppController.Pref().getstr(getActivity(), "owner_name");
        // The null and empty checks keep substring(0, 1) from throwing. When they fail, the icon
        // keeps its layout text. For example, "shop" gives "S".
        if (name != null && !name.isEmpty()) {
            txt_icon.setText(name.substring(0, 1).toUpperCase());
        }

        // A null name leaves the view empty, because TextView treats null text as empty.
        txt_name.setText(name);
        // If no "current_user" value is stored, the %s format prints null as text, giving "@null".
        txt_username.setText(String.format("@%s", AppController.Pref().getstr(getActivity(), "current_user")));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after onCreateView has assigned the TextViews that the success callback writes
        // to.
        getProfile();
    }


    private void getProfile() {
        // The try covers only building and enqueuing the call. The callbacks run later, so an
        // exception thrown inside onSuccess is not caught here.
        try {

            APIHandler handler = new APIHandler();

            Call<GetProfile> call = AppController.apiService.get_profiles();
            handler.OnProfileGet(getActivity(), call, new APIHandler.OnGetProfile() {
                @Override
                public void onSuccess(Response<GetProfile> response) {
                    // %02d pads to at least two digits, so a total of 7 shows as "07" and 120
                    // shows as "120".
                    txt_order.setText(String.format(Locale.getDefault(), "%02d", response.body().getReport().getOrdersCount().getTotal()));
                    // Sales arrive as a string and are parsed to a double before formatting, so
                    // "1234.5" shows as "₹ 1234.50". A non-numeric string makes parseDouble throw.
                    txt_total_earning.setText(String.format(Locale.getDefault(), "₹ %.2f", Double.parseDouble(response.body().getReport().getSales())));

                    // A null balance shows "₹ 0". Otherwise the value is turned into a string and
                    // parsed again, so any numeric form prints with two decimals; for example, 50
                    // shows as "₹ 50.00".
                    if (response.body().getWithdrawal().getCurrentBalance() != null)
                        txt_order_amount.setText(String.format(Locale.getDefault(), "₹ %.2f", Double.parseDouble(String.valueOf(response.body().getWithdrawal().getCurrentBalance()))));

                    else txt_order_amount.setText("₹ 0");

                    // Page views use the same padding, so 3 gives "03 People".
                    txt_order_number.setText(String.format(Locale.getDefault(), "%02d People", response.body().getReport().getPageviews()));

                }

                @Override
                public void onAbort(Throwable t) {

                }

                @Override
                public void onFailed(Response<GetProfile> response) {
                    // APIHandler reports both an empty body and a transport failure through
                    // onFailed with a null response, so this alert covers both cases.
                    Utils.showDialog(getActivity(), "Failed", "Something went wrong, Try Again...", false, new Utils.OnDialogClick() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

        } catch (Exception e) {
            Log.w(getActivity().getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }

    }

}
