package com.prirefen.BaseClass;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elviza.xwkt.R;
import com.midera.HAUtil.HANotificationCenter;

/**
 * Base of every screen. Screens are stacked in R.id.main_fragment of the activity: a pushed screen
 * is added over the current one, which is hidden (not destroyed, so the tabs inside it keep their
 * views), and the back stack brings it back.
 */
public class BaseFragment extends Fragment {

    /**
     * The screen's notification observers go with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HANotificationCenter.getInstance().removeNotificationObservers(this);
    }

    public void pushFragment(Fragment fragment) {
        pushFragment(getActivity(), fragment);
    }

    public static void pushFragment(FragmentActivity activity, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentById(R.id.main_fragment);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(R.id.main_fragment, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public void popFragment() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void hiddenSystemKeyboard() {
        Activity activity = getActivity();
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
