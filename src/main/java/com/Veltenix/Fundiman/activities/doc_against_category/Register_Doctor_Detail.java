package com.Veltenix.Fundiman.activities.doc_against_category;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.universal.AndroidMultiPartEntity;
import com.Veltenix.Fundiman.universal.GPSTracker;
import com.Veltenix.Fundiman.universal.Utills;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class Register_Doctor_Detail extends AppCompatActivity {

    private static int LOAD_IMAGE_RESULTS = 1;
    private static int LOAD_IMAGE_RESULTS_FEATURED = 2;
    EditText Name, Experience, Fee, Designation, Specialty, Education, About;
    TextView Clinic;
    ImageView featured, profilepic;
    Context context;
    Button btn_register_doctor;
    Spinner spinner;
    GPSTracker gps;

    String imagePath, imagePath2;
    ProgressDialog pdialog;

    ArrayList<String> OneCategory;
    String doc_name, cat_id, doc_address, doc_experience, doc_fee, doc_clinic, doc_designation,
            doc_specialty, doc_education, doc_about, latitude, longitude, user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_doctor_detail);
        context = Register_Doctor_Detail.this;
        user_id = Utills.getPreferences("user_id", context);
        initialiseToolbar(getResources().getString(R.string.row_register_fundi));
        IntializeView();

        featured.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, LOAD_IMAGE_RESULTS_FEATURED);
            }
        });
        profilepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, LOAD_IMAGE_RESULTS);
            }
        });
        btn_register_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doc_name = Name.getText().toString();
                doc_experience = Experience.getText().toString();
                doc_fee = Fee.getText().toString();
                doc_designation = Designation.getText().toString();
                doc_specialty = Specialty.getText().toString();
                doc_about = About.getText().toString();
                doc_education = Education.getText().toString();
                doc_clinic = Clinic.getText().toString();
                if (TextUtils.isEmpty(imagePath2)) {
                    Toast.makeText(context, "please select background image", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(imagePath)) {
                    Toast.makeText(context, "please select profile image", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(doc_clinic)) {
                    Toast.makeText(context, "please select address", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(doc_name)) {
                    Toast.makeText(context, "please enter your name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(doc_experience)) {
                    Toast.makeText(context, "please enter experience", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(doc_designation)) {
                    Toast.makeText(context, "please enter your desigination", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(doc_specialty)) {
                    Toast.makeText(context, "please enter your speciality", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(doc_education)) {
                    Toast.makeText(context, "please enter your education", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(doc_fee)) {
                    Toast.makeText(context, "please enter your fee", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(doc_about)) {
                    Toast.makeText(context, "please enter about professional summary", Toast.LENGTH_SHORT).show();
                } else {
                    pdialog = new ProgressDialog(context);
                    pdialog.setMessage("Please wait...");
                    pdialog.setCancelable(false);
                    pdialog.show();
                    new AsyncCallWS2().execute();
                }
            }
        });

        // Spinner of the categories loaded on Categories
        OneCategory = new ArrayList<String>();
        for (int i = 0; i < Utills.Category.size(); i++) {
            OneCategory.add(Utills.Category.get(i).getCategoryName());
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, OneCategory);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
                cat_id = Utills.Category.get(position).getCatgoryObjectId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        getLocation();
    }

    private void IntializeView() {
        btn_register_doctor = (Button) findViewById(R.id.update_doctor);
        Name = (EditText) findViewById(R.id.tv_doc_details_name);
        Experience = (EditText) findViewById(R.id.tv_doc_details_experience);
        Fee = (EditText) findViewById(R.id.tv_doc_details_fee);
        Designation = (EditText) findViewById(R.id.tv_doc_details_designation);
        Specialty = (EditText) findViewById(R.id.tv_doc_details_specialty);
        About = (EditText) findViewById(R.id.tv_doc_details_about);
        Education = (EditText) findViewById(R.id.tv_doc_details_education);
        Clinic = (TextView) findViewById(R.id.tv_doc_details_clinic);
        featured = (ImageView) findViewById(R.id.iv_doc_details_featured);
        profilepic = (ImageView) findViewById(R.id.iv_doc_detail_pic);
        spinner = (Spinner) findViewById(R.id.spinner);
    }

    // The handyman's place: the GPS fix and its address
    private void getLocation() {
        gps = new GPSTracker(context);
        if (!gps.canGetLocation()) {
            gps.showSettingsAlert();
            return;
        }
        latitude = String.valueOf(gps.getLatitude());
        longitude = String.valueOf(gps.getLongitude());
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(gps.getLatitude(), gps.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                doc_address = addresses.get(0).getAddressLine(0);
                Clinic.setText(doc_address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Uri pickedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(filePath[0]));
            cursor.close();
            if (requestCode == LOAD_IMAGE_RESULTS) {
                imagePath = path;
                profilepic.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            } else if (requestCode == LOAD_IMAGE_RESULTS_FEATURED) {
                imagePath2 = path;
                featured.setImageBitmap(BitmapFactory.decodeFile(imagePath2));
            }
        }
    }

    public void initialiseToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    private class AsyncCallWS2 extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            logupload();
            return null;
        }
    }

    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }

    public void logupload() {
        String url = "http://backend.example/handyman_admin/api.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 100000);

        try {
            HttpPost httppost = new HttpPost(url);
            AndroidMultiPartEntity multipartContent = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                }
            });

            multipartContent.addPart("image", new FileBody(new File(imagePath)));
            multipartContent.addPart("image2", new FileBody(new File(imagePath2)));
            multipartContent.addPart("doc_name", new StringBody(doc_name));
            multipartContent.addPart("user_id", new StringBody(user_id));
            multipartContent.addPart("cat_id", new StringBody(cat_id));
            multipartContent.addPart("doc_address", new StringBody(doc_address));
            multipartContent.addPart("doc_experience", new StringBody(doc_experience));
            multipartContent.addPart("doc_ratting", new StringBody("0"));
            multipartContent.addPart("people_rate_no", new StringBody("0"));
            multipartContent.addPart("doc_fee", new StringBody(doc_fee));
            multipartContent.addPart("doc_clinic", new StringBody(doc_clinic));
            multipartContent.addPart("doc_designation", new StringBody(doc_designation));
            multipartContent.addPart("doc_specialty", new StringBody(doc_specialty));
            multipartContent.addPart("doc_education", new StringBody(doc_education));
            multipartContent.addPart("doc_about", new StringBody(doc_about));
            multipartContent.addPart("latitude", new StringBody(latitude));
            multipartContent.addPart("longitude", new StringBody(longitude));
            multipartContent.addPart("register_jobprofile", new StringBody("true"));

            httppost.setEntity(multipartContent);
            HttpResponse response = httpclient.execute(httppost);
            if (response != null) {
                String result = convertInputStreamToString(response.getEntity().getContent());
                Log.d("InputStream", result);
                pdialog.dismiss();
                Intent intent = new Intent(this, Categories.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            pdialog.dismiss();
            Log.d("Error", "Cannot Estabilish Connection");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(context, Categories.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
