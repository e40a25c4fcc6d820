/*
 * Holds the surah names and their suggestions in static lists that the search filters read.
 * Building an instance loads the names from the database and rebuilds the suggestions, so one must
 * be built before any filter runs. filterSuggestions and filterByPosition each start a Filter
 * whose callback fires later.
 */
package islamic.apps.bukhatir.quran.offline.search;

import android.app.Activity;
import android.content.Context;

import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestions {
	private QuranDatabase database;
	/**
	 * Set only by the constructor; PositionFilter looks query positions up here.
	 */
	static List<String> surahNames;

	/**
	 * Reused across instances: each constructor clears it and refills it in database order.
	 */
	static List<SearchSuggestion> suggestions = new ArrayList<>(114);

	private static List<Object> pending = new ArrayList<Object>();

	public SearchSuggestions(Activity activity) {
		database = new QuranDatabase(activity);
		surahNames = database.getSurahNames(database.getAllSurahs());

		suggestions.clear();
		for (String surahName : surahNames) {
			SearchSuggestion suggestion = new SearchSuggestion(surahName);
			suggestions.add(suggestion);
		}
	}

	/**
	 * Marks each suggestion selected and returns a new list holding the same objects, so a later
	 * clearSelection also unmarks them.
	 */
	public static List<SearchSuggestion> getSelectedSuggestions(Context context, int limit) {
		List<SearchSuggestion> results = new ArrayList<>();
		for (int i = 0; i < suggestions.size(); i++) {
			SearchSuggestion suggestion = suggestions.get(i);
			suggestion.setSelected(true);
			results.add(suggestion);
		}
		return results;
	}

	public static void filterSuggestions(Context context, String query, int limit, ResultsCallback callback) {
		SearchFilter filter = new SearchFilter(limit, callback);
		// Filter.filter returns at once; matching runs on a worker thread and the callback
		// follows.
		filter.filter(query);
	}

	public static void filterByPosition(Context context, String query, PositionCallback callback) {
		PositionFilter filter = new PositionFilter(callback, query);
		filter.filter(query);
	}

	public static void clearSelection() {
		for (SearchSuggestion suggestion : suggestions) {
			suggestion.setSelected(false);
		}
	}

	public interface ResultsCallback {
		void onResults(List<SearchSuggestion> results);
	}

	public interface PositionCallback {
		void onPosition(int position);
	}

}
