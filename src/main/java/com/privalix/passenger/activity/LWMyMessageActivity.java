/*
 * Shows the message list read from the local database through ZWDBManager.queryMessage, and opens
 * ChatActivity for a message's user when its row is tapped. onCreate creates the manager before
 * init runs because init queries through it. The adapter and the click handler share the same list
 * instance, so a row's position indexes straight into myList.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.chatdemo.ChatActivity;
import com.privalix.passenger.adapter.LWMessageAdapter;
import com.privalix.passenger.entry.LWMessage;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * @类功能说明  我的消息界面
 */
public class LWMyMessageActivity extends Activity{
	private List<LWMessage> myList;   // 适配器实例数据
	private ListView listView;   // 我的消息列表
	private ImageButton backIb;   // 返回按钮
	private LWMessageAdapter adapter;
	private ZWDBManager manageer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_mymessage);
		manageer = new ZWDBManager(this);
		// 初始化操作
		init();
	}
	
	/**
	 * @function 初始化操作
	 */
	private void init() {
		backIb = (ImageButton)findViewById(R.id.lw_activity_mymessage_back);
		listView = (ListView)findViewById(R.id.lw_activity_myorder_listview);
		// 数据初始化
		myList = manageer.queryMessage();
		LogBox.e("my", myList.size()+"---------");
		adapter = new LWMessageAdapter(this, myList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows whose user id is null are ignored, so tapping them opens nothing.
				if(myList.get(position).getUserId() != null){
					Intent chat = new Intent();
					chat.setClass(LWMyMessageActivity.this, ChatActivity.class);
					// ChatActivity receives the id under the extra key "userId".
					chat.putExtra("userId", myList.get(position).getUserId());
					startActivity(chat);
				}
				
			}
		});
		backIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
