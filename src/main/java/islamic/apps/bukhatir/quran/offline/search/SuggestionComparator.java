package islamic.apps.bukhatir.quran.offline.search;

import java.util.Comparator;

/**
 * Returns -1 when the first item is selected and 0 otherwise, so it never reports the second item
 * as smaller.
 */
class SuggestionComparator implements Comparator<SearchSuggestion> {
	final SearchFilter filter;

	SuggestionComparator(SearchFilter filter) {
		this.filter = filter;
	}

	@Override
	public int compare(SearchSuggestion s1, SearchSuggestion s2) {
		return s1.isSelected() ? -1 : 0;
	}
}
