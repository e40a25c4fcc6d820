/*
 * A surah-name suggestion for the floating search view that carries a selected flag and can be
 * written to and rebuilt from a Parcel.
 */
package islamic.apps.bukhatir.quran.offline.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchSuggestion implements com.arlib.floatingsearchview.suggestions.model.SearchSuggestion {
	private String body;
	private boolean selected = false;

	public SearchSuggestion(String body) {
		this.body = body;
	}

	/**
	 * Reads fields in the order writeToParcel writes them, body and then selected as 0 or 1, so
	 * the two methods must change together.
	 */
	public SearchSuggestion(Parcel in) {
		body = in.readString();
		selected = in.readInt() != 0;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(body);
		dest.writeInt(selected ? 1 : 0);
	}

	/**
	 * Android finds the creator that rebuilds this type from a Parcel through the static CREATOR
	 * field.
	 */
	public static final Parcelable.Creator<SearchSuggestion> CREATOR = new SuggestionCreator();
}
