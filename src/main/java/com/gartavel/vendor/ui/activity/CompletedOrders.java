/*
 * Shows the signed-in vendor's completed orders as a vertical list. onCreate sets up the toolbar
 * and list, then getOrders requests orders with status "completed" for the user id saved in
 * preferences. On success it either fills the list with an adapter whose row action opens
 * OrderView for that order, or hides the list and shows the empty-state text. A failed response
 * shows a dialog, and an exception while starting the call is only logged.
 */
package com.gartavel.vendor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.getOrder.GetOrderResponse;
import com.gartavel.vendor.ui.adapter.OrdersAdapter;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.Utils;

import retrofit2.Response;

public class CompletedOrders extends AppCompatActivity {

    RecyclerView recyclerview;
    TextView txt_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_order);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerview=findViewById(R.id.recyclerview);
        txt_no=findViewById(R.id.txt_no);
        // **Use this to load recyclerview**/
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The layout manager is set before getOrders runs, so the adapter attached later in the
        // success callback already has one to lay out its rows.
        recyclerview.setLayoutManager(mLayoutManager);


        getOrders();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the toolbar's up arrow, so finishing here returns to the screen
        // that opened this one.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void getOrders() {
        try {
            // The id is read from preferences under "user_id", which LoginActivity writes only
            // after a sign-in whose roles passed its vendor check.
            new APIHandler().OnOrderGet(this, AppController.apiService.orders(AppController.Pref().getstr(this, "user_id"), "completed"), true
                    , new APIHandler.OnOrderGet() {
                        @Override
                        public void onSuccess(Response<GetOrderResponse> response) {
                            // An empty list takes the else branch, so the user sees txt_no in
                            // place of a blank list.
                            if (response.body().getOrderDetails().size() > 0) {
                                // The row action puts the tapped order, as a Serializable under
                                // "order_item", into a bundle. It passes that bundle as the
                                // "order" extra and sets "completed" to true for OrderView.
                                OrdersAdapter mAdapter = new OrdersAdapter(response.body().getOrderDetails(), CompletedOrders.this, (data) -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("order_item", data);
                                    Intent intent = new Intent(CompletedOrders.this, OrderView.class);
                                    intent.putExtra("order", bundle);
                                    intent.putExtra("completed", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }, "View Details");
                                recyclerview.setAdapter(mAdapter);
                                txt_no.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);

                            } else {
                                txt_no.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailed(Response<GetOrderResponse> response) {
                            // Both dialog buttons do nothing, so the screen stays as it is with no
                            // retry.
                            Utils.showDialog(CompletedOrders.this, "Failed", "Something went wrong, Try Again...", false, new Utils.OnDialogClick() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {

                                }
                            });
                        }

                        // onAbort is empty, so after an aborted call the list and empty text keep
                        // whatever visibility the layout gave them.
                        @Override
                        public void onAbort(Throwable error) {

                        }
                    });
        } catch (Exception e) {
            Log.w(getClass().getName(), "signInResult:failed code=" + e.getMessage());
        }
    }
}
