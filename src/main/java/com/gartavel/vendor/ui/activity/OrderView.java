/*
 * Shows one order passed in through the launching intent, fills its totals and customer details,
 * and drives the vendor's next step through a single action button whose label and handler depend
 * on the order status. A processing order is approved through the API. An approved order opens a
 * bottom sheet where the vendor picks a pickup date and slot, which is then sent as ready-to-ship.
 * A ready-to-shipped order loads its waybill page into a hidden WebView and hands it to the print
 * service once loaded. The pickup date fields and the slot selection are shared between the
 * sheet's listeners and its submit handler.
 */
package com.gartavel.vendor.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.ApproveOrder;
import com.gartavel.vendor.pojoRow.ShippingOrder;
import com.gartavel.vendor.pojoRow.UpdateOrder;
import com.gartavel.vendor.pojoRow.getOrder.LineItem;
import com.gartavel.vendor.pojoRow.getOrder.MetaDatum;
import com.gartavel.vendor.pojoRow.getOrder.OrderDetails;
import com.gartavel.vendor.ui.adapter.OrdersDetailsAdapter;
import com.gartavel.vendor.ui.adapter.TimePickerAdapter;
import com.gartavel.vendor.ui.fragment.order.RowPickupTime;
import com.gartavel.vendor.utils.APIHandler;
import com.gartavel.vendor.utils.AppController;
import com.gartavel.vendor.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class OrderView extends AppCompatActivity {

    /**
     * Set once in onCreate from the intent; every other method reads it, so they all rely on
     * onCreate having run first.
     */
    OrderDetails orderItem;

    Button btn_update;
    /**
     * Used only to render the waybill page for printing. It is kept invisible while loading and
     * set to GONE once the page has been handed to the print manager.
     */
    WebView waybilll;
    /**
     * Index into rowPickupTimes of the chosen slot, or -1 when none is chosen. The sheet's submit
     * handler checks it is above -1 before indexing the list.
     */
    int selectedTime = -1;

    /**
     * The slot click callback refers back to this adapter to push the updated list and redraw
     * after a selection changes.
     */
    TimePickerAdapter picker;
    List<RowPickupTime> rowPickupTimes;
    /**
     * Pickup date under construction. After showDialog runs, mMonth is 1-based (Calendar months
     * are 0-based), so it is turned back with -1 when seeding the date picker.
     */
    int mYear, mMonth, mDay;
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The intent must carry a bundle extra "order" holding a Serializable OrderDetails under
        // "order_item". If either is missing, this throws before any view is filled.
        Intent orderIntent = getIntent();
        Bundle bundle = orderIntent.getBundleExtra("order");
        orderItem = (OrderDetails) bundle.getSerializable("order_item");
        btn_update = findViewById(R.id.btn_update);
        waybilll = findViewById(R.id.waybills);

        TextView txt_order_id = findViewById(R.id.txt_order_id);
        TextView txt_order_type = findViewById(R.id.txt_order_type);
        TextView txt_order_date = findViewById(R.id.txt_order_date);
        TextView txt_order_status = findViewById(R.id.txt_order_status);
        TextView txt_customer_note = findViewById(R.id.customer_note);
        TextView txt_order_price = findViewById(R.id.txt_order_price);
        TextView txt_order_discount = findViewById(R.id.txt_order_discount);
        TextView txt_order_shipping = findViewById(R.id.txt_order_shipping);
        TextView txt_order_tax = findViewById(R.id.txt_order_tax);
        TextView txt_order_cod = findViewById(R.id.txt_order_cod);
        TextView txt_order_total = findViewById(R.id.txt_order_total);
        TextView txt_customer_name = findViewById(R.id.txt_customer_name);
        TextView txt_customer_address = findViewById(R.id.txt_customer_address);
        recyclerview = findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderView.this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);

        String order_status = orderItem.getStatus();

        // Capitalises only the first letter, so "processing" becomes "Processing". That text is
        // what appears when no case below renames the status.
        if (order_status != null && !order_status.isEmpty()) {
            order_status = order_status.substring(0, 1).toUpperCase() + order_status.substring(1);
        }

        // Lowercasing again makes the match ignore the capitalisation just applied. Any status
        // other than these three leaves the button with no listener set here.
        switch (order_status.toLowerCase()) {
            case "processing": {
                btn_update.setText("Approve Order");
                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approveOrder();
                    }
                });
                break;
            }
            // Shown to the vendor as "Approved"; the button opens the pickup date and slot sheet.
            case "approve": {
                order_status = "Approved";
                btn_update.setText("Ready to Shipped");
                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
                break;
            }
            // Shown as "Shipped"; from here the button only prints the waybill.
            case "ready-to-shipped": {
                order_status = "Shipped";

                btn_update.setText("Print Waybill");
                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String waybill = "";

                        // Every meta entry is scanned, so if "way_bill" occurs twice the last
                        // value wins. If it is absent, waybill stays empty and the empty value is
                        // still appended to the query.
                        for (MetaDatum meta : orderItem.getMeta_data()) {
                            if (meta.getKey().equals("way_bill")) {
                                waybill = meta.getValue().toString();
                            }
                        }

                        // The progress dialog stays up until onPageFinished cancels it.
                        Dialog dialog = Utils.showProgress(OrderView.this);

                        // Kept invisible so the page is rendered for printing without being shown
                        // on screen.
                        waybilll.setVisibility(View.INVISIBLE);
                        waybilll.loadUrl("https://vendor-portal.example/way-bill/?waybill=" + waybill);
                        waybilll.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {

                                // Once the page has loaded, the progress dialog is dismissed and
                                // the rendered page is sent to printing.
                                dialog.cancel();
                                createWebPagePrint(view);

                                super.onPageFinished(view, url);
                            }
                        });


                    }
                });

                break;
            }
        }

        txt_order_id.setText(String.format(Locale.getDefault(), "%d", orderItem.getId()));
        txt_order_type.setText(String.format(Locale.getDefault(), "%s", orderItem.getPaymentMethod().toUpperCase()));
        // The creation date is parsed with a microsecond pattern and reformatted by Utils for
        // display.
        txt_order_date.setText(String.format(Locale.getDefault(), "%s", Utils.getFormatedDate(orderItem.getDateCreated().getDate(), "yyyy-MM-dd HH:mm:ss.SSSSSS")));
        txt_order_status.setText(String.format(Locale.getDefault(), "%s", order_status));

        // The notes block is hidden when there is no note, but the text is still set on the hidden
        // view.
        if (orderItem.getCustomerNote() == null || orderItem.getCustomerNote().isEmpty()) {
            findViewById(R.id.lin_notes).setVisibility(View.GONE);
        }
        txt_customer_note.setText(String.format(Locale.getDefault(), "%s", orderItem.getCustomerNote()));


        // The subtotal is summed from line item totals parsed as doubles. For example, "250.00"
        // and "99.50" give 349.5, which %.0f shows as "₹ 350" because it rounds half up. The other
        // amounts are shown as the order's own strings.
        Double price = 0.0;
        for (LineItem items : orderItem.getLineItems()) {
            price += Double.parseDouble(items.getTotal());
        }
        txt_order_price.setText(String.format(Locale.getDefault(), "₹ %.0f", price));
        txt_order_discount.setText(String.format(Locale.getDefault(), "₹ %s", orderItem.getDiscountTotal()));
        txt_order_shipping.setText(String.format(Locale.getDefault(), "₹ %s", orderItem.getShippingTotal()));
        txt_order_tax.setText(String.format(Locale.getDefault(), "₹ %s", orderItem.getTotalTax()));
        // The fee line total is shown as "0" when it is null.
        txt_order_cod.setText(String.format(Locale.getDefault(), "₹ %s", orderItem.getFeeLines().getTotal() == null ? "0" : orderItem.getFeeLines().getTotal()));
        txt_order_total.setText(String.format(Locale.getDefault(), "₹ %s", orderItem.getTotal()));
        txt_customer_name.setText(String.format(Locale.getDefault(), "%s %s", orderItem.getBilling().getFirstName(), orderItem.getBilling().getLastName()));
        txt_customer_address.setText(String.format(Locale.getDefault(), "%s", getAddress()));

        // The item click callback is empty, so tapping a line item does nothing.
        OrdersDetailsAdapter adapter = new OrdersDetailsAdapter(orderItem.getLineItems(), OrderView.this, clickedItem -> {
        });

        recyclerview.setAdapter(adapter);

        // Applied after everything is filled: for completed orders, the action button and the
        // customer section are hidden.
        if (orderIntent.getBooleanExtra("completed", false)) {
            btn_update.setVisibility(View.GONE);
            findViewById(R.id.rel_customer).setVisibility(View.GONE);
        }

    }

    /**
     * Builds a print adapter from the loaded WebView and starts a job named after the app, with A5
     * paper as the default media size. print() opens the system print flow and returns at once, so
     * the status checks below see the job's state at that moment.
     */
    public void createWebPagePrint(WebView webView) {

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.app_name) + " Document";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5);

        PrintJob printJob = printManager.print(jobName, printAdapter, builder.build());


        // The WebView has already handed its content to the adapter, so it is removed from the
        // layout.
        webView.setVisibility(View.GONE);

        if (printJob.isCompleted()) {
            Toast.makeText(getApplicationContext(), "Completed", Toast.LENGTH_LONG).show();
        } else if (printJob.isFailed()) {
            Toast.makeText(getApplicationContext(), "Completed", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins the non-empty billing parts address1, address2, city, state and postcode with ", ",
     * adding a separator only between parts that are present. For example, "12 Main Road", "",
     * "Pune", "MH" and "411001" give "12 Main Road, Pune, MH, 411001", and all empty gives "".
     * Each field must be non-null because isEmpty is called directly.
     */
    private String getAddress() {
        String address = "";

        if (!orderItem.getBilling().getAddress1().isEmpty()) {
            address = orderItem.getBilling().getAddress1();
        }
        if (!orderItem.getBilling().getAddress2().isEmpty()) {
            if (!address.isEmpty()) {
                address += ", " + orderItem.getBilling().getAddress2();
            } else {
                address = orderItem.getBilling().getAddress2();
            }
        }

        if (!orderItem.getBilling().getCity().isEmpty()) {
            if (!address.isEmpty()) {
                address += ", " + orderItem.getBilling().getCity();
            } else {
                address = orderItem.getBilling().getCity();
            }
        }

        if (!orderItem.getBilling().getState().isEmpty()) {
            if (!address.isEmpty()) {
                address += ", " + orderItem.getBilling().getState();
            } else {
                address = orderItem.getBilling().getState();
            }
        }

        if (!orderItem.getBilling().getPostcode().isEmpty()) {
            if (!address.isEmpty()) {
                address += ", " + orderItem.getBilling().getPostcode();
            } else {
                address = orderItem.getBilling().getPostcode();
            }
        }

        return address;
    }

    /**
     * Sends the order to the approve endpoint with status "wc-approve", the order id, and the
     * vendor name and id from preferences. On success a dialog confirms approval but the screen
     * stays open. onAbort does nothing.
     */
    private void approveOrder() {
        try {
            APIHandler apiHandler = new APIHandler();
            UpdateOrder request = new UpdateOrder();
            request.setOrderId(orderItem.getId());
            request.setStatus("wc-approve");
            request.setVendorUser(AppController.Pref().getstr(getApplicationContext(), "current_user"));
            // The stored "user_id" must parse as an int. If it does not, NumberFormatException
            // jumps to the catch below and no request is sent.
            request.setVendorUserId(Integer.parseInt(AppController.Pref().getstr(getApplicationContext(), "user_id")));

            apiHandler.OnUpdateOrder(OrderView.this, AppController.apiService.approve(request), new APIHandler.OnOrderUpdate() {
                @Override
                public void onSuccess(Response<ApproveOrder> responce) {
                    Utils.showDialog(OrderView.this, "Success", "Order has been approved", false, new Utils.OnDialogClick() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onFailed(Response<ApproveOrder> responce) {
                    Utils.showDialog(OrderView.this, "Failed", "Something went wrong, Try Again.", false, new Utils.OnDialogClick() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onAbort(Throwable t) {

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Builds the same kind of request as approveOrder, but with status "ready-to-shipped" and the
     * chosen pickup date and slot tag, and sends it to the ready-to-ship endpoint. The sheet is
     * passed in so it can be closed only when the server accepts.
     */
    private void shippingOrder(String date, String time, BottomSheetDialog dialog) {
        try {
            APIHandler apiHandler = new APIHandler();
            UpdateOrder request = new UpdateOrder();
            request.setOrderId(orderItem.getId());
            request.setStatus("ready-to-shipped");
            request.setVendorUser(AppController.Pref().getstr(getApplicationContext(), "current_user"));
            request.setVendorUserId(Integer.parseInt(AppController.Pref().getstr(getApplicationContext(), "user_id")));

            // The date string comes from showDialog as year-month-day without zero padding, so a
            // single-digit month or day appears as one digit.
            request.setOrderPickeUpDate(date);
            request.setOrderPickeUpTime(time);

            apiHandler.OnUpdateOrder(OrderView.this, AppController.apiService.readyToShip(request), new APIHandler.OnShippingRequest() {
                @Override
                public void onSuccess(Response<ShippingOrder> responce) {
                    // An HTTP success still needs result "success" in the body. In that case the
                    // sheet closes and the dialog's OK finishes the activity. Otherwise the
                    // server's message is shown and the sheet stays open, so the vendor can choose
                    // again.
                    if (responce.body().getResult().equals("success")) {
                        dialog.cancel();

                        Utils.showDialog(OrderView.this, "Success", "Your request has been submitted.\n" +
                                "Keep ready product package on " + date + "\n\nDon't forget to print waybill.", false, new Utils.OnDialogClick() {
                            @Override
                            public void onOk() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        Utils.showDialog(OrderView.this, "Failed", responce.body().getMessage().toString(), false, new Utils.OnDialogClick() {
                            @Override
                            public void onOk() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onFailed(Response<ShippingOrder> responce) {
                    Utils.showDialog(OrderView.this, "Failed", "Something went wrong, Try Again.", false, new Utils.OnDialogClick() {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onAbort(Throwable t) {

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Builds and shows the pickup sheet. It seeds the date with today, rebuilds the slot list, and
     * wires the submit button to shippingOrder.
     */
    public void showDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(OrderView.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The sheet can be dismissed with back, but not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_pick_date_time);

        Button btn_select_date = dialog.findViewById(R.id.btn_select_date);
        TextView txt_error = dialog.findViewById(R.id.txt_error);
        RecyclerView timePicker = dialog.findViewById(R.id.recyclerview_time);

        // This local button shadows the activity's btn_update field and refers to the sheet's own
        // submit button.
        Button btn_update = dialog.findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_error.setVisibility(View.GONE);
                // A slot is required, while the date always has a value because it is seeded with
                // today below. Without a slot, only the error text is shown.
                if (selectedTime > -1) {
                    shippingOrder(mYear + "-" + mMonth + "-" + mDay, rowPickupTimes.get(selectedTime).getTag(), dialog);
                } else {
                    txt_error.setVisibility(View.VISIBLE);
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(OrderView.this, LinearLayoutManager.HORIZONTAL, false);
        timePicker.setLayoutManager(mLayoutManager);

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Today's date is used as the default pickup date.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // cal is still the current moment with its month set to the same value, so "MMMM" gives
        // the current month's full name in the default locale. This cal later becomes the picker's
        // minimum date.
        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
        cal.set(Calendar.MONTH, mMonth);
        String monthName = sdf.format(cal.getTime());
        // Converts to 1-based for the request string, so January goes from 0 to 1.
        mMonth = mMonth + 1;
        // The button label reads day-MonthName-year, for example 7-March-… with the year last.
        btn_select_date.setText(String.format(Locale.getDefault(), "%d-%s-%d", mDay, monthName, mYear));

        btn_select_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(OrderView.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picked date is stored with the picker's 0-based month
                                // shifted to 1-based, matching what showDialog seeded.
                                mYear = year;
                                mMonth = monthOfYear + 1;
                                mDay = dayOfMonth;

                                final Calendar cal = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
                                // The calendar is built from the raw 0-based month only to get the
                                // month's name for the label.
                                cal.set(year, monthOfYear, dayOfMonth);
                                String monthName = sdf.format(cal.getTime());

                                btn_select_date.setText(String.format(Locale.getDefault(), "%d-%s-%d", mDay, monthName, mYear));

                            }
                        }, mYear, mMonth - 1, mDay);

                // cal here is the outer calendar captured when the sheet opened, so days before
                // that moment cannot be picked.
                datePickerDialog.getDatePicker().setMinDate((cal.getTime()).getTime());
                datePickerDialog.show();
            }
        });

        // There are thirteen slots: the first is a half hour and the rest run hourly up to 22:00.
        // Each is created unselected.
        rowPickupTimes = new ArrayList<>();
        // The list is rebuilt with nothing marked each time the sheet opens, so no slot is chosen.
        selectedTime = -1;
        rowPickupTimes.add(new RowPickupTime("09:30-10:00", "09:31", false));
        rowPickupTimes.add(new RowPickupTime("10:00-11:00", "10:01", false));
        rowPickupTimes.add(new RowPickupTime("11:00-12:00", "11:01", false));
        rowPickupTimes.add(new RowPickupTime("12:00-13:00", "12:01", false));
        rowPickupTimes.add(new RowPickupTime("13:00-14:00", "13:01", false));
        rowPickupTimes.add(new RowPickupTime("14:00-15:00", "14:01", false));
        rowPickupTimes.add(new RowPickupTime("15:00-16:00", "15:01", false));
        rowPickupTimes.add(new RowPickupTime("16:00-17:00", "16:01", false));
        rowPickupTimes.add(new RowPickupTime("17:00-18:00", "17:01", false));
        rowPickupTimes.add(new RowPickupTime("18:00-19:00", "18:01", false));
        rowPickupTimes.add(new RowPickupTime("19:00-20:00", "19:01", false));
        rowPickupTimes.add(new RowPickupTime("20:00-21:00", "20:01", false));
        rowPickupTimes.add(new RowPickupTime("21:00-22:00", "21:01", false));

        picker = new TimePickerAdapter(rowPickupTimes, OrderView.this, new TimePickerAdapter.OnItemClick() {
            @Override
            public void onClick(int time) {
                // At most one slot is selected. Tapping clears the previous slot, and tapping the
                // same slot again toggles it off. For example, with slot 2 selected, tapping 2
                // gives -1; tapping 5 instead clears row 2, marks row 5 and sets selectedTime to
                // 5.
                if (selectedTime > -1) {
                    rowPickupTimes.get(selectedTime).setSelected(false);
                }

                if (selectedTime == time) {
                    rowPickupTimes.get(selectedTime).setSelected(false);
                    selectedTime = -1;
                } else {
                    rowPickupTimes.get(time).setSelected(true);
                    selectedTime = time;
                }
                // The updated list is pushed back to the adapter, and every row is redrawn to
                // reflect the new marks.
                picker.setPickerTime(rowPickupTimes);
                picker.notifyDataSetChanged();
            }
        });

        timePicker.setAdapter(picker);

        // Applied just before showing: full screen width, with height sized to the content.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
