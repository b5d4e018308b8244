/*
 * Loads the user's task statistics when the fragment's view is created. After the same ad setup as
 * the referral screen, it either shows a no-connection message or starts GetTaskDataServerAsync,
 * which fetches the task endpoint with the stored token on a background thread. onPostExecute
 * fills five text views from the nested data object. When the response carries tab data, it also
 * resets five tab tables through DataBaseHelper, stores each tab's JSON in Preferences, and writes
 * that tab's counters back into its table. A response code of "5" clears the stored ad type and
 * shows a blocked message.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;
import com.evvevio.app.utils.UtilsGoogle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TasksFragment extends Fragment{

    private static final String TAG = TasksFragment.class.getSimpleName();
    private JSONObject jsonobject;

    private LinearLayout llmain;
    private TextView tv_todayclick, tv_todaydownload, tv_totalimpression, tv_totaldownload,tv_taskno,tv_response;
    private ProgressBar prg_view;


    private DataBaseHelper dbHelper;
    Context context;


    public TasksFragment() {
    }

    /**
     * Writes into MainActivity's static field instead of this instance; a system re-creation
     * through the no-argument constructor skips this.
     */
    public TasksFragment(String checker) {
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
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        llytAddView=(LinearLayout)view.findViewById(R.id.adViewLayout);
        // A new helper is made each time the view is created, with the activity as context;
        // onPostExecute uses it to write the five tab tables.
        dbHelper = new DataBaseHelper(getActivity());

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


        prg_view = (ProgressBar)view.findViewById(R.id.prg_view);
        tv_response=(TextView)view.findViewById(R.id.tv_response) ;

        tv_todayclick=(TextView)view.findViewById(R.id.tv_todayclick);
        tv_todaydownload=(TextView)view.findViewById(R.id.tv_todaydownload);
        tv_totalimpression=(TextView)view.findViewById(R.id.tv_totalimpression);
        tv_totaldownload=(TextView)view.findViewById(R.id.tv_totaldownload);
        tv_taskno=(TextView)view.findViewById(R.id.tv_taskno);
        llmain=(LinearLayout) view.findViewById(R.id.llmain);
        context=getContext();

        // A request is made only when a connection is reported. Otherwise the stats container is
        // hidden and tv_response shows the fixed no-connection text.
        if(Utils.isNetworkAvailable(getContext(), true)) {
            // A fresh task runs on every onCreateView. No arguments are passed, and doInBackground
            // does not read any.
            new GetTaskDataServerAsync().execute();
        }
        else         {
            llmain.setVisibility(View.GONE);
            tv_response.setVisibility(View.VISIBLE);
            tv_response.setText("Something goes Wrong!... \n No internet Connection\n Try Again...");
        }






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
     * Non-static inner class, so it reaches the fragment's views, context field and dbHelper
     * directly. onPreExecute and onPostExecute run on the main thread, and doInBackground runs on
     * a worker thread.
     */
    class GetTaskDataServerAsync extends AsyncTask<String, String,JSONObject> {

        JSONObject json;

        JSONParserAuth jsonParser = new JSONParserAuth();
        private JSONObject Tebobject;

        @Override
        protected void onPreExecute()
        {
            // llmain stays hidden from here until a response with flag "true" arrives, so it
            // remains hidden on every failure path.
            Utils.pdialog(getContext());
            llmain.setVisibility(View.GONE);

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Building Parameters

            try{ // Getting JSON from URL
                // The parameter map is empty, so the GET request carries only the token, read
                // through the context field set in onCreateView.
                HashMap<String, String> KeyParams = new HashMap<>();
                json = jsonParser.makeHttpRequest(Constants.Url+Constants.gettask, "GET",KeyParams, Utils.getPref(Constants.token, context));
                // Returns null both when the parser gives null and when it throws, so
                // onPostExecute treats both as "no response".
                if( json != null){
                    Log.d("JSON result", json.toString());
                    return json;
                }

            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is dismissed before any parsing, so it closes even if a JSONException is
            // thrown below.
            Utils.pdialog_dismiss();
            try{
                jsonobject=json;

                if(jsonobject!=null){
                    // The flag is compared as the string "true". Any other value takes the else
                    // branch, and a missing key throws and is caught at the end.
                    if(jsonobject.getString(Constants.flag).equals("true")){
                        llmain.setVisibility(View.VISIBLE);
                        // data is read as a string and parsed again, and the click, download and
                        // task objects are handled the same way. From click and download only the
                        // right field is shown; from task, imp_click and imp_download are shown.
                        String data = jsonobject.getString(Constants.data);
                        JSONObject dataObject=new JSONObject(data);

                        String clicks = dataObject.getString(Constants.click);
                        JSONObject clicksObject=new JSONObject(clicks);
                        String clickright = clicksObject.getString(Constants.right);

                        String download = dataObject.getString(Constants.download);
                        JSONObject downloadObject=new JSONObject(download);
                        String downloadright = downloadObject.getString(Constants.right);

                        String taskObj = dataObject.getString(Constants.task);
                        JSONObject taskObject=new JSONObject(taskObj);
                        String imp_click = taskObject.getString(Constants.imp_click);
                        // These two reads discard their result, but a missing key still throws and
                        // ends processing before any text view is set.
                        taskObject.getString(Constants.click);
                        String imp_download = taskObject.getString(Constants.imp_download);
                        taskObject.getString(Constants.download);

                        tv_todayclick.setText(clickright);
                        tv_todaydownload.setText(downloadright);
                        tv_totalimpression.setText(imp_click);
                        tv_totaldownload.setText(imp_download);

                        // task_no is read after the four counters are shown, so a missing task_no
                        // leaves those set but tv_taskno unchanged.
                        String task_no=dataObject.getString(Constants.task_no);
                        tv_taskno.setText(task_no);
                       
                        // Only tab_1 is checked for presence. tab_2 to tab_5 are read with
                        // getJSONObject, and a missing one throws midway, leaving earlier tables
                        // updated and later ones only reset.
                        if(dataObject.has(Constants.tab_1)){

                            // Each table first gets "1", four "0" counters and an empty status. If
                            // a later step throws, a table keeps these zeros instead of values
                            // from an earlier response.
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB1,"1","0","0","0","0","");
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB2,"1","0","0","0","0","");
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB3,"1","0","0","0","0","");
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB4,"1","0","0","0","0","");
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB5,"1","0","0","0","0","");

                            // Each tab object is saved as a string in Preferences, and the blocks
                            // below parse it back from there, not from dataObject.
                            Preferences.setTab_1(dataObject.getJSONObject(Constants.tab_1).toString());
                            Preferences.setTab_2(dataObject.getJSONObject(Constants.tab_2).toString());
                            Preferences.setTab_3(dataObject.getJSONObject(Constants.tab_3).toString());
                            Preferences.setTab_4(dataObject.getJSONObject(Constants.tab_4).toString());
                            Preferences.setTab_5(dataObject.getJSONObject(Constants.tab_5).toString());

                            // A JSON null read with getString yields the text "null", which is
                            // replaced by "0". For example, {"imp_click":null,"click":"3",...}
                            // gives imclick "0" and clickt1 "3". The status is passed unchanged,
                            // and the argument order is imp_click, click, imp_download, download,
                            // status.
                            Tebobject=new JSONObject(Preferences.getTab_1());
                            String imclick=Tebobject.getString(Constants.imp_click);
                            if(imclick.equals("null"))
                            {
                                imclick="0";
                            }
                            String clickt1=Tebobject.getString(Constants.click);

                            if(clickt1.equals("null"))
                            {
                                clickt1="0";

                            }
                            String imclickdown=Tebobject.getString(Constants.imp_download);

                            if(imclickdown.equals("null"))
                            {
                                imclickdown="0";
                            }
                            String clickdwn=Tebobject.getString(Constants.download);

                            if(clickdwn.equals("null")){
                                clickdwn="0";
                            }
                            String stat=Tebobject.getString(Constants.status);

                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB1 ,"1",imclick,clickt1,imclickdown,clickdwn,stat);

                            // Tab 2 repeats the tab 1 steps against TABLE_TAB2, with the same
                            // "null" to "0" mapping.
                            Tebobject=new JSONObject(Preferences.getTab_2());
                            String imclickt2=Tebobject.getString(Constants.imp_click);
                            if(imclickt2.equals("null"))
                            {
                                imclickt2="0";
                            }
                            String clickt2=Tebobject.getString(Constants.click);

                            if(clickt2.equals("null"))
                            {
                                clickt2="0";

                            }
                            String imclickdownt2=Tebobject.getString(Constants.imp_download);

                            if(imclickdownt2.equals("null"))
                            {
                                imclickdownt2="0";
                            }
                            String clickdwnt2=Tebobject.getString(Constants.download);

                            if(clickdwnt2.equals("null")){
                                clickdwnt2="0";
                            }
                            String stat2=Tebobject.getString(Constants.status);

                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB2 ,"1",imclickt2,clickt2,imclickdownt2,clickdwnt2,stat2);
                            // Tab 3 follows the same pattern, parsed back from the stored
                            // preference string.
                            Tebobject=new JSONObject(Preferences.getTab_3());

                            String imclickt3=Tebobject.getString(Constants.imp_click);
                            if(imclickt3.equals("null"))
                            {
                                imclickt3="0";
                            }
                            String clickt3=Tebobject.getString(Constants.click);

                            if(clickt3.equals("null"))
                            {
                                clickt3="0";

                            }
                            String imclickdownt3=Tebobject.getString(Constants.imp_download);

                            if(imclickdownt3.equals("null"))
                            {
                                imclickdownt3="0";
                            }
                            String clickdwnt3=Tebobject.getString(Constants.download);

                            if(clickdwnt3.equals("null")){
                                clickdwnt3="0";
                            }
                            String stat3=Tebobject.getString(Constants.status);
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB3 ,"1",imclickt3,clickt3,imclickdownt3,clickdwnt3,stat3);
                            // Tab 4 follows the same pattern into TABLE_TAB4.
                            Tebobject=new JSONObject(Preferences.getTab_4());

                            String imclickt4=Tebobject.getString(Constants.imp_click);
                            if(imclickt4.equals("null"))
                            {
                                imclickt4="0";
                            }
                            String clickt4=Tebobject.getString(Constants.click);

                            if(clickt4.equals("null"))
                            {
                                clickt4="0";

                            }
                            String imclickdownt4=Tebobject.getString(Constants.imp_download);

                            if(imclickdownt4.equals("null"))
                            {
                                imclickdownt4="0";
                            }
                            String clickdwnt4=Tebobject.getString(Constants.download);

                            if(clickdwnt4.equals("null"))
                            {
                                clickdwnt4="0";
                            }
                            String stat4=Tebobject.getString(Constants.status);
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB4 ,"1",imclickt4,clickt4,imclickdownt4,clickdwnt4,stat4);
                            // Tab 5, the last one; a missing key here throws after tabs 1 to 4 are
                            // already written.
                            Tebobject=new JSONObject(Preferences.getTab_5());
                            String imclickt5=Tebobject.getString(Constants.imp_click);
                            if(imclickt5.equals("null"))
                            {
                                imclickt5="0";
                            }
                            String clickt5=Tebobject.getString(Constants.click);

                            if(clickt5.equals("null"))
                            {
                                clickt5="0";

                            }
                            String imclickdownt5=Tebobject.getString(Constants.imp_download);

                            if(imclickdownt5.equals("null"))
                            {
                                imclickdownt5="0";
                            }
                            String clickdwnt5=Tebobject.getString(Constants.download);

                            if(clickdwnt5.equals("null"))
                            {
                                clickdwnt5="0";
                            }
                            String stat5=Tebobject.getString(Constants.status);
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB5 ,"1",imclickt5,clickt5,imclickdownt5,clickdwnt5,stat5);
                        }

                    }else{
                        // When the flag is not "true", the server message appears both as a long
                        // toast and in tv_response, while llmain stays hidden.
                        tv_response.setVisibility(View.VISIBLE);
                        Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                        tv_response.setText(jsonobject.getString(Constants.message));
                    }
                    // The code is checked after either branch, so "5" is handled even when the
                    // flag is "true". A missing code key throws and is caught below, after the
                    // views have already been updated.
                    String code=jsonobject.getString(Constants.code);
                    if(code!=null && code.equals("5")){
                        // Clears the stored ad type preference, then the blocked text replaces any
                        // message set in tv_response above.
                        Utils.setPref(Constants.ad_type,null,context);
                        tv_response.setVisibility(View.VISIBLE);
                        tv_response.setText("You are Blocked Try after Sometimes");
                        Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();

                    }
                }else{
                    // Reached when the request failed or threw. Only tv_response is set here, with
                    // no toast.
                    tv_response.setVisibility(View.VISIBLE);
                    tv_response.setText("Something goes Wrong!... or Check internet Connection \n No Response from server\n Try Again...");

                }

            }
            catch(JSONException e){
                // A JSON error is only logged. The views keep whatever state was reached, and the
                // dialog has already been dismissed.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }

}
