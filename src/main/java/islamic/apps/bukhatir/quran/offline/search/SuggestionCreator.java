/*
 * Builds each SearchSuggestion through its Parcel constructor, and makes the typed arrays that
 * Parcelable uses for bulk reads.
 */
package islamic.apps.bukhatir.quran.offline.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds suggestions from the parcels that SearchSuggestion writes.
 */
final class SuggestionCreator implements Parcelable.Creator<SearchSuggestion> {

	@Override
	public SearchSuggestion createFromParcel(Parcel in) {
		return new SearchSuggestion(in);
	}

	@Override
	public SearchSuggestion[] newArray(int size) {
		return new SearchSuggestion[size];
	}
}
