/*
 * Shows a list of doctor records in a RecyclerView and opens a detail-editing screen for the row
 * the user taps. The adapter keeps the caller's list by reference, so delete changes that same
 * list and then tells the RecyclerView which row went away. Each holder is inflated once and then
 * refilled by onBindViewHolder as rows scroll into view. A tap reads the record at the holder's
 * current position and passes its fields as extras to Edit_Doctor_Detail.
 */
package com.Veltenix.Fundiman.adaptors;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.Edit_Doctor_Detail;
import com.Veltenix.Fundiman.universal.Constants;
import com.Veltenix.Fundiman.universal.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class My_DoctorListAdapter extends RecyclerView.Adapter<My_DoctorListAdapter.MyViewHolder> {

    RecyclerView.Adapter<MyViewHolder> recyclerView;

    private LayoutInflater inflater;
    /**
     * Shared with the caller rather than copied, and read by getItemCount, binding and clicks
     * alike, so it must match what the RecyclerView was last told about.
     */
    List<Constants> data;
    private Context context;

    /**
     * Created once per adapter with the same context and reused for every row's picture.
     */
    ImageLoader imageLoader;

    public My_DoctorListAdapter(Context context, List<Constants> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        imageLoader = new ImageLoader(context);

    }

    /**
     * Removes from the list before notifying, so getItemCount already agrees with the change when
     * the RecyclerView animates it; a position outside 0 to size-1 throws from List.remove.
     */
    public void delete(int position) {//removes the row
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.doctor_member_adaptor, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(My_DoctorListAdapter.MyViewHolder holder, int position) {
        final Constants current = data.get(position);


        String name = current.getDoctorName();
        String image = current.getDoctorImage();
        String fee = current.getDoctorFee();
        String address = current.getDoctorAddress();
        String experience = current.getDoctorExperience();
        String rating = current.getDoctorRatting();

        holder.docname.setText(name);
        holder.docaddress.setText(address);
        // For a fee of "500" the row reads "Fee  500 Tsh.", with two spaces after Fee.
        holder.docfee.setText("Fee  " + fee + " Tsh.");
        holder.docexperience.setText(experience + "  Years Ex.");
        // Float.valueOf throws NumberFormatException when the rating text is not a number and
        // NullPointerException when it is null, so every record needs a numeric rating string.
        holder.ratingBar.setRating(Float.valueOf(rating));

        imageLoader.DisplayImage(image, holder.Pic);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inner rather than static, so it can reach the adapter's context and data list.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView docname, docfee, docaddress, docexperience;
        RatingBar ratingBar;
        NetworkImageView Pic;


        public MyViewHolder(View itemView) {
            super(itemView);
            docname = itemView.findViewById(R.id.tv_doc_name);
            docfee = itemView.findViewById(R.id.tv_doc_fee);
            docaddress = itemView.findViewById(R.id.tv_doc_address);
            docexperience = itemView.findViewById(R.id.tv_doc_experience);
            ratingBar = itemView.findViewById(R.id.ratingBar_doctor);

            Pic = itemView.findViewById(R.id.iv_member_list_pic);

            // The whole row is the click target, and the holder handles the click itself.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Toast.makeText(context, "onClick "+getPosition() , Toast.LENGTH_SHORT).show();

            Intent mem=new Intent(context, Edit_Doctor_Detail.class);
            mem.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Each extra re-reads the record at the holder's current adapter position, so the
            // values follow the list after earlier rows are deleted; the receiving activity has to
            // read them under exactly these key strings.
            mem.putExtra("Objectid",data.get(getPosition()).getDoctorObjectId());
            mem.putExtra("doc_name",data.get(getPosition()).getDoctorName());
            mem.putExtra("doc_address",data.get(getPosition()).getDoctorAddress());
            mem.putExtra("doc_experience",data.get(getPosition()).getDoctorExperience());
            mem.putExtra("doc_ratting",data.get(getPosition()).getDoctorRatting());
            mem.putExtra("people_rate_no",data.get(getPosition()).getDoctorNOpeolpleRate());
            mem.putExtra("doc_fee",data.get(getPosition()).getDoctorFee());
            mem.putExtra("doc_image",data.get(getPosition()).getDoctorImage());
            mem.putExtra("doc_featured",data.get(getPosition()).getDoctorFeaturedImage());
            mem.putExtra("doc_clinic",data.get(getPosition()).getDoctorClinic());
            mem.putExtra("doc_designatio",data.get(getPosition()).getDoctorDesignation());
            mem.putExtra("doc_specialty",data.get(getPosition()).getDoctorSpecialty());
            mem.putExtra("doc_education",data.get(getPosition()).getDoctorEducation());
            mem.putExtra("doc_about",data.get(getPosition()).getDoctorAbout());
            mem.putExtra("doc_latitude",data.get(getPosition()).getLatitude());
            mem.putExtra("doc_longitude",data.get(getPosition()).getLongitude());


            context.startActivity(mem);


        }
    }


}
