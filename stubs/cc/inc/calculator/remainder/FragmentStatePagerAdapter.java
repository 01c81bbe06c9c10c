package cc.inc.calculator.remainder;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A stand-in for support-v13's android.support.v13.app.FragmentStatePagerAdapter, which no
 * registry here serves. It pages platform fragments (android.app.Fragment through
 * android.app.FragmentManager) in a ViewPager: a page's fragment is added to the pager when the
 * pager asks for it and removed when the pager lets it go, keeping the removed fragment's saved
 * state for the next time that page is built. Only what MainActivity's adapter needs is here.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter
{
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction = null;

    /** The fragment shown at each position, null where none is added. */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /** The state saved when a position's fragment was removed. */
    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentManager fm)
    {
        this.fragmentManager = fm;
    }

    /**
     * The fragment for a position; called when that page has no fragment.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container)
    {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("The pager needs an id to hold fragments");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        if (position < fragments.size() && fragments.get(position) != null) {
            return fragments.get(position);
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        if (position < savedStates.size() && savedStates.get(position) != null) {
            fragment.setInitialSavedState(savedStates.get(position));
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
        transaction.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        if (transaction != null) {
            // The activity saves no instance state (MainActivity.onSaveInstanceState), so a
            // commit after it is harmless; executing now puts the views in the pager at once.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return ((Fragment) object).getView() == view;
    }
}
