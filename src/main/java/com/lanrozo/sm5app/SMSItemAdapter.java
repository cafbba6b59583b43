/*
 * Binds a list of status items to list rows: each getView call inflates a row, fills a ViewHolder
 * with its name, description and accent views, and renders the item's name and trimmed description
 * as HTML. The list given to the constructor is also handed to the ArrayAdapter base. The base's
 * item count and lookups therefore work on the same list that getView indexes through entries.
 */
package com.lanrozo.sm5app;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ivh.wstat.R;

import java.util.ArrayList;

public class SMSItemAdapter extends ArrayAdapter <SMSItemGetterSetter> implements Filterable {

    private ArrayList<SMSItemGetterSetter> entries;
    private Activity activity;
    /**
     * Keeps the list given at construction, so resetData can point entries back at it.
     */
    private ArrayList<SMSItemGetterSetter> o_entries;

    public SMSItemAdapter(Activity a, int textViewResourceId, ArrayList<SMSItemGetterSetter> entries) {
        super(a, textViewResourceId, entries);
        this.entries  = entries;
        this.activity = a;
        this.o_entries = entries;
    }
    public void resetData() {
        entries = o_entries;
    }
    public static class ViewHolder{
        public TextView itemName;
        public TextView itemDesc;
        public View vwDesign;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not consulted, so the holder and
        // its tag are built fresh for each row.
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.sms_item_row, null);

        // Now the ViewHolder class
        ViewHolder holder = new ViewHolder();
        holder.itemName = (TextView)v.findViewById(R.id.catName);
        holder.itemDesc = (TextView)v.findViewById(R.id.catDesc);
        holder.vwDesign = v.findViewById(R.id.vwDesign);
        v.setTag(holder);
        // A null element leaves the freshly inflated row empty instead of throwing.
        SMSItemGetterSetter itemGetSet = entries.get(position);
        if (itemGetSet != null) {

            holder.itemName.setText(Html.fromHtml(itemGetSet.getItemName()));
            holder.itemDesc.setText(Html.fromHtml(itemGetSet.getItemDesc().trim()));

            // The checks run in order, so a position matching several takes the first one.
            // Position 8 takes the first branch, 6 the second (6%4 is 2), 2 the third and 5 the
            // last. Every branch applies the same text_dark colour to the accent view and the
            // name.
            if(position%4==0) {
                holder.vwDesign.setBackgroundColor(activity.getResources().getColor(R.color.text_dark));
                holder.itemName.setTextColor(activity.getResources().getColor(R.color.text_dark));

            } else if(position%3==0) {
                holder.vwDesign.setBackgroundColor(activity.getResources().getColor(R.color.text_dark));
                holder.itemName.setTextColor(activity.getResources().getColor(R.color.text_dark));

            } else if(position%2==0) {
                holder.vwDesign.setBackgroundColor(activity.getResources().getColor(R.color.text_dark));
                holder.itemName.setTextColor(activity.getResources().getColor(R.color.text_dark));

            } else {
                holder.vwDesign.setBackgroundColor(activity.getResources().getColor(R.color.text_dark));
                holder.itemName.setTextColor(activity.getResources().getColor(R.color.text_dark));

            }

        }

        return v;
    }
}
