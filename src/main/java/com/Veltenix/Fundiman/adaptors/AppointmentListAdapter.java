/*
 * Shows a list of appointments in a RecyclerView, with accept, edit and reject buttons on each
 * row. Accept and reject copy the tapped row's name and ids into shared fields, then POST a new
 * status to the backend. When that succeeds, the patient id is posted to a push endpoint, and when
 * that also succeeds a local notification is shown and the Categories screen opens. Edit sends no
 * request and passes the row's fields to Edit_Appointment instead. Rows are bound from
 * Utills.Appointment_List, while the count and the button handlers read data, so both lists must
 * hold the same entries in the same order.
 */
package com.Veltenix.Fundiman.adaptors;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.activities.doc_against_category.Edit_Appointment;
import com.Veltenix.Fundiman.appointment.Book_Appointment;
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

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    List<Appointment_Constants> data;
    int position;
    /**
     * Written by the button handlers just before a request is built. Each request method copies
     * them into final locals at once, so a later tap on another row cannot change what an earlier
     * request sends.
     */
    String str_patient_name, patient_id;
    String obj_id_appoint;
    private ImageLoader imageLoader;
    private Context context;
    RecyclerView.Adapter<MyViewHolder> recyclerView;
    /**
     * Reassigned by every MyViewHolder constructor, so it holds the main_lay of the most recently
     * created row, not of any particular one.
     */
    RelativeLayout layout;

    public AppointmentListAdapter(Context context, List<Appointment_Constants> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Removes the entry from data and animates only that row out. Later rows shift down by one:
     * deleting 2 of 5 leaves 4 rows, and the old row 3 is now at 2. An out-of-range position makes
     * the list throw IndexOutOfBoundsException.
     */
    public void delete(int position) { //removes the row
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout's own size parameters apply.
        View view = inflater.inflate(R.layout.adapter_appointments_new, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The entry comes from Utills.Appointment_List at this position, while the button handlers
        // read data at the same position, so the two entries must match.
        Appointment_Constants current = Utills.Appointment_List.get(position);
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
        imageLoader = AppController.getInstance().getImageLoader();
        // The stored image name is appended to the uploads folder URL, so 'a.jpg' becomes
        // .../uploads/a.jpg. NetworkImageView fetches it through the loader taken from
        // AppController.
        String emp_imgUrl = "https://backend.example/handyman_admin/uploads/" + image;
        holder.Pic.setImageUrl(emp_imgUrl, imageLoader);

        // Odd positions get light grey and even ones white. The else branch is needed because
        // holders are recycled: a holder reused from position 1 at position 2 must be reset to
        // white.
        if (position % 2 == 1) {

            holder.itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

    }


    @Override
    public int getItemCount() {
        // The count comes from data, but binding reads Utills.Appointment_List, so a shorter
        // shared list makes onBindViewHolder throw.
        return data.size();
    }


    /**
     * Looks up the row's views once and wires all three buttons. The holder's own onClick is empty
     * and is never registered on the row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button btn_accept, btn_edit, btn_reject;
        TextView patient_name, email, phone, appointment_date, status;
        NetworkImageView Pic;


        public MyViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status);
            patient_name = itemView.findViewById(R.id.tv_doc_name);
            email = itemView.findViewById(R.id.tv_doc_fee);
            appointment_date = itemView.findViewById(R.id.tv_doc_address);
            phone = itemView.findViewById(R.id.patient_phone);
            Pic = itemView.findViewById(R.id.iv_member_list_pic);
            btn_accept = itemView.findViewById(R.id.btn_approve);
            btn_edit = itemView.findViewById(R.id.btn_edit);
            btn_reject = itemView.findViewById(R.id.btn_reject);
            layout = itemView.findViewById(R.id.main_lay);

                btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition() is read at tap time, so the handler acts on whatever entry
                        // now sits at this holder's position in data.
                        str_patient_name = data.get(getPosition()).getFull_name();
                        obj_id_appoint = data.get(getPosition()).getAppointment_id();
                        patient_id = data.get(getPosition()).getPatient_id();
                        // acceptAppointment reads the three fields assigned just above, so they
                        // must be set before the call.
                        acceptAppointment();
                    }
                });


                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        patient_id = data.get(getPosition()).getPatient_id();
                        str_patient_name = data.get(getPosition()).getFull_name();
                        String image = data.get(getPosition()).getImage();
                        String patient_status = data.get(getPosition()).getStatus();
                        String email = data.get(getPosition()).getEmail();
                        String phone = data.get(getPosition()).getPhone_no();
                        obj_id_appoint = data.get(getPosition()).getAppointment_id();
                        // Everything Edit_Appointment receives travels as string extras keyed
                        // patient_id, patient_name, image, patient_status, email, phone and
                        // appointment_id.
                        Intent mem = new Intent(context, Edit_Appointment.class);
                        mem.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mem.putExtra("patient_id", patient_id);
                        mem.putExtra("patient_name", str_patient_name);
                        mem.putExtra("image", image);
                        mem.putExtra("patient_status", patient_status);
                        mem.putExtra("email", email);
                        mem.putExtra("phone", phone);
                        mem.putExtra("appointment_id", obj_id_appoint);
                        context.startActivity(mem);
            }
        });

        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_patient_name = data.get(getPosition()).getFull_name();
                obj_id_appoint = data.get(getPosition()).getAppointment_id();
                patient_id = data.get(getPosition()).getPatient_id();
                // Same field setup as accept; only the status sent by the request differs.
                rejectAppointment();
            }
        });
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Posts status 'accepted' for the appointment id as form parameters. Volley calls getParams
     * only when the request is sent, which is why the values are captured in finals and not read
     * from the fields at that time. On success the push step runs and the server's reply is
     * toasted. On failure only the error is toasted and no push is sent.
     */
    private void acceptAppointment() {
        final String id = obj_id_appoint;
        final String patient = patient_id, name = str_patient_name;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        sendFcmPush(patient, name);
                        Toast.makeText(context, "Message" + response, Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("status", "accepted");
                params.put("update_patient_appointment", "true");

                return params;
            }
        };
        // Queuing returns at once, and Volley runs the listeners later on the main thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Same flow as acceptAppointment, except the status sent is 'Rejected'. A successful reply
     * also leads to the push step and the local notification.
     */
    private void rejectAppointment() {
        final String id = obj_id_appoint;
        final String patient = patient_id, name = str_patient_name;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        sendFcmPush(patient, name);
                        Toast.makeText(context, "Message" + response, Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("status", "Rejected");
                params.put("update_patient_appointment", "true");

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the patient id under the key doc_id to the endpoint named by the getTokenSendPush
     * query parameter. Only a successful reply reaches localPush, so a failure leaves the user on
     * the current screen with an error toast.
     */
    private void sendFcmPush(final String patient_id, final String str_patient_name) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/handyman_admin/api.php?getTokenSendPush=getTokenSendPush",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        localPush(str_patient_name);
                        Toast.makeText(context, "result" + response, Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("doc_id", patient_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows a notification on this device whose tap opens Book_Appointment, then moves the user to
     * Categories.
     */
    public void localPush(String str_patient_name) {

        Intent notificationIntent = new Intent(context, Book_Appointment.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across calls and
        // refreshes its extras, rather than creating a new one each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Define the notification settings.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Builder calls apply in order. The second setTicker, which includes the name, and the
        // second setDefaults, sound and lights only, replace the earlier values.
        builder.setAutoCancel(true)
                .setDefaults(android.app.Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_notification)
                .setTicker("Appointment Request Sent")
                .setContentTitle("Notification")
                .setTicker("Appointment Request Sent to " + str_patient_name)
                .setDefaults(android.app.Notification.DEFAULT_SOUND | android.app.Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContentInfo("Fundiman");

        // Get the notification manager
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);

        // Issue the notification
        int mNotificationId = 1;
        // With the fixed id 1, each new notification replaces the one already shown instead of
        // stacking.
        notificationManager.notify(mNotificationId, builder.build());

        Intent intent = new Intent(context, Categories.class);
        // No NEW_TASK flag is set, so context must be an Activity. CLEAR_TOP finishes any
        // activities above an existing Categories in the task and brings it forward; otherwise a
        // new instance starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);


    }


}
