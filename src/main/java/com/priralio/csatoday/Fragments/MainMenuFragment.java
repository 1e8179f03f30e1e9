/*
 * Runs the navigation drawer menu: a header with the user's name and id, a list of options, a
 * sign-out row and a last-sync label. The options' string array is picked from the user's security
 * flags and pending sync count. The host activity must implement both listener interfaces;
 * onAttach casts to them, and they receive row clicks and sign-out taps. Fields are bound by
 * ButterKnife in onCreateView, filled and given an adapter in onActivityCreated, and refreshed by
 * onResume each time the fragment returns.
 */
package com.priralio.csatoday.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.priralio.csatoday.Adapters.HomeViewAdapter;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.LoginManager;
import com.priralio.csatoday.model.Login.LoginModel;
import com.priralio.csatoday.model.Login.SecurityModel;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.onyard.sync.OnYardSyncPendingItem;
import com.priralio.onyard.sync.SyncHelper;

import roboguice.RoboGuice;

public class MainMenuFragment extends AbstractFragment {

    public static String SCREEN_NAME = "Main Menu Activity";

	public ListView drawerListView;

	TextView welcomeMessage;
	TextView userId;
	public HomeViewAdapter navigationDrawerAdapter;
	SecurityModel securityModel;
	ListFragmentItemClickListener itemClickListener;
	View signOutView;
	SignOutButtonClickListener buttonClickListener;
    String userIdModel;
    TextView last_updated_text;
    LoginManager loginManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_view_menu_fragment, container, false);
        // Fills the annotated view fields through the generated binder; onActivityCreated relies
        // on them being set.
        ButterKnife.bind(this, view);
        return view;
	}

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

	/**
	 * Implemented by the host activity to receive the clicked drawer row and its position.
	 */
	public interface ListFragmentItemClickListener {
		void onListFragmentItemClick(View view, int position);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        loginManager = RoboGuice.getBaseApplicationInjector(getActivity().getApplication()) .getInstance(LoginManager.class);
        // Arguments, when present, take precedence over the application's LoginModel. Either path
        // must yield a non-null security model, since the welcome text dereferences it straight
        // away.
        if(getArguments()!=null){
            securityModel = getArguments().getParcelable("security_model_extra");
            userIdModel = getArguments().getString("login_user_id");
        }else {
            CSATodayApplication csaTodayApplication = (CSATodayApplication) getActivity().getApplication();
            LoginModel loginModel = csaTodayApplication.getLoginModel();
            securityModel = loginModel.SecutityModel;
            userIdModel = loginModel.userId;
        }
		String udsername = "Welcome " + securityModel.userName;
		welcomeMessage.setText(udsername);
		userId.setText(userIdModel);

        updateDrawerOption();

		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				itemClickListener.onListFragmentItemClick(v, position);
			}
		});

		signOutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View treeView) {
				buttonClickListener.onSignOutButtonClicked();
			}
		});

	}
    /**
     * Walks standardAssignments, then mobileAssignmentplus, then LiveRep to pick one of eight
     * resource arrays. The pending sync count is read only in the mobileAssignmentplus branch. For
     * example, with the standard and mobile-plus flags set, LiveRep clear and three pending items,
     * it returns va_plus_navigation_drawer_with_pending_item_options.
     */
    public String[] getNavigationDrawerOptions(){
        if (securityModel.standardAssignments) {
            if (securityModel.mobileAssignmentplus) {
                int pendingItem=OnYardSyncPendingItem.getSyncPendingItem(getContext());
                if (securityModel.LiveRep) {
                    if(pendingItem!=0){
                        return  getResources().getStringArray(R.array.va_plus_bid_approval_navigation_drawer_with_pending_item_options);
                    }else
                        return  getResources().getStringArray(R.array.va_plus_bid_approval_navigation_drawer_options);
                }else{
                    if(pendingItem!=0){
                        return  getResources().getStringArray(R.array.va_plus_navigation_drawer_with_pending_item_options);
                    }else
                        return  getResources().getStringArray(R.array.va_plus_navigation_drawer_options);
                }
            } else {

                // va standard
                if (securityModel.LiveRep) {
                    return getResources().getStringArray(R.array.bid_approval_without_maplus_navigation_drawer_options);
                } else {
                    return getResources().getStringArray(R.array.va_navigation_drawer_options);
                }
            }

        } else {

            if (securityModel.LiveRep) {
                return getResources()
                        .getStringArray(
                                R.array.bid_approval_without_eva_navigation_drawer_options);
            } else {
                return getResources().getStringArray(
                        R.array.navigation_drawer_options);
            }
        }
    }

    @Override
    public void onResume() {
        updateLastSyncTimeUI();
        // Reuses the adapter built in onActivityCreated, which runs first, so a change in pending
        // items or flags shows each time the fragment resumes.
        navigationDrawerAdapter.setDrawerOptionsItems(getNavigationDrawerOptions());
        navigationDrawerAdapter.notifyDataSetChanged();
        super.onResume();
    }
    public void updateLastSyncTimeUI(){
        CSATodayApplication csaTodayApplication = (CSATodayApplication) getActivity().getApplication();
        LoginModel loginModel = csaTodayApplication.getLoginModel();
        // With no login model or security model, the label is left as it was.
        if (loginModel != null && loginModel.SecutityModel != null) {
            if(loginModel.SecutityModel.mobileAssignmentplus){
                Long lastSyncTime=SyncHelper.getLastSyncTimeContext(getContext());
                // A stored time of 0 is treated as no sync yet and hides the label.
                if(lastSyncTime==0){
                    last_updated_text.setVisibility(View.GONE);
                }else{
                    last_updated_text.setVisibility(View.VISIBLE);
                    String syncTimeText="Last Updated "+DateHelper.getDateString(lastSyncTime);
                    last_updated_text.setText(syncTimeText);
                }
            }else{
                last_updated_text.setVisibility(View.GONE);
            }
        }
    }
    public void updateDrawerOption(){
        // Builds a fresh adapter on each call and replaces the list's adapter with it.
        navigationDrawerAdapter=new HomeViewAdapter(getActivity(),
                R.layout.drawer_option_item,getNavigationDrawerOptions());


        drawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerListView.setAdapter(navigationDrawerAdapter);
        drawerListView.invalidate();

    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts run in order. If one fails, a toast is shown, and that listener and any after
		// it stay unset.
		try {
			itemClickListener = ((ListFragmentItemClickListener) activity);
			buttonClickListener = ((SignOutButtonClickListener) activity);
		} catch (Exception exception) {
			Toast.makeText(activity.getBaseContext(), "Exception",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Implemented by the host activity to handle a tap on the sign-out row.
	 */
	public interface SignOutButtonClickListener {
		void onSignOutButtonClicked();
	}
}
