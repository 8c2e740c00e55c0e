/*
 * Shows a dialog with an optional title, HTML-formatted content, a submit text button and a cancel
 * image. Strings can be given through constructors or chained setters. setTitle, setPositiveButton
 * and setContent apply their value at once when the views already exist, and initView, run from
 * onCreate, applies whatever was stored before. Clicks go to an OnCloseListener with true for
 * submit and false for cancel, and only cancel dismisses the dialog itself.
 */
package com.renvovia.fm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovia.fm.R;

public class CommomDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView contentTxt;
    private TextView titleTxt;
    private ImageView cancelImage;
    private String positiveName;
    private String negativeName;
    private String title;
    private String content;
    private TextView submitTxt;
    private OnCloseListener listener;

    /**
     * Leaves content null until setContent is called; the other public constructors take the
     * message directly.
     */
    public CommomDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    public CommomDialog(Context context, String message) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = message;
    }

    public CommomDialog(Context context, int theme, String message) {
        super(context, theme);
        mContext = context;
        this.content = message;
    }
    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Sets everything onClick needs at construction, so no setListener call is required.
     */
    public CommomDialog(Context context, int theme, String message, OnCloseListener listener) {
        super(context, theme);
        mContext = context;
        this.content = message;
        this.listener = listener;
    }

    /**
     * An empty or null title hides the title view. A hidden view stays GONE when a later title is
     * set, and that call only changes the text.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        if (titleTxt!=null){
            if (!TextUtils.isEmpty(title)){
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    titleTxt.setText(Html.fromHtml(title,Html.FROM_HTML_MODE_COMPACT));
                }else{
                    titleTxt.setText(Html.fromHtml(title));
                }
            }else {
                titleTxt.setVisibility(View.GONE);
            }
        }

        return this;
    }
    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        if (submitTxt!=null){
            if (!TextUtils.isEmpty(positiveName)){
                // The flagged fromHtml overload needs API 24 (N), and earlier releases fall back
                // to the one-argument form.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    submitTxt.setText(Html.fromHtml(positiveName,Html.FROM_HTML_MODE_COMPACT));
                }else{
                    submitTxt.setText(Html.fromHtml(positiveName));
                }
            }else {
                submitTxt.setVisibility(View.GONE);
            }
        }
        return this;
    }


    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    /**
     * The content view is always updated and never hidden, even for an empty message.
     */
    public CommomDialog setContent(String message){
        this.content = message;
        if (contentTxt!=null){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                contentTxt.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT));
            }else{
                contentTxt.setText(Html.fromHtml(content));
            }
        }
        return this;
    }


    public CommomDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom_linear);
        // Outside touches do not cancel, and unlike BuyDialog the window size is not overridden
        // here.
        setCanceledOnTouchOutside(false);
        // Runs after setContentView so its findViewById calls resolve against
        // dialog_commom_linear.
        initView();
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    public void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelImage = findViewById(R.id.cancel);
        cancelImage.setOnClickListener(this);

        // Applies the strings stored before the views existed. Content is set unconditionally,
        // while submit and title are hidden when empty.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            contentTxt.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT));
        }else{
            contentTxt.setText(Html.fromHtml(content));
        }

        if (!TextUtils.isEmpty(positiveName)){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                submitTxt.setText(Html.fromHtml(positiveName,Html.FROM_HTML_MODE_COMPACT));
            }else{
                submitTxt.setText(Html.fromHtml(positiveName));
            }
        }else {
            submitTxt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                titleTxt.setText(Html.fromHtml(title,Html.FROM_HTML_MODE_COMPACT));
            }else{
                titleTxt.setText(Html.fromHtml(title));
            }
        }else {
            titleTxt.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Reports false for the cancel image and then dismisses, with or without a
                // listener.
                if (listener!=null){
                    listener.onClick(CommomDialog.this,false);
                }
                dismiss();
                break;
            case R.id.submit:
                // Reports true for submit but leaves the dialog open, so the listener decides
                // whether to dismiss it.
                if (listener!=null){
                    listener.onClick(CommomDialog.this,true);
                }
                break;
            default:
                break;
        }
    }

    public interface OnCloseListener{
        public void onClick(Dialog dialog, boolean confirm);
    }

}
