/*
 * Backs a list of categories through ArrayAdapter, showing each category's name and image. Rows
 * are recycled by keeping a ViewHolder in the view's tag. Tapping a row opens DoctorsList with the
 * category's id. The adapter reads from the same list it hands to the superclass.
 */
package com.Veltenix.Fundiman.adaptors;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.DoctorsList;
import com.Veltenix.Fundiman.universal.AppController;
import com.Veltenix.Fundiman.universal.Constants;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class MyAdaptorCategory extends ArrayAdapter<Constants> {

    private final List<Constants> values;
     LayoutInflater inflater;
    List<Constants> worldpopulationlist = null;
    private ArrayList<Constants> arraylist;
    private Context context;
    private ImageLoader imageLoader;

    public MyAdaptorCategory(Context context, ArrayList<Constants> categories) {
        // Resource 0 is passed because getView inflates category_item itself, so the superclass
        // never uses it.
        super(context, 0, categories);
        this.context = context;
        this.values = categories;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Constants getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder ;
        // A row is inflated only when no recycled view is offered. Otherwise the holder saved in
        // the tag is reused, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.categoryImageView = convertView.findViewById(R.id.ivcategoryimage);
            viewHolder.categoryNameTextView = convertView.findViewById(R.id.tvcategoryname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = values.get(position).getCategoryName();
        String image=values.get(position).getCategoryImage();
        viewHolder.categoryNameTextView.setText(name);
        imageLoader = AppController.getInstance().getImageLoader();
        // Category images are resolved from the admin root, not the uploads folder, so 'img/x.png'
        // becomes .../handyman_admin/img/x.png.
        String emp_imgUrl = "https://backend.example/handyman_admin/" +image;
        viewHolder.categoryImageView.setImageUrl(emp_imgUrl, imageLoader);
        viewHolder.categoryImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // A new listener replaces the old one on every call, so a recycled view always opens the
        // category now at this position, captured as the final position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String catId = values.get(position).getCatgoryObjectId();
                    Intent intent = new Intent(context,DoctorsList.class);
                    intent.putExtra("CategoryId",catId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    context.startActivity(intent);

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        public NetworkImageView categoryImageView;
        public TextView categoryNameTextView;
        public TextView statusTextView;
        public ImageView onlineImageView;
    }
}
