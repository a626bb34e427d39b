/*
 * Stand-in for the support library's FragmentPagerAdapter (android.support.c.a.b): pages are
 * fragments of an android.app.FragmentManager, added into the pager (the pager's id as container)
 * when the pager first measures.
 */
package android.support.c.a;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class b {
    private final FragmentManager fragmentManager;

    public b(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page. */
    public abstract Fragment a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The width of a page, as a share of the pager's width. */
    public float c(int position) {
        return 1.0f;
    }

    /** Adds each page's fragment into the pager, in page order. */
    public void a(ViewGroup pager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < b(); i++) {
            transaction.add(pager.getId(), a(i), "page:" + i);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
