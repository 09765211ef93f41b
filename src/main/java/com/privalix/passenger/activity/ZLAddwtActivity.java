/*
 * Shows a screen for picking one stop of a trip (its place and time) and returns it to the caller
 * as a ZLAddwtEntry in the result intent. The intent's tag picks the title and, for tags 0 and 2,
 * which set of saved spinner positions and place text is restored and later stored again. Address
 * spinners fill in a chain: the country response fills its spinner and requests provinces, the
 * province response requests cities, and each spinner selection re-requests the level below.
 * Typing in the place field runs a POI search in the current city, and its results fill a list
 * whose tapped entry becomes the place. The sure button requires both a time and a place before it
 * saves the state and finishes.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.privalix.passenger.adapter.ZLSearchAdapter;
import com.privalix.passenger.addr.City;
import com.privalix.passenger.addr.District;
import com.privalix.passenger.addr.Provence;
import com.privalix.passenger.core.ZLParseUtil;
import com.privalix.passenger.core.ZLRequestManager;
import com.privalix.passenger.dialog.ChooseTimeDialog;
import com.privalix.passenger.entry.ZLAddrEntry;
import com.privalix.passenger.entry.ZLAddrEntry.AddrEntry;
import com.privalix.passenger.entry.ZLAddwtEntry;
import com.privalix.passenger.entry.ZLPoinfoEntry;
import com.privalix.passenger.entry.ZLSubEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.listener.ZLDataListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passenger.tool.ZLToolBox;
import com.privalix.passengerclient.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ZLAddwtActivity extends Activity  implements ZLDataListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

	/**
	 * Indexed by tag, so a tag outside 0 to 2 makes the title lookup in onCreate throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] titles = { "添加起点", "添加途径", "添加终点" };

	private TextView tv_time;
	private String time;
	private String where;
	private EditText et_where;
	/**
	 * Read from the "tag" extra with a default of 0; only 0 and 2 have saved state, so tag 1
	 * always starts from position 0 and an empty place.
	 */
	private int tag;
	private ZLSubEntry mSubEntry;
	//poi
	private ListView lv_search;//poi 列表
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	
	/**
	 * 自定义的搜索地址的adapter
	 */
	private ZLSearchAdapter mZLSearchAdapter;
	/**
	 * 搜索的返回结果有 名称 经度纬度
	 */
	private ZLPoinfoEntry mZLPoinfoEntry;
	private List<ZLPoinfoEntry> items;
	private TextView tv_title;
	private Spinner countrySpinner;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	
	
	ArrayAdapter<AddrEntry> countryAdapter;
	ArrayAdapter<AddrEntry> provinceAdapter;
	ArrayAdapter<AddrEntry> cityAdapter;
	/**
	 * Each of these lists is replaced by the matching address response, and the selection
	 * listeners check positions against the current list before using it.
	 */
	public List<ZLAddrEntry.AddrEntry> os;// 国际
	public List<ZLAddrEntry.AddrEntry> ps;// 省
	public  List<AddrEntry> cs;// 市
	/**
	 * These names are cleared at the start of each response for their level, then prefixed to the
	 * typed place when the stop is confirmed.
	 */
	String country = "";
	String pro = "";
	String city = "";
	/**
	 * Spinner positions restored from preferences and stored again on confirm; the province and
	 * city positions are reset to 0 when a new list is too short for them.
	 */
	private int countryNum;
	private int proNum;
	private int cityNum;
	/**
	 * Caps how many located POIs from one result are kept; the request asks for 50 per page.
	 */
	private static final int MAX_POI_SIZE = 100;
	private ChooseTimeDialog mChooseTimeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zl_activity_addwt);

		tag = getIntent().getIntExtra("tag", 0);
		mSubEntry = (ZLSubEntry) getIntent().getSerializableExtra("mSubEntry");
		lv_search = (ListView)findViewById(R.id.lv_search);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_where = (EditText) findViewById(R.id.et_where);
		//搜索地点结果改变 就搜索地点
		et_where.addTextChangedListener(watcher);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// The time is taken only when non-empty; otherwise it stays null and the sure button
		// refuses until the dialog delivers one through resultBack.
		if (!TextUtils.isEmpty(getIntent().getExtras().getString("time"))) {
			time = getIntent().getExtras().getString("time");
			tv_time.setText(time);
		}
		tv_title.setText(titles[tag]);
		
		mZLSearchAdapter = new ZLSearchAdapter(this, items);
		lv_search.setAdapter(mZLSearchAdapter);
		lv_search.setOnItemClickListener(listener);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		countrySpinner = (Spinner) this.findViewById(R.id.spinner00);
		provinceSpinner = (Spinner) this.findViewById(R.id.spinner01);
		citySpinner = (Spinner) this.findViewById(R.id.spinner02);
		// 记住刚开始添加的时候的城市和省
		if (tag == 0) {
			countryNum = (Integer) SPTools.get(this, "countryZero", 0);
			proNum = (Integer) SPTools.get(this, "proZero", 0);
			cityNum = (Integer) SPTools.get(this, "cityZero", 0);
			where = (String) SPTools.get(this, "whereZero", "");
		}

		if (tag == 2) {
			countryNum = (Integer) SPTools.get(this, "countryTow", 0);
			proNum = (Integer) SPTools.get(this, "proTow", 0);
			cityNum = (Integer) SPTools.get(this, "cityTow", 0);
			where = (String) SPTools.get(this, "whereTow", "");
		}
		// Setting non-empty saved text fires the watcher, which starts a POI search at once, while
		// city is still "" because no city list has arrived yet.
		et_where.setText(where);

		// 国家
		ZLRequestManager.getAddr("0", "", countryListener);

	}
	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		
	}
	
	/*
	 * 发起搜索poi
	 */
	public void searchPoi(String keyword) {
		// A null city name from the list is turned into "" before the search.
		if(TextUtils.isEmpty(city)){
			city = "";
		}
		LogBox.i("", "搜索的城市范围："+city);
		// Only the first page (page 0, at most 50 results) is requested; results arrive in
		// onGetPoiResult.
		mPoiSearch.searchInCity((new PoiCitySearchOption()).keyword(keyword).city(city).pageNum(0).pageCapacity(50));
	}

	public void searchSug(String keyword) {
		 // Uses the city stored in ZLToolBox preferences, not the spinner's city, and sends no
		 // request when that value is empty.
		 String city = (String) ZLToolBox.getPreferences("city", "");
		if(!TextUtils.isEmpty(city)){
			 mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
		                .keyword(keyword)
		                .city(city));
		}
		
	}
	@Override
	public void onGetPoiResult(PoiResult result) {
		// On a null or not-found result the list keeps whatever it showed before.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			int marketSize = 0;
			 // The list is rebuilt for each successful result, so entries from an earlier search
			 // are dropped.
			 items = new ArrayList<ZLPoinfoEntry>();
			for(int i = 0; i < result.getAllPoi().size() && marketSize < MAX_POI_SIZE; i++){
				PoiInfo info = result.getAllPoi().get(i);
				// POIs without a location are skipped and do not count toward the cap.
				if(info.location == null){
					continue;
				}
					marketSize++;
					// Changes the PoiInfo itself: with pro "A" and info.city "B" the stored city
					// becomes "A,B".
					info.city = pro+","+ info.city;
					items.add(new ZLPoinfoEntry(info.name,info.address,info.location,info.city));
					LogBox.i("",info.name+"---"+info.address);
					
			}
			// Shows the list again, even if btn_dismiss hid it earlier.
			lv_search.setVisibility(View.VISIBLE);
			mZLSearchAdapter.setItems(items);
			mZLSearchAdapter.notifyDataSetChanged();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			
		}

	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}
	/**
	 * Handles the clicks by view id: back finishes without a result, dismiss hides the POI list,
	 * the time row opens the dialog and sure validates and returns.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
			case R.id.btn_dismiss:
				lv_search.setVisibility(View.GONE);
				break;
		case R.id.ll_add_time:
			// Request code 100 is the value resultBack checks to accept the chosen time.
			mChooseTimeDialog = new ChooseTimeDialog(this,this,mSubEntry,tag,100);
			mChooseTimeDialog.show();
			
			break;
		case R.id.btn_sure:
			where = et_where.getText().toString();
			// A time is needed (the one given or one from the dialog); text typed without picking a
			// list entry is still accepted as the place.
			if (TextUtils.isEmpty(time)) {
				ToastBox.s("请先选择时间");
				
			} else if (TextUtils.isEmpty(where)) {
				ToastBox.s("请先选择地点");
				
			} else {
				// The bare typed place is saved before the region prefix is added, so the next
				// open restores only what was typed.
				if (tag == 0) {
					SPTools.put(this, "countryZero", countryNum);
					SPTools.put(this, "proZero", proNum);
					SPTools.put(this, "cityZero", cityNum);
					SPTools.put(this, "whereZero", where);
				}
				if (tag == 2) {
					SPTools.put(this, "countryTow", countryNum);
					SPTools.put(this, "proTow", proNum);
					SPTools.put(this, "cityTow", cityNum);
					SPTools.put(this, "whereTow", where);
				}

				where = country + pro + city + where;
				ZLAddwtEntry WTEntry = new ZLAddwtEntry(where, time,mZLPoinfoEntry);
				Intent it = new Intent();
				it.putExtra("WTEntry", WTEntry);
				this.setResult(RESULT_OK, it);
				this.finish();
			}
			break;
		}

	}
	@Override
	public void resultBack(Message msg) {
		// Only message 100, the code given to ChooseTimeDialog, updates the time.
		if(msg.what == 100){//选择时间
			time = (String) msg.obj;
			tv_time.setText(time);
		}
	}
	/**
	 * 国家
	 */
	private RequestListener countryListener = new RequestListener() {

		@Override
		public void onSuccessResponse(String msg) {
			// Per the province handler, code 1 means a normal response; on any other code the
			// spinner and lists are left as they were.
			country = "";
			LogBox.i("", msg);
			ZLAddrEntry mZLaAddrEntry = ZLParseUtil.parseZLAddrEntry(msg);
			if (mZLaAddrEntry.code == 1) {
				if(mZLaAddrEntry.citys!=null){
					
					os = mZLaAddrEntry.citys;
					if (null != os) {
						// 创建ArrayAdapter对象
						countryAdapter = new ArrayAdapter<AddrEntry>(ZLAddwtActivity.this,
								R.layout.zl_spinner, os);
						countryAdapter.setDropDownViewResource(R.layout.drop_down_item);
					// 为spinner组件设置监听事件
						countrySpinner.setAdapter(countryAdapter);
						// The saved country position is not clamped here the way province and city
						// positions are.
						countrySpinner.setSelection(countryNum,true);
						countrySpinner.setOnItemSelectedListener(countrySelectedListener);
							if(os.size()>0){
								// The country name and the province request here use the first
								// entry, not the saved countryNum.
								country = os.get(0).name;
								// Any country other than the two domestic names shows a warning
								// toast about foreign travel.
								if(!country.equalsIgnoreCase("国内")&&!country.equalsIgnoreCase("中国")){
									ToastBox.s("你选择的是国外游,请仔细添加您所要到达的国家和地区");
								}
								ZLRequestManager.getAddr("1", os.get(0).id, provinceListener);
							}
						}
					}
				
				}
			}
	
		@Override
		public void onFailureResponse(String error) {
			ToastBox.s(error + "");
		}
	};
	 private AdapterView.OnItemSelectedListener countrySelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, 
					View view, int position,long id) {
				
				if(os!=null && os.size()>position){
					countryNum = position;
					country = os.get(position).name;
					if(!country.equalsIgnoreCase("国内")&&!country.equalsIgnoreCase("中国")){
						ToastBox.s("你选择的是国外游,请仔细添加您所要到达的国家和地区");
					}
					
					// Changing the country fetches its provinces, and that response in turn
					// fetches cities, so both lower spinners refresh.
					ZLRequestManager.getAddr("1", os.get(position).id, provinceListener);
				}
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
			
		};

	 private AdapterView.OnItemSelectedListener provinceSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				if(ps!=null && ps.size()>position){
					proNum = position;// 记住省的position
					pro = ps.get(position).name;
					// Fetches the city list for the chosen province; the city response then resets
					// city and its spinner.
					ZLRequestManager.getAddr("2", ps.get(position).id, cityListener);
				}
				
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
			
		};
		private AdapterView.OnItemSelectedListener citySelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The city level is the last, so choosing a city sends no further request and only
				// updates the name used by searchPoi and the confirm step.
				if(cs!=null && cs.size()>position){
					cityNum = position;
					city = cs.get(position).name;
				}
				
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
			
		};
	/**
	 * 省份接口 
	 */
	private RequestListener provinceListener = new RequestListener() {

		@Override
		public void onSuccessResponse(String msg) {
			// code:1代表正常
			pro ="";
			LogBox.i("", msg);
			ZLAddrEntry mZLaAddrEntry = ZLParseUtil.parseZLAddrEntry(msg);
			if (mZLaAddrEntry.code == 1) {
				if(mZLaAddrEntry.citys!=null){
					ps = mZLaAddrEntry.citys;
					if (null != ps) {
						// 创建ArrayAdapter对象
						provinceAdapter = new ArrayAdapter<AddrEntry>(ZLAddwtActivity.this, R.layout.zl_spinner, ps);
						provinceAdapter.setDropDownViewResource(R.layout.drop_down_item);
					     // 为spinner组件设置监听事件
							provinceSpinner.setAdapter(provinceAdapter);
							// Clamps the saved position: if proNum is 5 and the new list has 3
							// entries, it becomes 0 and the first province is used.
							if(proNum>=ps.size()){
								proNum = 0;
							}
							provinceSpinner.setSelection(proNum, true);
							provinceSpinner.setOnItemSelectedListener(provinceSelectedListener);
						if (ps.size() > 0) {
							pro = ps.get(proNum).name;
							// Requests cities for the province actually selected, which may be the
							// saved one rather than the first.
							ZLRequestManager.getAddr("2",ps.get(proNum).id, cityListener);
						}
					}
				}
			}

		}

		@Override
		public void onFailureResponse(String error) {
			ToastBox.s(error + "");
		}
	};

	/**
	 * 城市
	 */
	private RequestListener cityListener = new RequestListener() {

		@Override
		public void onSuccessResponse(String msg) {
			city = "";
			LogBox.i("", msg);
			ZLAddrEntry mZLaAddrEntry = ZLParseUtil.parseZLAddrEntry(msg);
			if (mZLaAddrEntry.code == 1) {
				if(mZLaAddrEntry.citys!=null){
					
					cs = mZLaAddrEntry.citys;
					if (null != cs) {
						// 创建ArrayAdapter对象
						cityAdapter = new ArrayAdapter<AddrEntry>(ZLAddwtActivity.this, R.layout.zl_spinner, cs);
						cityAdapter.setDropDownViewResource(R.layout.drop_down_item);
					// 为spinner组件设置监听事件
						LogBox.e("add","cs:"+cs.size()+"--cityNum:"+cityNum);
						citySpinner.setAdapter(cityAdapter);
						// Same clamp as for provinces: a saved city position past the end of the
						// new list falls back to 0.
						if(cityNum>=cs.size()){
							cityNum = 0;
						}
						citySpinner.setSelection(cityNum,true);
						citySpinner.setOnItemSelectedListener(citySelectedListener);
						if (cs.size() > 0) {
							// Sets city from the clamped position so POI searches are limited to
							// that city even before the user touches the spinner.
							city = cs.get(cityNum).name;
						}
					}
				}
			}

		}

		@Override
		public void onFailureResponse(String error) {
			ToastBox.s(error + "");
		}
	};
	
	
	/**
	 * 搜索
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = et_where.getText().toString();
			// Empty text never searches, and skipSearch drops exactly one change, the one caused
			// by setText after a list tap.
			if (!TextUtils.isEmpty(str)) {
				if (skipSearch) {
					skipSearch = false;
				} else {
					searchPoi(str);
				}
			}
		}
	};
	/**
	 * Set only by the list click and cleared by the next non-empty text change.
	 */
	private boolean skipSearch = false;
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			skipSearch = true;
			where = items.get(position).name;
			et_where.setText(where);
			lv_search.setVisibility(View.GONE);
			
			// Kept so the confirm step passes the chosen POI's name, address, location and city
			// along with the place text.
			mZLPoinfoEntry = items.get(position);
		}
	};
	/**
	 * Reads the raw citys_weather XML with a pull parser into a province, city and district tree:
	 * p carries p_id, pn gives its name, c carries c_id, cn its name, and d carries d_id with its
	 * text as the name. Each district is added at once to the current city's list, a city is added
	 * to its province at the c end tag, and a province is added to the result at the p end tag, so
	 * pn and c must sit inside a p and cn and d inside a c.
	 */
	public List<Provence> getProvinces() throws XmlPullParserException, IOException {
		List<Provence> provinces = null;
		Provence province = null;
		List<City> citys = null;
		City city = null;
		List<District> districts = null;
		District district = null;
		Resources resources = getResources();
		InputStream in = resources.openRawResource(R.raw.citys_weather);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, "utf-8");// 给当前节点的解析器设置输入流
		int event = parser.getEventType();// 获取事件类型
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:// 开始文档
				provinces = new ArrayList<Provence>();
				break;
			case XmlPullParser.START_TAG:// 开始元素
				String tagName = parser.getName();// 标签名称
				if ("p".equals(tagName)) {
					province = new Provence();
					citys = new ArrayList<City>();
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						if ("p_id".equals(attrName)) {
							province.setId(attrValue);
						}
					}
				}
				if ("pn".equals(tagName)) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the loop's next call moves past that element.
					province.setName(parser.nextText());
				}
				if ("c".equals(tagName)) {
					city = new City();
					districts = new ArrayList<District>();
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						if ("c_id".equals(attrName)) {
							city.setId(attrValue);
						}
					}
				}
				if ("cn".equals(tagName)) {
					city.setName(parser.nextText());
				}
				if ("d".equals(tagName)) {
					district = new District();
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						if ("d_id".equals(attrName)) {
							district.setId(attrValue);
						}
					}
					district.setName(parser.nextText());
					districts.add(district);
				}
				break;
			case XmlPullParser.END_TAG:// 结束元素
				if ("c".equals(parser.getName())) {
					city.setDistricts(districts);
					citys.add(city);
				}
				if ("p".equals(parser.getName())) {
					province.setCitys(citys);
					provinces.add(province);
				}
				break;
			}
			// Advances to the next event; the loop ends at END_DOCUMENT, and the list created at
			// START_DOCUMENT is returned.
			event = parser.next();
		}
		in.close();
		return provinces;
	}
}
