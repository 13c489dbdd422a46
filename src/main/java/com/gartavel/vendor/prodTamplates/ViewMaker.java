/*
 * Builds a product-specification form from a GetView's specification list, and turns either that
 * form or a fixed set of garment fields into an HTML list. getView adds a tagged title and then a
 * radio group or a checkbox row for each specification to the caller's layout.
 * getSpecification(parent, size, color) later walks those children by tag, so it must be given
 * that same layout. The twelve string fields start as "N/A", are filled by the setters and by the
 * form listeners, and feed getSpecification() and getTotalSpecification().
 */
package com.gartavel.vendor.prodTamplates;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.GetView;

public class ViewMaker {

    /**
     * Source of the specification entries that getView turns into controls.
     */
    GetView view;
    /**
     * Each of these twelve fields uses "N/A" as its unset marker: getTotalSpecification counts
     * only fields that differ from it, while getSpecification() still prints "N/A" rows because it
     * skips only empty strings.
     */
    String Type = "N/A";
    String Sleeve = "N/A";
    String Fit = "N/A";
    String Fabric = "N/A";
    String Style_Code = "N/A";
    String Neck_Type = "N/A";
    String Ideal_For = "N/A";
    String Size = "N/A";
    String Pattern = "N/A";
    String Suitable_For = "N/A";
    String Fabric_Care = "N/A";
    String Brand_Color = "N/A";

    public ViewMaker(GetView view) {
        this.view = view;
    }

    /**
     * Appends to contentLayout, in specification order, a title TextView tagged "title" followed
     * by its control; a specification whose type is neither "single" nor "multiple" adds only its
     * title. The layout passed in is itself returned, not a new view, and a null type or
     * orientation throws.
     */
    public View getView(Activity activity, LinearLayout contentLayout) {
        for (GetView.Specification spec : view.getSpecification()) {
            View title = setTextview(activity, spec.getTitle(), "title");
            contentLayout.addView(title);
            // Types are compared exactly, so "Single" matches neither branch.
            if (spec.getType().equals("single")) {
                // Any value other than "VERTICAL" gives a horizontal group.
                RadioGroup radio = setRadioGroup(activity, spec.getOrientation().equals("VERTICAL") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                // One listener is shared by every single-choice group, so whichever radio button
                // is checked last overwrites Sleeve, whatever its title; the button being unchecked
                // also fires and is passed over.
                RadioButton.OnCheckedChangeListener listenner = (buttonView, isChecked) -> {
                    if (isChecked)
                        Sleeve = buttonView.getText().toString();
                };
                for (String str : spec.getData()) {
                    setRadio(activity, radio, str, listenner);
                }
                contentLayout.addView(radio);
            } else if (spec.getType().equals("multiple")) {
                // Tagged "multiple" so that getSpecification(parent, ...) recognises it; every
                // child must be a CheckBox, because both the listener and that method cast each
                // child.
                LinearLayout chek = new LinearLayout(activity);
                chek.setTag("multiple");
                chek.setOrientation(spec.getOrientation().equals("VERTICAL") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                // Rebuilds Suitable_For from every box in the changed box's row, so it reflects
                // only the row touched last; with none checked it ends as an empty string, which
                // getSpecification() skips but getTotalSpecification still counts.
                CheckBox.OnCheckedChangeListener listenner = (buttonView, isChecked) -> {
                    ViewGroup ll = (ViewGroup) buttonView.getParent();
                    Suitable_For = "";
                    for (int i = 0; i < ll.getChildCount(); i++) {
                        CheckBox cb = (CheckBox) ll.getChildAt(i);
                        if (cb.isChecked()) {
                            Suitable_For += (cb.getText().toString() + ", ");
                        }
                    }
                    // drop the trailing ", " when at least one box is checked
                    if (!Suitable_For.isEmpty()) {
                        Suitable_For = Suitable_For.substring(0, Suitable_For.length() - 2);
                    }
                };
                for (String str : spec.getData()) {
                    setChecked(activity, chek, str, listenner);
                }
                contentLayout.addView(chek);
            }
        }

        return contentLayout;
    }

    /**
     * Reads back the form built by getView: each "title" child sets the label for the controls
     * after it, a checked radio button or any checked boxes add one list item, and size and color
     * add two closing items when they are not empty. Every child needs a non-null tag, and size
     * and color must be non-null, or this throws; all text is HTML-escaped.
     */
    public String getSpecification(LinearLayout parent, String size, String color) {
        String specificatio = "<h3 class=\"prod-heading\">Product Details</h3>" +
                "<ul class=\"prod-list\">";
        String str = "";

        for (int i = 0; i < parent.getChildCount(); i++) {
            View rad = parent.getChildAt(i);
            if (rad.getTag().equals("title")) {
                str = ((TextView) rad).getText().toString();
            } else if (rad.getTag().equals("single")) {
                if (rad instanceof RadioGroup) {
                    RadioGroup g = (RadioGroup) rad;
                    int selectId = g.getCheckedRadioButtonId();
                    // A group with nothing checked returns -1 and adds no row; RadioGroup gives
                    // the buttons added to it generated positive ids, so a checked button passes
                    // this test.
                    if (selectId > 0) {
                        RadioButton btn = g.findViewById(selectId);
                        specificatio += "<li class=\"detail-list\">" + TextUtils.htmlEncode(str) + " : " + TextUtils.htmlEncode(btn.getText().toString()) + "</li>";
                    }
                }
            } else if (rad.getTag().equals("multiple")) {
                if (rad instanceof LinearLayout) {
                    LinearLayout la = (LinearLayout) rad;
                    String chekStr = "";
                    for (int j = 0; j < la.getChildCount(); j++) {
                        CheckBox cb = (CheckBox) la.getChildAt(j);
                        if (cb.isChecked()) {
                            // Example: with "Men" and "Women" checked this builds "Men, Women, ",
                            // which the next step trims to "Men, Women".
                            chekStr += cb.getText() + ", ";
                        }
                    }
                    // Every appended piece ends in ", ", so any non-empty string here passes this
                    // test and loses its last two characters.
                    if (chekStr != null && chekStr.length() > 0 && chekStr.charAt(chekStr.length() - 2) == ',') {
                        chekStr = chekStr.substring(0, chekStr.length() - 2);
                    }
                    if (!chekStr.isEmpty()) {
                        specificatio += ("<li class=\"detail-list\">" + TextUtils.htmlEncode(str) + " : " + TextUtils.htmlEncode(chekStr) + "</li>");
                    }
                }
            } else if (rad.getTag().equals("custom")) {
                if (rad instanceof RelativeLayout) {
                    RelativeLayout rl = (RelativeLayout) rad;
                    // A custom row carries its own label and also overwrites str, so a later
                    // control that has no new title would be labelled with it.
                    str = ((TextView) rl.findViewById(R.id.txt_title)).getText().toString();
                    EditText ed = rl.findViewById(R.id.edt_line);
                    // Only non-empty input adds a row; whitespace alone still counts as input.
                    if (!ed.getText().toString().isEmpty()) {
                        specificatio += ("<li class=\"detail-list\">" + TextUtils.htmlEncode(str) + " : " + TextUtils.htmlEncode(ed.getText().toString()) + "</li>");
                    }
                }
            }
        }

        if (!isEmpty(size)) {
            specificatio += ("<li class=\"detail-list\">" + "Available Size" + " : " + TextUtils.htmlEncode(size) + "</li>");
        }
        if (!isEmpty(color)) {
            specificatio += ("<li class=\"detail-list\">" + "Available Color" + " : " + TextUtils.htmlEncode(color) + "</li>");
        }

        specificatio += ("</ul>");
        return specificatio;

    }

    /**
     * Emits one list item per field in a fixed order, skipping only fields set to an empty string;
     * unset fields keep "N/A" and are listed that way. Example: if only setFit("Slim") was called,
     * twelve items are written and eleven of them read "N/A". A null field throws.
     */
    public String getSpecification() {
        String specificatio = "<h3 class=\"prod-heading\">Product Details</h3>" +
                "<ul class=\"prod-list\">";

        if (!isEmpty(Type)) {
            specificatio += ("<li class=\"detail-list\">" + "Type" + " : " + TextUtils.htmlEncode(Type) + "</li>");
        }
        if (!isEmpty(Sleeve)) {
            specificatio += ("<li class=\"detail-list\">" + "Sleeve" + " : " + TextUtils.htmlEncode(Sleeve) + "</li>");
        }
        if (!isEmpty(Fit)) {
            specificatio += ("<li class=\"detail-list\">" + "Fit" + " : " + TextUtils.htmlEncode(Fit) + "</li>");
        }
        if (!isEmpty(Fabric)) {
            specificatio += ("<li class=\"detail-list\">" + "Fabric" + " : " + TextUtils.htmlEncode(Fabric) + "</li>");
        }
        if (!isEmpty(Style_Code)) {
            specificatio += ("<li class=\"detail-list\">" + "Style Code" + " : " + TextUtils.htmlEncode(Style_Code) + "</li>");
        }
        if (!isEmpty(Neck_Type)) {
            specificatio += ("<li class=\"detail-list\">" + "Neck Type" + " : " + TextUtils.htmlEncode(Neck_Type) + "</li>");
        }
        if (!isEmpty(Ideal_For)) {
            specificatio += ("<li class=\"detail-list\">" + "Ideal For" + " : " + TextUtils.htmlEncode(Ideal_For) + "</li>");
        }
        if (!isEmpty(Size)) {
            specificatio += ("<li class=\"detail-list\">" + "Size" + " : " + TextUtils.htmlEncode(Size) + "</li>");
        }
        if (!isEmpty(Pattern)) {
            specificatio += ("<li class=\"detail-list\">" + "Pattern" + " : " + TextUtils.htmlEncode(Pattern) + "</li>");
        }
        if (!isEmpty(Suitable_For)) {
            specificatio += ("<li class=\"detail-list\">" + "Suitable For" + " : " + TextUtils.htmlEncode(Suitable_For) + "</li>");
        }
        if (!isEmpty(Fabric_Care)) {
            specificatio += ("<li class=\"detail-list\">" + "Fabric Care" + " : " + TextUtils.htmlEncode(Fabric_Care) + "</li>");
        }
        // Brand_Color is listed under the label "Color".
        if (!isEmpty(Brand_Color)) {
            specificatio += ("<li class=\"detail-list\">" + "Color" + " : " + TextUtils.htmlEncode(Brand_Color) + "</li>");
        }


        specificatio += ("</ul>");
        return specificatio;
    }

    /**
     * Counts the fields whose value is not exactly "N/A" (case-sensitive), giving 0 to 12; empty
     * strings are counted, and a null field throws.
     */
    public int getTotalSpecification() {
        int total = 0;
        if (!Type.equals("N/A")) {
            total++;
        }
        if (!Sleeve.equals("N/A")) {
            total++;
        }
        if (!Fit.equals("N/A")) {
            total++;
        }
        if (!Fabric.equals("N/A")) {
            total++;
        }
        if (!Style_Code.equals("N/A")) {
            total++;
        }
        if (!Neck_Type.equals("N/A")) {
            total++;
        }
        if (!Ideal_For.equals("N/A")) {
            total++;
        }
        if (!Size.equals("N/A")) {
            total++;
        }
        if (!Pattern.equals("N/A")) {
            total++;
        }
        if (!Suitable_For.equals("N/A")) {
            total++;
        }
        if (!Fabric_Care.equals("N/A")) {
            total++;
        }
        if (!Brand_Color.equals("N/A")) {
            total++;
        }

        return total;
    }

    /**
     * Creates the "single" group with the given LinearLayout orientation at full width, with top
     * and bottom margins of the dp8 dimension in whole pixels.
     */
    private RadioGroup setRadioGroup(Activity activity, int orientation) {
        RadioGroup radio = new RadioGroup(activity);
        radio.setOrientation(orientation);
        radio.setTag("single");
        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layParam.setMargins(0, getDimen(activity, R.dimen.dp8), 0, getDimen(activity, R.dimen.dp8));
        radio.setLayoutParams(layParam);
        return radio;
    }

    private TextView setTextview(Activity activity, String title, String tag) {
        TextView t = new TextView(activity);
        t.setText(title);
        t.setTag(tag);
        // getDimension already returns pixels, so the size is set in px units to avoid scaling it
        // a second time.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.sp14));
        t.setTextColor(activity.getResources().getColor(R.color.font_color, null));
        t.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.medium));
        return t;
    }

    /**
     * Adds one radio option to the group; every option in a group shares the single listener that
     * getView passes in.
     */
    private void setRadio(Activity activity, RadioGroup radio, String label, RadioButton.OnCheckedChangeListener listenner) {
        RadioButton r = new RadioButton(activity);
        r.setText(label);
        r.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.sp12));
        r.setOnCheckedChangeListener(listenner);
        r.setTextColor(activity.getResources().getColor(R.color.font_color, null));
        r.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.regular));
        radio.addView(r);
    }

    /**
     * Adds one checkbox to the row with the row's shared listener; unlike the radio options, it
     * keeps the default text size.
     */
    private void setChecked(Activity activity, LinearLayout ll, String label, CheckBox.OnCheckedChangeListener listenner) {
        CheckBox cb = new CheckBox(activity);
        cb.setText(label);
        cb.setOnCheckedChangeListener(listenner);
        cb.setTextColor(activity.getResources().getColor(R.color.font_color, null));
        cb.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.regular));
        ll.addView(cb);

    }

    /**
     * Converts a dimension resource to pixels and drops the fraction with the int cast, so 8.75 px
     * becomes 8.
     */
    private int getDimen(Activity activity, int id) {
        return (int) activity.getResources().getDimension(id);
    }

    /**
     * True only for the empty string; "N/A" and blank text are not empty, and null throws.
     */
    private boolean isEmpty(String str) {
        if (str.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each setter replaces the stored value; Sleeve and Suitable_For can later be overwritten
     * again by the form listeners from getView.
     */
    public void setType(String type) {
        Type = type;
    }

    public void setSleeve(String sleeve) {
        Sleeve = sleeve;
    }

    public void setFit(String fit) {
        Fit = fit;
    }

    public void setFabric(String fabric) {
        Fabric = fabric;
    }

    public void setStyle_Code(String style_Code) {
        Style_Code = style_Code;
    }

    public void setNeck_Type(String neck_Type) {
        Neck_Type = neck_Type;
    }

    public void setIdeal_For(String ideal_For) {
        Ideal_For = ideal_For;
    }

    public void setSize(String size) {
        Size = size;
    }

    public void setPattern(String pattern) {
        Pattern = pattern;
    }

    public void setSuitable_For(String suitable_For) {
        Suitable_For = suitable_For;
    }

    public void setFabric_Care(String fabric_Care) {
        Fabric_Care = fabric_Care;
    }

    public void setBrand_Color(String brand_Color) {
        Brand_Color = brand_Color;
    }

}
