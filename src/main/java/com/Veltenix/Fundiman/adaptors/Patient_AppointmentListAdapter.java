/*
 * Lists appointments and lets the user agree to or refuse each one, sending the choice to a remote
 * API through Volley. Rows are bound from the static Utills.Patient_Appointment_List, while the
 * count and the button handlers use the data list passed in, so both lists need the same items in
 * the same order. A button tap stores that row's appointment id in the shared field
 * obj_id_appoint, then calls agreeAppointment or disagreeAppointment, which copy the field into a
 * final local before queueing a POST. Agreeing opens MyRatingBarTest once the server answers, and
 * refusing removes the row at once.
 */
package com.Veltenix.Fundiman.adaptors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.MyRatingBarTest;
import com.Veltenix.Fundiman.universal.AppController;
import com.Veltenix.Fundiman.universal.Appointment_Constants;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Patient_AppointmentListAdapter extends RecyclerView.Adapter<Patient_AppointmentListAdapter.MyViewHolder> {

    RecyclerView.Adapter<MyViewHolder> recyclerView;
    /**
     * Reassigned on every bind, so it holds whichever row was bound last, not any particular row.
     */
    Appointment_Constants current;

    private LayoutInflater inflater;
    List<Appointment_Constants> data;
    private Context context;

    private ImageLoader imageLoader;

     /**
      * A button handler sets this just before calling a request method, which copies it into a
      * local straight away, so a later tap cannot change an id that is already queued.
      */
     String obj_id_appoint;
    int position;


    /**
     * Each new holder overwrites this, so it points at the row layout of the last holder created.
     */
    RelativeLayout layout;


    public Patient_AppointmentListAdapter(Context context, List<Appointment_Constants> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void delete(int position) {//removes the row
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_patient_appointments, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
         // The index is the RecyclerView position, so the static list must hold at least
         // getItemCount() entries or get throws IndexOutOfBoundsException.
         current = Utills.Patient_Appointment_List.get(position);

        String patient_name = current.getFull_name();
        String image = current.getImage();
        String appointment_date = current.getAppointment_date();
        String patient_status = current.getStatus();


        String email = current.getEmail();
        String phone = current.getPhone_no();

        holder.patient_name.setText(patient_name);
        holder.email.setText(appointment_date);
        holder.appointment_date.setText(email);
        holder.phone.setText(phone);
        holder.status.setText("Status :" + patient_status);

        // Fetched from the app-wide AppController on each bind, and used by NetworkImageView to
        // load and cache the picture.
        imageLoader = AppController.getInstance().getImageLoader();
        // The stored image value is a file name, added to the end of the uploads base URL.
        String emp_imgUrl = "https://api.example/handyman_admin/uploads/" + image;
        holder.Pic.setImageUrl(emp_imgUrl, imageLoader);
        // alternate row background on this holder's own row layout
        RelativeLayout rowLayout = holder.itemView.findViewById(R.id.sublayput);
        // Positions 0, 2 and 4 get white and 1, 3 and 5 light grey; both branches set a colour
        // because a recycled row would otherwise keep the colour from its earlier position.
        if (position % 2 == 1) {
            rowLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView patient_name, email, appointment_date, status, phone;
        Button btn_agree, btn_edit, btn_disagree;
        NetworkImageView Pic;



        public MyViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.sublayput);
            patient_name = itemView.findViewById(R.id.tv_doc_name);
            email = itemView.findViewById(R.id.tv_doc_fee);
            appointment_date = itemView.findViewById(R.id.tv_doc_address);
            phone = itemView.findViewById(R.id.patient_phone);

            status = itemView.findViewById(R.id.status);

            Pic = itemView.findViewById(R.id.iv_member_list_pic);

            btn_agree = itemView.findViewById(R.id.btn_approve);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            btn_disagree = itemView.findViewById(R.id.btn_reject);

            // These listeners are set once per holder but call getPosition at tap time, so they
            // act on the row's current place in the list, not the place it had when created.
            btn_agree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // NO_POSITION (-1) means the holder is being removed or its place is not known
                    // yet, so the tap is ignored instead of indexing the list with -1.
                    if (getPosition() == RecyclerView.NO_POSITION) return;
                    obj_id_appoint=data.get(getPosition()).getAppointment_id();


                    agreeAppointment();
                }

            });

            btn_disagree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getPosition() == RecyclerView.NO_POSITION) return;
                    obj_id_appoint=data.get(getPosition()).getAppointment_id();

                    // The id is read before delete because delete shifts later items up, which
                    // would make getPosition point at another record; the request then uses the
                    // saved id after the row is gone.
                    delete(getPosition());
                    disagreeAppointment();
                    //Update Appointment Table
                }

            });
        }

        /**
         * Required by View.OnClickListener, but this holder is never registered as a listener, so
         * only the buttons react to taps.
         */
        @Override
        public void onClick(View v) {
        }

    }

  private void agreeAppointment(){
        // Copied now because Volley calls getParams later, when the request is sent, and by then
        // another tap may have changed obj_id_appoint.
        final String id = obj_id_appoint;



        // Volley delivers the response and error callbacks on the main thread, so they can show
        // Toasts and start activities.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(context,"Message"+response, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(context, MyRatingBarTest.class);
                        // With CLEAR_TOP, if MyRatingBarTest is already in the task, the
                        // activities above it are closed and it comes to the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        context.startActivity(intent);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // These three fields are form-encoded into the POST body; status carries the
                // literal text "patient agreed".
                Map<String, String> params = new HashMap<String, String>();

                    params.put("id", id);
                    params.put("status", "patient agreed");
                    params.put("update_patient_appointment", "true");

                return params;
            }

        };
        // Queued on the app-wide request queue, so this returns at once and the result comes back
        // through the listeners above.
        AppController.getInstance().addToRequestQueue(stringRequest);



    }

    private void disagreeAppointment(){
        // Same capture as in agreeAppointment; the row is already removed by now, so this saved id
        // is the only link to the appointment.
        final String id = obj_id_appoint;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // No screen is opened after refusing, and the row removed before the
                        // request is not put back if the request fails.
                        Toast.makeText(context,"Message"+response, Toast.LENGTH_SHORT).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("id", id);
                // Differs from the agree request only in this status text and in having no
                // follow-up screen.
                params.put("status", "patient disagree");
                params.put("update_patient_appointment", "true");

                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

}
