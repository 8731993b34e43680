/*
 * Shows the user group picker as a full-width, focusable popup built through Builder, which only
 * gathers the context and listener. The constructor inflates the layout and makes every direct
 * child of its root clickable. onClick then either reports the tapped row's text or, for the
 * cancel row, reports nothing; both paths dismiss the popup.
 */
package net.ixvitro.yzt.ui.task.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.ixvitro.yzt.R;

/**
 * Popup at the bottom of the screen to pick the user group of a task. A tap on a group hands its
 * label to the listener; cancel or a touch outside only closes it.
 */
public class TaskPeoplePickerPopWin extends PopupWindow implements View.OnClickListener {

    public interface OnPeoplePickListener {
        void onPeoplePick(String selectPeople);
    }

    private final OnPeoplePickListener mListener;

    private TaskPeoplePickerPopWin(Builder builder) {
        super(LayoutInflater.from(builder.mContext).inflate(R.layout.pop_task_people_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mListener = builder.mListener;
        // A background is set so that a touch outside the popup dismisses it; the empty
        // ColorDrawable draws nothing.
        setBackgroundDrawable(new ColorDrawable());
        ViewGroup rows = (ViewGroup) getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_cancel) {
            // Every row but cancel must be a TextView, because its text is cast out as the pick. A
            // null listener would fail here.
            mListener.onPeoplePick(((TextView) v).getText().toString());
        }
        dismiss();
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static class Builder {
        private final Context mContext;
        private final OnPeoplePickListener mListener;

        public Builder(Context context, OnPeoplePickListener listener) {
            mContext = context;
            mListener = listener;
        }

        public TaskPeoplePickerPopWin build() {
            return new TaskPeoplePickerPopWin(this);
        }
    }
}
