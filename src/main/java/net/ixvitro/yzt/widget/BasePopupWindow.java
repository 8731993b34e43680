/*
 * Builds, shows and dims a modal PopupWindow. Builder collects options and inflates the content
 * view, handing it to a Controller for binding. The popup itself is made only when showAsDropDown
 * or showAtLocation calls create. contentView must therefore be called before either show method.
 * When dimming is enabled, the host activity's window alpha animates down to 0.5 after showing and
 * back to 1 on dismiss, through the listener installed in create.
 */
package net.ixvitro.yzt.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import net.ixvitro.yzt.R;

/**
 * 描述：popupwindow 通过builder模式进行创建并显示
 */

public class BasePopupWindow extends PopupWindow{

    private OnDismissListener mOnDismissListener;

    public interface OnDismissListener{
        void onDismiss();
    }

    public BasePopupWindow(View contentView, int width, int height) {
        // The last argument passes focusable as true to PopupWindow.
        super(contentView, width, height, true);
    }

    //显示时变暗
    public void showDarkWindow(final Activity activity){
        // Over 500 ms the window alpha goes from 1 to 0.5. Each frame reads the attributes,
        // changes alpha and writes them back with setAttributes so the new value takes effect.
        ValueAnimator valueAnimator= ValueAnimator.ofFloat(1f,0.5f);
        valueAnimator.setDuration(500L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction= (float) animation.getAnimatedValue();
                WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
                lp.alpha=fraction;
                activity.getWindow().setAttributes(lp);
            }
        });
        valueAnimator.start();
    }
    //消失时变亮
    public void showLightWindow(final Activity activity){
        // The reverse of showDarkWindow: alpha rises from 0.5 back to 1 over the same 500 ms.
        ValueAnimator valueAnimator= ValueAnimator.ofFloat(0.5f,1f);
        valueAnimator.setDuration(500L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction= (float) animation.getAnimatedValue();
                WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
                lp.alpha=fraction;
                activity.getWindow().setAttributes(lp);
            }
        });
        valueAnimator.start();
    }

    /**
     * PopupWindow 创建的Builder模式
     */
    public static class Builder{
        private boolean mAnim;
        private boolean mTouchable;
        private boolean mFocusable;
        private boolean mOutSideTouchable;
        private boolean mCancelable;
        private boolean changeWindowAlpha;
        private Drawable mDrawable;
        private View mContentView;
        private BasePopupWindow popup;
        private int mWidth;
        private int mHeight;
        private Activity mContext;
        private OnDismissListener mOnDismissListener;
        /**
         * Touchable, focusable and dimming default to true; outside-touch and cancelable stay
         * false; width and height stay 0 until create turns them into WRAP_CONTENT.
         */
        public Builder(Activity context){
            mTouchable = true;
            mFocusable = true;
            changeWindowAlpha =true;
            mContext=context;
        }
        public Builder contentView(int layoutId, Controller controller){
            return contentView(layoutId,controller,false);
        }
        /**
         * Inflates with a null parent, so the layout's root layout params are not applied. The
         * controller binds the view once, before any popup exists. The view is made focusable in
         * touch mode so it can take focus inside the focusable popup.
         */
        public Builder contentView(int layoutId, Controller controller, boolean anim){
            mAnim = anim;
            mContentView = LayoutInflater.from(mContext).
                    inflate(layoutId,null);
            if(mContentView!=null){
                // controller is dereferenced whenever inflation returns a view, so it must be
                // non-null.
                controller.bindData(mContentView);
                mContentView.setFocusable(true);
                mContentView.setFocusableInTouchMode(true);
            }
            return this;
        }
        public Builder setTouchable(boolean touchable) {
            this.mTouchable = touchable;
            return this;
        }
        public Builder setFocusable(boolean focusable) {
            this.mFocusable = focusable;
            return this;
        }
        public Builder setOutSideTouchable(boolean outSideTouchable){
            this.mOutSideTouchable =outSideTouchable;
            return this;
        }
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }
        public Builder setBackgroundDrawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }
        public Builder widthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }
        public Builder changeWindowAlpha(boolean change){
            this.changeWindowAlpha =change;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener){
            this.mOnDismissListener=listener;
            return this;
        }

        /**
         * Each call makes a new BasePopupWindow and overwrites the popup field, so getPopupWindow
         * returns the most recently shown one.
         */
        private BasePopupWindow create() {
            // 0 means "not set" and becomes WRAP_CONTENT, so an explicit size of 0 cannot be
            // requested.
            if (mWidth == 0) {
                mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (mHeight == 0) {
                mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            popup = new BasePopupWindow(mContentView, mWidth, mHeight);
            popup.setTouchable(mTouchable);
            popup.setFocusable(mFocusable);
            popup.setOutsideTouchable(mOutSideTouchable);
            // The default background is a dark color with its alpha then set to 0, so it draws
            // nothing visible.
            if (mDrawable == null) {
                //背景虚化  AARRGGBB
                mDrawable = new ColorDrawable(0xb0000000);
                mDrawable.setAlpha(0);
            }
            // The background drawable is applied to the popup only when setCancelable(true) was
            // called.
            if(mCancelable){
                popup.setBackgroundDrawable(mDrawable);
            }
            if (mAnim) {
                popup.setAnimationStyle(R.style.popwindow_anim_style);
            }
            // On dismiss, the window brightness is restored first and then the builder's listener
            // is notified, if one is set.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (changeWindowAlpha){
                        // Uses the popup field, which holds the popup made by the latest create
                        // call.
                        popup.showLightWindow(mContext);
                    }
                    if(mOnDismissListener!=null){
                        mOnDismissListener.onDismiss();
                    }
                }
            });
            return popup;
        }

        /**
         * Returns null until one of the show methods has run create.
         */
        public PopupWindow getPopupWindow(){
            return popup;
        }

        public BasePopupWindow showAsDropDown(View anchor, int offsetX, int offsetY) {
            // This local shadows the field, but both refer to the same newly created popup.
            BasePopupWindow popup = create();
            popup.showAsDropDown(anchor, offsetX, offsetY);
            // Dimming starts only after the popup has been shown.
            if (changeWindowAlpha) {
                popup.showDarkWindow(mContext);
            }
            return popup;
        }

        public BasePopupWindow showAtLocation(View parent, int gravity, int x, int y)
        {
            BasePopupWindow popup = create();
            popup.showAtLocation(parent, gravity, x, y);
            if (changeWindowAlpha) {
                popup.showDarkWindow(mContext);
            }
            return popup;
        }
    }

}
