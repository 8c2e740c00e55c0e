/*
 * Builds a dialog from the dialog_commom layout in two steps. The nested Builder only stores the
 * title, content and button text until create inflates a fresh layout, fills its views, wires
 * their clicks to a new CommomDialogBuilder and sets the layout as that dialog's content. The
 * close listener is not part of the Builder. It is attached to the returned dialog with
 * setCloseListener, and click handling lives in the dialog class.
 */
package com.renvovia.fm.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovia.fm.R;

public class CommomDialogBuilder extends Dialog implements View.OnClickListener{
    private OnCloseListener listener;

    /**
     * Both constructors apply R.style.dialog, and the theme argument here is not passed on.
     */
    public CommomDialogBuilder(Context context, int theme) {
        super(context, R.style.dialog);
    }

    public CommomDialogBuilder(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Until a listener is set, onClick only closes on cancel.
     */
    public void setCloseListener( OnCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel reports false and dismisses; submit reports true and leaves closing to the
        // listener.
        switch (v.getId()) {
            case R.id.cancel:
                if (listener!=null){
                    listener.onClick(CommomDialogBuilder.this,false);
                }
                dismiss();
                break;
            case R.id.submit:
                if (listener!=null){
                    listener.onClick(CommomDialogBuilder.this,true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the strings between calls. The view fields are overwritten by each create, so one
     * Builder can produce several dialogs, each reflecting the values set so far.
     */
    public static class Builder{
        private Context mContext;
        private TextView contentTxt;
        private TextView titleTxt;
        private ImageView cancelImage;
        private String positiveName;
        private String negativeName;
        private String title;
        private String content;
        private TextView submitTxt;


        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setPositiveButton(String name) {
            this.positiveName = name;
            return this;
        }


        public Builder setNegativeButton(String name) {
            this.negativeName = name;
            return this;
        }
        public Builder setContent(String message){
            this.content = message;

            return this;
        }

        public CommomDialogBuilder create() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The inflated layout becomes the dialog's content, so the views filled in below are
            // what the dialog displays.
            View layout = inflater.inflate(R.layout.dialog_commom, null);
            CommomDialogBuilder dialog = new CommomDialogBuilder(mContext,R.style.dialog);
            // The back key may cancel the dialog, but touches outside it do not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            contentTxt = layout.findViewById(R.id.content);
            titleTxt = layout.findViewById(R.id.title);
            submitTxt = layout.findViewById(R.id.submit);
            // The dialog itself is the click listener, so its onClick sees R.id.submit and
            // R.id.cancel from this layout.
            submitTxt.setOnClickListener(dialog);
            cancelImage = layout.findViewById(R.id.cancel);
            cancelImage.setOnClickListener(dialog);

            // Content is set unconditionally. The flagged fromHtml overload needs API 24 (N), and
            // older releases use the one-argument form.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                contentTxt.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT));
            }else{
                contentTxt.setText(Html.fromHtml(content));
            }

            // An empty or null name hides the submit view, and the title below follows the same
            // rule.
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

            dialog.setContentView(layout);
            return dialog;

        }


    }

    /**
     * confirm is true for the submit view and false for the cancel image.
     */
    public interface OnCloseListener{
        public void onClick(Dialog dialog, boolean confirm);
    }

}
