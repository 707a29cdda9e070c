/*
 * Lists providers in a RecyclerView. Each row shows name, address, fee in Tsh, years of
 * experience, a star rating and a photo from the uploads folder, and rows alternate grey and
 * white. Tapping a row copies that entry's fields into extras and opens Doctor_Detail; apart from
 * image loading, no network call is made here.
 */
package com.Veltenix.Fundiman.adaptors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.Doctor_Detail;
import com.Veltenix.Fundiman.universal.AppController;
import com.Veltenix.Fundiman.universal.Constants;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.MyViewHolder>{

    private LayoutInflater inflater;
    List<Constants> data;
    private ImageLoader imageLoader;
    private Context context;
    RecyclerView.Adapter<MyViewHolder>recyclerView;
    RelativeLayout layout;

    public DoctorListAdapter(Context context, List<Constants> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Removes the entry from data and animates only that row out; rows after it shift down by one.
     * An out-of-range position makes the list throw.
     */
    public void delete(int position) { //removes the row
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.doctor_member, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.avatarImageView = view.findViewById(R.id.ivcategoryimage);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Constants current = data.get(position);
        String name=current.getDoc_name();
        String image=current.getDoc_image();
        String fee=current.getDoc_fee();
        String address=current.getDoc_address();
        String experience=current.getDoc_experience();
        String rating=current.getDoc_ratting();

        holder.docname.setText(name);
        holder.docaddress.setText(address);
        // Values are shown as text: fee '5000' becomes 'Fee  5000 Tsh' and experience '3' becomes
        // '3  Years Ex.'.
        holder.docfee.setText("Fee  "+fee +  " Tsh");
        holder.docexperience.setText(experience +"  Years Ex.");
        // rating must be a numeric string. Float.valueOf throws NumberFormatException on text such
        // as 'abc' and NullPointerException on null, which aborts binding of the row.
        holder.ratingBar.setRating(Float.valueOf(rating));
        imageLoader = AppController.getInstance().getImageLoader();
        String emp_imgUrl ="https://backend.example/handyman_admin/uploads/" + image;
        holder.Pic.setImageUrl(emp_imgUrl, imageLoader);
        // FIT_XY stretches the photo to the view's bounds and ignores its aspect ratio.
        holder.Pic.setScaleType(ImageView.ScaleType.FIT_XY);

        // The else branch resets recycled holders, so a holder moved from an odd to an even
        // position turns white again.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public  NetworkImageView avatarImageView ;
        TextView docname,docfee, docaddress,docexperience;
        RatingBar ratingBar ;
        NetworkImageView Pic;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Reassigned by every holder, so layout ends up holding the most recently created
            // row's main_lay.
            layout = itemView.findViewById(R.id.main_lay);

            ratingBar =itemView.findViewById(R.id.ratingBar_doctor);
            // The cast requires the rating bar's progress drawable to be a LayerDrawable. Layer 2
            // is the filled-star layer, tinted orange with SRC_ATOP so only the star shapes take
            // the colour.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.parseColor("#F98E03"), PorterDuff.Mode.SRC_ATOP);
            docname = itemView.findViewById(R.id.tv_doc_name);
            docfee = itemView.findViewById(R.id.tv_doc_fee);
            docaddress = itemView.findViewById(R.id.tv_doc_address);
            docexperience=itemView.findViewById(R.id.tv_doc_experience);
            Pic = itemView.findViewById(R.id.iv_member_list_pic);
            // The holder is its own click listener, so a tap anywhere on the row opens the detail
            // screen.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The position is taken at tap time. Each extra is a string from that same entry in
            // data, so the detail screen needs no lookup of its own.
            Intent mem = new Intent(context, Doctor_Detail.class);
            mem.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mem.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mem.putExtra("user_id",data.get(getPosition()).getUser_id());
            mem.putExtra("Objectid", data.get(getPosition()).getDoc_id());
            mem.putExtra("doc_name", data.get(getPosition()).getDoc_name());
            mem.putExtra("doc_address", data.get(getPosition()).getDoc_address());
            mem.putExtra("doc_experience", data.get(getPosition()).getDoc_experience());
            mem.putExtra("doc_ratting", data.get(getPosition()).getDoc_ratting());
            mem.putExtra("people_rate_no", data.get(getPosition()).getDoc_ratting());
            mem.putExtra("doc_fee", data.get(getPosition()).getDoc_fee());
            mem.putExtra("doc_image", data.get(getPosition()).getDoc_image());
            mem.putExtra("doc_featured", data.get(getPosition()).getClinic_image());
            mem.putExtra("doc_clinic", data.get(getPosition()).getDoc_clinic());
            mem.putExtra("doc_designatio", data.get(getPosition()).getDoc_designation());
            mem.putExtra("doc_specialty", data.get(getPosition()).getDoc_specialty());
            mem.putExtra("doc_education", data.get(getPosition()).getDoc_education());
            mem.putExtra("doc_about", data.get(getPosition()).getDoc_about());
            mem.putExtra("doc_latitude", data.get(getPosition()).getLatitude());
            mem.putExtra("doc_longitude", data.get(getPosition()).getLongitude());
            context.startActivity(mem);
        }
    }

}
