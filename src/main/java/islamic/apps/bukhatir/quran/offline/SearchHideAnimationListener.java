/*
 * Listener for the hide animation. The activity's isSearchLocked is true for the whole run, and
 * when the animation ends the search view is set to GONE before the lock is released.
 */
package islamic.apps.bukhatir.quran.offline;

import android.view.View;
import android.view.animation.Animation;

class SearchHideAnimationListener implements Animation.AnimationListener {

    final QuranActivity activity;

    SearchHideAnimationListener(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isSearchLocked = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.searchView.setVisibility(View.GONE);
        // The lock is cleared only after the view is GONE, so it never lifts while the view is
        // still on screen.
        activity.isSearchLocked = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
