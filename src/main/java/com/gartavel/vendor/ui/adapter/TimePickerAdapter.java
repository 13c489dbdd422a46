/*
 * Shows pickup time slots as cards and reports the position of a tapped slot. onBindViewHolder
 * colours a selected slot dark with white text and the others white with the normal font colour.
 * The list can be swapped with setPickerTime. The host decides which slots are selected and
 * rebinds.
 */
package com.gartavel.vendor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;
import com.gartavel.vendor.ui.fragment.order.RowPickupTime;

import java.util.List;

public class TimePickerAdapter extends
        RecyclerView.Adapter<TimePickerAdapter.OpenPostView> {
    OnItemClick onItemClick;
    private List<RowPickupTime> pickerTime;
    Activity activity;

    /**
     * Only swaps the reference. The visible rows change only after the caller issues a notify
     * call, and item counts read before that come from the new list.
     */
    public void setPickerTime(List<RowPickupTime> rowDashbord) {
        this.pickerTime = rowDashbord;
    }

    public TimePickerAdapter(List<RowPickupTime> rowDashbord, Activity activity
            , OnItemClick onItemClick) {
        this.pickerTime = rowDashbord;
        this.activity = activity;
        this.onItemClick = onItemClick;
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pickup_time,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        final RowPickupTime row = pickerTime.get(position);
        // Background and text colour are set in both branches, so recycled rows lose their old
        // highlight.
        if (row.isSelected()) {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark, null));
            holder.txt_time.setTextColor(activity.getResources().getColor(R.color.white, null));
        } else {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.white, null));
            holder.txt_time.setTextColor(activity.getResources().getColor(R.color.font_color, null));
        }
        holder.txt_time.setText(row.getTime());
        // The tag is the position at bind time, unboxed for the callback, so the host must index
        // the same list the adapter is showing.
        holder.mView.setTag(position);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer item = (Integer) view.getTag();
                onItemClick.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pickerTime.size();
    }

    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public TextView txt_time;
        public CardView card;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            card = view.findViewById(R.id.card);
            txt_time = view.findViewById(R.id.txt_time);
        }
    }

    /**
     * Reports the index of the tapped slot in the current list.
     */
    public interface OnItemClick {
        public void onClick(int pos);
    }
}
