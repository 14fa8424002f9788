/*
 * Hosts the app's main screen: it applies a status bar colour, builds a three-tab bar whose
 * selection swaps one of three reused fragments into a single container, and refreshes the baby's
 * name each time the screen resumes. On creation it also registers a Firebase instance token with
 * a server once (tracked by a stored flag) and turns launch extras into a dialog through
 * ShoterUtils. onCreate fixes the call order: views and tabs must exist before the tab listener is
 * attached.
 */
package com.calrolin.babycare.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calrolin.babycare.R;
import com.calrolin.babycare.fragment.CalenderFragment;
import com.calrolin.babycare.fragment.HomeFragment;
import com.calrolin.babycare.fragment.StatFragment;
import com.calrolin.babycare.utils.DataProccessor;
import com.calrolin.babycare.utils.ShoterUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private TextView babyname;
    private ImageView setting;
    TabLayout tabLayout;
    private FrameLayout framlayout;
    private HomeFragment homeFragment;
    private StatFragment statFragment;
    private CalenderFragment calenderFragment;
    public LinearLayout linearLayout;
    /**
     * Set inside the Firebase success callback and read later by the request's getParams, so they
     * must be assigned before the request is queued.
     */
    private String uuid,tok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed, and the translucent flag must be cleared,
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.loginback));
        initView();
        setTab();
        SaveToken();
        manageNotification();
    }

    private void initView(){
        babyname = findViewById(R.id.txt_babyname);
        setting = findViewById(R.id.iv_setting);
        tabLayout = findViewById(R.id.tabLayout);
        framlayout = findViewById(R.id.frame_container);
        linearLayout = findViewById(R.id.ll_banner);
        // The first addTab selects tab 0 before any listener is attached, so that selection
        // produces no fragment change.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.home).setText("Home"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.stat).setText("Stats"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.calen).setText("Calendar"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Each fragment is created once and reused, so switching tabs back and forth replaces the
        // container with the same instance.
        homeFragment = new HomeFragment();
        statFragment = new StatFragment();
        calenderFragment = new CalenderFragment();
        // default fragment
        replaceFragment(homeFragment);

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,SettingActivity.class);
                // The intent is handed to ShoterUtils.showInterAds rather than started here, so
                // any change to how Settings opens belongs in that helper.
                ShoterUtils.showInterAds(MainActivity.this,intent);
            }
        });
    }

    private void setTab() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order of the addTab calls in initView. Reselecting the
                // current tab leaves the fragment as it is.
                setCurrentTabFragment(tab.getPosition());

                }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setCurrentTabFragment(int position) {
        // Any position other than 0, 1 or 2 matches no case and leaves the current fragment
        // unchanged.
        switch (position){
            case 0:
                replaceFragment(homeFragment);
                break;
            case 1:
                replaceFragment(statFragment);
                break;
            case 2:
                replaceFragment(calenderFragment);
                break;
        }
    }

    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in frame_container first. The transaction is not
        // added to the back stack, so Back does not return to a previous tab.
        fragmentTransaction.replace(R.id.frame_container,fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and the activities below it in the task that share its affinity,
        // instead of just popping this one.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a name changed on another screen appears without
        // recreating this activity.
        babyname.setText(DataProccessor.getStr("babyName"));
    }

    private void SaveToken() {
        final boolean isSaved = DataProccessor.getBool("isTokenSaved");
        // The flag is true only after a successful response. Errors set it back to false, so the
        // registration is tried again on the next creation.
        if (!isSaved) {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // Indeterminate and not cancelable: the user cannot dismiss it, and only the response
            // or error listeners below close it.
            final ProgressDialog tokenprocess = ProgressDialog.show(this, null, null, true, false);
            tokenprocess.setContentView(R.layout.progress_layout);
            tokenprocess.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            tok =newToken;
                            // ANDROID_ID is read from the secure settings and sent along with the
                            // token.
                            uuid = android.provider.Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                    "https://www.vendor-host.example/app_res/Autoken.php",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            if (tokenprocess != null) {
                                                tokenprocess.dismiss();
                                            }
                                            // Set on any successful HTTP response. The response
                                            // body is not examined.
                                            DataProccessor.setBool("isTokenSaved", true);
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    DataProccessor.setBool("isTokenSaved", false);
                                    if (tokenprocess != null) {
                                        tokenprocess.dismiss();
                                    }
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> param = new HashMap<>();
                                    // Posted as form fields. Because getParams runs when the
                                    // request is sent, it reads the tok and uuid values assigned
                                    // just above.
                                    param.put("more_app_id", "46");
                                    param.put("apikey", tok);
                                    param.put("uuid", uuid);
                                    return param;
                                }
                            };
                            // Uses a 30-second timeout, one retry and a backoff multiplier of 1. A
                            // failing request can therefore take about 30 s plus 30 s before the
                            // error listener runs.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000,1,1));
                            requestQueue.add(stringRequest);
                        }
                    });
        }
    }

    private void manageNotification() {
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            // The two-argument getString returns "" when the key is missing or null. An absent
            // "msg" therefore falls through to initNotification.
            String str = b.getString("msg","");
            String titleStr=b.getString("title","");

            if (str != null && !str.isEmpty()) {
                try {
                    // The IllegalArgumentException is caught and ignored so that a failing dialog
                    // does not abort onCreate.
                    ShoterUtils.setDialog(str, "", "",titleStr,this,false, R.drawable.appicon, SplashActivity.class);
                } catch (IllegalArgumentException e) {
                }
            }else {
                initNotification();
            }
        }
    }
    private void initNotification() {
        // "key" takes priority over "url". Extras with neither key show nothing. The icon and
        // description are used only on the image branch.
        if(getIntent().getExtras()!=null) {
            String msg = getIntent().getExtras().getString("key");
            String bigimg = getIntent().getExtras().getString("url");
            String iconimg = getIntent().getExtras().getString("imageurl");
            String bigtxt = getIntent().getExtras().getString("description");
            String title = getIntent().getExtras().getString("title");

            try {
                if (msg != null) {
                    ShoterUtils.setDialog(msg, "", "",title,this,false, R.drawable.appicon, SplashActivity.class);
                } else if (bigimg != null) {
                    ShoterUtils.setDialog(bigimg, iconimg, bigtxt,title,this,false, R.drawable.appicon, SplashActivity.class);
                }
            } catch (IllegalArgumentException e) {
            }
        }
    }

}
