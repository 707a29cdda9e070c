/*
 * Shows one handyman's stored rating on a RatingBar and lets the client send a new one. onCreate
 * reads the handyman id and rating from preferences, fills the bar and wires the button.
 * updateRatting posts the bar's current value with the id through the shared Volley queue. It
 * closes the screen once any reply arrives, and keeps it open with a toast on a network error.
 */
package com.Veltenix.Fundiman.activities.catgory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.Veltenix.Fundiman.universal.AppController;

import java.util.HashMap;
import java.util.Map;

public class MyRatingBarTest extends AppCompatActivity {

    RatingBar ratingBar;
    Button btn_send;
    Context context;
    String doc_id, doc_ratting;

    /*showing the handyman's rating that Patient_AppointmentList stored*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rating_bar);
        context = MyRatingBarTest.this;

        doc_id = Utills.getPreferences("doc_id", context);
        doc_ratting = Utills.getPreferences("doc_ratting", context);

        ratingBar = findViewById(R.id.ratingBar);
        btn_send = findViewById(R.id.btn_send_rating);
        // Float.parseFloat throws on null or non-numeric text, so the stored rating must be a
        // number such as "3.5" for the screen to open.
        ratingBar.setRating(Float.parseFloat(doc_ratting));

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRatting();
            }
        });
    }

    /*sending the client's rating, the server keeps the average and the count*/
    private void updateRatting() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        Toast.makeText(context, "Thanks for rating", Toast.LENGTH_SHORT).show();
                        // Any server reply, whatever its text, counts as success and finishes the
                        // activity.
                        finish();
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
                params.put("doc_id", doc_id);
                // Volley calls getParams when it sends the request, so the rating is read from the
                // bar at send time. getRating returns a float, so four stars go as "4.0".
                params.put("ratting", String.valueOf(ratingBar.getRating()));
                params.put("update_ratting", "true");

                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
