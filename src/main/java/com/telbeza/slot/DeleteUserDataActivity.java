/*
 * Shows a confirmation screen for deleting the user's data, which proceeds only while
 * UserDataManager reports a login. On delete, it attaches a listener to the shared UserDataManager
 * and runs DeleteUserDataTask on a new thread. The listener hides the progress dialog and sends a
 * string resource id to the handler, which shows it as a toast.
 */
package com.telbeza.slot;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

public class DeleteUserDataActivity extends BaseActivity {

    UserDataManager userDataManager;
    ProgressDialog progressDialog;

    public void onCancelAction(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDataManager = UserDataManager.getInstance(getApplicationContext());
        Window window = getWindow();
        // Full width with height fitted to the content, so the layout appears as a dialog strip.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_delete_user_data);
    }

    public void onDeleteAction(View v) {
        if (!UserDataManager.isLoggedIn()) {
            Toast.makeText(this, R.string.fb_needed_delete_user_data,
                    Toast.LENGTH_LONG).show();
        } else {
            // Created once and then reused on repeated taps; the final true lets the user cancel
            // it.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "",
                        getString(R.string.deleting_user_data), true, true);
            }
            progressDialog.show();
            // Assigned before the thread starts so the task can report back through it.
            userDataManager
                    .deleteListener = new UserDataManager.DeleteListener() {
                public final void onDeleted() {
                    progressDialog.dismiss();
                    // The message's what field carries the string resource id that the handler
                    // displays.
                    handler.sendEmptyMessage(R.string.delete_user_data_ok);
                    finish();
                }

                public final void onDeleteError() {
                    progressDialog.dismiss();
                    handler.sendEmptyMessage(R.string.error_deleting_user_data);
                }
            };
            new Thread(
                    new UserDataManager.DeleteUserDataTask(
                            userDataManager))
                    .start();
        }
    }
    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so the
     * toast appears there.
     */
    private final Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            Toast.makeText(DeleteUserDataActivity.this, msg.what,
                    Toast.LENGTH_LONG).show();
        }
    };
}
