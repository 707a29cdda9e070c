/*
 * Lets the signed-in user edit their professional job profile. On creation it fetches the current
 * profile with a Volley POST keyed by the stored user_id and fills the text fields. Tapping either
 * image opens the gallery picker, and the chosen file path is saved to preferences under "pic" or
 * "featured_pic" and shown in the view. The update button checks both saved paths and every text
 * field, then a background task sends a multipart POST with both files and the profile fields. The
 * fetch, the button handler and the upload share state through the activity's fields, so values
 * the form does not edit (cat_id, address, rating, coordinates) are still null until the fetch has
 * answered.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.universal.AndroidMultiPartEntity;
import com.Veltenix.Fundiman.universal.ImageLoader;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.Veltenix.Fundiman.universal.AppController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Doctor_Detail extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request codes that tell onActivityResult which picker returned: 1 is the profile picture and
     * 2 is the background (featured) image.
     */
    private static int LOAD_IMAGE_RESULTS = 1;
    private static int LOAD_IMAGE_RESULTS_FEATURED = 2;
    RatingBar ratingBar;
    /**
     * The fetch fills these fields, and the update handler reads them back.
     */
    EditText Name, Experience, Fee, Designation, Specialty, Education, About;
    /**
     * Clinic is a TextView rather than an EditText, so its text comes only from the fetched
     * profile, yet update still requires it to be non-empty.
     */
    TextView Clinic;
    ImageLoader imageLoader;
    ImageView featured, profilepic;
    Context context;
    Button btn_update_doctor;

    String imagePath, imagePath2;
    /**
     * The profile image path, read from preferences when update is clicked and turned into the
     * uploaded File by logupload.
     */
    String file1;
    ProgressDialog pdialog;

    ArrayList OneCategory;
    /**
     * Profile values shared across the screen: the fetch fills all of them, the update handler
     * overwrites the edited ones from the fields, and the rest are sent back to the server as
     * fetched.
     */
    String jobProfile_id,doc_name,cat_id,doc_address,doc_experience,doc_ratting,people_rate_no,doc_fee,doc_image,
            clinic_image,doc_clinic,doc_designation,doc_specialty,doc_education,doc_about,latitude,longitude,user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_doctor_detail);
        context = Edit_Doctor_Detail.this;
        // This id identifies the profile both when fetching it and when uploading the changes.
        user_id = Utills.getPreferences("user_id", context);

        imageLoader = new ImageLoader(context);
        IntializeView();
        featured.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, LOAD_IMAGE_RESULTS_FEATURED);
            }
        });
        profilepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, LOAD_IMAGE_RESULTS);
            }
        });
        btn_update_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The paths come from preferences rather than from imagePath and imagePath2. A
                // selection saved on an earlier visit, and not yet cleared by a successful upload,
                // therefore still passes the check.
                String file = Utills.getPreferences("featured_pic", context);
                file1 = Utills.getPreferences("pic", context);
                // Reading the fields here replaces the fetched values, so the upload sends
                // whatever the user has edited.
                doc_name = Name.getText().toString();
                doc_experience = Experience.getText().toString();
                doc_fee = Fee.getText().toString();
                doc_designation = Designation.getText().toString();
                doc_specialty = Specialty.getText().toString();
                doc_about = About.getText().toString();
                doc_education = Education.getText().toString();
                doc_clinic = Clinic.getText().toString();
                // The checks stop at the first failure and show one toast: background image, then
                // profile image, clinic, name, experience, designation, specialty, education, fee
                // and about.
                if (TextUtils.isEmpty(file)) {
                    Toast.makeText(context, "please select background  " +
                            "image", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(file1)){
                    Toast.makeText(context, "please select profile image", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(doc_clinic)){
                    Toast.makeText(context, "please select address", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(doc_name)){
                    Toast.makeText(context, "please enter your name", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(doc_experience)){
                    Toast.makeText(context, "please enter experience", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(doc_designation)){
                    Toast.makeText(context, "please enter your desigination", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(doc_specialty)){
                    Toast.makeText(context, "please enter your speciality", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(doc_education)){
                    Toast.makeText(context, "please enter your education", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(doc_fee)){
                    Toast.makeText(context, "please enter your fee", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(doc_about)){
                    Toast.makeText(context, "please enter about professional summary", Toast.LENGTH_SHORT).show();
                }else {
                    // A non-cancelable dialog blocks input until logupload dismisses it, on both
                    // its success and failure paths.
                    pdialog = new ProgressDialog(context);
                    pdialog.setMessage("Please wait...");
                    pdialog.setCancelable(false);
                    pdialog.show();
                    // The upload runs on a worker thread because it performs blocking network I/O.
                    new AsyncCallWS().execute();
                }
            }
        });
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedView,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // Spinner Drop down elements
        OneCategory = new ArrayList<String>();
        // Spinner labels are built in order from the shared Utills.Category list; if that list is
        // empty, the spinner has no items.
        for (int i = 0; i < Utills.Category.size(); i++) {
            String cat_name = Utills.Category.get(i).getCategoryName();
            OneCategory.add(cat_name);
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, OneCategory) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Rows get alternating stripes: position 0 is black on white, position 1 is white
                // on grey, position 2 is black on white again.
                if (position % 2 == 1) {
                    // Set the item text and background color

                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    tv.setBackgroundColor(Color.parseColor("#AAAAAA"));

                } else {
                    // Set the item text and background color

                    tv.setTextColor(Color.parseColor("#000000"));
                    tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                return view;
            }
        };
        // The drop-down uses the same item layout, and getDropDownView applies the stripe colours
        // on top of it.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Binds every view and then starts the profile fetch.
     */
    private void IntializeView() {
        btn_update_doctor = findViewById(R.id.update_doctor);
        Name = findViewById(R.id.tv_doc_details_name);
        Experience = findViewById(R.id.tv_doc_details_experience);
        Fee = findViewById(R.id.tv_doc_details_fee);
        Designation = findViewById(R.id.tv_doc_details_designation);
        Specialty = findViewById(R.id.tv_doc_details_specialty);
        About = findViewById(R.id.tv_doc_details_about);
        Education = findViewById(R.id.tv_doc_details_education);
        Clinic = findViewById(R.id.tv_doc_details_clinic);

        ratingBar = findViewById(R.id.ratingBar_doctor_details);
        featured = findViewById(R.id.iv_doc_details_featured);
        profilepic = findViewById(R.id.iv_doc_detail_pic);
        // The request is queued only after the views are bound, because its response writes
        // straight into them.
        getJobProfileOfDoctor();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent skips both branches and leaves the previously saved
        // path untouched.
        if (requestCode == LOAD_IMAGE_RESULTS && resultCode == RESULT_OK
                && data != null) {
            Uri pickedImage = data.getData();
            // Let's read picked image path using content resolver
            String[] filePath = {MediaStore.Images.Media.DATA};
            // Asks the content resolver for the DATA column to turn the content Uri into a file
            // path on disk, because the upload later builds a File from that path.
            Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
            // If the query returns no row, the method returns early and the earlier selection in
            // preferences stays in place.
            if (cursor == null || !cursor.moveToFirst()) return;
            imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            // The path is persisted because the update check and logupload read it from
            // preferences, not from imagePath.
            Utills.savePreferences("pic", imagePath, getApplicationContext());
            profilepic.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            cursor.close();
        } else if (requestCode == LOAD_IMAGE_RESULTS_FEATURED && resultCode == RESULT_OK
                && data != null) {
            Uri pickedImage = data.getData();
            // Let's read picked image path using content resolver
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) return;
            imagePath2 = cursor.getString(cursor.getColumnIndex(filePath[0]));
            // Same flow for the background image, stored under "featured_pic", which the update
            // check and the upload read.
            Utills.savePreferences("featured_pic", imagePath2, getApplicationContext());
            featured.setImageBitmap(BitmapFactory.decodeFile(imagePath2));
            cursor.close();
        }
    }

    /**
     * Does nothing when the current layout has no tool_bar view; otherwise it sets a white title
     * and a back icon.
     */
    public void initialiseToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Loads the user's saved job profile and copies it into both the fields and the form views.
     */
    private void getJobProfileOfDoctor() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/handyman_admin/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Profile values sit inside the "message" object. If any key is missing,
                    // getString throws, the fields assigned before it keep their new values, the
                    // later ones stay unset, and no view is filled because every setText comes
                    // after the last read.
                    jObj = jObj.getJSONObject("message");
                    jobProfile_id = jObj.getString("doc_id");
                    doc_name = jObj.getString("doc_name");
                    cat_id = jObj.getString("cat_id");
                    doc_address = jObj.getString("doc_address");
                    doc_experience = jObj.getString("doc_experience");
                    doc_ratting = jObj.getString("doc_ratting");
                    people_rate_no = jObj.getString("people_rate_no");
                    doc_fee = jObj.getString("doc_fee");
                    doc_image = jObj.getString("doc_image");
                    clinic_image = jObj.getString("clinic_image");
                    doc_clinic = jObj.getString("doc_clinic");
                    doc_designation = jObj.getString("doc_designation");
                    doc_specialty = jObj.getString("doc_specialty");
                    doc_education = jObj.getString("doc_education");
                    doc_about = jObj.getString("doc_about");
                    latitude = jObj.getString("latitude");
                    longitude = jObj.getString("longitude");

                    Name.setText(doc_name);
                    Experience.setText(doc_experience);
                    Fee.setText(doc_fee);
                    Designation.setText(doc_designation);
                    Specialty.setText(doc_specialty);
                    About.setText(doc_about);
                    Education.setText(doc_education);
                    Clinic.setText(doc_clinic);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the user sees the error text, and the form stays
                // empty.
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request is sent as form parameters, and getJobProfile=true selects the read
                // operation on the shared endpoint.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("getJobProfile", "true");
                return params;
            }
        };
        // Volley delivers the response on the main thread, which lets onResponse set view text
        // directly.
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Wraps logupload in a background thread. Its other hooks are empty, so logupload itself
     * handles dismissing the dialog, showing toasts and navigating.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            logupload();
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Joins lines without separators, so a body of "a\nb" becomes "ab". It closes the stream once
     * it reaches the end.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * Runs on the AsyncTask worker thread and posts the profile to the same endpoint as the fetch.
     */
    public void logupload() {

        String url = "https://backend.example/handyman_admin/api.php";
        HttpClient httpclient = new DefaultHttpClient();
        // This sets only the connection timeout, 100000 ms or 100 seconds; no socket read timeout
        // is set here.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
                100000);

        try {
            HttpPost httppost = new HttpPost(url);
            // file1 was set by the update handler, while the background path is read from
            // preferences again here.
            File image = new File(file1);
            File image2 = new File(Utills.getPreferences("featured_pic", context));
            // The progress callback is ignored, so the upload reports no progress.
            AndroidMultiPartEntity multipartContent = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                @Override
                public void transferred(long num) {
                }
            });

            // The part name "image" carries the profile picture and "image2" carries the
            // background image.
            multipartContent.addPart("image", new FileBody(image));
            multipartContent.addPart("image2", new FileBody(image2));
            multipartContent.addPart("doc_name", new StringBody(doc_name));
            multipartContent.addPart("user_id", new StringBody(user_id));
            // cat_id, doc_address, doc_ratting, people_rate_no, latitude and longitude are sent
            // exactly as the fetch returned them.
            multipartContent.addPart("cat_id", new StringBody(cat_id));
            multipartContent.addPart("doc_address", new StringBody(doc_address));
            multipartContent.addPart("doc_experience", new StringBody(doc_experience));
            multipartContent.addPart("doc_ratting", new StringBody(doc_ratting));
            multipartContent.addPart("people_rate_no", new StringBody(people_rate_no));
            multipartContent.addPart("doc_fee", new StringBody(doc_fee));
            multipartContent.addPart("doc_clinic", new StringBody(doc_clinic));
            multipartContent.addPart("doc_designation", new StringBody(doc_designation));
            multipartContent.addPart("doc_specialty", new StringBody(doc_specialty));
            multipartContent.addPart("doc_education", new StringBody(doc_education));
            multipartContent.addPart("doc_about", new StringBody(doc_about));
            multipartContent.addPart("latitude", new StringBody(latitude));
            multipartContent.addPart("longitude", new StringBody(longitude));
            // This flag selects the update operation on the shared endpoint.
            multipartContent.addPart("update_jobprofile", new StringBody("true"));



            httppost.setEntity(multipartContent);
            HttpResponse response = httpclient.execute(httppost);
            if (response != null) {
                InputStream in = response.getEntity().getContent(); // Get the data in the entity
                String result = convertInputStreamToString(in);
                // Any status other than 200 throws with the response body as its message, so
                // control jumps to the catch: the error toast appears and the saved paths are
                // kept.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) throw new IOException(result);
                // Clearing both paths means the next edit must pick both images again before the
                // update check passes.
                Utills.savePreferences("featured_pic", "", getApplicationContext());
                Utills.savePreferences("pic", "", getApplicationContext());
                // Records that this user now has a saved profile.
                Utills.savePreferences("doctor_registered", "true", getApplicationContext());
                Log.d("InputStream", result);
                pdialog.dismiss();
                // Opens the categories screen without finishing this activity.
                Intent intent = new Intent(this, Categories.class);
                startActivity(intent);

            }
        } catch (Exception e) {

            // Every failure, including errors while building the parts, ends here. The toast is
            // posted with runOnUiThread because this code runs on the worker thread.
            e.printStackTrace();
            pdialog.dismiss();
            Log.d("Error", "Cannot Estabilish Connection");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Cannot Estabilish Connection", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also opens the categories screen. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
        // Categories instance in the task and closes the activities above it, then this activity
        // finishes.
        Intent intent = new Intent(context, Categories.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
