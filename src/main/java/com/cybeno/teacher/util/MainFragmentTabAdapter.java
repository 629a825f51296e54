package com.cybeno.teacher.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Switches the fragments in one container with the radio buttons of a RadioGroup: the n-th child of
 * the group shows fragments.get(n). Fragments are added once and then shown or hidden.
 */
public class MainFragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private FragmentActivity activity;
	private List<Fragment> fragments;
	private int containerId;
	private int currentTab;
	private OnRgsExtraCheckedChangedListener listener;

	public MainFragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
			RadioGroup rgs, int startIndex) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		this.currentTab = startIndex;
		activity.getSupportFragmentManager().beginTransaction().add(containerId, fragments.get(startIndex)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount() && i < fragments.size(); i++) {
			if (radioGroup.getChildAt(i).getId() != checkedId) {
				continue;
			}
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.hide(fragments.get(currentTab));
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(containerId, fragment);
			}
			ft.commit();
			currentTab = i;
			if (listener != null) {
				listener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
			}
		}
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.listener = listener;
	}

	/** Told after each switch; index is the position of the shown fragment. */
	public static class OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
		}
	}
}
