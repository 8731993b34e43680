/*
 * Shows a bottom popup with a number wheel for picking a month, and reports the confirmed value to
 * a listener. The Builder holds the context and listener; build inflates the layout and sets the
 * wheel's range, showInitTime presets the wheel, and showPopWin displays the window over the
 * activity. Cancel and confirm both dismiss it, and only confirm calls the listener.
 */
package net.ixvitro.yzt.ui.advertising.timepicker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import net.ixvitro.yzt.R;

/**
 * 月份选择弹窗: a wheel of the months 1 to 12 with cancel and confirm, shown at the bottom.
 */
public class MonthPickerPopWin extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the confirmed month, 1 to 12.
     */
    public interface OnMonthPickedListener {
        void onMonthPicked(int month);
    }

    private final NumberPicker npMonth;
    private final OnMonthPickedListener mListener;

    private MonthPickerPopWin(Builder builder) {
        // The layout is inflated with no parent and sized to full width and content height; the
        // final true makes the window focusable, so it takes key input such as Back.
        super(LayoutInflater.from(builder.context).inflate(R.layout.pop_month_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mListener = builder.listener;
        View view = getContentView();
        npMonth = view.findViewById(R.id.np_month);
        // The wheel only offers 1 to 12; a value below 1 is raised to the new minimum, so it
        // starts at 1 until showInitTime is called.
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        setAnimationStyle(R.style.popwindow_anim_style);
    }

    /**
     * 默认选中的月份, 1 to 12.
     */
    public void showInitTime(int month) {
        npMonth.setValue(month);
    }

    public void showPopWin(Activity activity) {
        // Anchored to the decor view with bottom gravity and no offset, so it sits at the bottom
        // edge of the activity's window, which must already be attached.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Confirm hands the wheel's month to the listener; both buttons close the window.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // mListener is used without a null check, so the Builder must be given a listener
            // whenever confirm can be tapped.
            mListener.onMonthPicked(npMonth.getValue());
        }
        dismiss();
    }

    /**
     * Collects the context and listener; each build call makes a new, separate window.
     */
    public static class Builder {
        private final Context context;
        private final OnMonthPickedListener listener;

        public Builder(Context context, OnMonthPickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public MonthPickerPopWin build() {
            return new MonthPickerPopWin(this);
        }
    }
}
