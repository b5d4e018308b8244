/*
 * Shows a searchable list of task categories built from string maps, and tracks visits to the
 * category whose number matches today's task number. On bind, each row's virtual_cat_id is
 * compared with the task_no preference. For a match, a database row found by update_id supplies
 * one of five tab flag columns, chosen by HomeFragment.tab_id, which decides whether the row is
 * drawn as clicked. A click always opens ShayriFullPageActivity for the category's cat_id; for the
 * matching row it also sets the current tab's flag and repaints the row, and any other row only
 * shows a toast. filter rebuilds the displayed list from the copy taken in the constructor.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    ArrayList<Integer> alImage;
    Context context;
    public static String operatorName;
    /**
     * Both lists are static. searchedCategoryList is the full copy that filter draws from.
     * CategoryList is the displayed list and is the same object the caller passed in, so filtering
     * changes that list too.
     */
    public static ArrayList<HashMap<String, String>> CategoryList, searchedCategoryList;
    int row_index = 0;
    /**
     * One helper per adapter, created in the constructor and used both to read and to write the
     * tab flags.
     */
    private DataBaseHelper dbHelper;

    public HomeAdapter(Context context, ArrayList<HashMap<String, String>> CategoryList) {
        this.context = context;
        this.CategoryList = CategoryList;
        this.alImage = alImage;
        // The copy is taken once, here. Rows added to CategoryList later are never found by filter.
        searchedCategoryList = new ArrayList<>();
        searchedCategoryList.addAll(CategoryList);
        dbHelper = new DataBaseHelper(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_list_data, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // update_id, not cat_id, is the key of the database row that holds the tab flags; cat_id
        // is only what the full-page screen receives.
        final String cat_id = CategoryList.get(i).get(Constants.cat_id);
        final String update_id = CategoryList.get(i).get(Constants.update_id);
        viewHolder.tv_title.setText(CategoryList.get(i).get(Constants.cat_name));
        viewHolder.tv_task_no.setText(CategoryList.get(i).get(Constants.virtual_cat_id));
        // Both values must parse as integers, and the parse runs on every bind. Example: a task_no
        // preference of "3" and a row whose virtual_cat_id is "3" take the highlight branch, while
        // virtual_cat_id "4" goes straight to the plain style.
        final int api_task_no = Integer.parseInt(Utils.getPref(Constants.task_no, context));
        final int db_task_no = Integer.parseInt(CategoryList.get(i).get(Constants.virtual_cat_id));


        // only today's task number is highlighted when its tab has been visited
        if (api_task_no == db_task_no) {

            // The flag columns tab1 to tab5 of this row hold 1 once the category has been opened
            // under that tab, because the click listener below writes them.
            Cursor cursor = dbHelper.getDataByCatid(update_id);

            if (cursor != null && cursor.moveToFirst()) {
                // The column read follows HomeFragment.tab_id, a static value shared with the
                // fragment. A tab_id outside 1 to 5 matches no branch, and no style is applied.
                if (HomeFragment.tab_id == 1) {

                    if (cursor.getInt(cursor.getColumnIndex("tab1")) == 1) {
                        // Clicked style is the shadow_effect_click background with a white title.
                        // The else branch restores the plain style, which recycled holders need.
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect_click));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                    }
                } else if (HomeFragment.tab_id == 2) {
                    if (cursor.getInt(cursor.getColumnIndex("tab2")) == 1) {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect_click));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                    }

                } else if (HomeFragment.tab_id == 3) {
                    if (cursor.getInt(cursor.getColumnIndex("tab3")) == 1) {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect_click));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                    }

                } else if (HomeFragment.tab_id == 4) {
                    if (cursor.getInt(cursor.getColumnIndex("tab4")) == 1) {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect_click));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                    }
                } else if (HomeFragment.tab_id == 5) {
                    if (cursor.getInt(cursor.getColumnIndex("tab5")) == 1) {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect_click));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                        viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
                    }
                }
            } else {

                // With no database row for update_id, no visit is on record, so the row gets the
                // plain style.
                viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
                viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));

            }
            cursor.close();

        } else {
            // Rows for any other task number are drawn plain, whatever their stored flags say.
            viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect));
            viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.black));
        }


        // A new listener is set on every bind. It captures the bind-time index i, update_id and
        // both task numbers, and reads CategoryList at that index when clicked.
        viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The full-page screen opens on every click, including rows whose task number does
                // not match.
                Intent intent = new Intent(context, ShayriFullPageActivity.class);
                intent.putExtra(Constants.cat_id, CategoryList.get(i).get(Constants.cat_id));
                context.startActivity(intent);

                if(api_task_no == db_task_no){
                    if (HomeFragment.tab_id == 1) {

                        // Sets the current tab's flag to 1 for this update_id, which the next bind
                        // reads back as the clicked style.
                        dbHelper.updateCat_Data(update_id, "tab1", 1);

                    } else if (HomeFragment.tab_id == 2) {

                        dbHelper.updateCat_Data(update_id, "tab2", 1);

                    } else if (HomeFragment.tab_id == 3) {

                        dbHelper.updateCat_Data(update_id, "tab3", 1);

                    } else if (HomeFragment.tab_id == 4) {

                        dbHelper.updateCat_Data(update_id, "tab4", 1);

                    } else if (HomeFragment.tab_id == 5) {
                        dbHelper.updateCat_Data(update_id, "tab5", 1);

                    }
                    // The row is repainted here so it shows the clicked style at once, without
                    // waiting for a rebind.
                    viewHolder.llMain.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_effect_click));
                    viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));

                }else {
                    Toast.makeText(context, "Select Today Task Number", Toast.LENGTH_SHORT).show();

                }


            }
        });

    }


    @Override
    public int getItemCount() {
        return CategoryList.size();
    }

    // Filter Class
    public void filter(String charText) {

        // Matches cat_name as a case-insensitive substring in the default locale. Example: "lo"
        // keeps "Love" and "Hello", and an empty query restores every row. A null query throws
        // before the clear, so the list is left unchanged and nothing is refreshed.
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing CategoryList also empties the caller's list, since it is the same object;
            // searchedCategoryList is untouched and refills it.
            CategoryList.clear();
            if (charText.length() == 0) {
                CategoryList.addAll(searchedCategoryList);
            } else {
                for (int i = 0; i < searchedCategoryList.size(); i++) {

                    String catName = searchedCategoryList.get(i).get(Constants.cat_name);
                    // Rows with no cat_name entry never match a non-empty query.
                    if (catName != null && catName.toLowerCase(Locale.getDefault()).contains(charText)) {
                        CategoryList.add(searchedCategoryList.get(i));
                    }
                }
            }
            // Needed because CategoryList was changed in place.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the task number view, the title and the clickable container once for each inflated
     * row; both bind and the click listener write to them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_task_no, tv_title;
        public LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);


            tv_task_no = itemView.findViewById(R.id.tv_task_no);
            tv_title = itemView.findViewById(R.id.tv_title);
            llMain = itemView.findViewById(R.id.llMain);

        }

    }
}
