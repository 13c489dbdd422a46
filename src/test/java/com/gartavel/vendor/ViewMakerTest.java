/*
 * Builds ViewMaker's specification form from a GetView parsed by Gson, then checks both how the
 * form is laid out and the HTML that getSpecification reads back from it. Each field adds a title
 * view and then its input, so the inputs sit at children 1, 3, 5 and so on. Custom rows inflated
 * from layout_custom_specification_view are appended after the generated fields, the way a
 * person's added rows would be.
 */
package com.gartavel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartavel.vendor.pojoRow.GetView;
import com.gartavel.vendor.prodTamplates.ViewMaker;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ViewMaker's specification form and the HTML description it reads back from the form. */
@RunWith(RobolectricTestRunner.class)
public class ViewMakerTest {

    @Test
    public void descriptionListsTheAnsweredFieldsInFormOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        GetView view = new Gson().fromJson("{\"specification\":["
                + "{\"title\":\"Fit\",\"type\":\"single\",\"orientation\":\"VERTICAL\",\"data\":[\"Slim\",\"Regular\"]},"
                + "{\"title\":\"Sleeve\",\"type\":\"single\",\"orientation\":\"HORIZONTAL\",\"data\":[\"Full\",\"Half\"]},"
                + "{\"title\":\"Suitable For\",\"type\":\"multiple\",\"orientation\":\"HORIZONTAL\",\"data\":[\"Office\",\"Party\",\"Travel\"]},"
                + "{\"title\":\"Care\",\"type\":\"multiple\",\"orientation\":\"VERTICAL\",\"data\":[\"Hand Wash\"]}]}", GetView.class);
        ViewMaker maker = new ViewMaker(view);
        LinearLayout form = new LinearLayout(activity);
        // getView adds the generated views into the given layout rather than returning one.
        maker.getView(activity, form);

        RadioGroup fit = (RadioGroup) form.getChildAt(1);
        assertEquals(LinearLayout.VERTICAL, fit.getOrientation());
        // Each field's "orientation" value is applied to its input group: VERTICAL for Fit and
        // HORIZONTAL for Sleeve.
        assertEquals(LinearLayout.HORIZONTAL, ((RadioGroup) form.getChildAt(3)).getOrientation());
        LinearLayout suitable = (LinearLayout) form.getChildAt(5);
        assertEquals(LinearLayout.HORIZONTAL, suitable.getOrientation());
        fit.getChildAt(1).performClick();
        suitable.getChildAt(0).performClick();
        // Fit gets Regular, and Suitable For gets Office and Travel; Sleeve and Care are left
        // unanswered.
        suitable.getChildAt(2).performClick();
        form.addView(customRow(activity, "Fabric & Care", "Silk <pure>"));
        form.addView(customRow(activity, "Lining", ""));

        // Sleeve and Care are unanswered and do not appear, and neither does the Lining row with
        // its empty value. The custom title and value are HTML-escaped (& becomes &amp;, < and >
        // become &lt; and &gt;). The empty size argument adds no Available Size line, while "Red,
        // Blue" becomes the Available Color line.
        assertEquals("<h3 class=\"prod-heading\">Product Details</h3><ul class=\"prod-list\">"
                + "<li class=\"detail-list\">Fit : Regular</li>"
                + "<li class=\"detail-list\">Suitable For : Office, Travel</li>"
                + "<li class=\"detail-list\">Fabric &amp; Care : Silk &lt;pure&gt;</li>"
                + "<li class=\"detail-list\">Available Color : Red, Blue</li></ul>",
                maker.getSpecification(form, "", "Red, Blue"));
    }

    @Test
    public void aSingleChoiceKeepsTheButtonPickedLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ViewMaker maker = new ViewMaker(new Gson().fromJson("{\"specification\":["
                + "{\"title\":\"Sleeve\",\"type\":\"single\",\"orientation\":\"HORIZONTAL\",\"data\":[\"Full\",\"Half\"]}]}", GetView.class));
        LinearLayout form = new LinearLayout(activity);
        maker.getView(activity, form);
        RadioGroup sleeve = (RadioGroup) form.getChildAt(1);
        sleeve.getChildAt(0).performClick();
        // Within a RadioGroup a second click replaces the first, so only Half is expected.
        sleeve.getChildAt(1).performClick();
        // The no-argument getSpecification also reflects the picked answer.
        assertTrue(maker.getSpecification().contains("<li class=\"detail-list\">Sleeve : Half</li>"));
    }

    private static View customRow(Activity activity, String title, String value) {
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_custom_specification_view, null, false);
        ((TextView) row.findViewById(R.id.txt_title)).setText(title);
        ((EditText) row.findViewById(R.id.edt_line)).setText(value);
        return row;
    }
}
