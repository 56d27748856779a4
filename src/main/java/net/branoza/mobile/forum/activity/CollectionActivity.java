package net.branoza.mobile.forum.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import net.branoza.mobile.forum.widget.CollectionDialog;

/**
 * Saves a thread into one of the user's collections: the see-through host of CollectionDialog. It
 * answers RESULT_OK once the thread is saved, and closes with its dialogs.
 */
public class CollectionActivity extends Activity {
    private static final String TID = "tid";

    public static void startForResult(Activity activity, String tid, int requestCode) {
        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.putExtra(TID, tid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollectionDialog dialog = new CollectionDialog(this);
        dialog.setResultListener(new CollectionDialog.ResultListener() {
            @Override
            public void onResult(boolean result) {
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.loadCollectionsData(getIntent().getStringExtra(TID));
        dialog.show();
    }
}
