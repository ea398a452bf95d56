/*
 * Builds a themed confirmation dialog from a reusable layout. The Builder setters store texts,
 * listeners and an optional body view and return the builder for chaining. create() then inflates
 * the layout, fills the title, shows or hides each button and fills the body. Each button click is
 * forwarded to the stored listener with the dialog and a button constant, and nothing in create()
 * dismisses the dialog on click, so the listener must do that.
 */
package com.zentezo.lizhimobileshop.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Holds the values until create() is called. Each create() call inflates a fresh layout and
     * builds a new dialog, so one builder can produce several dialogs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog content view
         *
         * @return
         */
        public Builder setContentView(View view) {
            // Used as the dialog body only when no message is set, and it then replaces every
            // child of the content container.
            contentView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @return
         */
        public Builder setPositiveButton(String positiveText,
                                         OnClickListener listener) {
            // A null text hides the button. A non-null text with a null listener shows a button
            // whose clicks do nothing.
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @return
         */
        public Builder setNegativeButton(String negativeText,
                                         OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied; the FILL_PARENT width and WRAP_CONTENT height passed to addContentView
            // below supply them.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Final so the click callbacks below can pass this same instance to the listeners.
            final ConfirmDialog dialog = new ConfirmDialog(context,R.style.confirmDialog);
            View layout = inflater.inflate(
                    R.layout.confirm_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    // Passing BUTTON_POSITIVE here and BUTTON_NEGATIVE for the
                                    // other button lets one listener shared by both buttons tell
                                    // them apart by the which value.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no layout space.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((EditText) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * item选择回调
     */
    public interface OnItemSelectedListener {
        void onSelected(int position);
    }
}
