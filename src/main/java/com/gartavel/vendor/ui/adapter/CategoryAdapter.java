/*
 * Shows one category's subcategories as radio rows in a RecyclerView, checking and tinting the row
 * whose id equals the stored selection. It passes a tapped row's SubCategory to the OnItemClick
 * callback and never changes the selection itself. The callback's owner decides what is selected,
 * then calls setSelectedId, which redraws every row.
 */
package com.gartavel.vendor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.SubCategory;

import java.util.List;

/**
 * Lists the subcategories of one category and marks the one whose id equals selectedId; the
 * mark moves only through setSelectedId.
 */
public class CategoryAdapter extends
        RecyclerView.Adapter<CategoryAdapter.OpenPostView> {
    /**
     * May be null, in which case taps on rows are ignored.
     */
    OnItemClick onItemClick;
    private List<SubCategory> categories;
    Activity activity;
    /**
     * Null means no row is checked; each bind compares it with the row's SubCategory id.
     */
    private Integer selectedId;

    public CategoryAdapter(List<SubCategory> categories, Activity activity, Integer selectedId
            , OnItemClick onItemClick) {
        this.categories = categories;
        this.activity = activity;
        this.selectedId = selectedId;
        this.onItemClick = onItemClick;
    }

    /** Marks the subcategory with this id (null marks none) and redraws the rows. */
    public void setSelectedId(Integer selectedId) {
        this.selectedId = selectedId;
        // Redraws every row because both the previously checked row and the newly checked one must
        // change, and their positions are not tracked here.
        notifyDataSetChanged();
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        final SubCategory category = categories.get(position);
        holder.txt_name.setText(category.getName());
        // Ids are Integers, so they are compared with equals, not ==.
        boolean selected = selectedId != null && selectedId.equals(category.getId());
        // Checked state and background are both set on every bind, selected or not, because a
        // reused holder keeps the previous row's values; with selectedId 7, only the row whose id
        // is 7 is checked and tinted light orange.
        holder.radio.setChecked(selected);
        holder.mView.setBackgroundColor(activity.getResources().getColor(selected ? R.color.light_orange : R.color.white, null));
        // The click handler reads the SubCategory back from this tag rather than from the
        // bind-time variable.
        holder.mView.setTag(category);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null)
                    onItemClick.onClick((SubCategory) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the subcategories
        // arrive.
        return categories == null ? 0 : categories.size();
    }

    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public TextView txt_name;
        public RadioButton radio;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            txt_name = view.findViewById(R.id.txt_name);
            radio = view.findViewById(R.id.radio);
        }
    }

    /**
     * Implemented by the screen that owns the selection; it receives the tapped SubCategory and is
     * expected to call setSelectedId.
     */
    public interface OnItemClick {
        public void onClick(SubCategory item);
    }
}
