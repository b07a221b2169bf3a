package com.cyneDex.ImageEditorUtils;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the editor screen: runtime permission requests and short messages.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST = 100;

    /**
     * Returns true when the permission is already granted. Otherwise asks the user and returns
     * false; the answer arrives later in isPermissionGranted.
     */
    public boolean requestPermission(String permission) {
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST);
        }
        return isGranted;
    }

    /**
     * The user's answer to a request made by requestPermission.
     */
    public abstract void isPermissionGranted(boolean isGranted, String permission);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results mean the request was interrupted, with no answer to pass on.
        if (requestCode == PERMISSION_REQUEST && grantResults.length > 0) {
            isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    protected void showSnackbar(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
