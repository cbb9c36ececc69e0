/*
 * Shows a list of craft ads fetched from a web service and lets the user browse them by region.
 * onCreate starts an interstitial ad load, reads the session's user id and runs AsyncGetAds with
 * the all-regions search. AsyncGetAds builds its query from searchMethode and searchRegion,
 * fetches the text through request(), turns it into Ads objects with getAdsListFromJson and, back
 * on the UI thread, binds a new adapter and click handlers. A tap opens DetailAd with the ad's
 * fields. A long press by the ad's owner opens UpdateAds for a result, and an OK result reruns the
 * last search. Options-menu items change the search fields and start a new fetch, and drawer items
 * open other screens or sign out.
 */
package com.example.rima.craftwomen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.rima.craftwomen.Adapters.AdsAdapter;
import com.example.rima.craftwomen.models.Ads;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Extra keys under which onItemClick hands the chosen ad's fields to DetailAd; KEY_ANNONCEID
     * is also the key for the ad id given to UpdateAds.
     */
    public static final String KEY_DESCRIPTION = "keyDescription";
    public static final String KEY_USERNAME = "keyUsername";
    public static final String KEY_PRIX = "keyPrix";
    public static final String KEY_IMAGE = "keyImage";
    public static final String KEY_NAMECRAFT = "keyNameCraft";
    public static final String KEY_REGION = "keyRegion";
    public static final String KEY_ANNONCEID="keyAnnonceId";
    /**
     * Key of the signed-in user's id in the "UserSession" preferences; MyProfile reads the same
     * key by its literal value, and sign-out writes null to it.
     */
    public static final String USERIDPREFERENCES = "idkey";
    /**
     * Overwritten on every long press with the owner id of the pressed ad.
     */
    public String adOwnerId;
    /**
     * Read once in onCreate and compared with each ad's owner id to decide whether a long press
     * may open UpdateAds.
     */
    public String userid;
    SharedPreferences usersavedsession;

    /**
     * Request code passed with UpdateAds; onActivityResult refetches only when this code comes
     * back with RESULT_OK.
     */
    public static final int REQUEST_CODE = 10;
    /**
     * Query values read by doInBackground when the task runs: method "1" with an empty region
     * lists every ad, and method "2" with a region name lists one region.
     */
    public String searchRegion;
    public String searchMethode;
    /**
     * Replaced by each fetch's onPreExecute; onPostExecute dismisses whichever dialog this field
     * holds at that moment.
     */
    private ProgressDialog dialog;
    /**
     * This activity's own list view; each HomeScreen on the stack fills only its own.
     */
    public ListView lvAds = null;
    /**
     * Replaced by a new adapter on each completed fetch.
     */
    private AdsAdapter adapter;
    private InterstitialAd interstitial;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);


        //***************************** Full screen ADS *****************************
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The unit id comes from a string resource, and the request is built once above and used
        // for this single load.
        interstitial = new InterstitialAd(HomeScreen.this);
        interstitial.setAdUnitId(getString(R.string.id_unit));
        interstitial.loadAd(adRequest);

        // The listener shows the ad as soon as loading finishes, so it appears without any user
        // action once it is ready.
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                displayInterstitial();
            }

        } );

        // ----------------------------------------------------------------------------------------------------------

        usersavedsession=getSharedPreferences("UserSession",Context.MODE_PRIVATE);
        // Falls back to "0" when no id is stored, for example after sign-out removed it; then a
        // long press opens UpdateAds only for an ad whose owner id is the string "0".
        userid=usersavedsession.getString(USERIDPREFERENCES,"0");
        lvAds =findViewById(R.id.lv_annoncelist);
        // Method "1" with an empty region is the all-ads search, the same one the all-states menu
        // item runs.
        searchMethode="1";
        searchRegion="";   // Tout les annonces
        new AsyncGetAds().execute();   // s'éxécuter
        //========================================

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // The toggle joins the drawer to the toolbar's navigation button, and syncState sets that
        // button's icon to match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item taps are handled by onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Called from onAdLoaded; the isLoaded check keeps show() from being called on an ad that is
     * not ready.
     */
    private void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }
    /**
     * Builds an ACTION_VIEW intent and leaves starting it to the caller. getPackageInfo throws
     * NameNotFoundException when the app package named here is not installed, and that exception
     * is what switches the result from the app's own URI scheme to the web address.
     */
    public static Intent OpenFacebook(Context context){
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0); //Checks if Facebook application is installed
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example-page-1000000000000000"));
        }

}
    //////////////////////////////////// details :::::::::::::::::::::::::::::::::0
    public void startdetails(View view) {
        Intent detail = new Intent(HomeScreen.this, DetailAd.class);
        startActivity(detail);

    }


    //////////////////////////////////// request/Server Connection ::::::::::::::::::::::::::::::::::::::::::::::
    public StringBuffer request(String urlString) {
        StringBuffer result = new StringBuffer("");

        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User_Agent", "");
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();

            // For an HTTP error status this call throws an IOException, so the catch runs and an
            // empty result comes back.
            InputStream inputStream = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            rd.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("REQUEST Result", "IOException = " + e.getMessage());
        }
        Log.d("REQUEST Result", "result = " + result);
        return result;
    }

    ///////////////////////////////// array adapter for listview ::::::::::::::::::::::::::::::::::::::::::::::::

    public ArrayList<Ads> getAdsListFromJson(String register) {
        ArrayList<Ads> adsList = new ArrayList<>();
        try{
            JSONArray jArray = new JSONArray(register);
            for(int i =0;i<jArray.length();i++){
                JSONObject jsonObject = jArray.getJSONObject(i);
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);    // la comparaison des structures des 2 classes et les variables commune

                Ads s = mapper.readValue(jsonObject.toString(), Ads.class); // convertir le json object ou string a une class ou un objet
                adsList.add(s);
                Log.e("datas",String.valueOf(adsList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "JSONException = " + e.getMessage());
        }catch(JsonParseException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "JsonParseException = " + e.getMessage());
        }catch(JsonMappingException e){
            e.printStackTrace();
            Log.e("JSON Parser", "JsonMappingException = " + e.getMessage());
        }catch(IOException e){
            e.printStackTrace();
            Log.e("JSON Parser", "IOException = " + e.getMessage());
        }
        return adsList;              // retourne la valeur de list apres la traiter dans doinbackground
    }

    /**
     * One fetch-and-bind cycle: onPreExecute and onPostExecute run on the UI thread and
     * doInBackground runs on a worker thread. An AsyncTask instance can be executed only once, so
     * every search creates a new one. Tasks started with execute() run one after another on
     * AsyncTask's default serial executor, so quick successive menu picks bind their results in
     * order.
     */
    public class AsyncGetAds extends AsyncTask<Void, Void, Void> {
        // Each fetch keeps its own list, so its adapter and item clicks never read another fetch's.
        private ArrayList<Ads> adsList;


        ////////////////////// Loading Dialog before loading ::::::::::::::::::::::::::::::::::::::::::::::
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is shown for every fetch and is dismissed at the end of onPostExecute.
            dialog = new ProgressDialog(HomeScreen.this);
            dialog.setTitle("Craft Women");
            dialog.setMessage("En cours du traitement");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();  // s'affichier
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Picking the Tunis item, for example, gives SEARCH_URL followed by
            // "?methode=2&region=Tunis", and the all-ads search gives "?methode=1&region=".
            String jsonStream = request(webservice.SEARCH_URL.concat("?methode=")
                    .concat(searchMethode)
                    .concat("&region=")
                    .concat(searchRegion))
                    .toString();
            // getAdsListFromJson fills and returns a new list of its own.
            adsList  = getAdsListFromJson(jsonStream);     //appel interne pour la fct
            return null;
        }

        ///////////////// hide Dialog after loading ::::::::::::::::::::::::::::::::::::::::::::::::::::::
        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

            // getAdsListFromJson never returns null, so even a failed fetch binds its empty list
            // and clears the ads that were shown.
            if (adsList != null) {
                // A fresh adapter and fresh listeners are attached on each fetch, so taps always
                // read the list of the fetch that was bound last.
                adapter = new AdsAdapter(HomeScreen.this, R.layout.annoncelist_item, adsList);
                lvAds.setAdapter(adapter);
                lvAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        Intent intent = new Intent(HomeScreen.this, DetailAd.class);
                        // Each field is read from the list at the tapped position, which matches
                        // the adapter because both use the same list.
                        intent.putExtra(KEY_ANNONCEID,adsList.get(position).getId_annonce());      // key pour lien
                        intent.putExtra(KEY_NAMECRAFT,adsList.get(position).getName_craft());
                        intent.putExtra(KEY_DESCRIPTION,adsList.get(position).getDescription());
                        intent.putExtra(KEY_IMAGE,adsList.get(position).getImage());
                        intent.putExtra(KEY_USERNAME,adsList.get(position).getUsername());
                        intent.putExtra(KEY_REGION,adsList.get(position).getRegion());
                        // The price is sent as text with "DT" appended, so DetailAd receives a
                        // String under this key rather than the raw value.
                        intent.putExtra(KEY_PRIX,adsList.get(position).getPrix()+"DT");
                        startActivity(intent);
                    }
                });
                lvAds.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view,int position, long l) {

                        // Only the ad's owner gets the update screen; for anyone else the long
                        // press does nothing visible.
                        adOwnerId = adsList.get(position).getId_user();
                        if (adOwnerId.equals(userid) ) {
                            Intent update = new Intent(HomeScreen.this, UpdateAds.class);
                            update.putExtra(KEY_ANNONCEID, adsList.get(position).getId_annonce());
                            // It is started for a result so that onActivityResult can reload the
                            // list after a successful update.
                            startActivityForResult(update, REQUEST_CODE);
                        }
                        // Returning true consumes the long press, so the list does not also deliver
                        // the normal click for the same item.
                        return true;

                    }
                });
            } dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }/////////////// menu :::::::::::::::::::::::::::::
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_screen, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Each branch sets the query and starts a new fetch. The item ids are distinct, so at most
        // one branch runs. The region goes into the URL exactly as written here, for example
        // "Sidibouzid".
        if (id == R.id.action_allstate) {

            searchMethode="1";
            searchRegion="";   // Tout les annonces
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_tunis) {
            searchMethode="2";
            searchRegion="Tunis";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_aryana) {
            searchMethode="2";
            searchRegion="Aryana";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_beja) {
            searchMethode="2";
            searchRegion="Beja";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_benarous) {
            searchMethode="2";
            searchRegion="Benarous";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_zaghouan) {
            searchMethode="2";
            searchRegion="Zaghouan";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_gabes) {
            searchMethode="2";
            searchRegion="Gabes";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_nabeul) {
            searchMethode="2";
            searchRegion="Nabeul";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_sfax) {
            searchMethode="2";
            searchRegion="Sfax";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_mahdia) {
            searchMethode="2";
            searchRegion="Mahdia";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_tataouine) {
            searchMethode="2";
            searchRegion="Tataouine";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_tozeur) {
            searchMethode="2";
            searchRegion="Tozeur";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_monastir) {
            searchMethode="2";
            searchRegion="Monastir";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_medenine) {
            searchMethode="2";
            searchRegion="Medenine";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_bizerte) {
            searchMethode="2";
            searchRegion="Bizerte";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_gafsa) {
            searchMethode="2";
            searchRegion="Gafsa";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_jendouba) {
            searchMethode="2";
            searchRegion="Jendouba";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_kairouan) {
            searchMethode="2";
            searchRegion="Kairouan";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_kasserine) {
            searchMethode="2";
            searchRegion="Kasserine";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_kebili) {
            searchMethode="2";
            searchRegion="Kebili";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_sidibouzid) {
            searchMethode="2";
            searchRegion="Sidibouzid";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_siliana) {
            searchMethode="2";
            searchRegion="Siliana";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_sousse) {
            searchMethode="2";
            searchRegion="Sousse";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_manouba) {
            searchMethode="2";
            searchRegion="Manouba";
            new AsyncGetAds().execute(); // conx
        }
        if (id == R.id.action_kef) {
            searchMethode="2";
            searchRegion="Kef";
            new AsyncGetAds().execute(); // conx
        }
        // The superclass result is returned even when one of the branches above handled the item.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Starts a new HomeScreen on top of this one, and that screen runs its own all-ads fetch
        // from onCreate.
        if (id == R.id.nav_shop) {
            Intent shop = new Intent(HomeScreen.this, HomeScreen.class);
            startActivity(shop);

        } else if (id == R.id.nav_myads) {
            Intent addannonce =new Intent(HomeScreen.this, CompteFemme.class);

            startActivity(addannonce);

        } else if (id == R.id.nav_allcrafts) {
            Intent allcrafts =new Intent(HomeScreen.this, Slider.class);

            startActivity(allcrafts);

        } else if (id == R.id.nav_contact) {
            Intent contactus =new Intent(HomeScreen.this, ScrollingActivity.class);

            startActivity(contactus);

        } else if (id == R.id.nav_paiement) {

            Intent paiement =new Intent(HomeScreen.this, Paiement.class);

            startActivity(paiement);

        }else if (id == R.id.nav_about) {
        Intent about =new Intent(HomeScreen.this, About_Us.class);

        startActivity(about);

    } else if (id == R.id.nav_facebook) {
            // Chooses between the app URI and the web address, as OpenFacebook decides.
            Intent facebookIntent = OpenFacebook(this);
            startActivity(facebookIntent);

        } else if (id == R.id.nav_deconnect) {
            // Writing null for a key removes it, so later reads get their defaults: "0" here in
            // onCreate and null in MyProfile.
            usersavedsession.edit().putString(USERIDPREFERENCES,null).apply();   // effacer l'identifiant de session
            Intent deconnect =new Intent(HomeScreen.this, AccesHome.class);

            startActivity(deconnect);

            // Finishing this screen keeps Back on AccesHome from returning to it.
            super.finish();
        }

        // The drawer is closed after every item, and true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Reruns the query with the current searchMethode and searchRegion, which means the last
        // search the user picked.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK)
        {
            new AsyncGetAds().execute();   // s'éxécuter

        }
    }

}
