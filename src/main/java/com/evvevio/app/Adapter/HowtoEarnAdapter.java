/*
 * Shows a list of entries as cards. Each card has a thumbnail that Picasso loads from
 * Constants.Url plus the row's image value, and a tap on the card opens the row's url value
 * through an ACTION_VIEW intent. The title row stays hidden and the progress bar visible until the
 * thumbnail load succeeds. The row list lives in a static field that each constructor call
 * replaces, so every instance reads the list given last. Alert is separate from binding: it plays
 * a video URL inside a dialog built on request.
 */
package com.evvevio.app.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class HowtoEarnAdapter extends RecyclerView.Adapter<HowtoEarnAdapter.ViewHolder> {
    int row_index = 0;
    ArrayList<Integer> alImage;
    /**
     * Static, so every instance of this adapter shares it; the constructor stores the caller's
     * list reference rather than a copy.
     */
    public static ArrayList<HashMap<String, String>> HowtoEarnList;
    public static String operatorName;
    public Context context;
    private MediaController mediaControls;
    AlertDialog alertDialogAndroid;
    AlertDialog.Builder alertDialogBuilderUserInput;

    public HowtoEarnAdapter(Context context, ArrayList<HashMap<String, String>> howtoEarnList) {
        this.context = context;
        HowtoEarnList = howtoEarnList;
        this.alImage = alImage;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.howtoearn_list_data, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Reset on every bind because holders are recycled; without it a reused card would show
        // the previous row's title until the new image finished loading.
        viewHolder.lltitle.setVisibility(View.GONE);
        String url = Constants.Url + HowtoEarnList.get(i).get(Constants.image);

        Picasso.with(context)
                .load(url)
                .fit()
                .into(viewHolder.iv_videoThumbnail, new Callback() {
                    // The name and visibility change only here, and onError does nothing, so on a
                    // failed load the title stays hidden and the progress bar keeps showing.
                    @Override
                    public void onSuccess() {
                        viewHolder.lltitle.setVisibility(View.VISIBLE);
                        viewHolder.progress.setVisibility(View.GONE);
                        viewHolder.tv_name.setText(HowtoEarnList.get(i).get(Constants.name));
                    }

                    @Override
                    public void onError() {

                    }
                });

        viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position i is captured when the card is bound; the system picks the app that
                // handles the parsed URL.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(HowtoEarnList.get(i).get(Constants.url))));
            }
        });

    }

    @Override
    public int getItemCount() {
        return HowtoEarnList.size();
    }

    /**
     * Looks up the card's views once per inflated layout so later binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iv_videoThumbnail;
        public LinearLayout lltitle;
        public CardView cardview;
        final private ProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_videoThumbnail = (ImageView) itemView.findViewById(R.id.iv_videoThumbnail);
            lltitle = (LinearLayout) itemView.findViewById(R.id.lltitle);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
        }
    }

    /**
     * Starts playback before the dialog is shown. The dialog cannot be dismissed by back or by an
     * outside touch, so its single button is the way out, and that button stops playback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void Alert(Context c, String url) {
        LayoutInflater li = LayoutInflater.from(c);
        final View mView = li.inflate(R.layout.user_input_dialog_box, null);
        alertDialogBuilderUserInput = new AlertDialog.Builder(c);
        alertDialogBuilderUserInput.setView(mView);
        VideoView videoview = (VideoView) mView.findViewById(R.id.videoview);
        MediaController mediaController = new MediaController(c,null);

        // Anchoring places the playback controls over the video view.
        mediaController.setAnchorView(videoview);

        Uri uri = Uri.parse(url);
        videoview.setMediaController(mediaController);
        videoview.setVideoURI(uri);

        videoview.requestFocus();
        videoview.start();

        ProgressBar progress = (ProgressBar) mView.findViewById(R.id.prg);
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("CANCLE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                videoview.stopPlayback();
                            }
                        });
        // Each call overwrites the stored builder and dialog fields with new ones.
        alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }
}
