package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
	/**
	 * Returns whether the permission is granted; when it isn't and ctx is an activity, asks the
	 * user for it. The Bluetooth permissions are runtime ones from API 31; before that they count
	 * as granted.
	 */
	public static int checkPermission(Context ctx, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && permission.startsWith(Manifest.permission.BLUETOOTH))
			return PackageManager.PERMISSION_GRANTED;
		int state = ContextCompat.checkSelfPermission(ctx, permission);
		if (state != PackageManager.PERMISSION_GRANTED && ctx instanceof Activity)
			ActivityCompat.requestPermissions((Activity) ctx, new String[] { permission }, 0);
		return state;
	}
}
