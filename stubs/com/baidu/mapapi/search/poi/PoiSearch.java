// Stand-in for the Baidu search SDK's PoiSearch: searches the stand-in's place list (Places) and
// reports on the main looper, as the SDK reports its network answer: NO_ERROR with the page asked
// for; AMBIGUOUS_KEYWORD when the keyword only matches places of other cities; else RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> all = Places.find(option.keyword, option.city);
		int from = option.pageNum * option.pageCapacity;
		final PoiResult result;
		if (from < all.size()) {
			List<PoiInfo> page = all.subList(from, Math.min(all.size(), from + option.pageCapacity));
			result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<PoiInfo>(page));
		} else if (all.isEmpty() && Places.anywhere(option.keyword)) {
			result = new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null);
		} else {
			result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		// Always true in this stub; the SDK's searchInCity returns false when the search could not
		// be started.
		return true;
	}
}
