/*
 * Lets the user pick a baby age with plus and minus buttons and saves it on confirm; the age
 * starts at 1 and cannot drop below 0. The UserData comes from getUser_2 at creation. Confirm
 * writes the age into it and posts message 0 to uiHandler, which stores the user back in the
 * application and closes the screen. The skip button closes the screen without saving.
 */
package com.renvovia.fm.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.R;
import com.renvovia.fm.opensdk.entity.UserData;

public class BabyAgeActivity extends HorizontalActivity {

    Context mContext;
    TextView mTvAge;
    ImageView mIvAgeReduce,mIvAgePlus;
    UserData user;
    int age = 1;
    /**
     * Bound to the looper of the thread that constructs the activity. A what of 0 means save and
     * finish; any other what shows msg.obj as a toast, so msg.obj must then be a String.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){

                if(null != user)
                    BaseApplication.getApplication().setUser(user);

                finish();
            }
            else{
                String text = (String) msg.obj;
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_age_layout);
        mContext = this;
        user = BaseApplication.getApplication().getUser_2();

        mTvAge = findViewById(R.id.baby_age);
        mTvAge.setText(String.valueOf(age));
        findViewById(R.id.age_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                age++;
                mTvAge.setText(String.valueOf(age));
            }
        });
        findViewById(R.id.age_reduce_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps the age at 0 or above; the plus button has no upper bound.
                if (age > 0)
                    age--;
                mTvAge.setText(String.valueOf(age));
            }
        });
        findViewById(R.id.age_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setAge(age);
                uiHandler.sendEmptyMessage(0);
            }
        });
        findViewById(R.id.jump_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
