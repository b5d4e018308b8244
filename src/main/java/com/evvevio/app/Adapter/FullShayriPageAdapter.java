/*
 * Pager adapter that builds one page per map in the list. Each page inflates full_shayri_page and
 * fills tvShayri with the entry's Constants.jokes value. The page view itself serves as the
 * pager's key object, so isViewFromObject is an identity check and destroyItem removes that same
 * view.
 */
package com.evvevio.app.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page per entry of a category, showing its text.
 */
public class FullShayriPageAdapter extends PagerAdapter {
    Context context;
    ArrayList<HashMap<String, String>> shayriList;

    public FullShayriPageAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.shayriList = list;
    }

    @Override
    public int getCount() {
        return shayriList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.full_shayri_page, container, false);
        ((TextView) page.findViewById(R.id.tvShayri)).setText(shayriList.get(position).get(Constants.jokes));
        // The pager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
