/*
 * Shows the sign-up form by binding its name, mobile, username and password fields, the logo and
 * two text links. Only the login link gets a listener here, and it switches to ActivitySignIn.
 */
package com.valrolia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrolia.R;

public class ActivitySignUp extends AppCompatActivity {
EditText edtxt_full_name,edtxt_mobile,edtxt_uname,edtxt_password;
ImageView img_logo;
TextView txt_login,txt_signup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        txt_login=(TextView)findViewById(R.id.txt_login);
        txt_signup=(TextView)findViewById(R.id.txt_signup);
        edtxt_full_name=(EditText)findViewById(R.id.edtxt_full_name);
        edtxt_mobile=(EditText)findViewById(R.id.edtxt_mobile);
        edtxt_uname=(EditText)findViewById(R.id.edtxt_uname);
        edtxt_password=(EditText)findViewById(R.id.edtxt_password);
        img_logo=(ImageView)findViewById(R.id.img_logo);

        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_main=new Intent(ActivitySignUp.this,ActivitySignIn.class);
                startActivity(intent_main);
                // finish removes the sign-up screen from the back stack, so pressing Back on the
                // sign-in screen does not return here.
                finish();
            }
        });
    }
}
