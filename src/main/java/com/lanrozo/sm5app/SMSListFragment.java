/*
 * Shows one page of status posts fetched from a web service, for a category, a search word or the
 * single "shake" post, and lets the user copy, share and page through them. onActivityCreated
 * starts GetPosts and then builds the list and its footer. The task shows a loading dialog and
 * swaps in an empty results list, then fetches the page chosen by searchValue, categoryName and
 * pageNumber off the main thread. handlePostsResponse parses the JSON, fills results and attaches
 * a new adapter, or for "shake" opens FullSMS. The footer arrows move pageNumber within
 * 1..pageCount, refetch, and load an interstitial ad each time.
 */
package com.lanrozo.sm5app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ivh.wstat.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSListFragment extends Fragment implements View.OnClickListener {
    private String categoryName = "";
    SMSItemAdapter adapter;
    ListView cat_lv;
    /**
     * Items of the current page; replaced by a new list before every fetch, so the click handlers
     * index the latest page.
     */
    DescriptionList results;
    RelativeLayout pbar10;
    String thumb_image = "";
    public int   checktouch = 0;
    ImageView ivPrev, ivNext;
    /**
     * 1-based page sent to the service; kept when the host activity is recreated because the
     * instance is retained.
     */
    public int pageNumber = 1;
    /**
     * Total pages from the last response's pages field; it stays 1 until a response supplies it,
     * which keeps the next arrow from firing.
     */
    int pageCount = 1;
    private AlphaAnimation buttonClick;
    TextView tvShakeFeature;
    public static AlarmManager alarmManager;
    public static Intent myIntent;
    public static PendingIntent pendingIntent;
    private AdView mAdViewSimpleBanner;
    private InterstitialAd mInterstitial;
    AdRequest adRequest;
    boolean searchValue;
    String searchWord;

    /**
     * setRetainInstance keeps this instance, and with it the category and paging fields, across
     * recreation of the host activity.
     */
    public SMSListFragment(String categoryName) {
        this.categoryName = categoryName;
        setRetainInstance(true);
    }

    /**
     * Search mode: GetPosts checks searchValue first, so the search URL wins and categoryName
     * stays empty.
     */
    public SMSListFragment(boolean searchValue,String searchWord) {
        this.searchValue=searchValue;
        this.searchWord=searchWord;
        pageNumber=1;

        setRetainInstance(true);
    }
    public SMSListFragment() {
        // An empty category name makes a fetch take the category branch with an empty slug.
        this("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the list and progress views are looked up later through the
        // activity, not through this view.
        View v = inflater.inflate(R.layout.activity_main, null);


        mAdViewSimpleBanner = (AdView) v.findViewById(R.id.ad);
        // Press feedback for the footer arrows, fading from full to half opacity.
        buttonClick = new AlphaAnimation(1F, 0.5F);
        adRequest = new AdRequest.Builder().build();
        // The same request object is reused for every interstitial load in onClick.
        mAdViewSimpleBanner.loadAd(adRequest);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the category name is written out; paging state lives on in the retained instance.
        outState.putString("categoryName", categoryName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pbar10 = (RelativeLayout) getActivity().findViewById(R.id.pbar10);
        // execute runs onPreExecute at once, while results is still null on the first call. The
        // response is delivered on the main thread only after this method returns, so setupViews
        // has already assigned cat_lv and results by the time handlePostsResponse uses them.
        getAllData();
        setupViews();

    }
    private void getAllData() {
        new GetPosts().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is paused and resumed with the fragment and destroyed with it.
        mAdViewSimpleBanner.resume();
        System.out.println("in onresume start");

    }

    @Override
    public void onPause() {
        mAdViewSimpleBanner.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        mAdViewSimpleBanner.destroy();
        super.onDestroy();
    }

    private void setupViews() {
        // cat_lv must be assigned before setfooter, which adds the footer row to it.
        cat_lv = (ListView) getActivity().findViewById(R.id.cat_listview);
        setfooter();
        results = new DescriptionList();
        adapter = new SMSItemAdapter(getActivity(), R.id.cat_listview, results);


        cat_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Copies the description as plain text: the HTML is parsed and then flattened with
                // toString.
                String textString = Html.fromHtml(results.get(position).getItemDesc()).toString();

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                clipboard.setText(textString);
                Toast.makeText(getActivity(), "Status copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        cat_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Log.d("shareIntent","true");

                // Returning true below consumes the long press, so the ordinary click handler does
                // not also copy the item.
                Intent intent = getDefaultShareIntent(position);
                startActivity(intent);

                return true;
            }
        });

    }
    private Intent getDefaultShareIntent(int position){
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The description is parsed as HTML and flattened to text, and that text is parsed again,
        // so markup still present after the first pass is rendered too.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Html.fromHtml(results.get(position).getItemDesc()).toString()));
        return intent;
    }
    private void setfooter(){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.list_footer, null);

        ivNext = (ImageView)v.findViewById(R.id.ivNext);
        ivPrev = (ImageView)v.findViewById(R.id.ivPrev);

        tvShakeFeature = (TextView) v.findViewById(R.id.tvShakeFeature);
        tvShakeFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the shake screen directly, without going through the shake fetch here.
                startActivity(new Intent(getActivity(),SMSFullShakeFeature.class));
            }
        });

        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        // not selectable: the footer row holds no status, only its own controls
        cat_lv.addFooterView(v, null, false);
    }

    private void handlePostsResponse(String response) {
        try {
            // The response must be a JSON object. Its optional pages field, sent as a string, sets
            // pageCount: for example, pages "3" lets next go from page 1 up to 3.
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("pages")){
                pageCount	= Integer.parseInt(jsonObject.getString("pages"));
            }
            // The shake response holds a single post object; other responses hold a posts array,
            // given as a string and parsed again.
            if(categoryName.equalsIgnoreCase("shake")){

                JSONObject jobject = jsonObject.getJSONObject("post");
                String post_content = jobject.getString("content");
                String post_title = jobject.getString("title");
                String post_url = jobject.getString("url");

                results.add(new SMSItemGetterSetter(post_title, post_content,
                        "", "", post_url));
                Log.d("ResulSize", "::" + results.size());
            }else{
                JSONArray jArray = new JSONArray(jsonObject.getString("posts"));

                for(int i = 0; i<jArray.length();i++){
                    JSONObject jobject = jArray.getJSONObject(i);

                    String post_content = jobject.getString("content");
                    String post_title = jobject.getString("title");
                    String post_url = jobject.getString("url");

                    results.add(new SMSItemGetterSetter(post_title, post_content, "", "", post_url));
                    Log.d("ResulSize", "::" + results.size());
                }
            }
            // For shake, the one-item list opens FullSMS at position 0 instead of filling the
            // list. Otherwise a new adapter over the current results list is attached.
            if(categoryName.equalsIgnoreCase("shake")){
                Bundle b=new Bundle();
                b.putParcelable("itemDesc", results);
                b.putInt("position", 0);
                Intent intent=new Intent(getActivity(),FullSMS.class);
                intent.putExtras(b);
                startActivity(intent);
            }else{

                adapter = new SMSItemAdapter(getActivity(), R.id.cat_listview, results);
                cat_lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // The loading overlay is hidden both after a successful parse and in the JSONException
            // path.
            pbar10.setVisibility(View.GONE);


        } catch (JSONException e) {
            e.printStackTrace();
            pbar10.setVisibility(View.GONE);
        }

    }
    /**
     * Fetches one page in the background; the loading dialog and list reset happen on the main
     * thread before it, and parsing after it.
     */
    private class GetPosts extends AsyncTask<Void, Integer, String> {

        private SearchDialog progressdialog;

        @Override
        protected String doInBackground(Void... params) {
            String sms_category_url;

            // Search is checked first. Recent and category pages ask for 20 posts with title, url
            // and content for pageNumber, while shake fetches one fixed post without paging.
            if(searchValue){
                // the search word is user input, so it is encoded for the query string
                sms_category_url ="http://statusposts.example/api/get_search_results/?" +
                        "search="+Uri.encode(searchWord)+"&page=" + pageNumber;
            }
            else if(categoryName.equalsIgnoreCase("get_recent_posts")){
                sms_category_url ="http://statusposts.example/api/get_recent_posts/?include=title,url,content&count=20&page=" + pageNumber;
            }else if(categoryName.equalsIgnoreCase("shake")){
                sms_category_url ="http://statusposts.example/api/get_post/?post_id=410";
            }else{
                sms_category_url ="http://statusposts.example/api/get_category_posts/?include=title,url,content&count=20&slug=" + categoryName
                        + "&page=" + pageNumber;

                Log.d("sms_category_url","::"+sms_category_url);
            }
            System.out.println("===="+sms_category_url);

            // The raw response body is returned for onPostExecute to parse.
            return SimpleHTTPConnection.sendByGET(sms_category_url);

        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes whatever handlePostsResponse
            // does with the body.
            if (progressdialog!=null && progressdialog.isShowing())
            {
                progressdialog.dismiss();
            }
            handlePostsResponse(result);
            Log.d("visibility","::gone");
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            // Full-screen translucent loading dialog with a rotating icon. It is not cancelable,
            // so it stays until onPostExecute dismisses it.
            progressdialog=new SearchDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            progressdialog.setContentView(R.layout.loading);
            progressdialog.setCancelable(false);
            progressdialog.show();

            TextView tv1 = (TextView) progressdialog.findViewById(R.id.loading_text);
            tv1.setText("Please Wait");
            View tImageView=progressdialog.findViewById(R.id.loading_icon);
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.rotate360);
            tImageView.startAnimation(animation);

            Log.d("visibility","::visible");
            // A fresh list per fetch keeps items of the previous page out; results is null only
            // before setupViews first runs.
            if(results!=null){
                results.clear();
                results = new DescriptionList();
            }

            super.onPreExecute();
        }

    }
    public void showHelpDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getResources().getString(R.string.app_name));
        // Explains the two list gestures wired in setupViews.
        dialog.setMessage("1.Single Click Status->To Copy Status\n" +
                "2.Long Click Status->To Share Status\n "+
                "statusposts.example");

        dialog.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        dialog.show();
    }




    @Override
    public void onClick(View v) {
        // Previous does nothing on page 1; otherwise it steps back one page and refetches.
        if(v==ivPrev){
            if(pageNumber==1){
                return;
            }
            else{
                v.startAnimation(buttonClick);
                pageNumber--;
                getAllData();
                //Interstitial intialization
                mInterstitial = new InterstitialAd(getActivity());
                mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_publisher_id));
                mInterstitial.loadAd(adRequest);
                //Once interstitial is loaded, it will show interstitial.
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        //Display interstitial
                        displayInterstitialAd();
                    }
                });

            }

        }else if(v==ivNext){
            // Next stops at pageCount: with pageCount 3 it moves from 1 to 2 to 3 and then no
            // longer fires.
            if(pageNumber!=pageCount){
                v.startAnimation(buttonClick);
                pageNumber++;
                getAllData();

                //Interstitial intialization
                mInterstitial = new InterstitialAd(getActivity());
                mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_publisher_id));
                mInterstitial.loadAd(adRequest);
                //Once interstitial is loaded, it will show interstitial.
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        //Display interstitial
                        displayInterstitialAd();
                    }
                });
            }
        }


    }

    /**
     * Shows the interstitial if it has loaded,
     * otherwise displays a short message on the screen.
     **/
    private void displayInterstitialAd() {
        if (mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();
        } else {
            Toast.makeText(getActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
        }
    }
}
