/*
 * Loads a fragment's data lazily. initData runs once, when both onActivityCreated has run and the
 * user-visible hint is true, whichever comes second. It runs again only through
 * prepareFetchData(true). Request ids kept with addHttp are cancelled on initRequest and
 * onDestroy.
 */
package com.raldera.okhelpyou.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.udp.ReqUdp;

public abstract class BaseFragment extends Fragment {

	protected boolean isVisibleToUser;
	protected boolean isViewInitiated;
	protected boolean isDataInitiated;
	protected List<Long> httpList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isViewInitiated = true;
		prepareFetchData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		prepareFetchData();
	}

	public abstract void initData();

	public void initRequest(){
		// Overrides that call super drop earlier requests before sending new ones.
		clearHttpList();
	}

	public boolean prepareFetchData() {
		return prepareFetchData(false);
	}

	public boolean prepareFetchData(boolean forceUpdate) {
		// E.g. a true hint before onActivityCreated returns false; onActivityCreated then passes,
		// runs initData and sets isDataInitiated, so later hints skip it.
		if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
			isDataInitiated = true;
			initData();
			return true;
		}
		return false;
	}

	public void addHttp(Long aLong) {
		httpList.add(aLong);
	}

	public void clearHttpList(){
		for (Long udp:httpList){
			// Each long is narrowed to int for cancel, as in BaseActivity.
			ReqUdp.getReqClient().cancel((int) udp.longValue());
		}
		httpList.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearHttpList();
	}
}
