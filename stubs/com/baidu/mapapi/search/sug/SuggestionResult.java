// Stand-in for the Baidu search SDK's SuggestionResult. The app reads nothing of it, so it holds
// only the outcome code.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
	SuggestionResult(ERRORNO error) {
		this.error = error;
	}
}
