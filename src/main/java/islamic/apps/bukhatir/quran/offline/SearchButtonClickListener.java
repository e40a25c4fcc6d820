/*
 * Click handler that slides the search view in with a 250 ms linear PathAnimation.
 * SearchShowAnimationListener shows the view when the animation starts and focuses it when it
 * ends.
 */
package islamic.apps.bukhatir.quran.offline;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

class SearchButtonClickListener implements View.OnClickListener {

    final QuranActivity activity;

    SearchButtonClickListener(QuranActivity quranActivity){
        activity = quranActivity;
    }

    @Override
    public void onClick(View view) {
        Animation animation = new PathAnimation(600.0F, 0.0F, 500.0F, 0.0F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        // With fill-after off, the view goes back to its laid-out position once the animation
        // finishes.
        animation.setFillAfter(false);
        animation.setAnimationListener(new SearchShowAnimationListener(this));
        activity.searchView.startAnimation(animation);
    }
}
