/*
 * Shows one page of an image guide and, from its enter button, opens ZLMainActivity and finishes
 * the hosting activity. The page index comes from the fragment arguments and picks one of the
 * drawables in resBkgIdCN.
 */
package com.privalix.passenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.privalix.passenger.activity.ZLMainActivity;
import com.privalix.passengerclient.R;

public class ZLGuideFragement extends Fragment implements View.OnClickListener{

	private int pageNum;
	protected View rootView;
	ImageView imageview;
	Button btn_enter;
	
	/**
	 * Indexed by pageNum, so valid page numbers are 0 to 2.
	 */
	private int[] resBkgIdCN = new int[]{//配置引导页图片
			R.drawable.guide1,
			R.drawable.guide2,
			R.drawable.guide3,
	};
	
	/**
	 * Set on the first tap so that quick repeated taps start ZLMainActivity only once.
	 */
	boolean entering = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.zl_fra_guide, null);
		
		initView(rootView);
    	
    	// Must follow initView, since it uses imageview.
    	initialize();		
		return rootView;
	}
	
	public void initView(View view){
		imageview=(ImageView)view.findViewById(R.id.imageview);
		btn_enter=(Button)view.findViewById(R.id.btn_enter);
		btn_enter.setOnClickListener(this);
	}
	
	public void initialize(){
		// The fragment must be given arguments holding pageNum in 0 to 2 before its view is
		// created.
		pageNum = getArguments().getInt("pageNum");
		imageview.setBackgroundResource(resBkgIdCN[pageNum]);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btn_enter:
			if(!entering){
				entering = true;
				Intent intent = new Intent(getActivity(), ZLMainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 显示进入按钮
	 */
	public void showEnterLayout() {
		// Usable only after onCreateView has set btn_enter.
		btn_enter.setVisibility(View.VISIBLE);
	}

}
