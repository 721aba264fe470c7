package com.weldetor.handyman;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows locations as map markers. latArrayList and longArrayList are parallel lists: index i in
 * both forms one point.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private ArrayList<Double> latArrayList = new ArrayList<>();
    private ArrayList<Double> longArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        try {
            if (NetworkStatusClass.isNetworkStatusAvialable(MapsActivity.this)) {

                new GetServiceProvidersService().execute();

            } else {
                Toast.makeText(MapsActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These are added after execute() but still come before any fetched points. onPostExecute
        // only runs on the main thread after onCreate returns.
        latArrayList.add(28.613097);
        longArrayList.add(77.359473);
        latArrayList.add(28.610097);
        longArrayList.add(77.359473);

    }

    public class GetServiceProvidersService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... args) {
            WebServicesURL webServicesURL = new WebServicesURL();
            return webServicesURL.getServiceProvidersMethod();
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {

                // A null response throws here and the catch swallows it, leaving the lists
                // unchanged.
                Log.e("SPListResponse:", json.toString());


                int status = json.getInt("status");

                if (status == 1) {

                    JSONArray array = json.getJSONArray("category_data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        // Entries with an empty latitude are skipped. Both values are appended
                        // together so the two lists stay index-aligned.
                        if (!(object.getString("sp_latitude").isEmpty())) {

                            latArrayList.add(Double.parseDouble(object.getString("sp_latitude")));
                            longArrayList.add(Double.parseDouble(object.getString("sp_longitude")));

                        }
                    }
                    // A map that was ready before the list arrived is drawn again with every point.
                    if (mMap != null) {
                        mMap.clear();
                        onMapReady(mMap);
                    }

                } else {

                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), json.getString("message"), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds a marker for each stored location and moves the camera to it.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Only points already in the lists when this runs get a marker; onPostExecute calls this
        // again once the fetched points are in.
        for (int i = 0; i < latArrayList.size(); i++) {

        LatLng zgSoft = new LatLng(latArrayList.get(i), longArrayList.get(i));
            // Titles are numbered from 1, e.g. i = 0 gives "Demo Provider1".
            MarkerOptions markerOptions = new MarkerOptions().position(zgSoft).title("Demo Provider" + (i + 1));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.man_marker_icon));
            CameraPosition cameraPosition = new CameraPosition.Builder().target(zgSoft).zoom(14).build();

            mMap.addMarker(markerOptions);
            // Each animation supersedes the one before, so the camera ends on the last point in
            // the lists at zoom 14.
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }
    }
}
