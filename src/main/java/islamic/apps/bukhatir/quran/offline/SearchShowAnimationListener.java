/*
 * Listener for the show animation that SearchButtonClickListener starts. It makes the search view
 * visible as the slide begins, so the view is seen moving. It gives the view focus through
 * setSearchFocusedInternal(true) only once the slide ends.
 */
package islamic.apps.bukhatir.quran.offline;

import android.view.View;
import android.view.animation.Animation;

class SearchShowAnimationListener implements Animation.AnimationListener {

    final SearchButtonClickListener owner;

    SearchShowAnimationListener(SearchButtonClickListener searchButtonClickListener) {
        owner = searchButtonClickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.activity.searchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.searchView.setSearchFocusedInternal(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

}
