/*
 * Shows a dialog that cannot be dismissed and asks for a birth date as day, month and year fields,
 * along with a privacy-policy link. Pressing the keyboard's Done action in the year field runs
 * checkAge. That method stores whether the user is under thirteen through PreferencesUtil, then
 * starts LoadActivity and finishes the host activity. Non-numeric or empty input only shows an
 * error toast and leaves the dialog open.
 */
package com.brisatro.skyblock.newforminecraft.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.activity.LoadActivity;
import com.brisatro.skyblock.newforminecraft.util.PreferencesUtil;

import java.util.Calendar;

public class AgeDialog extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView tvDay;
    private TextView tvMonth;
    private TextView tvYear;
    private TextView tvPrivacy;

    private Activity mActivity;

    public AgeDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.dialog_age, container);

        tvDay = view.findViewById(R.id.tvDay);
        tvDay.setOnEditorActionListener(this);
        tvMonth = view.findViewById(R.id.tvMonth);
        tvMonth.setOnEditorActionListener(this);
        tvYear = view.findViewById(R.id.tvYear);
        tvYear.setOnEditorActionListener(this);
        tvPrivacy = view.findViewById(R.id.tvPrivacy);

        // The privacy string resource is a format with one placeholder that receives the policy
        // URL resource. It is parsed as HTML and given LinkMovementMethod so the embedded link can
        // be tapped.
        String fmt = String.format(getString(R.string.dialog_age_privacy), getString(R.string.privacy_policy_url));
        tvPrivacy.setText(Html.fromHtml(fmt));
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setLinkTextColor(Color.WHITE);

        // With the dialog not cancelable, back presses and outside taps cannot close it, so
        // finishing the host activity in checkAge is the only way forward.
        setCancelable(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done from the year field triggers the check. Returning false leaves the action
        // unconsumed, so the editor's default handling still runs.
        if (v.getId() == R.id.tvYear && actionId == EditorInfo.IME_ACTION_DONE) {
            checkAge();
        }
        return false;
    }

    /**
     * Any parse failure, including an empty field, is caught and shown as a toast. Calendar's
     * default lenient mode rolls out-of-range values such as month 13 over into the next year
     * instead of throwing, so those are accepted.
     */
    private void checkAge() {

        try {

            int day = Integer.parseInt(tvDay.getText().toString());
            // Calendar months are zero-based
            int month = Integer.parseInt(tvMonth.getText().toString()) - 1;
            int year = Integer.parseInt(tvYear.getText().toString());

            // The same flag is written in both branches, only with opposite values, so a later
            // answer overwrites an earlier one.
            if (isChild(day, month, year)) {
                PreferencesUtil.setChild(mActivity, true);
            } else {
                PreferencesUtil.setChild(mActivity, false);
            }
            mActivity.startActivity(new Intent(mActivity, LoadActivity.class));
            mActivity.finish();

        } catch (Exception e) {
            Toast.makeText(mActivity, getString(R.string.dialog_age_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Moves the birth date forward thirteen years and checks whether that date is still in the
     * future. For example, someone born twelve years ago gets a date about one year ahead, which
     * is after now, so the method returns true. set keeps the current time of day, so on the
     * thirteenth birthday itself the two instants are nearly equal and the method returns false.
     */
    private boolean isChild(int day, int month, int year) {

        Calendar calendarUser = Calendar.getInstance();
        calendarUser.set(year + 13, month, day);

        Calendar calendarCurrent = Calendar.getInstance();

        if (calendarUser.after(calendarCurrent)) {
            return true;
        }
        return false;

    }

}
