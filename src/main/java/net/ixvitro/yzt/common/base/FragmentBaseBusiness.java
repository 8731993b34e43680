package net.ixvitro.yzt.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.ixvitro.yzt.common.base.cliker.IViewClickerInterceptor;
import net.ixvitro.yzt.common.base.cliker.ViewClickerInterceptor;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's fragments. The view is inflated once per instance and the chain initView
 * (with the arguments), initAdapter, initListener, bindData runs then; a later onCreateView hands
 * back the same root.
 */
public abstract class FragmentBaseBusiness extends FragmentBase
        implements IBaseView, EasyPermissions.PermissionCallbacks {

    private final IViewClickerInterceptor mClickerInterceptor = new ViewClickerInterceptor();
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView != null) {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }
        mRootView = inflater.inflate(getContentViewResId(), container, false);
        initView(getArguments());
        initAdapter();
        initListener();
        bindNoNetData();
        return mRootView;
    }

    @Override
    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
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

    @Override
    public void bindNoNetData() {
        bindData();
    }

    @Override
    public void onClick(View v) {
        if (!mClickerInterceptor.onClickBefore(this, v)) {
            onViewClick(v);
            mClickerInterceptor.onClickAfter(this, v);
        }
    }

    protected void onViewClick(@NonNull View view) {
    }

    public <T extends View> T findView(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    public void navigateToActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public void navigateToActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Started from this fragment, so the result comes back to its own onActivityResult.
     */
    public void navigateToActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public void navigateToActivityForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
