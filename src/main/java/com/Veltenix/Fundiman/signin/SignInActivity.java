/*
 * Signs a user in with a name or email and a password. onClick checks that both fields are filled,
 * shows a progress dialog and calls loginVolley, which posts them with a login flag. The reply
 * handler dismisses the dialog first on every path. A reply containing the word "credentials"
 * counts as a refusal; otherwise it reads the user object under "message", saves its fields, the
 * typed values and a saveLogin flag to preferences, and opens Categories. The sign-up label opens
 * MyProfile instead.
 */
package com.Veltenix.Fundiman.signin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.signup.MyProfile;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.Veltenix.Fundiman.universal.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    EditText editTextUserName, editTextPassword;
    Button btnSignIn;
    TextView tvSignUp;
    /**
     * Kept as fields because getParams reads them when Volley sends the request, after onClick has
     * set them.
     */
    String username_signin, password_signin;
    /**
     * Created anew on each accepted click and dismissed by whichever reply handler runs.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);
        initialiseToolbar("SIGN IN");
        // The application context is used for the preference writes; toasts and intents use the
        // activity itself.
        context = getApplicationContext();

        editTextUserName = findViewById(R.id.etsigninusername);
        editTextPassword = findViewById(R.id.etsigninpassword);
        btnSignIn = findViewById(R.id.btnsignin);
        tvSignUp = findViewById(R.id.tvsignup);
        btnSignIn.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A switch on view ids compiles here because R ids are constants in an app module; in a
        // library module they are not final, so case labels would fail.
        switch (v.getId()) {
            case R.id.btnsignin:
                username_signin = editTextUserName.getText().toString();
                password_signin = editTextPassword.getText().toString();
                // Only emptiness is checked: whitespace-only text passes, and the email form is
                // not validated.
                if (TextUtils.isEmpty(username_signin)) {
                    Toast.makeText(getApplicationContext(), "Enter User Name or Email", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password_signin)) {
                    Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    progress = new ProgressDialog(SignInActivity.this);
                    progress.setMessage("Please Wait");
                    progress.show();
                    loginVolley();
                }
                break;
            case R.id.tvsignup:
                Intent intent_signup = new Intent(SignInActivity.this, MyProfile.class);
                startActivity(intent_signup);
                break;
        }
    }

    public void initialiseToolbar(String strTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(strTitle);
        }
    }

    private void loginVolley() {
        StringRequest stringRequest = new StringRequest
                (Request.Method.POST, "https://service.example/handyman_admin/api.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                progress.dismiss();
                                // A substring test on the raw text, done before any JSON parsing,
                                // so a refusal reply needs no particular shape.
                                if (response.contains("credentials")) {
                                    Toast.makeText(SignInActivity.this, "Sorry....! Credencials Does Not Match", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // The expected shape is {"message": {"id", "user_name",
                                    // "email", "phone", "usertype", "image"}}. A missing key or
                                    // non-JSON text throws and lands in the catch, which shows the
                                    // mismatch message.
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("message");
                                    String user_id = jsonObject1.getString("id");
                                    String user_name = jsonObject1.getString("user_name");
                                    String result_email = jsonObject1.getString("email");
                                    String user_phone = jsonObject1.getString("phone");
                                    String user_type = jsonObject1.getString("usertype");
                                    String user_image = jsonObject1.getString("image");
                                    Utills.savePreferences("user_image", user_image, context);
                                    Utills.savePreferences("user_id", user_id, context);
                                    Utills.savePreferences("user_name", user_name, context);
                                    Utills.savePreferences("user_phone", user_phone, context);
                                    Utills.savePreferences("result_email", result_email, context);
                                    // usertype is stored under two keys, saveLoginType and
                                    // user_type, so code reading either key finds it.
                                    Utills.savePreferences("saveLoginType", user_type, context);
                                    Utills.savePreferences("user_type", user_type, context);
                                    Utills.savePreferences("username", username_signin, context);
                                    Utills.savePreferences("password", password_signin, context);
                                    // saveLogin is the last write, so it is set only after every
                                    // other value has been stored.
                                    Utills.savePreferences("saveLogin", "true", context);

                                    Intent intent = new Intent(SignInActivity.this, Categories.class);
                                    startActivity(intent);
                                    // finish removes the sign-in screen, so going back from
                                    // Categories does not return to it.
                                    finish();
                                } catch (JSONException e) {
                                    Toast.makeText(SignInActivity.this, "Sorry....! Credencials Does Not Match", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed here too, so the dialog does not stay up after a network
                        // failure.
                        progress.dismiss();
                        Toast.makeText(SignInActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }

                ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", username_signin);
                params.put("password", password_signin);
                // Each post to this endpoint carries one flag naming its action: login here, and
                // book_appointment or update_ratting on other screens.
                params.put("login", "true");
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
