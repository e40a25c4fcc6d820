/*
 * Reports the 1-based position of a query in the shared surah name list through a Filter, so the
 * callback runs after the Filter's background step.
 */
package islamic.apps.bukhatir.quran.offline.search;

import android.widget.Filter;

final class PositionFilter extends Filter {
	final SearchSuggestions.PositionCallback callback;
	final String query;

	PositionFilter(SearchSuggestions.PositionCallback callback, String query) {
		this.callback = callback;
		this.query = query;
	}

	@Override
	protected FilterResults performFiltering(CharSequence charSequence) {
		return new FilterResults();
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		if (callback != null) {

			// indexOf returns -1 for a name not in the list, so position 0 means no match and the
			// first name gives 1.
			int position = SearchSuggestions.surahNames.indexOf(query) + 1;

			callback.onPosition(position);
		}
	}
}
