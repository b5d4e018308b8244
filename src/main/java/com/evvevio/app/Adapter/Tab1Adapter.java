/*
 * Lists task categories for the first tab, with each row showing a name and a task number, and
 * highlights today's task row once it has been opened from this tab. Today's task is the row whose
 * number equals the task_no preference. Its highlight state comes from the tab1 column of the
 * local database row matched by update_id, and shows only while HomeFragment.tab_id is 1. A tap
 * opens ShayriFullPageActivity; for today's task it also writes tab1 = 1 and highlights the row at
 * once, while other rows show a toast. filter narrows the shown list by name against a snapshot
 * taken at construction.
 */
package com.evvevio.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Activity.ShayriFullPageActivity;
import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Fragment.HomeFragment;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;
import com.evvevio.app.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Tab1Adapter extends RecyclerView.Adapter<Tab1Adapter.ViewHolder> {
    ArrayList<Integer> alImage;
    /**
     * Both static. CategoryList is the caller's list itself and filter edits it in place;
     * searchedCategoryList is a new list holding the same entries, made when the adapter is built.
     */
    public static ArrayList<HashMap<String, String>> CategoryList, searchedCategoryList;
    public static String operatorName;
    Context context;
    int row_index = 0;
    private DataBaseHelper dbHelper;

    public Tab1Adapter(Context context, ArrayList<HashMap<String, String>> categoryList) {
        this.context = context;
        CategoryList = categoryList;
        this.alImage = alImage;
        this.searchedCategoryList = new ArrayList<HashMap<String, String>>();
        this.searchedCategoryList.addAll(CategoryList);
        dbHelper = new DataBaseHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_list_data, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Stays 0 unless the database row is read; the tap handler sends it as the tabdoubleclick
        // extra.
        int tab = 0;
        String s = CategoryList.get(i).get(Constants.cat_id);
        String update_id = CategoryList.get(i).get(Constants.update_id);
        viewHolder.tv_title.setText(CategoryList.get(i).get(Constants.cat_name));
        viewHolder.tv_task_no.setText(CategoryList.get(i).get(Constants.virtual_cat_id));

        // Today's task number, as stored in the preferences
        int api_task_no = Integer.parseInt(Utils.getPref(Constants.task_no,context));
        // Task number of this row
        int db_task_no = Integer.parseInt(CategoryList.get(i).get(Constants.virtual_cat_id));
        // Only today's task rows can show the highlighted background
        if (api_task_no == db_task_no) {
            // The lookup key is update_id, not cat_id; only the cursor's first row is read.
            Cursor cursor = dbHelper.getDataByCatid(update_id);
            if (cursor != null && cursor.moveToFirst()) {
                // When HomeFragment.tab_id is not 1, the row gets the plain style.
                if (HomeFragment.tab_id == 1) {
                    // Example: task_no preference "5", row number "5", tab_id 1 and tab1 = 1 give
                    // the highlighted background with white text; the same row with tab1 = 0, or a
                    // row numbered "4", gets the plain style.
                    tab = cursor.getInt(cursor
                            .getColumnIndex("tab1"));
                    if (tab == 1) {
                        viewHolder.llMain.setBackgroundDrawable(context
                                .getResources().getDrawable(R.drawable.shadow_effect_click));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));

                    } else {
                        // Every path sets both background and text colour because holders are
                        // recycled; a reused highlighted view would otherwise keep white text on
                        // another row.
                        viewHolder.llMain.setBackgroundDrawable(context
                                .getResources().getDrawable(R.drawable.shadow_effect));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                    }
                } else {
                    viewHolder.llMain.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.shadow_effect));
                    viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                }
            } else {
                viewHolder.llMain.setBackgroundDrawable(context
                        .getResources().getDrawable(R.drawable.shadow_effect));
                viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
            }
            cursor.close();
        } else {
            viewHolder.llMain.setBackgroundDrawable(context
                    .getResources().getDrawable(R.drawable.shadow_effect));
            viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
        }
        // The copy is needed because the anonymous listener can capture only effectively final
        // locals, and tab is reassigned above.
        final int finalTab = tab;
        viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShayriFullPageActivity.class);
                // Lets startActivity work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Constants.cat_id, CategoryList.get(i).get(Constants.cat_id));
                // This is the value from the last bind, so after a first tap stores tab1 = 1 the
                // row still sends "0" until it is bound again.
                intent.putExtra("tabdoubleclick", String.valueOf(finalTab));
                // The activity opens before the task check, so rows that are not today's task open
                // too and also get the toast.
                context.startActivity(intent);
                // Mark today's task as opened from tab1 so it stays highlighted
                if (api_task_no == db_task_no) {
                    // Stores 1 under tab1 for this update_id, the value the bind reads back, and
                    // styles the row now instead of waiting for a rebind.
                    dbHelper.updateCat_Data(update_id,"tab1", 1);
                    viewHolder.llMain.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.shadow_effect_click));
                    viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                    UtilsGoogle.isFullLoad = true;
                } else {
                    Toast.makeText(context, "Select Today Task Number", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return CategoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_task_no;
        public LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_task_no = (TextView) itemView.findViewById(R.id.tv_task_no);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
        }
    }
    // Filters the list by category name
    public void filter(String charText) {
        try {
            // A null query throws here, before the list is cleared, and the catch leaves the rows
            // unchanged.
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing is safe because every row is rebuilt from the snapshot; an empty query
            // restores all rows in snapshot order.
            CategoryList.clear();
            if (charText.length() == 0) {
                CategoryList.addAll(searchedCategoryList);
            } else {
                for (int i =0; i < searchedCategoryList.size(); i++){
                    String catName = searchedCategoryList.get(i).get(Constants.cat_name);
                    // This is a substring match: "sum" keeps a row whose category name is "Summer
                    // Day".
                    if (catName != null && catName.toLowerCase(Locale.getDefault()).contains(charText)) {
                        CategoryList.add(searchedCategoryList.get(i));
                    }
                }
            }
            // Full refresh because any number of rows may have been added or removed.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
