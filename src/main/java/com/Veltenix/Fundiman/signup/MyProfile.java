/*
 * Collects a user's profile details and a profile picture chosen from the device gallery. Tapping
 * the circular image launches the gallery picker, and the picked file's path is saved under the
 * "pic" preference and shown in the image. The create-account button reads the text fields, runs
 * signup_checks to show a toast, then closes the screen only if a picture path is stored. The
 * "pic" preference links these steps and is cleared on each creation, so a picture must be picked
 * again every time the screen opens.
 */
package com.Veltenix.Fundiman.signup;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.universal.CircularNetworkImageView;
import com.Veltenix.Fundiman.universal.Utills;

import java.util.ArrayList;

public class MyProfile extends AppCompatActivity implements View.OnClickListener {

    ListView lvCar;
    ArrayList<String> OneCategory;
    Context context;
    /**
     * Request code shared by the picker launch in onClick and the check in onActivityResult, so
     * only that picker's reply is handled.
     */
    private static int LOAD_IMAGE_RESULTS = 1;
    ImageView iv_user;
    Intent i;
    private Button button;
    private ImageView image;
    String imagePath;
    String objectid;
    Bitmap picture;
    public String userName;
    String picturePath;
    public String full_name;
    public String phone_No;
    public String password;
    public String confirmPassword;
    String objId;
    TextView editTextUserName;
    TextView editTextUserEmail;
    TextView editTextUserConfirm_Email;
    TextView fullName;
    TextView phone_Num;
    String userEmail;
    TextView editTextPassword;
    TextView editTextConfirmPassword;
    String userConfirmEmail;
    Button btnCreateAccount;
    Button btnChanepassword;
    Button addCarHere;
    CircularNetworkImageView circularImageView;
    String file1;
    Spinner spiner;
    LinearLayout layCar;
    String value;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);
        initialiseToolbar("USER PROFILE");
        context = getApplicationContext();


        // Clearing the stored path means an image picked on an earlier visit does not count toward
        // closing this screen.
        Utills.savePreferences("pic", "", getApplicationContext());
        btnCreateAccount = findViewById(R.id.btnsignupformm);
        fullName = findViewById(R.id.etsignupname);
        phone_Num = findViewById(R.id.etsignupphone);
        editTextUserName = findViewById(R.id.etsignupusername);
        editTextPassword = findViewById(R.id.etsignuppassword);
        editTextConfirmPassword = findViewById(R.id.et_confirm_password);
        editTextUserEmail = findViewById(R.id.etsignupemail);
        editTextUserConfirm_Email = findViewById(R.id.editTextConfirmEmail);
        circularImageView = findViewById(R.id.mImageView);
        // The activity itself is the listener, and its onClick ignores which view was tapped, so
        // only views registered here should use it.
        circularImageView.setOnClickListener(this);


        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_No = phone_Num.getText().toString();
                full_name = fullName.getText().toString();
                userName = editTextUserName.getText().toString();
                userEmail = editTextUserEmail.getText().toString();
                userConfirmEmail = editTextUserConfirm_Email.getText().toString();

                // Both password arguments are passed empty and signup_checks never reads them. The
                // method returns nothing, so its outcome only shows a toast and does not decide
                // whether the screen closes.
                signup_checks(full_name, userName, phone_No, userEmail, "", userConfirmEmail, "");

                file1 = Utills.getPreferences("pic", context);
                // For example, with every field filled but no image picked, the toast "Email
                // Confirmed" is followed by "Select Image First" and the screen stays open.
                if (!file1.equalsIgnoreCase("")) {
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Select Image First", Toast.LENGTH_SHORT).show();
                }


            }

        });


    }


    public void signup_checks(String full_Name, String userName, String phone_No, String userEmail, String password, String userConfirmEmail, String confirmPassword) {
        if (TextUtils.isEmpty(full_Name)) {
            Toast.makeText(getApplicationContext(), "Enter  Full Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getApplicationContext(), "Enter User Nmae", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone_No)) {
            Toast.makeText(getApplicationContext(), "Enter Phone Number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userEmail)) {
            Toast.makeText(getApplicationContext(), "Enter Email ", Toast.LENGTH_SHORT).show();
        } else if (!userEmail.equals(userConfirmEmail)) {
            Toast.makeText(getApplicationContext(), "Confirm Email", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Email Confirmed ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and is ignored, leaving any
        // stored path as it was.
        if (requestCode == LOAD_IMAGE_RESULTS && resultCode == RESULT_OK
                && data != null) {
            // Let's read picked image data - its URI
            Uri pickedImage = data.getData();
            // Let's read picked image path using content resolver
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(pickedImage, filePath,
                    null, null, null);
            // A picker answer with no readable row leaves the stored path and the image unchanged.
            if (cursor == null || !cursor.moveToFirst()) return;
            // The DATA column holds the picked image's file path, which is what decodeFile below
            // and the stored preference expect.
            imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            // Saving the path here is what later lets the create-account button close the screen.
            Utills.savePreferences("pic", imagePath, getApplicationContext());
            // Now we need to set the GUI ImageView data with data read from the picked file.
            circularImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            cursor.close();
        }
    }


    @Override
    public void onClick(View v) {

        // ACTION_PICK on the external images URI asks a gallery app to pick one image, and its
        // reply arrives in onActivityResult with this request code.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, LOAD_IMAGE_RESULTS);
    }

    /**
     * The title is applied only if the layout has a toolbar. setSupportActionBar must run before
     * getSupportActionBar, or there would be no action bar to set the title on.
     */
    public void initialiseToolbar(final String data) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(data);


        }
    }

}
