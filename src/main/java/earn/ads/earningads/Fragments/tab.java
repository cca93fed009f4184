/*
 * Builds a tabbed screen. It inflates the tab layout, fills a pager from a ViewPagerAdapter built
 * on the child fragment manager, and links the tab strip to that pager so taps and swipes stay in
 * step. Two header buttons hand new fragments to the hosting Home_page through its load_fragment
 * method.
 */
package earn.ads.earningads.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.R;
import earn.ads.earningads.classes.ViewPagerAdapter;

public class tab extends Fragment{
    TabLayout tab;
    /**
     * This instance's pager; each inflation of this fragment replaces it.
     */
    ViewPager viewPager;
    View view;
    RelativeLayout search,titlebar;
    RelativeLayout settings;
    String select;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.tab, container, false);
        settings=view.findViewById(R.id.settings);
        search=view.findViewById(R.id.search);
        tab= view.findViewById(R.id.tab);
        viewPager= view.findViewById(R.id.pager);
        // The child fragment manager is used because the pages sit inside this fragment, so they
        // follow its lifecycle.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
         // Runs after setAdapter so the tab strip can take its tabs from the pager's adapter.
         tab.setupWithViewPager(viewPager);

        // Both click handlers cast the host to Home_page, so this fragment only works inside that
        // activity; any other host throws ClassCastException on click.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home_page)getActivity()).load_fragment(new settingss());
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            ((Home_page)getContext()).load_fragment(new search());
            }
        });
        return view;
    }


}
