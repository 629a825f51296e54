/*
 * Two-button confirm dialog that dismisses itself and reports submit or cancel to a registered
 * DialogDeleteCallback. Views and listeners are bound in onCreate, after which either button
 * dismisses first and then calls the callback only if one is set; with none set, the button only
 * closes the dialog.
 */
package com.cybeno.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybeno.teacher.R;

public class SubmitDialog extends Dialog {
    private TextView tv_cancel;
    private TextView tv_submit;
    private DialogDeleteCallback dialogDeleteCallback;
    private Context context;

    public SubmitDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submitandcanceldialog_layout);
        // Views exist only after setContentView, so binding must follow it.
        initVeiws();
    }

    private void initVeiws() {
        tv_cancel = (TextView) findViewById(R.id.dialog_tv_cancel);
        tv_submit = (TextView) findViewById(R.id.dialog_tv_submit);

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogDeleteCallback != null)
                    dialogDeleteCallback.submit();
            }

        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogDeleteCallback != null)
                    dialogDeleteCallback.cancel();
            }

        });
    }

    public void setDialogDeleteCallback(
            DialogDeleteCallback dialogDeleteCallback) {
        // Read when a button is tapped, so it can be set or replaced after the dialog is shown;
        // null leaves both buttons only dismissing.
        this.dialogDeleteCallback = dialogDeleteCallback;
    }

    /**
     * 删除回调接口
     */
    public interface DialogDeleteCallback {
        public abstract void submit();

        public abstract void cancel();

    }
}
