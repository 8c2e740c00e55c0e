/*
 * Shows a full-screen dialog with HTML-formatted content and up to two buy buttons. Setters can
 * run before or after the dialog is shown. Each stores its string and, once onCreate has run
 * initView and the views exist, also applies it at once, while initView applies whatever was
 * stored earlier. Clicks go to an OnBtnListener with 1 for the first button and 2 for the second,
 * and only the first closes the dialog itself.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovia.fm.R;

public class BuyDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView contentTxt;
    private TextView buy1Txt;
    private TextView buy2Txt;
    private String positiveName;
    private String negativeName;
    private String contentStr;
    private OnBtnListener listener;

    /**
     * Uses the R.style.dialog theme and, unlike the other constructors, leaves mContext and
     * listener null.
     */
    public BuyDialog(Context context) {
        super(context, R.style.dialog);
    }

    public BuyDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }
    protected BuyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public BuyDialog(Context context, int theme, OnBtnListener listener) {
        super(context, theme);
        mContext = context;
        this.listener = listener;
    }

    /**
     * An empty or null name hides buy1 instead of setting its text. Once hidden, a later non-empty
     * name only sets the text and leaves it GONE. Returns this so calls can be chained.
     */
    public BuyDialog setPositiveButton(String name) {
        this.positiveName = name;
        if (buy1Txt!=null){
            if (!TextUtils.isEmpty(positiveName)){
                // Html.fromHtml with a mode flag exists only from API 24 (N), and older releases
                // use the single-argument form.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    buy1Txt.setText(Html.fromHtml(positiveName,Html.FROM_HTML_MODE_COMPACT));
                }else{
                    buy1Txt.setText(Html.fromHtml(positiveName));
                }
            }else {
                buy1Txt.setVisibility(View.GONE);
            }
        }
        return this;
    }


    public BuyDialog setNegativeButton(String name) {
        this.negativeName = name;
        if (buy2Txt!=null){
            if (!TextUtils.isEmpty(negativeName)){
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    buy2Txt.setText(Html.fromHtml(negativeName,Html.FROM_HTML_MODE_COMPACT));
                }else{
                    buy2Txt.setText(Html.fromHtml(negativeName));
                }
            }else {
                buy2Txt.setVisibility(View.GONE);
            }
        }
        return this;
    }



    /**
     * Unlike the button setters, content is never checked for empty and its view is never hidden.
     */
    public BuyDialog setContent(String content){
        this.contentStr = content;
        if (contentTxt!=null){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                contentTxt.setText(Html.fromHtml(contentStr,Html.FROM_HTML_MODE_COMPACT));
            }else{
                contentTxt.setText(Html.fromHtml(contentStr));
            }
        }
        return this;
    }


    public BuyDialog setListener(OnBtnListener listener) {
        this.listener = listener;
        return this;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_dialog_linear);

        // Stretches the window to fill the screen in both directions instead of wrapping the
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside do not cancel, though the dialog stays cancelable by the back key.
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, since initView looks up views in that layout.
        initView();
    }

    public void initView() {
        contentTxt = findViewById(R.id.content);
        buy1Txt = findViewById(R.id.buy1);
        buy1Txt.setOnClickListener(this);
        buy2Txt = findViewById(R.id.buy2);
        buy2Txt.setOnClickListener(this);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            contentTxt.setText(Html.fromHtml(contentStr,Html.FROM_HTML_MODE_COMPACT));
        }else{
            contentTxt.setText(Html.fromHtml(contentStr));
        }

        if (!TextUtils.isEmpty(positiveName)){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                buy1Txt.setText(Html.fromHtml(positiveName,Html.FROM_HTML_MODE_COMPACT));
            }else{
                buy1Txt.setText(Html.fromHtml(positiveName));
            }
        }else {
            buy1Txt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeName)){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                buy2Txt.setText(Html.fromHtml(negativeName,Html.FROM_HTML_MODE_COMPACT));
            }else{
                buy2Txt.setText(Html.fromHtml(negativeName));
            }
        }else {
            buy2Txt.setVisibility(View.GONE);
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy1:
                if (listener != null) {
                    // which is 1 here and 2 for buy2; this button then dismisses the dialog
                    // whether or not a listener is set.
                    listener.onClick(BuyDialog.this, 1);
                }
                dismiss();
                break;
            case R.id.buy2:
                // Does not dismiss, so a listener that wants the dialog closed after choice 2 must
                // call dismiss on the dialog it receives.
                if (listener != null) {
                    listener.onClick(BuyDialog.this, 2);
                }
                break;
            default:
                break;
        }
    }

    public interface OnBtnListener {
        public void onClick(Dialog dialog, int which);
    }

}
