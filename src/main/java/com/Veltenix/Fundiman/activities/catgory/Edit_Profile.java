/*
 * Lets a signed-in user edit their name, email, phone and picture, then refreshes the locally
 * stored profile. On start, the current values are read from preferences and the stored picture is
 * loaded over the network. The user must pick a new image from the gallery before submitting; its
 * path is kept both in a field and in the "pic" preference. Submitting validates the form, shows a
 * progress dialog and runs logupload on a background task, which sends a multipart update and then
 * calls loginVolley. loginVolley logs in again with the saved user name and password, stores the
 * returned profile fields and opens Categories. The form fields are copied into member strings on
 * the UI thread before the task starts, and logupload reads them from its worker thread.
 */
package com.Veltenix.Fundiman.activities.catgory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.universal.AndroidMultiPartEntity;
import com.Veltenix.Fundiman.universal.AppController;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Profile extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from the form when submit is pressed, then read by logupload as multipart parts.
     */
    public String phone_No;
    public String full_name;
    public String userName;
    public String confirmPassword;
    public String password;
    Context context;
    NetworkImageView circularImageView;
    EditText fullName, phone_Num, editTextUserName, editTextPassword, editTextConfirmPassword, editTextUserEmail, editTextUserConfirm_Email;
    Button btnCreateAccount, addCarHere, btnChanepassword;
    String user_image, user_id, user_name, user_phone, result_email, password_signin, username_signin;
    Intent i;
    String picturePath, imagePath, file1, userEmail, userConfirmEmail;
    String value, objectid, objId;
    ArrayList<String> OneCategory;
    Spinner spiner;
    Bitmap picture;
    private ProgressDialog progress;
    /**
     * Request code for the gallery picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static int LOAD_IMAGE_RESULTS = 1;
    private Button button;
    private ImageView image;
    private ImageLoader imageLoader;
    LinearLayout layCar;
    ImageView iv_user;
    /**
     * Joins all lines without separators, so "a\nb" becomes "ab"; an empty stream gives an empty
     * string. The stream is closed after reading.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_signup);
        initialiseToolbar("              Edit Profile");
        context = getApplicationContext();
        // Clearing "pic" means the image check on submit fails until a new picture is chosen
        // during this visit, even though a stored image is already shown.
        Utills.savePreferences("pic", "", getApplicationContext());
        user_image = Utills.getPreferences("user_image", context);
        user_id = Utills.getPreferences("user_id", context);
        user_name = Utills.getPreferences("user_name", context);
        user_phone = Utills.getPreferences("user_phone", context);
        result_email = Utills.getPreferences("result_email", context);


        btnCreateAccount = findViewById(R.id.btnsignupformm);
        fullName = findViewById(R.id.etsignupname);
        phone_Num = findViewById(R.id.etsignupphone);
        editTextUserName = findViewById(R.id.etsignupusername);
        editTextPassword = findViewById(R.id.etsignuppassword);
        editTextConfirmPassword = findViewById(R.id.et_confirm_password);
        editTextUserEmail = findViewById(R.id.etsignupemail);
        editTextUserConfirm_Email = findViewById(R.id.editTextConfirmEmail);
        circularImageView = findViewById(R.id.mImageView);
        imageLoader = AppController.getInstance().getImageLoader();
        // The stored preference holds only the image file name, so the full address is built by
        // appending it to the uploads path.
        String emp_imgUrl = "https://service.example/handyman_admin/uploads/" + user_image;
        circularImageView.setImageUrl(emp_imgUrl, imageLoader);

        fullName.setText(user_name);
        phone_Num.setText(user_phone);
        editTextUserEmail.setText(result_email);
        circularImageView.setOnClickListener(this);
        // Checks run in order and only the first failure shows a toast, so an empty name hides
        // every later problem.
        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone_No = phone_Num.getText().toString();
                full_name = fullName.getText().toString();
                userName = editTextUserName.getText().toString();
                userEmail = editTextUserEmail.getText().toString();
                userConfirmEmail = editTextUserConfirm_Email.getText().toString();
                file1 = Utills.getPreferences("pic", context);

                if (TextUtils.isEmpty(full_name)) {
                    Toast.makeText(getApplicationContext(), "please enter your name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(userEmail)) {
                    Toast.makeText(getApplicationContext(), "please enter your email", Toast.LENGTH_SHORT).show();
                } else if (!userEmail.equalsIgnoreCase(userConfirmEmail)) {
                    Toast.makeText(getApplicationContext(), "please confirm your email", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone_No)) {
                    Toast.makeText(getApplicationContext(), "please enter your phone", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(file1)) {
                    Toast.makeText(getApplicationContext(), "please select your image", Toast.LENGTH_SHORT).show();
                } else {
                    // The new email is saved as the login name; it is read back two lines later
                    // and sent as user_name by loginVolley.
                    Utills.savePreferences("username", userEmail, context);
                    progress = new ProgressDialog(Edit_Profile.this);
                    progress.setMessage("Please Wait");
                    progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progress.setIndeterminate(true);
                    progress.setProgress(0);
                    progress.show();
                    username_signin = Utills.getPreferences("username", context);
                    password_signin = Utills.getPreferences("password", context);

                    // The upload uses a blocking HttpClient call, so it must run off the main
                    // thread. The dialog stays open until loginVolley's callbacks or logupload's
                    // catch block dismiss it.
                    new AsyncCallWS().execute();
                }
            }


        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the gallery request with an OK result and non-null data; a cancelled pick
        // leaves the previous path and preference in place.
        if (requestCode == LOAD_IMAGE_RESULTS && resultCode == RESULT_OK && data != null) {
            Uri pickedImage = data.getData();
            // Let's read picked image path using content resolver
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) return;
            // imagePath is the file path that logupload uploads, while the "pic" preference is
            // what the submit check reads.
            imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            // Now we need to set the GUI ImageView data with data read from the picked file.
            Utills.savePreferences("pic", imagePath, getApplicationContext());
            circularImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

            cursor.close();

        }

    }

    /**
     * Registered only on the profile image, so tapping the picture opens the gallery picker with
     * request code LOAD_IMAGE_RESULTS.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, LOAD_IMAGE_RESULTS);

    }

    /**
     * Sets a white title and a back arrow; the arrow calls onBackPressed, which goes to Categories
     * instead of simply closing.
     */
    public void initialiseToolbar(String strTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(strTitle);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs on the AsyncCallWS worker thread. It posts the profile update as multipart form data
     * and, once any response arrives, queues a fresh login.
     */
    public void logupload() {
        String url = "https://service.example/handyman_admin/api.php";
        HttpClient httpclient = new DefaultHttpClient();
        // 100000 ms is a 100-second limit on establishing the connection only; it does not cap how
        // long reading the response may take.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 100000);

        try {
            HttpPost httppost = new HttpPost(url);
            File file = new File(imagePath);
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                    new AndroidMultiPartEntity.ProgressListener() {

                        @Override
                        public void transferred(long num) {

                        }

                    });
            // The id is read again from preferences rather than from the user_id field, which
            // hides that field inside this method.
            String user_id = Utills.getPreferences("user_id", context);

            entity.addPart("id", new StringBody(user_id));
            entity.addPart("image", new FileBody(file));
            entity.addPart("user_name", new StringBody(full_name));
            entity.addPart("email", new StringBody(userEmail));
            entity.addPart("phone", new StringBody(phone_No));
            // This flag marks the request as a profile update; the login request posts to the same
            // endpoint with "login" set to "true" instead.
            entity.addPart("update_user_profile", new StringBody("true"));


            httppost.setEntity(entity);

            HttpResponse response = httpclient.execute(httppost);

            // The response body is only logged. loginVolley runs for any non-null response,
            // whatever its content.
            if (response != null) {
                InputStream in = response.getEntity().getContent();//Get the data in the entity

                String result = convertInputStreamToString(in);
                Log.d("InputStream", result);
                // Log in again so the updated profile is stored locally
                loginVolley();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Error", "Cannot Estabilish Connection");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.dismiss();
                    Toast.makeText(Edit_Profile.this, "Cannot Estabilish Connection", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Posts the saved credentials and, on success, copies the returned profile into preferences so
     * other screens see the updated values.
     */
    private void loginVolley() {
        StringRequest stringRequest = new StringRequest
                (Request.Method.POST, "https://service.example/handyman_admin/api.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                JSONObject jsonObject = null;

                              // A body containing "credentials" is treated as a rejected login.
                              if(response.contains("credentials")){
                                  progress.dismiss();
                                  Toast.makeText(Edit_Profile.this, "Sorry....! Credencials Does Not Match", Toast.LENGTH_LONG).show();
                              }

                                try {
                                    // The profile sits under the "message" object. A non-JSON
                                    // body, or a missing field, throws JSONException and reaches
                                    // the catch below.
                                    jsonObject = new JSONObject(response);
                                    if (response.contains("credentials")) {


                                        Toast.makeText(Edit_Profile.this, "Sorry....! Credencials Does Not Match", Toast.LENGTH_LONG);

                                        JSONObject jsonObject1 = jsonObject.getJSONObject("message");
                                        progress.dismiss();

                                    } else {

                                    JSONObject jsonObject1 = jsonObject.getJSONObject("message");
                                    String user_id = jsonObject1.getString("id");
                                    String user_name = jsonObject1.getString("user_name");
                                    String result_email = jsonObject1.getString("email");
                                    String user_phone = jsonObject1.getString("phone");
                                    String user_type = jsonObject1.getString("usertype");
                                    String user_image = jsonObject1.getString("image");
                                    Utills.savePreferences("user_image", user_image, context);
                                    Utills.savePreferences("user_id", user_id, context);
                                    Utills.savePreferences("user_name",user_name,context);
                                    Utills.savePreferences("user_phone",user_phone,context);
                                    Utills.savePreferences("result_email",result_email,context);
                                    // The user type is stored under two keys, so readers of either
                                    // key get the same value.
                                    Utills.savePreferences("saveLoginType",user_type,context);
                                    Utills.savePreferences("user_type",user_type,context);


                                    // The app marks the user as logged in and opens Categories
                                    // only when the returned email matches the one just submitted,
                                    // ignoring case.
                                    if (result_email.equalsIgnoreCase(userEmail)) {
                                        Utills.savePreferences("login", "true", context);
                                        Intent intent = new Intent(Edit_Profile.this, Categories.class);
                                        startActivity(intent);
                                        progress.dismiss();

                                    }
                                }} catch (JSONException e) {
                                    Toast.makeText(Edit_Profile.this, "Sorry....! Credencials Does Not Match", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                    progress.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                    // Volley delivers network and HTTP errors here on the main thread; the error's
                    // text is shown as-is.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(Edit_Profile.this, error.toString(), Toast.LENGTH_LONG).show();

                    }
                }

                ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", username_signin);
                params.put("password", password_signin);
                params.put("login", "true");
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Only doInBackground does any work; the other callbacks are empty, so progress and completion
     * are handled inside logupload and loginVolley.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            logupload();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(context, Categories.class);
        startActivity(intent);
        finish();
    }

}
