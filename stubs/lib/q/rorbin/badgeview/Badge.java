// Stand-in for BadgeView (q.rorbin.badgeview): a badge shown on a target view. Not the real library.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);

    /** 0 hides the badge, a negative number shows a dot without a count. */
    Badge setBadgeNumber(int number);
}
