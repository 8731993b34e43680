/*
 * Gives every screen one fixed setup order inside onCreate, a flag that tells whether the screen
 * is still alive, a single click entry point filtered by an interceptor, shortcuts for starting
 * activities, and the link that routes runtime-permission results to EasyPermissions. The hooks
 * left empty here are for subclasses to override.
 */
package net.ixvitro.yzt.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.List;

import net.ixvitro.yzt.common.base.cliker.IViewClickerInterceptor;
import net.ixvitro.yzt.common.base.cliker.ViewClickerInterceptor;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens: setContentView, then initView with the intent's extras, initAdapter,
 * initListener and bindData. Clicks pass the interceptor before onViewClick.
 */
public abstract class ActivityBaseBusiness extends ActivityRx
        implements IBaseView, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private final IViewClickerInterceptor mClickerInterceptor = new ViewClickerInterceptor();
    private boolean mActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any setup step runs, so isActive is already true while initView and bindData
        // run.
        mActive = true;
        setContentView(getContentViewResId());
        initView(getIntent().getExtras());
        initAdapter();
        initListener();
        // Runs bindData through bindNoNetData, so the first data load happens at the end of
        // onCreate, after the views and listeners exist.
        bindNoNetData();
    }

    @Override
    protected void onDestroy() {
        mActive = false;
        super.onDestroy();
    }

    @Override
    public boolean isActive() {
        // Also false while the screen is finishing, which begins before onDestroy, so a caller
        // that checks it can drop work arriving after finish().
        return mActive && !isFinishing();
    }

    @Override
    public void initAdapter() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void bindData() {
    }

    /**
     * The screens load their data the same way with or without a network.
     */
    @Override
    public void bindNoNetData() {
        bindData();
    }

    @Override
    public void onClick(View v) {
        // A true result from onClickBefore drops the click and skips both onViewClick and
        // onClickAfter, so onClickAfter runs only after a handled click.
        if (!mClickerInterceptor.onClickBefore(this, v)) {
            onViewClick(v);
            mClickerInterceptor.onClickAfter(this, v);
        }
    }

    protected void onViewClick(@NonNull View view) {
    }

    public <T extends View> T findView(@IdRes int id) {
        // The result type comes from the assignment target; a wrong target type fails with a
        // ClassCastException at the call site.
        return findViewById(id);
    }

    public void navigateToActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public void navigateToActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public void navigateToActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public void navigateToActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this screen; both are empty here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
