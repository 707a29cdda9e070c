/*
 * Shows a grid of service categories fetched from a remote API, with a side drawer whose rows
 * route the user by the login type and login flag kept in preferences. onCreate saves the Firebase
 * token, checks connectivity, and then either requests the categories or shows a no-internet
 * dialog. It binds every view through Intializeview before any listener or visibility call touches
 * them. Fetched categories go into the shared list Utills.Category, so a later launch can fill the
 * grid at once from the previous fetch. For a logged-in user it also posts the stored token to the
 * server, and the back key is intercepted to ask for exit confirmation.
 */
package com.Veltenix.Fundiman.activities.catgory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.AppointmentList;
import com.Veltenix.Fundiman.activities.doc_against_category.Edit_Doctor_Detail;
import com.Veltenix.Fundiman.activities.doc_against_category.Find_Doctor;
import com.Veltenix.Fundiman.activities.doc_against_category.Register_Doctor_Detail;
import com.Veltenix.Fundiman.adaptors.MyAdaptorCategory;
import com.Veltenix.Fundiman.signin.SignInActivity;
import com.Veltenix.Fundiman.status.Patient_AppointmentList;
import com.Veltenix.Fundiman.universal.AppController;
import com.Veltenix.Fundiman.universal.Constants;
import com.Veltenix.Fundiman.universal.GPSTracker;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every drawer row and both menu controls registered in Intializeview arrive at the single onClick
 * switch below, keyed on view id.
 */
public class Categories extends AppCompatActivity  implements View.OnClickListener{

	GridView gridView;
	DrawerLayout drawerLayout;
	ImageView navigation_icon, notification_icon;
	RelativeLayout logout,logIn, find_dr, myprofile, searchByLocation, editprofile, reg_doc, edit_doc_details,request,appointment,account;
	TextView head_menu, push_counts;
	LinearLayout drawer_layout;
	ProgressDialog pdialog;
	MyAdaptorCategory adaptor;
	InterstitialAd mInterstitialAd;
	private boolean wifi;
	private boolean mobileDataEnabled = false;
	Context context;
	String token;
	/**
	 * Login state is reread from preferences at each click rather than kept from onCreate, so
	 * these fields only hold the last value read.
	 */
	String user_id, saveLogin, saveLoginType, registerd, doctor_registered, userType;
	private String notification_email;
	private String push_num_str;
	long time;
	int counter;
	/**
	 * Set to true by getlocation just before Find_Doctor opens; being static, it can be read
	 * through the class after this activity has finished.
	 */
	public static boolean serarchByLocation;
	private double currentlatitude;
	private double currentlongitude;
	GPSTracker gps;

	// 1 while the drawer is open
	private int drawer = 0;
	private int drawerright;
	private int mDrawerright;
	private int mDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		context = this;
		FirebaseMessaging.getInstance().subscribeToTopic("test");
		// The token is saved and then read back on the next lines into this.token, which
		// updateToken sends; getToken can return null before Firebase has produced a token.
		Utills.savePreferences("token",FirebaseInstanceId.getInstance().getToken(),context);
		user_id=Utills.getPreferences("user_id",context);
		this.token=Utills.getPreferences("token",context);
		pdialog = new ProgressDialog(context);
		Toolbar toolbar = findViewById(R.id.tool_bar_cat);
		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0,0);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		userType= Utills.getPreferences("saveLoginType",context);

		// Categories are requested only when Wi-Fi or mobile data is reported enabled; otherwise
		// the grid keeps whatever Utills.Category already holds.
		wifi = Utills.WifiEnable(context);
		mobileDataEnabled = Utills.isMobileDataEnable(context);

		if (wifi || mobileDataEnabled) {
			// The request starts before Intializeview has bound gridView. This works because
			// Volley delivers the response on the main thread, which cannot happen until onCreate
			// has returned and gridView exists.
			getDoctorsCategories();

		} else {
			showAlertDialogueIntert();
		}

		// counter passed in by the launching intent
		Intent intent=getIntent();
		Bundle b=getIntent().getExtras();
		if (b != null) {
			// Without extras, counter keeps its default of 0.
			counter = intent.getIntExtra("counter",0);
		}
		// Must run before the listener and visibility code below, which dereference the views it
		// finds.
		Intializeview();

		notification_icon.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						saveLoginType= Utills.getPreferences("saveLoginType",context);
						saveLogin= Utills.getPreferences("saveLogin",context);
						// A logged-in Patient goes to the client appointment list and a logged-in
						// Doctor to the fundi list; both clear the badge in preferences and on
						// screen. Any other state, such as type "empty" after logout, leads to
						// sign-in.
						if (saveLoginType.equalsIgnoreCase("Patient") && saveLogin.equalsIgnoreCase("true")) {

							Intent intent_register=new Intent(Categories.this,Patient_AppointmentList.class);
							startActivity(intent_register);
							Utills.savePreferences("counts","",context);
							push_counts.setText("");
							Toast.makeText(Categories.this,"Client AppointmentList",Toast.LENGTH_SHORT).show();

						} else if (saveLoginType.equalsIgnoreCase("Doctor") && saveLogin.equalsIgnoreCase("true")){
							Intent intent_register=new Intent(Categories.this,AppointmentList.class);
							startActivity(intent_register);
							Utills.savePreferences("counts","",context);
							push_counts.setText("");
						}
						else {
							Intent intent_register=new Intent(Categories.this,SignInActivity.class);
							startActivity(intent_register);
						}
					}
				});

		// if list is not empty to add in adapter
		if (!Utills.Category.isEmpty()) {

			// This adapter comes from the previous fetch; a successful response later replaces it
			// with a fresh one.
			adaptor = new MyAdaptorCategory(context, Utills.Category);
			gridView.setAdapter(adaptor);
		}
		// Rows for each role are toggled here; any other stored type, such as "empty", leaves the
		// layout's own visibility.
		if (userType.equalsIgnoreCase("Patient")){
			appointment.setVisibility(View.VISIBLE);
			edit_doc_details.setVisibility(View.GONE);
			reg_doc.setVisibility(View.GONE);
			request.setVisibility(View.GONE);
		}
		else if (userType.equalsIgnoreCase("Doctor")) {
			appointment.setVisibility(View.GONE);
			edit_doc_details.setVisibility(View.VISIBLE);
			reg_doc.setVisibility(View.VISIBLE);
			request.setVisibility(View.VISIBLE);
		}
		saveLogin= Utills.getPreferences("saveLogin",context);
		saveLoginType= Utills.getPreferences("saveLoginType",context);
		// The "true" check is case-insensitive. Only a logged-in user gets the badge count and the
		// token update, since updateToken sends user_id.
		if (saveLogin.equalsIgnoreCase("true")) {
			editprofile.setVisibility(View.VISIBLE);
			logout.setVisibility(View.VISIBLE);
			push_num_str = Utills.getPreferences("counts", context);
			push_counts.setText(push_num_str);
			updateToken();
		} else {
			logIn.setVisibility(View.VISIBLE);
			logout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a non-cancelable progress dialog that both the success path and the error path
	 * dismiss, so the screen is never left blocked after a reply.
	 */
	private void getDoctorsCategories() {
		pdialog.setMessage("Loading Categories...");
		pdialog.setCancelable(false);
		pdialog.show();
		String $url = "https://api.example/handyman_admin/api.php?category=true";
		JsonObjectRequest jsonobject =new JsonObjectRequest(Request.Method.GET, $url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("Volley Response", response.toString());

						String cat_id = null,cat_name=null,cat_image=null;
						try {
							// The list is cleared only after a "data" array is found, so a reply
							// without it throws first and leaves the old categories intact.
							JSONArray JA = response.getJSONArray("data");
							Utills.Category.clear();
							try {
								// Each element becomes a Constants of id, name and image. If
								// element 1 of 3 lacks "cat_name", the loop stops with one item
								// added and the adapter is not rebuilt.
								for (int i = 0; i < JA.length(); i++) {
									JSONObject secondobj = JA.getJSONObject(i);

									cat_id =secondobj.getString("cat_id");
									cat_name =secondobj.getString("cat_name");
									cat_image = secondobj.getString("cat_image");
									Constants group = new Constants(cat_id, cat_name, cat_image);
									Utills.Category.add(group);
								}

								adaptor = new MyAdaptorCategory(context, Utills.Category);
								gridView.setAdapter(adaptor);
								adaptor.notifyDataSetChanged();

							} catch (JSONException | IndexOutOfBoundsException e) {
								e.printStackTrace();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after both try blocks so that a parse failure still dismisses the
						// dialog.
						pdialog.dismiss();
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the list and grid stay as they were.
				pdialog.dismiss();
				VolleyLog.d("Volley Error", "Error: " + error.getMessage());

			}
		}) {

		};
		// Queued on the app-wide Volley queue held by the AppController singleton.
		AppController.getInstance().addToRequestQueue(jsonobject);

	}

	/**
	 * Finds the drawer rows and menu controls, and registers this activity as their click
	 * listener; gridView is bound last and only receives an adapter later.
	 */
	private void Intializeview() {
		push_counts=findViewById(R.id.push_counts);
		navigation_icon=findViewById(R.id.iv_left);
		notification_icon=findViewById(R.id.iv_right);
		drawer_layout=findViewById(R.id.main_lay);
		drawerLayout=findViewById(R.id.drawer_layoutwatchcate);
		head_menu=findViewById(R.id.item_name);
		find_dr=findViewById(R.id.Layout2);
		appointment=findViewById(R.id.Layout3);
		request=findViewById(R.id.Layout4);

		searchByLocation = findViewById(R.id.searchByLocation);
		logout= findViewById(R.id.Layout5);
		logIn= findViewById(R.id.Layoutlogin);
		account= findViewById(R.id.Layout6);
		editprofile= findViewById(R.id.Layout8);
		reg_doc= findViewById(R.id.Layout12);
		edit_doc_details= findViewById(R.id.Layout13);

		logIn.setOnClickListener(this);
		reg_doc.setOnClickListener(this);
		edit_doc_details.setOnClickListener(this);

		navigation_icon.setOnClickListener(this);
		head_menu.setOnClickListener(this);
		find_dr.setOnClickListener(this);
		appointment.setOnClickListener(this);
		logout.setOnClickListener(this);
		editprofile.setOnClickListener(this);
		searchByLocation.setOnClickListener(this);
		request.setOnClickListener(this);


		gridView = findViewById(R.id.gridViewcategory);
	}

	/**
	 * Looks for R.id.tool_bar, not the tool_bar_cat used in onCreate, and does nothing if the
	 * layout lacks it. Its navigation click goes through onBackPressed, so it shows the exit
	 * dialog.
	 */
	public void  initialiseToolbar(String title){
		Toolbar toolbar= findViewById(R.id.tool_bar);
		if (toolbar != null) {
			toolbar.setTitleTextColor(Color.BLACK);
			setSupportActionBar(toolbar);
			getSupportActionBar().setTitle(title);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				// The drawer panel is made visible and brought to the front so it draws above the
				// grid. The flag set below lets a tap on head_menu close it again.
				drawer_layout.setVisibility(View.VISIBLE);
				drawerLayout.openDrawer(drawer_layout);
				drawer_layout.bringToFront();
				drawerLayout.requestLayout();
				drawer = 1;
				break;
			case R.id.item_name:
				// Closes only when the flag shows the drawer was opened from the menu icon.
				if (drawer == 1) {
					drawerLayout.closeDrawer(drawer_layout);
					drawer=0;
				}
				break;

			case R.id.Layout2:
				// Opens Find_Doctor without setting serarchByLocation; finish removes this screen
				// from the back stack.
				Intent intent_find_dr = new Intent(context, Find_Doctor.class);
				startActivity(intent_find_dr);
				finish();
				break;

			case R.id.searchByLocation:
				getlocation();
				break;

			case R.id.Layout12:
				// Writes "registerd_doc" before reading it back, so registerd always holds
				// "registerd" here. Only the stored login type chooses the branch.
				Utills.savePreferences("registerd_doc","registerd",context);
				saveLoginType= Utills.getPreferences("saveLoginType",context);
				registerd= Utills.getPreferences("registerd_doc",context);
				saveLogin= Utills.getPreferences("saveLogin",context);
				if (saveLoginType.equalsIgnoreCase("Doctor")){
					Intent intent_reg = new Intent(context, Register_Doctor_Detail.class);
					startActivity(intent_reg);
					finish();
				}
				else if (saveLoginType.equalsIgnoreCase("Patient")){
					Toast.makeText(this,"You are registred as Client",Toast.LENGTH_SHORT).show();
				}
				else {
					Intent intent_register=new Intent(Categories.this,SignInActivity.class);
					startActivity(intent_register);
				}

				break;
			case R.id.Layout13:
				Utills.savePreferences("registerd_doc","registerd",context);
				// Unlike Layout12, this reads "doctor_registered". A Doctor whose value is not
				// "true" (case-insensitive) is sent to sign-in rather than to the editor.
				registerd= Utills.getPreferences("doctor_registered",context);
				saveLoginType= Utills.getPreferences("saveLoginType",context);
				saveLogin= Utills.getPreferences("saveLogin",context);
				if (saveLoginType.equalsIgnoreCase("Patient")){
					Toast.makeText(this,"You are registred as Client",Toast.LENGTH_SHORT).show();
				}
				else if (saveLoginType.equalsIgnoreCase("Doctor") && registerd.equalsIgnoreCase("true")){
					Intent intent_edit = new Intent(context, Edit_Doctor_Detail.class);
					startActivity(intent_edit);
					finish();
				}
				else {
					Intent intent_register=new Intent(Categories.this,SignInActivity.class);
					startActivity(intent_register);
				}
				break;

			case R.id.Layout3:
				saveLoginType= Utills.getPreferences("saveLoginType",context);

				// Only Patients reach their appointment list; Doctors get a notice, and any other
				// type goes to sign-in and closes this screen.
				if (saveLoginType.equalsIgnoreCase("Patient")){
					Intent intent_patient = new Intent(context, Patient_AppointmentList.class);
					startActivity(intent_patient);
					finish();
				}
				else if (saveLoginType.equalsIgnoreCase("Doctor")){
					Toast.makeText(this,"You are registered as a Fundi",Toast.LENGTH_SHORT).show();
				}
				else {
					Intent main=new Intent(context,SignInActivity.class);
					startActivity(main);
					finish();
				}
				break;
			case R.id.Layout4:
				saveLoginType= Utills.getPreferences("saveLoginType",context);
				// Mirrors Layout3 with the roles swapped: only Doctors open the incoming
				// appointment list.
				if (saveLoginType.equalsIgnoreCase("Patient")){
					Toast.makeText(this,"You are registered as a Client",Toast.LENGTH_SHORT).show();
				}
				else if (saveLoginType.equalsIgnoreCase("Doctor")){
					Intent intent_patient = new Intent(context, AppointmentList.class);
					startActivity(intent_patient);
					finish();
				}
				else {
					Intent main=new Intent(context,SignInActivity.class);
					startActivity(main);
					finish();
				}
				break;

			case R.id.Layout6:
				Toast.makeText(this, " not click", Toast.LENGTH_SHORT).show();
				break;
			case R.id.Layout8:
				Intent intent_edi=new Intent(context, Edit_Profile.class);
				startActivity(intent_edi);
				finish();
				break;
			case R.id.Layout5:

				// Logout clears the badge, marks "unsub_push" as "logout", and sets saveLogin to
				// "false" and saveLoginType to "empty". Every role check then takes its sign-in
				// branch.
				Utills.savePreferences("counts", "", context);
				Utills.savePreferences("unsub_push", "logout", context);
				Utills.savePreferences("saveLogin", "false", context);
				Utills.savePreferences("saveLoginType", "empty", context);
				// Go to Sign In Activity
				Intent intent = new Intent(Categories.this, SignInActivity.class);
				startActivity(intent);
				finish();
				break;

			case R.id.Layoutlogin:

				// The login row performs the same reset as logout before opening sign-in, so
				// sign-in always starts from a logged-out state.
				Utills.savePreferences("counts", "", context);
				Utills.savePreferences("unsub_push", "logout", context);
				Utills.savePreferences("saveLogin", "false", context);
				Utills.savePreferences("saveLoginType", "empty", context);
				// Go to Sign In Activity
				Intent login = new Intent(Categories.this, SignInActivity.class);
				startActivity(login);
				finish();
				break;

			case R.id.Layout7:
				// Shows a toast, then opens the same profile editor as Layout8.
				Toast.makeText(this, "my profile", Toast.LENGTH_SHORT).show();
				Intent intent_my=new Intent(context, Edit_Profile.class);
				startActivity(intent_my);
				finish();
				break;
		}
	}
	/**
	 * Posts form fields id, token and update_token=true. Both the response and the error are
	 * ignored, so a failed update leaves no trace on screen.
	 */
	private void updateToken() {

		String $url = "https://api.example/handyman_admin/api.php";

		StringRequest getData = new StringRequest(Request.Method.POST, $url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the request body, so user_id and token are
				// read at send time, not when the request is queued.
				Map<String, String> params = new HashMap<String, String>();
				params.put("id",user_id);
				params.put("token",token);
				params.put("update_token", "true");
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(getData);
	}
	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it closes only through the dialog's Yes button.
		showAlertDialogue();

	}

	private void showAlertDialogue(){

		final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(context);
		dialogBuilder.withTitle("|Exit...?")
				.withMessage("Are you sure to exit app?")
				.show();

		dialogBuilder.withTitle("Exit...?")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#727272")
				.withMessage("Are you sure to exit app?")
				.withMessageColor("#FFFFFFFF")
				.withDialogColor("#FFFEBE12")
				.withIcon(getResources().getDrawable(R.mipmap.ic_alert))
				.withDuration(700)
				.withEffect(Effectstype.RotateBottom)
				.withButton1Text("Yes")
				.withButton2Text("No")
				.isCancelableOnTouchOutside(true)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Categories.super is needed because a plain onBackPressed() here would
						// call the override and reopen the dialog instead of finishing.
						Categories.super.onBackPressed();
					}
				})
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.cancel();
					}
				}).show();
	}

	/**
	 * The Wifi button only opens the system Wi-Fi settings. Since onResume does nothing,
	 * categories are not requested again when the user comes back.
	 */
	private void showAlertDialogueIntert(){

		final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(context);
		dialogBuilder.withTitle("Ooooops...?")
				.withMessage("No internet connection?")
				.show();

		dialogBuilder.withTitle("No Internet ...!")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#FFD70B67")
				.withMessage("Please connect to internet")
				.withMessageColor("#FFFFFFFF")
				.withDialogColor("#FFFEBE12")
				.withIcon(getResources().getDrawable(R.mipmap.ic_internet))
				.withDuration(700)
				.withEffect(Effectstype.RotateBottom)
				.withButton1Text("Wifi")
				.withButton2Text("Cancel")
				.isCancelableOnTouchOutside(true)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
					}
				})
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.cancel();
					}
				}).show();
	}

	/**
	 * GPSTracker decides availability. When a location can be had, the static flag is set before
	 * Find_Doctor starts so that the new screen sees it; otherwise GPSTracker shows its settings
	 * alert and this screen stays open.
	 */
	private void getlocation() {
		gps = new GPSTracker(context);
		if (gps.canGetLocation()) {
			Intent intentl = new Intent(context, Find_Doctor.class);
			serarchByLocation = true;
			startActivity(intentl);
			finish();
		} else {
			gps.showSettingsAlert();
		}
	}

}
