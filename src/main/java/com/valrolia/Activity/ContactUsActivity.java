/*
 * Shows a static Contact Us screen: it sets a centred toolbar title, makes the back button visible
 * and closes the activity on any touch of that button.
 */
package com.valrolia.Activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrolia.R;

public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        TextView setHeadText= findViewById(R.id.toolbar_head);
        setHeadText.setText("Contact Us");

        setHeadText.setGravity(Gravity.CENTER);

        ImageView btnBack = (ImageView)findViewById(R.id.back_btn);
        btnBack.setVisibility(View.VISIBLE);


        // The activity finishes on the first press of the button rather than on release; returning
        // false leaves the event unconsumed.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
    }
}
