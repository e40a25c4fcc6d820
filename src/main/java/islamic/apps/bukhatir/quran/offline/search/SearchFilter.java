/*
 * Filters the shared surah suggestions by a typed query on the Filter's worker thread and passes
 * the sorted matches to a results callback.
 */
package islamic.apps.bukhatir.quran.offline.search;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SearchFilter extends Filter {
	final int limit;
	final SearchSuggestions.ResultsCallback callback;

	SearchFilter(int limit, SearchSuggestions.ResultsCallback callback) {
		this.limit = limit;
		this.callback = callback;
	}

	@Override
	protected FilterResults performFiltering(CharSequence charSequence) {
		// Clears the selection flag on every shared suggestion before matching.
		SearchSuggestions.clearSelection();
		List<SearchSuggestion> filteredList = new ArrayList<>();

		// A null or empty query returns every suggestion and ignores limit.
		if (charSequence == null || charSequence.length() == 0) {
			for (SearchSuggestion suggestion : SearchSuggestions.suggestions) {
				filteredList.add(suggestion);
			}
		} else {
			// Both sides are lowercased and stripped of apostrophes and hyphens, so the query
			// "al-fat" becomes "alfat" and matches a body "Al-Fatiha" read as "alfatiha".
			String filterPattern = charSequence.toString().toLowerCase().replace("'", "").replace("-", "");
			for (SearchSuggestion suggestion : SearchSuggestions.suggestions) {
				if (suggestion.getBody().toLowerCase().replace("'", "").replace("-", "").contains(filterPattern)) {
					filteredList.add(suggestion);
					// A limit of -1 means no cap; otherwise scanning stops once limit matches are
					// found.
					if (limit != -1 && filteredList.size() == limit) {
						break;
					}
				}
			}
		}

		final FilterResults results = new FilterResults();

		// Collections.sort is stable, and with the flags just cleared each pair compares equal, so
		// matches keep their list order.
		Collections.sort(filteredList, new SuggestionComparator(this));
		results.values = filteredList;
		results.count = filteredList.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		if (callback != null) {
			callback.onResults((List<SearchSuggestion>) results.values);
		}
	}
}
