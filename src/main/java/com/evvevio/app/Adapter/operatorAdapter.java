/*
 * Operator picker over two parallel lists, names and image resource ids, matched by index. The
 * choice is kept twice: in static operatorName, which other code reads, and in row_index, which
 * decides which image gets circle_shape behind it. Each bind installs a click listener on the
 * holder, and a tap updates both and redraws every row.
 */
package com.evvevio.app.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvevio.app.R;

import java.util.ArrayList;

/**
 * Lists the operators with their images. A tap picks the operator into operatorName and rings
 * its image; a new adapter starts with none picked.
 */
public class operatorAdapter extends RecyclerView.Adapter<operatorAdapter.ViewHolder> {
    ArrayList<String> alName;
    /**
     * Drawable ids, one per name; getItemCount uses only alName, so this list must be at least as
     * long.
     */
    ArrayList<Integer> alImage;
    /**
     * Static, so it is shared by every instance. Each constructor resets it to "", which makes a
     * new adapter forget an earlier pick.
     */
    public static String operatorName;
    Context context;
    /**
     * -1 matches no position, so no ring is drawn until the first tap.
     */
    int row_index = -1;

    public operatorAdapter(Context context, ArrayList<String> alName, ArrayList<Integer> alImage) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        operatorName = "";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.operator_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tv_operator.setText(alName.get(i));
        viewHolder.img_operator.setImageResource(alImage.get(i));
        // Resource 0 clears the background, so a recycled view that showed the ring loses it when
        // bound to another row.
        viewHolder.img_operator.setBackgroundResource(row_index == i ? R.drawable.circle_shape : 0);
        // Replaced on every bind because holders move between positions. The click uses the
        // position passed at tap time, not i.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                operatorName = alName.get(position);
                row_index = position;
                // Redraws every row so the ring leaves the previous pick and appears on the new
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return alName.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_operator;
        ImageView img_operator;
        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_operator = (TextView) itemView.findViewById(R.id.tv_operator);
            img_operator = (ImageView) itemView.findViewById(R.id.img_operator);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, from the holder's current place in the
            // adapter.
            clickListener.onClick(view, getAdapterPosition(), false);
        }
    }
}
