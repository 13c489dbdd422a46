package com.gartavel.vendor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: the network check, the progress dialog, the message dialogs
 * and the date text shown for orders.
 */
public class Utils {

    /** How order dates are shown, e.g. "01 Dec 2026, 10:15 AM". */
    private static final String DISPLAY_PATTERN = "dd MMM yyyy, hh:mm a";

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private Utils() {
    }

    /**
     * Buttons of the dialogs below. onCancel is only called by dialogs that have a cancel
     * button; dismissing a dialog with back or an outside tap calls neither.
     */
    public interface OnDialogClick {
        void onOk();

        void onCancel();
    }

    /**
     * True when the active network is connected. Uses the older NetworkInfo API, which also
     * reports the default connected network under Robolectric.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        // getSystemService may return null, and then the device is reported as offline rather than
        // throwing.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which also counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * Creates and shows a non-cancelable progress dialog; the caller closes it with cancel() or
     * dismiss().
     */
    public static Dialog showProgress(Activity activity) {
        return showProgress(activity, true);
    }

    /**
     * Creates the progress dialog and shows it only when show is true, so callers can always
     * hold a dialog and check isShowing() before closing it.
     */
    public static Dialog showProgress(Activity activity, boolean show) {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView; once content is added, Android
        // throws on a feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        // Back and outside taps cannot close it, so it stays up until the caller closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the spinner visible, with no dialog
            // frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A finishing activity has no window to attach to; showing would throw.
        if (show && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** Tells the user there is no connection; OK calls onOk. */
    public static AlertDialog showDialogNoInternet(Activity activity, OnDialogClick onDialogClick) {
        return showDialog(activity, "No Internet", "Please check your internet connection and try again.", true, onDialogClick);
    }

    /** A message with a single "OK" button that calls onOk. */
    public static AlertDialog showDialog(Activity activity, String title, String message, boolean cancelable, OnDialogClick onDialogClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("OK", (dialogInterface, which) -> {
                    // Dismissing before the callback lets onOk open another dialog or finish the
                    // activity with this one already gone.
                    dialogInterface.dismiss();
                    if (onDialogClick != null)
                        onDialogClick.onOk();
                });
        return show(activity, builder);
    }

    /** A question with two buttons: ok calls onOk, cancel calls onCancel. */
    public static AlertDialog showDialogUpdate(Activity activity, String title, String message, String ok, String cancel, boolean cancelable, OnDialogClick onDialogClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        addButtons(builder, ok, cancel, onDialogClick);
        return show(activity, builder);
    }

    /**
     * A result dialog with a picture (rawImage is an image resource such as R.raw.success or
     * R.raw.failed) above the message; ok calls onOk, cancel calls onCancel.
     */
    public static AlertDialog showDialog(Activity activity, int rawImage, String message, String ok, String cancel, boolean cancelable, OnDialogClick onDialogClick) {
        ImageView image = new ImageView(activity);
        // dp to px: at density 2.0 the image is 96 * 2 = 192 px high with 32 px padding; the cast
        // truncates fractions.
        int size = (int) (96 * activity.getResources().getDisplayMetrics().density);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // No bottom padding, so the message sits directly under the picture.
        image.setPadding(padding, padding, padding, 0);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(rawImage);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(image)
                .setMessage(message)
                .setCancelable(cancelable);
        addButtons(builder, ok, cancel, onDialogClick);
        return show(activity, builder);
    }

    /**
     * Turns a server date such as "2026-12-01 10:15:00.000000" (read with inputPattern) into
     * "01 Dec 2026, 10:15 AM". Text that does not match the pattern is returned unchanged.
     */
    public static String getFormatedDate(String date, String inputPattern) {
        // Null input comes back unchanged, the same as text that cannot be parsed.
        if (date == null || inputPattern == null)
            return date;
        String text = date;
        String pattern = inputPattern;
        // SimpleDateFormat reads "S" as milliseconds, so six fraction digits would be taken as
        // thousands of milliseconds and move the minutes; the fraction is dropped instead since
        // the display stops at minutes.
        int fraction = pattern.lastIndexOf(".S");
        // Only applies when everything after the last ".S" is S's. For example, "yyyy-MM-dd
        // HH:mm:ss.SSSSSS" becomes "yyyy-MM-dd HH:mm:ss", and the text is cut at its last dot to
        // match.
        if (fraction >= 0 && pattern.substring(fraction + 1).matches("S+")) {
            pattern = pattern.substring(0, fraction);
            int dot = text.lastIndexOf('.');
            if (dot >= 0)
                text = text.substring(0, dot);
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // The default locale decides the month names on both sides.
            SimpleDateFormat input = new SimpleDateFormat(pattern, Locale.getDefault());
            Date parsed = input.parse(text.trim());
            if (parsed == null)
                return date;
            return new SimpleDateFormat(DISPLAY_PATTERN, Locale.getDefault()).format(parsed);
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }

    /**
     * Both buttons dismiss before calling back, and a null listener makes them only close the
     * dialog.
     */
    private static void addButtons(AlertDialog.Builder builder, String ok, String cancel, OnDialogClick onDialogClick) {
        builder.setPositiveButton(ok, (dialogInterface, which) -> {
            dialogInterface.dismiss();
            if (onDialogClick != null)
                onDialogClick.onOk();
        });
        builder.setNegativeButton(cancel, (dialogInterface, which) -> {
            dialogInterface.dismiss();
            if (onDialogClick != null)
                onDialogClick.onCancel();
        });
    }

    /**
     * The dialog is created even when the activity is finishing, so callers always get a non-null
     * dialog back.
     */
    private static AlertDialog show(Activity activity, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
