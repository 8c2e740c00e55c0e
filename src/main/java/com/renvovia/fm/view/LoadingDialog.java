/*
 * Dialog styled with R.style.dialog whose content is a spinner layout with a text line. The
 * Builder collects the message and cancel options, and create builds a new dialog from them on
 * each call, so one Builder can make several dialogs.
 */
package com.renvovia.fm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvovia.fm.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private Context mContext;
        private String message;
        private boolean cancelable;
        /**
         * Both default to false, so the dialog ignores back and outside touches unless these are
         * set.
         */
        private boolean cancelOutside;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            // Inflated with no parent, so layout parameters on the layout's root element are
            // ignored.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // The message set before create is used; a null message leaves the text empty.
            LoadingDialog dialog = new LoadingDialog(mContext);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
