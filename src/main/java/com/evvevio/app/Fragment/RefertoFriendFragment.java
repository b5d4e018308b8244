/*
 * Builds the referral screen: it inflates the share layout, may load full-screen and banner ads,
 * shows the stored referral code, and wires four click handlers. Ads load through UtilsGoogle or
 * Utils, chosen by a stored ad type. Three handlers send the same text (the code plus a store link
 * built from the package name). One pins the send to a single app package, one routes to a
 * matching installed app or else to a web sharer URL, and one opens the system chooser. Tapping
 * the code calls onClickCopy, which picks a clipboard API by SDK level.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;
import com.evvevio.app.utils.UtilsGoogle;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows the user's referral code and three share targets. The ValidFragment lint check is
 * suppressed because a constructor takes an argument; the system re-creates the fragment through
 * the one without.
 */
@SuppressLint("ValidFragment")
public class RefertoFriendFragment extends Fragment{

    private static final String TAG = RefertoFriendFragment.class.getSimpleName();
    private JSONObject jsonobject;
    private LinearLayout llWhatsapp, llFacebook, llOther;
    private TextView tv_refercode;

    Context context;


    public RefertoFriendFragment() {
    }

    /**
     * The argument goes into a static field on MainActivity, shared across instances rather than
     * kept by this fragment. When the system re-creates the fragment through the no-argument
     * constructor, this assignment does not run.
     */
    public RefertoFriendFragment(String checker) {
        MainActivity.checeker = checker;
    }


    private LinearLayout llytAddView;










    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        context=getContext();
        llytAddView=(LinearLayout)view.findViewById(R.id.adViewLayout);


        // Ad type "0" loads ads through UtilsGoogle and "1" through Utils; null or any other value
        // loads none. In both branches ads load only when Preferences.getKey1() is non-null, and
        // the application context is passed rather than the activity.
        String Adtype=Utils.adtype(getContext());
        if(Adtype!=null && Adtype.equals("0")){
            if(Preferences.getKey1()!=null) {
                UtilsGoogle.FullScreenAdLoad(0, getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(0, llytAddView, getActivity().getApplicationContext());
            }
        }
        else if(Adtype!=null && Adtype.equals("1")) {
            if(Preferences.getKey1()!=null) {
                Utils.FullScreenAdLoad(0, getActivity().getApplicationContext());
                Utils.BannerAdLoad(0, llytAddView, getActivity().getApplicationContext());
            }
        }


        llWhatsapp=(LinearLayout) view.findViewById(R.id.llWhatsapp);
        llFacebook=(LinearLayout) view.findViewById(R.id.llFacebook);
        llOther=(LinearLayout) view.findViewById(R.id.llOther);

        tv_refercode=(TextView) view.findViewById(R.id.tv_refercode);

        // The code is read once here, and the click listeners capture this local value. A
        // preference change after the view is created is therefore not seen until onCreateView
        // runs again.
        String refrell_code= Utils.getPref(Constants.referral_code , getContext());

        tv_refercode.setText(refrell_code);



        llWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Setting the package limits the send intent to that one app. If no activity
                    // in it matches, startActivity throws ActivityNotFoundException, caught below
                    // to show a toast; any other exception falls to the outer catch and is dropped
                    // without a message.
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                    // The stored referral code follows the text, then the link built from this
                    // app's package name. For example, a package "com.evvevio.app" gives
                    // "...details?id=com.evvevio.app".
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Download And Register Using Below Refer Code To get free Unlimited Recharge And paytm Cash Daily \n"   + refrell_code + "\n" + "https://play.google.com/store/apps/details?id="+getContext().getPackageName()+"");
                    try {
                        startActivity(whatsappIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){}
            }


        });



        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String share="Download And Register Using Below Refer Code To get free Unlimited Recharge And paytm Cash Daily \n"   + refrell_code + "\n" + "https://play.google.com/store/apps/details?id="+getContext().getPackageName()+"";
                intent.putExtra(Intent.EXTRA_TEXT,share );
                // queryIntentActivities lists every activity that can take a plain-text send. The
                // loop takes the first one whose lower-cased package name starts with the prefix,
                // pins the intent to that package and stops.
                boolean facebookAppFound = false;
                PackageManager pm = getContext().getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
                        intent.setPackage(app.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }
                // Fall back to the web sharer when the Facebook app is not installed
                if (!facebookAppFound) {
                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + share;
                    // This ACTION_VIEW intent replaces the send intent, so the EXTRA_TEXT set
                    // above is dropped and the share text travels only inside the URL.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                }
                startActivity(intent);
            }catch (Exception e){}
            }
        });


        // Unlike the two handlers above, this one has no try/catch and adds the app name as the
        // subject. createChooser lets the user pick any app that handles plain-text sends.
        llOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(
                        Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download And Register Using Below Refer Code To get free Unlimited Recharge And paytm Cash Daily \n"   + refrell_code + "\n" + "https://play.google.com/store/apps/details?id="+getContext().getPackageName()+"");
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            }
        });


        tv_refercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured root view is passed, but onClickCopy reads tv_refercode directly
                // and does not use its argument.
                onClickCopy(view);
            }
        });






        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Copies what the TextView shows, not the preference value. Below Honeycomb it uses the older
     * text ClipboardManager's setText. From Honeycomb on it wraps the text in a plain-text
     * ClipData with a fixed label and sets it as the primary clip. NewApi lint is suppressed
     * because the version check guards the newer classes, and both paths show the same short
     * toast.
     */
    @SuppressLint("NewApi")
    public void onClickCopy(View v) {
        // Gets a handle to the clipboard service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Set the text
            clipboard.setText(   tv_refercode.getText().toString());
            Toast.makeText(getContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Text Label",tv_refercode.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }
    }

}
