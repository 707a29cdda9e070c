/*
 * Shows one provider's profile, built entirely from values passed in the launching Intent, and
 * routes the user to other screens from it. onCreate binds the views, wires the drawer rows and
 * header to this activity's onClick, copies each extra into a field, fills the text views and
 * rating bar, and loads two images through the shared Volley ImageLoader. ClickerDoctorDetails and
 * SelectDateTime are public click handlers that take the clicked View. Most routing decisions
 * re-read the login type from preferences and branch on "Patient", "Doctor" or anything else,
 * which sends the user to sign-in. Many routes finish this activity, and onBackPressed redirects
 * to Categories.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.activities.catgory.Edit_Profile;
import com.Veltenix.Fundiman.activities.map.My_MapActivity;
import com.Veltenix.Fundiman.appointment.Book_Appointment;
import com.Veltenix.Fundiman.signin.SignInActivity;
import com.Veltenix.Fundiman.status.Patient_AppointmentList;
import com.Veltenix.Fundiman.universal.AppController;
import com.Veltenix.Fundiman.universal.Utills;
import com.TestDate;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.live.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class Doctor_Detail extends AppCompatActivity implements View.OnClickListener {
    /**
     * IntializeView binds the profile text views. head_menu and ivstartchatting are bound in
     * onCreate.
     */
    TextView Name, Experience, Designation, About, Education, head_menu, Clinic,ivstartchatting,Fee,Specialty;
    /**
     * Each field is filled from the Intent extra of the same meaning in onCreate, so a missing
     * extra leaves it null. doctor_id comes from the "user_id" extra, not from "Objectid", and it
     * is the id handed on to Book_Appointment.
     */
    String doctor_id, ObjectId, doc_name, doc_address, doc_experience, doc_ratting, people_rate_no,
            doc_fee, doc_image, doc_featured, doc_clinic, doc_designatio, doc_specialty, doc_education, doc_about;
    RatingBar ratingBar;
    private int mDrawerright;
    LinearLayout drawer_layout;
    Context context;
    /**
     * These are cached copies of preference values; the handlers re-read them before branching, so
     * a login or logout done elsewhere is seen on the next click.
     */
    String saveLogin, saveLoginType;
    /**
     * registerd holds "registerd_doc" in the Layout12 branch but "doctor_registered" in the
     * Layout13 branch.
     */
    String user_id, registerd, push_num_str;
    TextView push_counts;
    ImageView notification_icon;
    private String notification_email;
    /**
     * NetworkImageViews fetch and show an image by URL through imageLoader; onCreate sets both
     * URLs.
     */
    NetworkImageView featured, profilepic;
    private ImageLoader imageLoader;
    RelativeLayout appointment, find_dr, request, logout, account, myprofile, edit_doc_details, editprofile, settings, reg_doc;
    ImageView navigation_icon;
    private int drawer = 0;
    private int drawerright = 0;
    private int mDrawer;
    /**
     * drawerLayout is the DrawerLayout container, while drawer_layout is the LinearLayout panel
     * inside it that isDrawerOpen and closeDrawer take as the drawer view.
     */
    DrawerLayout drawerLayout;
    DatePicker datePicker;
    /**
     * These coordinates stay as strings and are forwarded unchanged to My_MapActivity.
     */
    String latitude,logitude,locationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_detail_new);
        context = this;
        saveLogin = Utills.getPreferences("saveLogin", context);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // This removes the toolbar's default start and end insets so its custom content can use
        // the full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        // With home and up disabled, the left icon iv_left is what navigates back to Categories.
        getSupportActionBar().setHomeButtonEnabled(false); // disable the button
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        push_counts = findViewById(R.id.push_counts);
        ivstartchatting = findViewById(R.id.ivstartchatting);
        navigation_icon = findViewById(R.id.iv_left);
        notification_icon = findViewById(R.id.iv_right);
        drawer_layout = findViewById(R.id.main_lay);
        drawerLayout = findViewById(R.id.drawer_layoutwatch);
        head_menu = findViewById(R.id.item_name);
        find_dr = findViewById(R.id.Layout2);
        appointment = findViewById(R.id.Layout3);
        request = findViewById(R.id.Layout4);
        logout = findViewById(R.id.Layout5);
        account = findViewById(R.id.Layout6);
        myprofile = findViewById(R.id.Layout7);
        editprofile = findViewById(R.id.Layout8);
        settings = findViewById(R.id.Layout9);
        reg_doc = findViewById(R.id.Layout12);
        edit_doc_details = findViewById(R.id.Layout13);

        reg_doc.setOnClickListener(this);
        edit_doc_details.setOnClickListener(this);
        navigation_icon.setOnClickListener(this);
        head_menu.setOnClickListener(this);
        find_dr.setOnClickListener(this);
        appointment.setOnClickListener(this);
        logout.setOnClickListener(this);
        myprofile.setOnClickListener(this);
        editprofile.setOnClickListener(this);
        settings.setOnClickListener(this);
        request.setOnClickListener(this);

        // The notification icon opens a list only when saveLogin is "true" and the type matches.
        // On a match it resets the stored push_counts to "0" and blanks the badge text; otherwise
        // it opens sign-in without clearing the count.
        notification_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                saveLogin = Utills.getPreferences("saveLogin", context);
                if (saveLoginType.equalsIgnoreCase("Patient") && saveLogin.equalsIgnoreCase("true")) {
                    Intent intent_register = new Intent(Doctor_Detail.this, Patient_AppointmentList.class);
                    startActivity(intent_register);
                    Utills.savePreferences("push_counts", "0", context);
                    push_counts.setText("");
                } else if (saveLoginType.equalsIgnoreCase("Doctor") && saveLogin.equalsIgnoreCase("true")) {
                    Intent intent_register = new Intent(Doctor_Detail.this, AppointmentList.class);
                    startActivity(intent_register);
                    Utills.savePreferences("push_counts", "0", context);
                    push_counts.setText("");
                    Toast.makeText(Doctor_Detail.this, "AppointmentList", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent_register = new Intent(Doctor_Detail.this, SignInActivity.class);
                    startActivity(intent_register);
                }


            }
        });
        // This call must come before the setText calls below, because it is what assigns Name,
        // Fee, ratingBar and the other views they write to.
        IntializeView();
        Intent intent = getIntent();
        ObjectId = intent.getStringExtra("Objectid");
        doctor_id = intent.getStringExtra("user_id");
        // The shown provider's id and image name are saved in preferences as "partner_id" and
        // "doc_image", overwriting any earlier values.
        Utills.savePreferences("partner_id", doctor_id, context);
        doc_name = intent.getStringExtra("doc_name");
        doc_address = intent.getStringExtra("doc_address");
        doc_experience = intent.getStringExtra("doc_experience");
        doc_ratting = intent.getStringExtra("doc_ratting");
        people_rate_no = intent.getStringExtra("people_rate_no");
        doc_fee = intent.getStringExtra("doc_fee");
        doc_image = intent.getStringExtra("doc_image");
        Utills.savePreferences("doc_image", doc_image, context);
        doc_featured = intent.getStringExtra("doc_featured");
        doc_clinic = intent.getStringExtra("doc_clinic");
        doc_designatio = intent.getStringExtra("doc_designatio");
        doc_specialty = intent.getStringExtra("doc_specialty");
        doc_education = intent.getStringExtra("doc_education");
        doc_about = intent.getStringExtra("doc_about");
        latitude = intent.getStringExtra("doc_latitude");
        logitude = intent.getStringExtra("doc_longitude");

        Name.setText(doc_name);
        // Suffixes are appended to the raw extra: experience "5" shows "5 Years Ex. " and fee
        // "200" shows "200 Tsh.". A null extra prints as "null".
        Experience.setText(doc_experience + " Years Ex. ");
        Fee.setText(doc_fee + " Tsh.");
        Designation.setText(doc_designatio);
        Specialty.setText(doc_specialty);
        About.setText(doc_about);
        Education.setText(doc_education);
        Clinic.setText(doc_clinic);
        // doc_ratting must be a numeric string such as "3.5"; a non-numeric or null value throws,
        // and onCreate stops there.
        ratingBar.setRating(Float.parseFloat(doc_ratting));
        // A RatingBar's progress drawable is a LayerDrawable of background, secondary-progress and
        // progress layers, so index 2 is the filled-star layer being tinted.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#F98E03"), PorterDuff.Mode.SRC_ATOP);  //Set the rating stars color
        imageLoader = AppController.getInstance().getImageLoader();
        // Each image URL is the fixed uploads base plus a bare file name from the extras:
        // doc_featured for the banner and doc_image for the profile picture.
        String emp_imgUrl = "https://images.example/handyman_admin/uploads/" + doc_featured;
        featured.setImageUrl(emp_imgUrl, imageLoader);

        String emp_imgUrl2 = "https://images.example/handyman_admin/uploads/" + doc_image;
        profilepic.setImageUrl(emp_imgUrl2, imageLoader);

    }

    /**
     * This binds the profile views from doctor_detail_new. It only works after setContentView; Fee
     * and Specialty use the generic ids textView3 and textView5.
     */
    private void IntializeView() {
        Name = findViewById(R.id.tv_doc_details_name);
        Experience = findViewById(R.id.tv_doc_details_experience);
        Fee= findViewById(R.id.textView3);
        Designation = findViewById(R.id.tv_doc_details_designation);
        Specialty = findViewById(R.id.textView5);
        About = findViewById(R.id.tv_doc_details_about);
        Education = findViewById(R.id.tv_doc_details_education);
        Clinic = findViewById(R.id.tv_doc_details_clinic);
        ratingBar = findViewById(R.id.ratingBar_doctor_details);
        featured = findViewById(R.id.iv_doc_details_featured);
        profilepic = findViewById(R.id.iv_doc_detail_pic);

    }

    /**
     * The handler dispatches on the clicked view's id, and ids other than the three listed do
     * nothing.
     */
    public void ClickerDoctorDetails(View view)
    {
        switch (view.getId()) {

            case R.id.ivstartchatting:

                // Chat opens MainActivity with no extras, so nothing about this provider is passed
                // to it directly.
                Intent intent_chat = new Intent(this, MainActivity.class);
                startActivity(intent_chat);

                break;
            case R.id.ivbookappointment:
                // Only saveLoginType decides the branch below; saveLogin is refreshed but not
                // tested.
                saveLogin = Utills.getPreferences("saveLogin",context);
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                if (saveLoginType.equalsIgnoreCase("Patient")) {
                    Intent intent_appointment = new Intent(this, Book_Appointment.class);
                    // The provider id travels under the key "Objectid", which is the key
                    // Book_Appointment is given.
                    intent_appointment.putExtra("Objectid", doctor_id);
                    startActivity(intent_appointment);
                } else if (saveLoginType.equalsIgnoreCase("Doctor")) {
                    // A Doctor account is sent to its own AppointmentList instead of booking, and
                    // this screen closes.
                    Intent main = new Intent(context, AppointmentList.class);
                    startActivity(main);
                    finish();
                }else {
                    Intent main = new Intent(context, SignInActivity.class);
                    startActivity(main);
                    finish();
                    // The toast is still shown after finish(), since it is not tied to this
                    // activity's window.
                    Toast.makeText(this, "please sign in ", Toast.LENGTH_LONG).show();

                }
                break;
            // The map screen receives the coordinates under "latitude" and "longitude" with
            // NEW_TASK and CLEAR_TOP set, and this screen then finishes.
            case R.id.ivdrivelocation:
                Intent map = new Intent(context, My_MapActivity.class);
                map.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                map.putExtra("latitude", latitude);
                map.putExtra("longitude", logitude);
                map.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(map);
                finish();

                break;
            default:
                break;
        }

    }
    /**
     * This sets a black title and a back-arrow navigation icon, and routes that arrow to
     * onBackPressed, which in turn returns to Categories.
     */
    public void initialiseToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * The method shows a dialog built from date_time_picker. Its set button compares the picked
     * date and time with the current time to the minute, toasts the result, and closes the dialog.
     */
    public void SelectDateTime(View v) {
        final View dialogView = View.inflate(this, R.layout.date_time_picker, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
            public Date currentDate;
            public Date selectedDate;
            public Calendar calendar;

            @Override
            public void onClick(View view) {

                DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
                TimePicker timePicker = dialogView.findViewById(R.id.time_picker);


                calendar = Calendar.getInstance();
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                int currentMonth = calendar.get(Calendar.MONTH);
                // The Date(int, ...) constructor expects the year minus 1900 and a 0-based month,
                // so year Y becomes Y - 1900. Calendar.MONTH is already 0-based, so the month
                // passes through unchanged.
                int currentYear = calendar.get(Calendar.YEAR) - 1900;
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                int currentMin = calendar.get(Calendar.MINUTE);
                // Seconds are dropped on both sides, so picking the current minute counts as now
                // and is not rejected as past.
                currentDate = new Date(currentYear, currentMonth, currentDay, currentHour, currentMin);

                int selectedYear = datePicker.getYear();
                int selectedDay = datePicker.getDayOfMonth();
                // DatePicker months are 0-based like Calendar.MONTH, so both dates use the same
                // month scale.
                int selectedMonth = datePicker.getMonth();
                // getCurrentHour returns the 0–23 hour regardless of the picker's display mode,
                // matching HOUR_OF_DAY above.
                int selectedHour = timePicker.getCurrentHour();
                int selectedMin = timePicker.getCurrentMinute();
                selectedDate = new Date(selectedYear - 1900, selectedMonth, selectedDay, selectedHour, selectedMin);

                // compareTo is negative only when the picked moment is strictly earlier than now.
                if (selectedDate.compareTo(currentDate) < 0) {
                    Toast.makeText(getApplicationContext(),
                            "Cannot set previous datetime.", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(Doctor_Detail.this, "" + selectedDate + "aws as ", Toast.LENGTH_LONG).show();
                // The dialog closes in both branches, whether the time was rejected or accepted.
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();

    }

    /**
     * This handles the left icon, the header and the drawer rows registered in onCreate. Most rows
     * branch on the stored login type.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // CLEAR_TOP returns to an existing Categories instance if one is in the back stack,
            // dropping the screens above it.
            case R.id.iv_left:
                Intent intent1 = new Intent(context, Categories.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
            case R.id.item_name:
                // The drawer is closed only when it is open.
                if (drawerLayout.isDrawerOpen(drawer_layout)) {
                    drawerLayout.closeDrawer(drawer_layout);
                    drawer = 0;

                }
                break;
            case R.id.Layout2:
                // Find_Doctor opens unconditionally, whatever the login state.
                Intent intent_find_dr = new Intent(context, Find_Doctor.class);
                startActivity(intent_find_dr);
                finish();


                break;
            // Appointments open only for a Patient; a Doctor gets no action, and any other type
            // goes to sign-in.
            case R.id.Layout3:
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                if (saveLoginType.equalsIgnoreCase("Patient")) {

                    Intent intent_patient = new Intent(context, Patient_AppointmentList.class);
                    startActivity(intent_patient);
                    finish();
                    Toast.makeText(this, "appointment", Toast.LENGTH_SHORT).show();
                } else if (saveLoginType.equalsIgnoreCase("Doctor")) {

                } else {
                    Intent main = new Intent(context, SignInActivity.class);
                    startActivity(main);
                    finish();
                }

                break;
            // This is the mirror of Layout3: only a Doctor is sent to AppointmentList, a Patient
            // gets no action, and any other type signs in.
            case R.id.Layout4:
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                if (saveLoginType.equalsIgnoreCase("Patient")) {

                } else if (saveLoginType.equalsIgnoreCase("Doctor")) {

                    Intent intent_patient = new Intent(context, AppointmentList.class);
                    startActivity(intent_patient);
                    finish();
                } else {
                    Intent main = new Intent(context, SignInActivity.class);
                    startActivity(main);
                    finish();
                }
                break;
            case R.id.Layout5:

                // Logout resets the badge count, records a "logout" marker under unsub_push and
                // clears saveLogin and the login type, as Categories' logout does.
                Utills.savePreferences("push_counts", "0", context);
                Utills.savePreferences("unsub_push", "logout", context);
                Utills.savePreferences("saveLogin", "false", context);
                Utills.savePreferences("saveLoginType", "empty", context);
                Intent intent = new Intent(this, SignInActivity.class);
                startActivity(intent);
                finish();

                Toast.makeText(this, " logout", Toast.LENGTH_SHORT).show();
                break;
            case R.id.Layout6:
                Toast.makeText(this, " not click", Toast.LENGTH_SHORT).show();
                break;
            // My profile and edit profile (Layout8) both open Edit_Profile.
            case R.id.Layout7:
                Toast.makeText(this, "my profile", Toast.LENGTH_SHORT).show();
                Intent intent_my = new Intent(context, Edit_Profile.class);
                startActivity(intent_my);
                finish();
                break;
            case R.id.Layout8:
                Toast.makeText(this, "edit profile", Toast.LENGTH_SHORT).show();
                Intent intent_edi = new Intent(context, Edit_Profile.class);
                startActivity(intent_edi);
                finish();
                break;
            case R.id.Layout9:

                // The settings row opens TestDate.
                Intent intent_dt = new Intent(context, TestDate.class);
                startActivity(intent_dt);
                finish();
                Toast.makeText(this, "settings", Toast.LENGTH_SHORT).show();

                break;
            case R.id.Layout12:
                // registerd_doc is written just before it is read, so registerd is always
                // "registerd" here and only saveLoginType decides the branch.
                Utills.savePreferences("registerd_doc", "registerd", context);
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                registerd = Utills.getPreferences("registerd_doc", context);
                saveLogin = Utills.getPreferences("saveLogin", context);
                if (saveLoginType.equalsIgnoreCase("Doctor")) {


                    Intent intent_reg = new Intent(context, Register_Doctor_Detail.class);
                    startActivity(intent_reg);
                    finish();
                    Toast.makeText(this, "Register dr. details", Toast.LENGTH_SHORT).show();
                } else if (saveLoginType.equalsIgnoreCase("Patient")) {

                } else {
                    Intent intent_register = new Intent(this, SignInActivity.class);
                    startActivity(intent_register);
                }
                break;
            case R.id.Layout13:
                // The registered half of the condition reads "doctor_registered", which only a
                // saved job profile (Edit_Doctor_Detail's upload) sets to "true".
                Utills.savePreferences("registerd_doc", "registerd", context);
                registerd = Utills.getPreferences("doctor_registered", context);
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                saveLogin = Utills.getPreferences("saveLogin", context);

                // A Doctor whose doctor_registered is not "true" falls through to the sign-in
                // branch, and a Patient gets no action.
                if (saveLoginType.equalsIgnoreCase("Doctor") && registerd.equalsIgnoreCase("true")) {
                    Intent intent_edit = new Intent(context, Edit_Doctor_Detail.class);
                    startActivity(intent_edit);
                    finish();
                } else if (saveLoginType.equalsIgnoreCase("Patient")) {

                } else {
                    Intent intent_register = new Intent(this, SignInActivity.class);
                    startActivity(intent_register);
                }
                break;

        }
    }

    /**
     * super.onBackPressed() finishes this activity; Categories is then started with CLEAR_TOP, so
     * back always lands on Categories rather than on whatever launched this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent1 = new Intent(context, Categories.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();


    }


}
