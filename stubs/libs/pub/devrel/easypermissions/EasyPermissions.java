/*
 * Stand-in for EasyPermissions (the served 3.x is built on androidx and can't take this app's
 * android.support Fragment): only the members this app calls, over the platform's permission API.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; when the system advises it, the rationale is shown first and the
     * request follows its positive button.
     */
    public static void requestPermissions(@NonNull Activity host, @NonNull String rationale, @StringRes int positiveButton,
                                          @StringRes int negativeButton, int requestCode, @NonNull String... perms) {
        // This stub always asks the system. The library instead skips the request when every
        // permission is already held and reports them all to onPermissionsGranted.
        Runnable request = () -> ActivityCompat.requestPermissions(host, perms, requestCode);
        boolean explain = false;
        for (String perm : perms) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }
        showOrRequest(host, explain, rationale, positiveButton, negativeButton, request);
    }

    public static void requestPermissions(@NonNull Fragment host, @NonNull String rationale, @StringRes int positiveButton,
                                          @StringRes int negativeButton, int requestCode, @NonNull String... perms) {
        Runnable request = () -> host.requestPermissions(perms, requestCode);
        boolean explain = false;
        for (String perm : perms) {
            explain |= host.shouldShowRequestPermissionRationale(perm);
        }
        showOrRequest(host.getActivity(), explain, rationale, positiveButton, negativeButton, request);
    }

    private static void showOrRequest(Context context, boolean explain, String rationale, int positiveButton,
                                      int negativeButton, Runnable request) {
        if (!explain || context == null) {
            request.run();
            return;
        }
        // The negative button only closes the dialog here; in the library it also reports the
        // permissions to onPermissionsDenied.
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, (dialog, which) -> request.run())
                .setNegativeButton(negativeButton, null)
                .show();
    }

    /**
     * Splits the result into granted and denied permissions and reports each list to every
     * receiver that takes the callbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Methods marked @AfterPermissionGranted are never run by this stub, unlike the library,
        // which calls them once every requested permission is granted.
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
        }
    }
}
