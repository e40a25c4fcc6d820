package islamic.apps.bukhatir.quran.offline;

import android.view.animation.TranslateAnimation;

/**
 * Moves a view by the given deltas, in pixels, from its laid-out position.
 */
class PathAnimation extends TranslateAnimation {

    /**
     * The arguments are in TranslateAnimation's order: x from, x to, y from, y to.
     */
    PathAnimation(float fromX, float toX, float fromY, float toY) {
        super(fromX, toX, fromY, toY);
    }
}
