package com.prirefen.Entry;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.midera.HAUtil.HAURLAction;
import com.prirefen.BaseClass.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry for "washing://h5?fragment=Course.CourseDetailFragment&id=12": opens the Fragment class
 * that "fragment" names (fully qualified, or relative to com.elviza.xwkt) over the current screen.
 * The other params become its arguments, whole numbers as ints and the rest as strings.
 */
public class FragmentJumpEntry implements HAURLAction.HAURLActionEntry {

    @Override
    public void perform(Activity activity, HashMap<String, String> params) {
        String name = params.remove("fragment");
        if (name == null) {
            return;
        }
        Class<?> fragmentClass;
        try {
            fragmentClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            try {
                fragmentClass = Class.forName("com.elviza.xwkt." + name);
            } catch (ClassNotFoundException e2) {
                return;
            }
        }
        Bundle args = new Bundle();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue().matches("-?\\d{1,9}")) {
                args.putInt(param.getKey(), Integer.parseInt(param.getValue()));
            } else {
                args.putString(param.getKey(), param.getValue());
            }
        }
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
        BaseFragment.pushFragment((FragmentActivity) activity, fragment);
    }
}
