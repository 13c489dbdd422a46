/*
 * Lists size options as tappable cards and marks each selected one with a light orange background.
 * onBindViewHolder reads each Size's name and its selected flag. A tap only reports the Size to
 * OnItemClick. The host changes the flags and then rebinds the rows so the colours follow.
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
import com.gartavel.vendor.pojoRow.Size;

import java.util.List;

public class SizeAdapter extends
        RecyclerView.Adapter<SizeAdapter.OpenPostView> {
    OnItemClick onItemClick;
    /**
     * Backing list, held by reference, so selection changes made by the host show after a notify
     * call.
     */
    private List<Size> rowDashbord;
    Activity activity;

    public SizeAdapter(List<Size> rowDashbord, Activity activity
            , OnItemClick onItemClick) {
        this.rowDashbord = rowDashbord;
        this.activity = activity;
        this.onItemClick = onItemClick;
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_size,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        final Size size = rowDashbord.get(position);
        holder.size.setText(size.getName());
        // Both branches set a colour, so a recycled card never keeps the highlight of the size it
        // showed before.
        if (size.selected) {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.light_orange, null));
        } else {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.white, null));
        }
        // The Size rides on the row view as a tag, so the click reports the size bound last.
        holder.mView.setTag(size);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Size item = (Size) view.getTag();
                onItemClick.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rowDashbord.size();
    }

    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public TextView size;
        public CardView card;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            size = view.findViewById(R.id.size);
            card = view.findViewById(R.id.card);
        }
    }

    /**
     * Receives the tapped Size and does nothing to its selected flag.
     */
    public interface OnItemClick {
        public void onClick(Size item);
    }
}
