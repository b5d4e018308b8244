package com.evvevio.app.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class FullShayriPageAdapter extends PagerAdapter {
    public FullShayriPageAdapter(Context context, ArrayList<HashMap<String, String>> list) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
