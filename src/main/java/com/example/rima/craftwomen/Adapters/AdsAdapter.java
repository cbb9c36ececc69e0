/*
 * Turns a list of Ads into list rows, reusing a recycled row when the list hands one in. Each
 * getView call looks up the ad at that position, writes three text fields and starts a Glide load
 * of the ad's picture URL into the row's image.
 */
package com.example.rima.craftwomen.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.rima.craftwomen.R;
import com.example.rima.craftwomen.models.Ads;

import java.util.ArrayList;

/**
 * Shows each ad of the list in the given item layout: name, price, region and picture.
 */
public class AdsAdapter extends ArrayAdapter<Ads> {
    /**
     * Layout id kept so getView can inflate new rows with the same layout given to the superclass.
     */
    private final int resource;

    public AdsAdapter(Context context, int resource, ArrayList<Ads> ads) {
        super(context, resource, ads);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle; attachToRoot false leaves attaching
        // the row to the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Ads ad = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(ad.getName_craft());
        ((TextView) convertView.findViewById(R.id.item_prix)).setText(ad.getPrix() + "DT");
        ((TextView) convertView.findViewById(R.id.item_region)).setText(ad.getRegion());
        ImageView image = convertView.findViewById(R.id.item_image);
        // Loading is asynchronous; on a recycled row the new request targets the same ImageView as
        // the old one.
        Glide.with(getContext()).load(ad.getImage()).into(image);
        return convertView;
    }
}
