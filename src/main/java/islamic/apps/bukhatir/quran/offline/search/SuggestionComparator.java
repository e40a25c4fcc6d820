package islamic.apps.bukhatir.quran.offline.search;

import java.util.Comparator;

/**
 * Orders selected items before unselected ones; items with the same flag compare equal.
 */
class SuggestionComparator implements Comparator<SearchSuggestion> {
	final SearchFilter filter;

	SuggestionComparator(SearchFilter filter) {
		this.filter = filter;
	}

	@Override
	public int compare(SearchSuggestion s1, SearchSuggestion s2) {
		return Boolean.compare(s2.isSelected(), s1.isSelected());
	}
}
