package net.ixvitro.yzt.tools;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down the seconds on a "fetch code" view; at the end the view gets back its text, colour
 * and background as they were when the timer was made, and can be tapped again.
 */
public class TimeCount extends CountDownTimer {

    private final TextView mView;
    private final CharSequence mText;
    private final ColorStateList mTextColors;
    private final Drawable mBackground;

    public TimeCount(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        mView = view;
        mText = view.getText();
        mTextColors = view.getTextColors();
        mBackground = view.getBackground();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mView.setText(mText);
        mView.setTextColor(mTextColors);
        mView.setBackground(mBackground);
        mView.setEnabled(true);
    }
}
