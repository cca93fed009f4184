/*
 * Supplies a four-tab pager in which each position 0 to 3 gets a newly built fragment from getItem
 * and a label from tabtitles at the same index.
 */
package earn.ads.earningads.classes;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import earn.ads.earningads.Fragments.Free;
import earn.ads.earningads.Fragments.HomePage_fragment;
import earn.ads.earningads.Fragments.Paid;
import earn.ads.earningads.Fragments.seen;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the length of tabtitles and the cases in getItem, because the pager asks for
     * positions 0 to PAGE_COUNT-1.
     */
    final int PAGE_COUNT = 4;
    private String tabtitles[] = new String[]{"All", "Free", "Paid", "Viewed"};

    String select;
    Context context;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 matches no case, so null is returned.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new HomePage_fragment();
                break;

            case 1:
                fragment = new Free();
                break;

            case 2:
                fragment = new Paid();
                break;

            case 3:
                fragment = new seen();

                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException; position 3, for
        // example, gives "Viewed".
        return tabtitles[position];
    }
}
