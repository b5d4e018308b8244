/*
 * Lists category rows, each with a title and a task number, and a tap on a row opens
 * ShayriFullPageActivity. The caller's list of string maps is kept in a static field, and a copy
 * of it lets filter restore rows. At bind time the stored task_no preference is compared with the
 * row's virtual_cat_id. Only when they are equal is the record for update_id read and, if
 * HomeFragment.tab_id is 4, its tab4 column decides the row style. Tapping a matching row writes
 * tab4 = 1, highlights the row and raises UtilsGoogle.isFullLoad; tapping any other row shows a
 * toast.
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

public class Tab4Adapter extends RecyclerView.Adapter<Tab4Adapter.ViewHolder> {
    Context context;
    public static String operatorName;
    /**
     * Static: a new Tab4Adapter replaces both lists everywhere. CategoryList is the caller's own
     * list, so filter clears and refills it.
     */
    public static ArrayList<HashMap<String, String>> CategoryList;
    /**
     * Copy of the constructor's rows that filter never modifies; it is the source for every
     * search.
     */
    public static ArrayList<HashMap<String, String>> searchedCategoryList;
    ArrayList<Integer> alImage;
    /**
     * Serves both the bind-time lookup and the tab4 write on tap.
     */
    private DataBaseHelper dbHelper;
    int row_index = 0;

    public Tab4Adapter(Context context, ArrayList<HashMap<String, String>> categoryList) {
        this.context = context;
        CategoryList = categoryList;
        this.alImage = alImage;
        // A new list is needed, since clearing CategoryList in filter would otherwise also wipe
        // the copy.
        searchedCategoryList = new ArrayList<HashMap<String, String>>();
        searchedCategoryList.addAll(CategoryList);
        dbHelper = new DataBaseHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Not attached here (false), because RecyclerView attaches each row; the layout must
        // contain the ids read in ViewHolder.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_list_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


        int tab = 0;
        String cat_id = CategoryList.get(i).get(Constants.cat_id);
        // update_id is the database key for both the read and the tab4 update; cat_id is what is
        // passed to the next screen.
        final String update_id = CategoryList.get(i).get(Constants.update_id);
        viewHolder.tv_title.setText(CategoryList.get(i).get(Constants.cat_name));
        viewHolder.tv_task_no.setText(CategoryList.get(i).get(Constants.virtual_cat_id));

        // Both strings must parse as integers or binding throws. A stored task_no of "5" matches
        // only rows whose virtual_cat_id is "5".
        final int api_task_no = Integer.parseInt(Utils.getPref(Constants.task_no, context));
        final int db_task_no = Integer.parseInt(CategoryList.get(i).get(Constants.virtual_cat_id));


        // Each branch sets both the background and the text colour, so a reused holder does not
        // carry a previous row's highlight.
        if (api_task_no == db_task_no) {
            Cursor cursor = dbHelper.getDataByCatid(update_id);
            if (cursor != null && cursor.moveToFirst()) {
                // When tab_id is not 4, tab stays 0 and the row gets the plain style.
                if (HomeFragment.tab_id == 4) {
                    // A value of 1 gives the highlighted background and a white title; anything
                    // else gives the plain shadow and a black title.
                    tab = cursor.getInt(cursor.getColumnIndex("tab4"));
                    if (tab == 1) {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect_click));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                    }
                } else {
                    viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                    viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                }
            } else {
                viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
            }
            // The flag has already been read into tab, so the cursor can be closed here.
            cursor.close();
        } else {
            viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
            viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
        }
        // Final so the click listener can capture it. It holds the bind-time value: 0 unless
        // tab_id is 4 and the row matched, and it is not updated by the tap.
        final int finalTab = tab;

        viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShayriFullPageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Indexes CategoryList with the bound position; filter's notifyDataSetChanged
                // rebinds every row, keeping i in step with the list.
                intent.putExtra(Constants.cat_id, CategoryList.get(i).get(Constants.cat_id));
                // Passes the pre-tap flag as text: "1" if the row was already tapped on tab 4,
                // otherwise "0".
                intent.putExtra("tabdoubleclick", String.valueOf(finalTab));
                context.startActivity(intent);
                if (api_task_no == db_task_no) {
                    // The flag is saved and the row restyled immediately, so the highlight shows
                    // before any rebind.
                    dbHelper.updateCat_Data(update_id, "tab4", 1);
                    viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect_click));
                    viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                    // Raised on each accepted tap; this class never resets it.
                    UtilsGoogle.isFullLoad=true;
                } else {
                    // The full page has already opened, but nothing is stored for a row with a
                    // different task number.
                    Toast.makeText(context, "Select Today Task Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reflects the filtered list, so it returns to the copy's size after an empty query.
        return CategoryList.size();
    }


    /**
     * Caches the three views of a row when it is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_task_no, tv_title;
        public LinearLayout llMain;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_task_no = (TextView) itemView.findViewById(R.id.tv_task_no);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
        }
    }

    /**
     * Case-insensitive substring match on the shown title (Constants.cat_name); an empty query
     * restores the full copy.
     */
    public void filter(String charText) {
        try {
            // Matching is case-insensitive: the query and each title are lowercased with the
            // default locale, so "Love" finds "my love story".
            charText = charText.toLowerCase(Locale.getDefault());
            // Cleared first, so every call starts from the copy and duplicates cannot build up.
            CategoryList.clear();
            if (charText.length() == 0) {
                CategoryList.addAll(searchedCategoryList);
            } else {
                for (int i = 0; i < searchedCategoryList.size(); i++) {
                    String catName = searchedCategoryList.get(i).get(Constants.cat_name);
                    // Rows with no title are skipped.
                    if (catName != null && catName.toLowerCase(Locale.getDefault()).contains(charText)) {
                        CategoryList.add(searchedCategoryList.get(i));
                    }
                }
            }
            // Forces a full rebind, which also refreshes each row's highlight from the database.
            notifyDataSetChanged();
        } catch (Exception e) {
            // A null query fails at toLowerCase before the clear, so the current list stays as it
            // was.
            e.printStackTrace();
        }
    }
}
